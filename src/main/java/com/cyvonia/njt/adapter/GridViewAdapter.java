/*
 * Adapter that shows a list of bitmaps as a grid of image cells. getView reuses an ImageView
 * passed back by the grid and otherwise builds one sized from the constructor's width and height.
 * Tapping a cell opens a dialog that shows the same bitmap scaled to fit, and a tap on the
 * enlarged image closes it.
 */
package com.cyvonia.njt.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 故障照片网格：每格显示一张照片(宽高为样图的2倍)，点击后放大显示
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Bitmap> bitmaps;
	private int width;
	private int height;

	/**
	 * @param width 样图宽度，格子宽为其2倍
	 * @param height 样图高度，格子高为其2倍
	 */
	public GridViewAdapter(Context context, List<Bitmap> bitmaps, int width, int height) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so the grid asks for no views or items.
		return bitmaps == null ? 0 : bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only a recycled ImageView is reused; it already has the size and crop that were set when
		// it was first built, so those steps are skipped.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			// Each cell is twice the given sample size; for example, 80 by 60 gives a cell of 160
			// by 120 pixels.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width * 2, height * 2));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final Bitmap bitmap = bitmaps.get(position);
		imageView.setImageBitmap(bitmap);
		// The listener is set again on every bind because a recycled view may still hold the
		// handler that shows another position's bitmap.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLarge(bitmap);
			}
		});
		return imageView;
	}

	/** 放大显示照片，点击关闭 */
	private void showLarge(Bitmap bitmap) {
		// A new dialog is built for each tap, with no title bar, so the image fills the whole
		// content area.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView large = new ImageView(context);
		large.setScaleType(ImageView.ScaleType.FIT_CENTER);
		large.setAdjustViewBounds(true);
		large.setImageBitmap(bitmap);
		large.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(large);
		dialog.show();
	}
}
