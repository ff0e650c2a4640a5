/*
 * Lists the app categories from NxwAppVoManager, except one named "地图导航", each row showing the
 * category's icon and name. Tapping the "天气在线" row runs CheckAppInstalledTask for the app named
 * "墨迹天气"; any other row opens NxwAppLinksGridViewActivity with the category's name and id as the
 * "title" and "id" extras that activity reads.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.model.NxwAppCategoryVo;
import com.cyvonia.njt.model.NxwAppVo;
import com.cyvonia.njt.model.NxwAppVoManager;
import com.cyvonia.njt.util.TitleBarUtil;

import java.util.ArrayList;

public class NxwAppLinksListViewActivity extends Activity {
	private ListView listView;
	private LinksListViewAdapter adapter;
	private NxwAppVoManager nxwAppVoManager;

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

	}

	private void initWidgets() {

		setContentView(R.layout.layout_template_listview);
		String title;
		// The title is "常用工具" whenever the intent has a non-empty "title" or a non-null
		// "moduleBean", and empty otherwise; the passed title text itself is never shown.
		if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			if(getIntent().getSerializableExtra("moduleBean")==null){
				title="";
			}else{
				title="常用工具";
			}
		}else{
			title="常用工具";
		}
		View rlTitleBar = findViewById(R.id.titleBarStub);
		// The click handler passed here closes this activity.
		TitleBarUtil.createTitleBar(this, rlTitleBar, title,"首页", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		listView = (ListView) findViewById(R.id.listView);
		
		// Filtered into a new list, so the manager's own list is left unchanged; the name test
		// uses string equals on the literal, so a category with a null name is kept.
		ArrayList<NxwAppCategoryVo> _appCategories = new ArrayList<NxwAppCategoryVo>();
		nxwAppVoManager = NxwAppVoManager.getInstance(this);
		ArrayList<NxwAppCategoryVo> appCategories = nxwAppVoManager.getAppCategories();
		for (NxwAppCategoryVo nxwAppCategoryVo : appCategories) {
			if (!"地图导航".equals(nxwAppCategoryVo.getName())) {
				_appCategories.add(nxwAppCategoryVo);
			}
		}
		
		adapter = new LinksListViewAdapter(this, _appCategories);
		listView.setAdapter(adapter);

	}

	private void initListener() {

	}

	private void initUI() {

	}

	/**
	 * Caches a row's icon and title views; it is stored as the row's tag so recycled rows skip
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

	private class LinksListViewAdapter extends BaseAdapter {
		private ArrayList<NxwAppCategoryVo> items = new ArrayList<NxwAppCategoryVo>();
		private LayoutInflater inflater;
		private Context context;

		public LinksListViewAdapter(Context context, ArrayList<NxwAppCategoryVo> items) {
			this.context = context;
			// A null list keeps the empty default, so the list view shows no rows.
			if (items != null)
				this.items = items;
			inflater = LayoutInflater.from(context);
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
			// With no view to recycle, a row is inflated and given a new holder; otherwise the
			// holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (View) inflater.inflate(R.layout.listview_item_link, null);
				ImageView ivIco = (ImageView) convertView.findViewById(R.id.ivIco);
				holder.setIco(ivIco);
				TextView tvTitle = (TextView) convertView.findViewById(R.id.weatherTvTitle);
				holder.setTvTitle(tvTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final NxwAppCategoryVo vo = items.get(position);
			holder.getIco().setImageDrawable(vo.getIco());
			holder.getTvTitle().setText(vo.getName());
			// Rebuilt on each bind so a recycled row acts on the category now at this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This one row is matched by its name rather than its id and launches a single
					// app instead of opening a grid.
					if ("天气在线".equals(vo.getName())) {
						new CheckAppInstalledTask(NxwAppLinksListViewActivity.this)
								.execute(nxwAppVoManager.getAppByName("墨迹天气"));
					} else {

						// context is this activity, handed to the adapter's constructor; the two
						// extras are exactly the keys the grid activity reads.
						Intent intent = new Intent();
						intent.setClass(context, NxwAppLinksGridViewActivity.class);
						intent.putExtra("title", vo.getName());
						intent.putExtra("id", vo.getId());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}
}
