/*
 * Binds NoticeNewsBean items into news rows with a title, an author-and-date line, and a cover
 * image loaded through the shared ImageLoader from the portal's attached-file path. Row sizes are
 * fixed fractions of the width passed in and are applied only when a row is first inflated.
 * Tapping a row opens NxwModulerDetailActivity with the page title from setTitle, a notice URL
 * built from the item's guid, the position and the whole list. A null entry shows placeholder
 * text, drops the click handler and cancels any pending image load.
 */
package com.cyvonia.njt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.ui.NxwModulerDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyListAdapter extends BaseAdapter {

	private ArrayList<NoticeNewsBean> _items = new ArrayList<NoticeNewsBean>();
	private String repairType = "";
	/**
	 * Read when a row is clicked, not when it is bound, so a later setTitle call also affects rows
	 * already on screen.
	 */
	private String title = "";
	private Context context;
	private LayoutInflater flater;
	/**
	 * Row width in pixels; every layout size in getView scales from it.
	 */
	private int width;
	private int heigt;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ; 
	
	public MyListAdapter(Context context, ArrayList<NoticeNewsBean> items,
			int width, int height, int kinds) {
		this.context = context;
		this.width = width;
		this.heigt = height;
		if (items != null)
			this._items = items;
		this.flater = LayoutInflater.from(context);
		// Configures the process-wide ImageLoader singleton with default settings; getView later
		// calls displayImage on that same instance.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		private TextView tvTitleTop;
		private TextView tvTitleBootomLeft;
		private TextView tvTitleBootomRight;
		private LinearLayout OneLinear;
		private ImageView cover;

		public TextView getTvTitleTop() {
			return tvTitleTop;
		}

		public void setTvTitleTop(TextView tvTitleTop) {
			this.tvTitleTop = tvTitleTop;
		}

		public TextView getTvTitleBootomLeft() {
			return tvTitleBootomLeft;
		}

		public void setTvTitleBootomLeft(TextView tvTitleBootomLeft) {
			this.tvTitleBootomLeft = tvTitleBootomLeft;
		}

		public TextView getTvTitleBootomRight() {
			return tvTitleBootomRight;
		}

		public void setTvTitleBootomRight(TextView tvTitleBootomRight) {
			this.tvTitleBootomRight = tvTitleBootomRight;
		}

		public LinearLayout getLinearLayout() {
			return OneLinear;
		}

		public void setLinearLayout(LinearLayout OneLinear) {
			this.OneLinear = OneLinear;
		}

		public ImageView getCover() {
			return cover;
		}

		public void setCover(ImageView cover) {
			this.cover = cover;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.news_list_img_item, null);
			LinearLayout OneLinear = (LinearLayout) convertView
					.findViewById(R.id.OneLinear);
			LinearLayout linear = (LinearLayout) convertView
					.findViewById(R.id.Linear);
			LinearLayout linearTwo = (LinearLayout) convertView
					.findViewById(R.id.linearTwo);
			// For a width of 1080, the row height is 216, the text column 810 and the cover 270
			// wide. The side paddings are 21 and the cover's vertical padding is 10, because the
			// int casts truncate 21.6 and 10.8.
			linear.setLayoutParams(new LinearLayout.LayoutParams(width,
					(int) (width * 0.2)));
			linearTwo.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (width * 0.75), LinearLayout.LayoutParams.MATCH_PARENT));
			linearTwo.setPadding(0, 0, (int) (width * 0.02), 0);

			TextView textTop = (TextView) convertView
					.findViewById(R.id.text_top);
			TextView textBottomLeft = (TextView) convertView
					.findViewById(R.id.phoneRe);
			TextView textBottomRight = (TextView) convertView
					.findViewById(R.id.dataRe);
			ImageView cover = (ImageView) convertView.findViewById(R.id.phot);
			cover.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (width * 0.25), LinearLayout.LayoutParams.MATCH_PARENT));
			cover.setPadding(0, (int) (width * 0.01), (int) (width * 0.02),
					(int) (width * 0.01));
			cover.setScaleType(ImageView.ScaleType.FIT_XY);// android:scaleType="fitXY"
			textTop.setPadding(0, 0, (int) (width * 0.02), 0);
			holder.setTvTitleTop(textTop);
			holder.setTvTitleBootomLeft(textBottomLeft);
			holder.setTvTitleBootomRight(textBottomRight);
			holder.setCover(cover);
			holder.setLinearLayout(OneLinear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's bean. That listener is replaced
		// on every bind, so a recycled row opens its current item.
		final NoticeNewsBean obj = _items.get(position);
		if (obj != null) {

			holder.getTvTitleTop().setText(getTitile(obj));
			holder.getTvTitleBootomLeft().setText(
					obj.getAddPersonName() + " | " + obj.getCreateDateStr());
			holder.getTvTitleBootomRight().setText("");

			// A null or empty file name falls back to the ic_empty drawable, which also replaces
			// any image shown by a recycled row.
			if (obj.getStartMsg() != null && !"".equals(obj.getStartMsg())) {
				// 如果有照片显示照片
				ImageLoader.getInstance().displayImage("http://www.portal.example/attached/" + obj.getStartMsg(),
						holder.getCover(), options);
			} else {
				holder.getCover().setImageDrawable(
								context.getResources().getDrawable(
										R.drawable.ic_empty));
			}

			holder.getLinearLayout().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							/* 前一个参数为类的上下文，后一个为要加载的类 */
							Intent intent = new Intent(context,
									NxwModulerDetailActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("url", "http://www.portal.example/portal/portal!getNotice.action?code=101&guid="+ obj.getGuid());
							intent.putExtra("position", position);
							// An ArrayList matches putExtra's Serializable overload, so every
							// NoticeNewsBean in it has to serialize when the activity starts.
							intent.putExtra("newslist", _items);
							context.startActivity(intent);
						}

					});

		} else {
			holder.getTvTitleTop().setText("无数据");
			holder.getLinearLayout().setOnClickListener(null);
			// Cancels an image load started for this view's previous row so it cannot land on top
			// of the placeholder.
			imageLoader.cancelDisplayTask(holder.getCover());
			holder.getCover().setImageDrawable(
							context.getResources().getDrawable(
									R.drawable.ic_empty));
		}
		return convertView;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the bean's title, with null turned into an empty string through setNullToStr.
	 */
	private String getTitile(NoticeNewsBean bean) {

		String titleString = "";
		if (!TextUtils.isEmpty(repairType)) {
			titleString = setNullToStr(bean.getTitle());
		} else {
			titleString = setNullToStr(bean.getTitle());
		}

		return titleString;
	}

	/**
	 * Maps null to an empty string and returns any other string, including an empty one,
	 * unchanged.
	 */
	public String setNullToStr(String str) {
		if (str == null)
			return "";
		return str;
	}
}
