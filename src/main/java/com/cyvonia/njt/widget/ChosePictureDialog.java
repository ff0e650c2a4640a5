/*
 * Builds a title-less, white picture-source dialog with up to three full-width buttons stacked
 * vertically: phone gallery, camera, and cancel. The Builder collects each button's text and
 * listener. create() adds only the buttons whose text was set, always in that order, then places
 * the window centred or at the bottom at full width. Each button reports its own index as the
 * which argument rather than a BUTTON_* constant.
 */
package com.cyvonia.njt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择图片对话框：从手机相册选择、拍照、取消
 */
public class ChosePictureDialog extends Dialog {

	public ChosePictureDialog(Context context) {
		super(context);
	}

	/**
	 * Setters can be called in any order and return the builder for chaining; nothing is built
	 * until create().
	 */
	public static class Builder {
		private Context context;
		/** true显示在屏幕中间，false显示在底部 */
		private boolean gravityCenter = true;
		private String phoneText;
		private DialogInterface.OnClickListener phoneListener;
		private String cameraText;
		private DialogInterface.OnClickListener cameraListener;
		private String cancelText;
		private DialogInterface.OnClickListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		/** 对话框位置：true居中，false底部 */
		public Builder setDialogGravity(boolean center) {
			this.gravityCenter = center;
			return this;
		}

		public Builder setChosePictureFromPhoneButton(String text, DialogInterface.OnClickListener listener) {
			this.phoneText = text;
			this.phoneListener = listener;
			return this;
		}

		public Builder setChosePictureFromCameraButton(String text, DialogInterface.OnClickListener listener) {
			this.cameraText = text;
			this.cameraListener = listener;
			return this;
		}

		public Builder setChosePictureCancelButton(String text, DialogInterface.OnClickListener listener) {
			this.cancelText = text;
			this.cancelListener = listener;
			return this;
		}

		public ChosePictureDialog create() {
			final ChosePictureDialog dialog = new ChosePictureDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			// The last argument becomes the which value given to the listener: 0 for phone, 1 for
			// camera, 2 for cancel, even when an earlier button was skipped.
			addButton(layout, dialog, phoneText, phoneListener, 0);
			addButton(layout, dialog, cameraText, cameraListener, 1);
			addButton(layout, dialog, cancelText, cancelListener, 2);
			dialog.setContentView(layout);
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = gravityCenter ? Gravity.CENTER : Gravity.BOTTOM;
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);
			}
			return dialog;
		}

		/**
		 * A null text skips the button entirely, while an empty string still yields a blank
		 * button. With a null listener a click only dismisses the dialog; with a listener,
		 * dismissing is left to that listener.
		 */
		private void addButton(LinearLayout layout, final Dialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button btn = new Button(context);
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			layout.addView(btn, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
