/*
 * Shows a paged list of purchase-subsidy entries fetched from a remote manager, filtered by the
 * area, car type and name passed in the launching intent. Each query runs in
 * getBuTieMuLuAsyncTask, fetches 15 rows from startIndex, and on completion advances startIndex,
 * appends the rows to btmlList and rebuilds the whole adapter from all of btmlList.
 * Pull-to-refresh resets startIndex to 0 and bumps queryGeneration so results of tasks started
 * earlier are dropped. Load-more only queries while startIndex is below the reported total.
 * Tapping a row opens Btml_SecondList with that row's bean.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.PurchaseSubsidyBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IPurchaseSubsidyManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.SelectAllCarKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.NjBuTie;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.cyvonia.njt.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Btml_firstList extends Activity implements XListView.IXListViewListener{
	
	private XListView listView;
	private MyAdapter mAdapter;
	/**
	 * Screen width in pixels, read once in initParam; getView uses it to choose where a title is
	 * split.
	 */
	private int wigth=0;//用于判断字体大小 自适应
	private AdminAreaBean xzqh;
	private long carCode;//车型
	private String name;//名称（模糊查询）
	private MyApp application;
	// 初始化查询的开始索引
	private long startIndex = 0;
	/** 每次下拉刷新加一，之前发起的查询结果不再使用 */
	private int queryGeneration = 0;
	// 总记录数
	private long totalCount = 0;
	// 是否首次加载（首次加载时显示进度框）
	private boolean isFirst = true;
	/**
	 * Holds every row received since the last query at offset 0; each render converts all of it,
	 * not just the newest page.
	 */
	private ArrayList<PurchaseSubsidyBean> btmlList = new ArrayList<PurchaseSubsidyBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}
	
	private void doinit(){
		initParam();
		initWidgets();
	}
	
	private void initParam(){
		
		wigth=this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// A missing extra gives car code 0, which is sent to the server unchanged.
		carCode = getIntent().getLongExtra("carType", 0);
		name = getIntent().getStringExtra("name");
		Serializable thisObj = getIntent().getSerializableExtra("xzqh");
		// xzqh stays null unless the extra is an AdminAreaBean; the query then falls back to the
		// stored province code.
		if(thisObj != null && thisObj instanceof AdminAreaBean){
			AdminAreaBean areaBean = (AdminAreaBean)thisObj;
			xzqh = areaBean;
		}
		
		application = (MyApp)getApplicationContext();
	}
	
	private void initWidgets(){
		setContentView(R.layout.btml_first_list);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "查询结果", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "首页", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent =new Intent();
						// CLEAR_TOP brings back an existing main activity and closes the
						// activities above it, and index 0 is passed along to it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("index", 0);
						intent.setClass(Btml_firstList.this, NjtMainActivity.class);
						startActivity(intent);
						finish();
					}
				});
		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		new getBuTieMuLuAsyncTask().execute();
	}
	
	
	/**
	 * Runs after every finished query and when there are no more pages, stopping both indicators
	 * so the user can pull again.
	 */
	private void  onLoad(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}
	@Override
	public void onRefresh() {
		// The new task is created after the increment and so keeps the new value, while tasks
		// still running hold the old one and their results are discarded in onPostExecute.
		queryGeneration++;
		startIndex=0;
		
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// 开始索引小于总记录数
		if (startIndex < totalCount) {
			toQuery();
		} else {
			// Example: with totalCount 37, pages at offsets 0, 15 and 30 raise startIndex to 45,
			// so the next pull lands here.
			UIUtil.showMsg(this, "没有更多");
			setFootHintText();
			onLoad();
		}
	}
	
	private void toQuery() {
		new getBuTieMuLuAsyncTask().execute();
	}
	
	/**
	 * 设置底部提示信息
	 */
	public void setFootHintText() {
		
		// Example with page size 15: total 0 gives noData, 37 gives noMoreData because 37 % 15 =
		// 7, and 30 gives the normal footer.
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % 15 != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
	}
	
	private void initUINew(	LoadOnGetList<PurchaseSubsidyBean> result) {
		List<NjBuTie> njBuTieList = new ArrayList<NjBuTie>();
		// A null result from a failed query leaves the list and adapter as they were.
		if (result != null) {
			// 生成表数据
			btmlList.addAll(result.getList());
			for (PurchaseSubsidyBean purchaseSubsidyBean : btmlList) {
				NjBuTie njBuTie = new NjBuTie();
				njBuTie.setCreateDate(purchaseSubsidyBean.getCreateDate());
				if(purchaseSubsidyBean.getGuid()!=null){
					njBuTie.setGuid(purchaseSubsidyBean.getGuid());
				}
				njBuTie.setAdminAreaBean(xzqh);
				// Null text fields become "", so getView can take the length of the detailed
				// parameters without a null check.
				njBuTie.setName(purchaseSubsidyBean.getName()==null?"":purchaseSubsidyBean.getName());
				njBuTie.setSubsidies(purchaseSubsidyBean.getSubsidies()==null?"":purchaseSubsidyBean.getSubsidies());
				njBuTie.setDetailedParameters(purchaseSubsidyBean.getDetailedParameters()==null?"":purchaseSubsidyBean.getDetailedParameters());
				if(purchaseSubsidyBean.getKindsOfCarBean()!=null){
					njBuTie.setType(purchaseSubsidyBean.getKindsOfCarBean());
				}
				njBuTie.setSubsidiesArea(purchaseSubsidyBean
						.getSubsidiesArea());
				njBuTie.setMinSubsidies(purchaseSubsidyBean.getMinSubsidies());
				njBuTie.setMaxSubsidies(purchaseSubsidyBean.getMaxSubsidies());
				njBuTieList.add(njBuTie);
			}
			setFootHintText();
			// A new adapter is built and installed on every completed query.
			mAdapter = new MyAdapter(this, njBuTieList);
			listView.setAdapter(mAdapter);
			
		}
	}
	private class MyAdapter extends BaseAdapter {
		private List<NjBuTie> njBuTieList = new ArrayList<NjBuTie>();
		private LayoutInflater flater;
		private String rr = "";// 空格填补
		private Context context;
		private String title1;// 标题
		private String title2;// 标题
		private String jiage;// 价格区间
		public MyAdapter(Context context,List<NjBuTie> njBuTieList){
			this.context=context;
			this.njBuTieList = njBuTieList;
			flater = LayoutInflater.from(context);;
		}

		@Override
		public int getCount() {
			return njBuTieList.size();
		}

		@Override
		public Object getItem(int position) {
			return njBuTieList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.btml_list_first_item, null);
				TextView textTop = (TextView) convertView.findViewById(R.id.btml_TV1);
				TextView textBottomLeft= (TextView) convertView.findViewById(R.id.btml_TV2);
				TextView textBottomLeft1= (TextView) convertView.findViewById(R.id.btml_TV3);
				holder.tvTitle1=textTop;
				holder.tvTitle2=textBottomLeft;
				holder.tvTitle3=textBottomLeft1;
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final NiGoBean bean=njBuTieList.get(position);
			
			// 传过来的titile
			String title = njBuTieList.get(position).getDetailedParameters();
			Log.e("111111111::::", wigth+"");  
			int length = 22;// 分割的长度
			// Split length is 40 above 1000 px, 30 from 801 to 999 px, and 22 otherwise; exactly
			// 1000 px falls through to 22.
			if(wigth > 1000){
				length = 40;
			}else if(wigth > 800 && wigth < 1000){
				length = 30;
			}
			// 标题超过分割长度时截取，剩余部分放到第二行
			int tl = title.length();
			int a = tl;
			// Example with length 22: a 30-character title gives its first 22 characters as line
			// one and the remaining 8 as title2.
			if (a > length) {
				title1 = title.substring(0, length);
				title2 = title.substring(length, title.length());
			} else {
				title1 = title;
				title2 = "";
			}
			// 子标题
			jiage = "" + njBuTieList.get(position).getSubsidies() + "元";
			// The title remainder and the price are merged into the third text view, and the
			// second view is left unset.
			String datae = setTextStyle(title2, jiage,length);
			// 加到ListItem

			holder.tvTitle1.setText(title1);
			holder.tvTitle3.setText(datae);
			Log.e("名称--", title1);
			Log.e("价格区间--", datae);
			convertView.setOnClickListener(
					 new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, Btml_SecondList.class);
							// The bean is the NjBuTie at this position, passed under the key
							// "bean".
							intent.putExtra("bean", bean);
							startActivity(intent);
						}
					});
			return convertView;
		}
		
		 // 按分割长度用空格补齐，放不下时用省略号截断
		 public String setTextStyle(String data, String data1,int length) {
			 String title2;
			if (length == 40) {
				rr = "  ";
			} else {
				rr = "   ";
			}
			if (data.length() + data1.length() <= length) {
				String temp = "";
				for (int i = 0; i < length - data1.length() - data.length(); i++) {
					temp += rr;
				}
				title2 = data + temp + data1;
			} else {
				// Example: length 22, a 20-character remainder and a 5-character price give 25 >
				// 22, so the first 15 characters, "..", then the price.
				title2 = data.substring(0, length - data1.length() - 2)
						+ ".." + data1;
			}
			return title2;
		}

	}

	class ViewHolder {
		public TextView tvTitle1,tvTitle2,tvTitle3;
	}
	/**
	 * 查询补贴目录数据,异步调用
	 *
	 */
	private class getBuTieMuLuAsyncTask extends AsyncTask<Void, Void,LoadOnGetList<PurchaseSubsidyBean>> {
		
		Dialog pd = null;
		/**
		 * Evaluated when the task is constructed on the main thread, fixing the generation this
		 * query belongs to.
		 */
		private final int generation = queryGeneration;

		@Override
		protected void onPreExecute() {
	
			// Only the very first query shows a progress dialog; later tasks keep pd null.
			if (isFirst) {
				pd = ProgressDialogStyle.createLoadingDialog(Btml_firstList.this, null);
				pd.show();
				
				isFirst = false;
			}

		}

		@Override
		protected LoadOnGetList<PurchaseSubsidyBean> doInBackground(
				Void... arg0) {
			LoadOnGetList<PurchaseSubsidyBean> dataList = null;
			try {

				ClientContext clientContext2  = application.getClientContext();
				// The client context is created once and stored in the application for later tasks
				// to reuse.
				if(clientContext2==null){
					clientContext2  = ClientContext.getClientContext("http://service.example","anonymous","anonymous");
					application.setClientContext(clientContext2);
				}
				long code=0;
				// The area code comes from the passed area, else from the province code, else
				// stays 0; an unparsable province code raises an exception that makes this task
				// return null.
				if(xzqh != null){
					code = xzqh.getCode();
				}else if(!TextUtils.isEmpty(application.getProvinceCode())){
					code = Long.parseLong(application.getProvinceCode());
				}
				
				
				// 获取注入对象
				IPurchaseSubsidyManager manager = clientContext2
						.getManager(IPurchaseSubsidyManager.class);
				// 初始化查询条件
				SelectAllCarKey key = new SelectAllCarKey();
				key.setAreaCode(code);
				key.setCarCode(carCode);
				key.setSize(15);
				key.setStartIndex(startIndex);
				if (!TextUtils.isEmpty(name)) {
					key.setFuzzyQuery(name);
				}
				// Starting a new list at offset 0 is what makes a refresh drop previously loaded
				// pages.
				if(startIndex==0){
					btmlList = new ArrayList<PurchaseSubsidyBean>();
				}
				dataList = manager.getAllCar(key);
				
			} catch (Exception e) {
				removeDialog(1);
				e.printStackTrace();

			}
			return dataList;
		}

		@Override
		protected void onPostExecute(LoadOnGetList<PurchaseSubsidyBean> result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the generation check, so it also closes when the
			// result is discarded.
			if(pd!=null){
				pd.dismiss();
			}
			if (generation != queryGeneration) {
				return;
			}
			if (result != null) {
				// The total is refreshed with every page, and the step of 15 matches the size
				// requested in the key.
				totalCount = result.getTotalCount();
				startIndex = startIndex + 15;
			}
			initUINew(result);
			// The indicators stop even when the query failed.
			onLoad();
			
		}

	}
	public static void main(String[] args) {
		
		String a = "李克强夫人程虹是首都经济贸易大学外语系英语教授";
		
		
		System.out.println(a.length());
	}
}
