/*
 * Wraps one grid cell whose button is sized from a GridViewParam, with every dimension taken as
 * the param's width times a fraction. The cell is inflated once in the constructor. createButton
 * configures that same button, and createView returns the cell that contains it.
 */
package com.cyvonia.njt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.cyvonia.njt.R;

public class GridViewItem {
	private Button button;
	private Context context;
	private View view;
	private LayoutInflater inflater;

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public GridViewItem(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//LayoutInflater使用系统服务得到 
		view = inflater.inflate(R.layout.module_list_item1, null);
		this.button=(Button) view.findViewById(R.id.item_btn);
	}

	public View createView() {
		return view;
	}

	@SuppressLint("NewApi")
	public Button createButton(GridViewParam param, int img, String text) {
		Button result = null;
		if (param != null) {
			// 根据父窗口大小进行相应的调整
			int width = param.getWidth();
			// 设置字体大小
			button.setTextSize(0, (int) (width * param.getTextsize()));
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					(int) (width * param.getBtnWidth()),
					(int) (width * param.getBtnHeight()));
			button.setLayoutParams(params);
			
			button.setPadding((int) (width * param.getPadding()),
					(int) (width * param.getPadding()),
					(int) (width * param.getPadding()),
					(int) (width * param.getPadding()));
			Drawable draw = context.getResources().getDrawable(img);
			// Both bounds use getImageWidth, so the icon drawn above the text is square.
			draw.setBounds(0, 0, (int) (width * param.getImageWidth()), (int) (width * param.getImageWidth()));
			button.setCompoundDrawables(null, draw, null, null);
			button.setText(text);
			result = button;
		}

		return result;
	}

}
