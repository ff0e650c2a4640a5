/*
 * Shows the machine categories for repair and maintenance information as a tappable list. onCreate
 * builds the title bar and list, then starts a background task that fetches the category
 * dictionary through a client context kept on the application object, making an anonymous one when
 * the user is not logged in. When the task finishes on the UI thread, it hides the loading view,
 * turns each entry into a link item after a leading "all" item, and binds them through an adapter.
 * Tapping a row opens the news list screen with that row's name and code as extras.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IDataDictionaryManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.NxwLinkVo;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *维修保养信息列表,分类列表
 */
public class NxwRepairLinksListViewActivity extends Activity{
	
	 /**
     * 机械类别
     */
    public static final int MACHINE_MAINTYPE_MARK = 1;
    /**
     * 机械类别对应的数据字典
     */
    private DataDictionaryBean[] MACHINE_INFO_TYPE_DictionaryBeans;
    
	
	private ListView listView;
	private LinksListViewAdapter adapter;
	
	//默认ico
	private Drawable DEFAULT_ICO;
	//数据加载
	private View loadlayout;
	
	private MyApp application;
	
	//任务
	private QueryInfoCategoryAsyncTask queryInfoCategoryAsyncTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}
	
	/**
	 * The order matters: initParam must set DEFAULT_ICO and initWidgets must set listView and
	 * loadlayout before initUI starts the task, because onPostExecute and onQueryComplete use
	 * those fields.
	 */
	private void doinit() {
		//初始化参数
		initParam(); 
		//初始化部件
		initWidgets();
		//初始化监听
		initListener();
		//初始化
		initUI();
	}
	
	/**
	 * 
	 * @Title: initParam
	 * @Description: 初始化参数
	 * @return: void
	 */
	private void initParam(){
		application = (MyApp)getApplication();
		
		DEFAULT_ICO = getResources().getDrawable(R.drawable.icon_link_default);
		
	}
	
	/**
	 * 
	 * @Title: initWidgets
	 * @Description: 初始化部件
	 * @return: void
	 */
	private void initWidgets() {
		setContentView(R.layout.nxw_repair_layout_template_listview);
		
		String title = "维修保养";
		View rlTitleBar = findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(NxwRepairLinksListViewActivity.this, rlTitleBar, title, "返回",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						NxwRepairLinksListViewActivity.this.finish();
					}
				});
		
		listView = (ListView) findViewById(R.id.listView);
		loadlayout = findViewById(R.id.load_Layout);
	}
	
	/**
	 * 查询完成后回调
	 */
	protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> result) { 
		// The map from doInBackground is never null, but it lacks this key when the fetch threw. A
		// null array from the manager has the same effect, so either case shows the failure
		// message instead of a list.
		DataDictionaryBean[] list= result.get(MACHINE_MAINTYPE_MARK);
		if(list != null) {
			ArrayList<NxwLinkVo> mData = new ArrayList<NxwLinkVo>();
			// The "all" item always comes first, so position 0 is the unfiltered choice. It
			// carries the string "all" where the other items carry a numeric code.
			mData.add(addAllType());
			for(DataDictionaryBean b:list) {
				NxwLinkVo link = new NxwLinkVo();
				link.setName(b.getName());
				link.setIco(DEFAULT_ICO);
				// The dictionary code is kept as text in the url field and later sent as the
				// repairType extra; for example, code 3 becomes "3".
				link.setUrl(String.valueOf(b.getCode()));
				mData.add(link);
			}
			
			adapter = new LinksListViewAdapter(this, mData);
			listView.setAdapter(adapter);
		} else {
			UIUtil.showMsg(this, "数据加载失败");
		}
 
	}
	
	private NxwLinkVo addAllType() {
		NxwLinkVo vo = new NxwLinkVo();
		vo.setIco(DEFAULT_ICO);
		vo.setName("全部");
		vo.setUrl("all");
		return vo;
	}
 

	/**
	 * 
	 * @Title: initListener
	 * @Description: 初始化监听
	 * @return: void
	 */
	private void initListener() {
		
	}

	/**
	 * 
	 * @Title: initUI
	 * @Description: 初始化UI
	 * @return: void
	 */
	private void initUI() {
		queryInfoCategoryAsyncTask = new QueryInfoCategoryAsyncTask();
		queryInfoCategoryAsyncTask.execute();
		
	}

	/**
	 * A private inner class, so the click handler can call the activity's startActivity directly.
	 */
	private class LinksListViewAdapter extends BaseAdapter{
		
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<NxwLinkVo> items = new ArrayList<NxwLinkVo>();
		public LinksListViewAdapter(Context context,ArrayList<NxwLinkVo> items) {
			this.context = context;
			// With null items the empty default list stays, so getCount returns 0 and no rows are
			// shown.
			if(items!=null){
				this.items = items;
			}
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return this.items.size();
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
			// Rows are inflated only when the list has no view to recycle. The holder stored in
			// the tag lets recycled rows skip the findViewById lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.listview_item_link, null);
				
				ImageView ivIco = (ImageView) convertView.findViewById(R.id.ivIco);
				holder.setIco(ivIco);
				
				TextView tvTitle = (TextView)convertView.findViewById(R.id.weatherTvTitle);
				holder.setTvTitle(tvTitle);
				
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			final NxwLinkVo vo = items.get(position);
			holder.getIco().setImageDrawable(vo.getIco());
			holder.getTvTitle().setText(vo.getName()); 
			
			// The listener is set again on every bind because a recycled row would otherwise keep
			// the previous row's item.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					// The category name becomes the next screen's title, and the item's url value
					// travels as repairType.
					intent.setClass(context, NxwNewsListActivity.class);
					intent.putExtra("title", vo.getName());
					intent.putExtra("repairType", vo.getUrl());
					intent.putExtra("newstype", 9);
					
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		
	}
	
	class ViewHolder {
		private ImageView ico;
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
	
	/**
	 * 查询机械类别数据字典异步类
	 *
	 */
	protected class QueryInfoCategoryAsyncTask extends AsyncTask<Void , Void , HashMap<Integer , DataDictionaryBean[]>>{

		@Override
		protected void onPreExecute() { 
			
		}

		@Override
		protected HashMap<Integer, DataDictionaryBean[]> doInBackground(
				Void... params) { 
			
			HashMap<Integer, DataDictionaryBean[]> hm = new HashMap<Integer, DataDictionaryBean[]>();
			try { 
				
				ClientContext context = application.getClientContext();
				// Even when a context exists, a logged-out user gets it discarded and replaced by
				// an anonymous one.
				if(!application.getIsLogin())
				{
					context = null;
				}
				if(context == null)
				{
					String username = "anonymous";
					String password = "anonymous";
					context =  ClientContext.getClientContext("http://farm-info.example", username, password);
					// The new context is stored on the application so later calls reuse it.
					application.setClientContext(context);
				}
				
				IDataDictionaryManager manager = (IDataDictionaryManager)context.getManager(IDataDictionaryManager.class);
				
				// The same key, MACHINE_MAINTYPE_MARK, is used for this fetch, for the map entry
				// and for the lookup in onQueryComplete.
				MACHINE_INFO_TYPE_DictionaryBeans = manager.get(MACHINE_MAINTYPE_MARK);
				//添加到hashmap中
				hm.put(MACHINE_MAINTYPE_MARK, MACHINE_INFO_TYPE_DictionaryBeans);
				
			} catch (Exception e) {
				// Any failure, including a network error, leaves the map empty rather than null,
				// which onQueryComplete treats as failed loading.
				e.printStackTrace();
			}
			
			return hm;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread. The list replaces the loading view even when the fetch failed,
		 * before onQueryComplete decides whether to fill it or show the message.
		 */
		@Override
		protected void onPostExecute(HashMap<Integer, DataDictionaryBean[] > result) { 
			//隐藏加载
			UIUtil.hideView( loadlayout);
			UIUtil.showView(listView);
			
			onQueryComplete(result);
		}
		
	}
}
