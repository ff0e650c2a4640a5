/*
 * Builds a title-less dialog as a vertical stack: an optional title strip in the title-bar colour,
 * a ListView of string items, and an optional positive button. The Builder keeps its own copy of
 * the items, so later changes to the caller's list or array do not reach the dialog. Item taps
 * report the row position as which, and the button reports BUTTON_POSITIVE; when no listener was
 * set, either one just dismisses. Lists of more than eight items get a fixed window height and a
 * weighted list so the button stays on screen.
 */
package com.cyvonia.njt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带标题、选项列表和底部按钮的选择对话框
 */
public class DialogWithList extends Dialog {

	public DialogWithList(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		/**
		 * Starts empty and is never null, because setItems replaces null with an empty list;
		 * create() relies on this when it calls items.size().
		 */
		private List<String> items = new ArrayList<String>();
		private DialogInterface.OnClickListener itemClickListener;
		private DialogInterface.OnDismissListener dismissListener;
		/** 为true时列表以单选样式显示 */
		private boolean singleChoice = false;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
			// Arrays.asList only wraps the array; the overload below then copies it, so the dialog
			// owns its list.
			return setItems(items == null ? null : Arrays.asList(items), listener);
		}

		public Builder setItems(List<String> items, DialogInterface.OnClickListener listener) {
			this.items = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
			this.itemClickListener = listener;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		/** 设置列表是否以单选样式显示 */
		public Builder setAdapter(boolean singleChoice) {
			this.singleChoice = singleChoice;
			return this;
		}

		public DialogWithList create() {
			final DialogWithList dialog = new DialogWithList(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Pixel sizes below are dp times density: the 12 dp title padding becomes 24 pixels at
			// density 2.
			float density = context.getResources().getDisplayMetrics().density;

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);

			if (title != null) {
				TextView tvTitle = new TextView(context);
				tvTitle.setText(title);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tvTitle.setTextColor(Color.WHITE);
				tvTitle.setBackgroundColor(NjtTitleBar.BG_COLOR);
				tvTitle.setGravity(Gravity.CENTER);
				tvTitle.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
				layout.addView(tvTitle, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			ListView listView = new ListView(context);
			int itemLayout = singleChoice ? android.R.layout.simple_list_item_single_choice
					: android.R.layout.simple_list_item_1;
			// Every row's text is forced to black on the white background, whatever colour the
			// platform row layout would use.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, itemLayout, items) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					if (v instanceof TextView) {
						((TextView) v).setTextColor(Color.BLACK);
					}
					return v;
				}
			};
			listView.setAdapter(adapter);
			if (singleChoice) {
				// Single-choice mode lets the ListView keep and show the checked row, while the
				// item listener still decides whether the dialog closes.
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// With a listener the dialog stays open after a tap unless the listener
					// dismisses it.
					if (itemClickListener != null) {
						itemClickListener.onClick(dialog, position);
					} else {
						dialog.dismiss();
					}
				}
			});
			// 选项较多时列表占满剩余高度，按钮始终可见
			LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
			// With 8 or fewer items the list just wraps its content; with 9 or more it keeps the
			// zero-height, weight-1 params and fills what the title and button leave.
			if (items.size() <= 8) {
				lpList = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			layout.addView(listView, lpList);

			if (positiveButtonText != null) {
				Button btn = new Button(context);
				btn.setText(positiveButtonText);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
				layout.addView(btn, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			dialog.setContentView(layout);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			// Fixes the window height at 70% of the screen so the weighted list has a bounded
			// space to fill; on a 1920-pixel-tall screen that is 1344 pixels.
			if (items.size() > 8 && dialog.getWindow() != null) {
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) (context.getResources().getDisplayMetrics().heightPixels * 0.7));
			}
			return dialog;
		}
	}
}
