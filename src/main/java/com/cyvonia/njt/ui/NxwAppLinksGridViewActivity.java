/*
 * Shows in a grid the apps of one category from NxwAppVoManager, with the title and the category
 * id taken from the launching intent's "title" and "id" extras. Each cell shows an app's icon and
 * name, and tapping it runs CheckAppInstalledTask with that app.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.model.NxwAppVoManager;
import com.cyvonia.njt.util.TitleBarUtil;

import java.util.ArrayList;

public class NxwAppLinksGridViewActivity extends Activity {
	private int id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		// 初始化参数
		initParam();
		// 初始化控件
		initWidgets();
		// 初始化监听器
		initListener();
		// 初始化界面
		initUI();
	}

	private void initParam() {
		title = getIntent().getStringExtra("title");
		// Defaults to -1 when the intent has no "id" extra, and that value goes straight to
		// getAppsFromCategory.
		id = getIntent().getIntExtra("id", -1);
	}

	private void initWidgets() {

		setContentView(R.layout.layout_template_gridview);
		// A null or empty "title" extra becomes an empty title; this overwrites the value
		// initParam read.
		if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			title="";
		}else{
			title = getIntent().getStringExtra("title");
		}
		View rlTitleBar = findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, title,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		GridView gridView = (GridView) findViewById(R.id.gridView);
		LinksGridViewAdapter adapter = new LinksGridViewAdapter(this, NxwAppVoManager.getInstance(this).getAppsFromCategory(id));
		gridView.setAdapter(adapter);

	}

	private void initListener() {

	}

	private void initUI() {

	}

	/**
	 * Caches a cell's icon and title views; it is stored as the cell's tag so recycled cells skip
	 * findViewById.
	 */
	class ViewHolder {

		// 应用ico
		private ImageView ico;
		// 应用名称
		private TextView tvTitle;

		public TextView getTvTitle() {
			return tvTitle;
		}

		public void setTvTitle(TextView tvTitle) {
			this.tvTitle = tvTitle;
		}

		public ImageView getIco() {
			return ico;
		}

		public void setIco(ImageView ico) {
			this.ico = ico;
		}

	}

	private class LinksGridViewAdapter extends BaseAdapter {

		private ArrayList<NxwAppVo> items = new ArrayList<NxwAppVo>();
		private LayoutInflater inflater;

		public LinksGridViewAdapter(Context cxt, ArrayList<NxwAppVo> items) {
			// A null list keeps the empty list from the field initializer, so getCount returns 0
			// instead of failing.
			if (items != null)
				this.items = items;
			inflater = LayoutInflater.from(cxt);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// With no view to recycle, a cell is inflated and given a new holder; otherwise the
			// holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (View) inflater.inflate(R.layout.gridview_item_link, null);
				ImageView ivIco = (ImageView) convertView.findViewById(R.id.ivIco);
				holder.setIco(ivIco);
				TextView tvTitle = (TextView) convertView.findViewById(R.id.weatherTvTitle);
				holder.setTvTitle(tvTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				final NxwAppVo vo = items.get(position);
				holder.getIco().setImageDrawable(vo.getIco());
				holder.getTvTitle().setText(vo.getName());
				// The listener is replaced on every bind, so a recycled cell acts on the app now
				// at this position, not the one it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new CheckAppInstalledTask(NxwAppLinksGridViewActivity.this).execute(vo);
					}
				});
			} catch (Exception e) {
				// Any failure while binding is printed and the cell is still returned, so it may
				// keep the content it showed before.
				e.printStackTrace();
			}

			return convertView;
		}
	}
}
