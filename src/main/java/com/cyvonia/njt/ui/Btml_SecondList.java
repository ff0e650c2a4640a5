/*
 * Lists products matching the query in the "bean" extra in a pull-to-refresh list, fifteen per
 * page, and opens Btml_Detail for a tapped row. initParam takes the vehicle kind code and admin
 * area from that bean, and initWidgets builds the title bar and list and starts the first fetch.
 * Every fetch runs getBuTieMuLuAsyncTask against the shared startIndex, carCode and totalCount,
 * and initUINew turns its result into rows, rebuilding or extending MyAdapter. Refresh resets
 * startIndex to 0, load-more continues from it, and picking a kind in BtmlUtilActivity (request 1)
 * replaces carCode and starts over.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList1;
import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ICarModelManager;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Btml_SecondList extends Activity implements XListView.IXListViewListener{

	private XListView listView;
	private NiGoBean bean;
	private AdminAreaBean xzqh;
	private MyApp application;
	/**
	 * Vehicle kind code for the query. It is 0 when the bean has no type, and is replaced by the
	 * kind picked in BtmlUtilActivity.
	 */
	private long carCode;
	private MyAdapter mAdapter;
	/**
	 * Offset of the next page. doInBackground advances it by 15 after each successful fetch, so it
	 * is 15 after page one and 30 after page two.
	 */
	private long startIndex = 0L;
	private long totalCount = 0L;
	private String name;
	/**
	 * Only the first fetch shows the loading dialog; later fetches run without one.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		doinit();

	}

	private void doinit() {
		initParam();
		initWidgets();
	}

	private void initParam() {
		
		bean = (NiGoBean) getIntent().getSerializableExtra("bean");
		name=((NjBuTie) bean).getName();
		carCode=((NjBuTie) bean).getType()==null?0:((NjBuTie) bean).getType().getCode();
		xzqh=((NjBuTie) bean).getAdminAreaBean();
		
		application = (MyApp) getApplicationContext();
	}

	private void initWidgets() {
		setContentView(R.layout.btml_second_list);

		// 标题栏
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "查询结果",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Btml_SecondList.this.finish();
					}
				}, "首页", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("index", 0);
						intent.setClass(Btml_SecondList.this,
								NjtMainActivity.class);
						startActivity(intent);
						Btml_SecondList.this.finish();

					}
				});

		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		View btml_title=findViewById(R.id.btml_title);
		btml_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in =new Intent(Btml_SecondList.this,BtmlUtilActivity.class);
				// Opens the kind picker from the bean's current type; its answer arrives in
				// onActivityResult under request code 1.
				in.putExtra("carType", ((NjBuTie) bean).getType());
				startActivityForResult(in, 1);
				
			}
		});
		new getBuTieMuLuAsyncTask().execute();
		
	}

	/**
	 * Ends whichever refresh or load-more animation is running and stamps the refresh time. It is
	 * called after every fetch and when no page is left.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(),
				"MM/dd HH:mm:ss"));
	}
	 
	@Override
	public void onRefresh() {
		startIndex = 0L;
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// totalCount comes from the last server reply. With 40 rows, startIndex is 45 after three
		// pages, so the next load-more takes the else branch.
		if (startIndex < totalCount) {
			toQuery();
		} else {
			UIUtil.showMsg(this, "没有更多");
			setFootHintText();
			onLoad();
		}
	}

	private void toQuery() {
		new getBuTieMuLuAsyncTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选了下级种类：按该种类重新查询
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picked kind replaces carCode and paging restarts at 0, so the next result
			// rebuilds the adapter.
			carCode = ((KindsOfCarBean) data.getSerializableExtra("carType")).getCode();
			startIndex = 0L;
			toQuery();
		}
	}
	public void setFootHintText() {
		// The footer state depends on totalCount alone: 0 gives noData, 40 gives noMoreData
		// because 40 % 15 is 10, and 45 gives nomal because it divides evenly.
		if (totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % 15 != 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
	}
	/**
	 * The adapter is rebuilt from the first page in result; later pages are appended to it.
	 * A null result (failed fetch) gives an empty list.
	 */
	private void initUINew(LoadOnGetList1<Object[]> result) {//补贴目录
		ArrayList<Object[]> btmlList=new ArrayList<Object[]>();
		List<NjBuTie> njBuTieList=new ArrayList<NjBuTie>();
		if (result!=null) {
			btmlList.addAll(result.getList());
			// Each row is a positional array: 0 factory, 2 brand, 3 product, 4 model, 5 subsidy, 6
			// phone, 7 latitude, 8 longitude, 10 and 12 address parts, 11 contact, 13 guid, 14 to
			// 16 categories, 17 parameters. Null text fields become empty strings.
			for (Object[] list : btmlList) {
				NjBuTie njBuTie=new NjBuTie();
				try {
					njBuTie.setCreateDate();
					if(list[13] != null)
						njBuTie.setGuid(list[13].toString());
					njBuTie.setDetailedParameters(list[17]==null?"" : list[17].toString());

					njBuTie.setFactoryName(list[0]==null?"":list[0].toString() );
					njBuTie.setContactName(list[11]==null?"":list[11].toString());
					njBuTie.setContactPhone(list[6]==null?"":list[6].toString());
					
					njBuTie.setModelName(list[4]==null?"":list[4].toString());
					njBuTie.setProductName(list[3]==null?"":list[3].toString());
				
					njBuTie.setAddress(list[12]==null?"":list[12].toString());
					// The address is column 12, followed by a space and column 10 when that column
					// is present.
					njBuTie.setAddress(list[10]==null?njBuTie.getAddress():njBuTie.getAddress()+" "+list[10].toString());
					njBuTie.setSubsidyMoney(list[5]==null?"":list[5].toString());
					njBuTie.setBrandName(list[2]==null?"":list[2].toString());
					
					njBuTie.setNjDl(list[14]==null?"":list[14].toString());
					njBuTie.setNjXl(list[15]==null?"":list[15].toString());
					njBuTie.setNjPm(list[16]==null?"":list[16].toString());
					njBuTie.setLon(list[8]==null?0:Double.valueOf(list[8].toString()));
					njBuTie.setLat(list[7]==null?0:Double.valueOf(list[7].toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				njBuTieList.add(njBuTie);

			}


		}

			setFootHintText();
			// The fetch has already advanced startIndex, so it is 15 after a first page and the
			// adapter is rebuilt. From 30 upward, the new rows are appended to the existing list.
			if (mAdapter != null && startIndex > 15) {
				mAdapter.njBuTieList.addAll(njBuTieList);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new MyAdapter(this, njBuTieList);
				listView.setAdapter(mAdapter);
			}

	}
	
	private class MyAdapter extends BaseAdapter {

		private List<NjBuTie> njBuTieList = new ArrayList<NjBuTie>();
		private LayoutInflater flater;
		private Context context;

		public MyAdapter(Context context, List<NjBuTie> njBuTieList) {
			this.context = context;
			this.njBuTieList = njBuTieList;
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return njBuTieList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return njBuTieList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.btml_list_second_item, null);
				TextView textTop = (TextView) convertView
						.findViewById(R.id.btml_TV1);
				TextView textBottomLeft = (TextView) convertView
						.findViewById(R.id.btml_TV2);
				TextView textBottomLeft1 = (TextView) convertView
						.findViewById(R.id.btml_TV3);

				holder.tvTitle1 = textTop;
				holder.tvTitle2 = textBottomLeft;
				holder.tvTitle3 = textBottomLeft1;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Captured per bind so the click opens the detail screen for the row's current item,
			// even in a recycled view.
			final NiGoBean _obj = njBuTieList.get(position);

			String title = njBuTieList.get(position).getBrandName();
			
			holder.tvTitle1.setText(title);
			holder.tvTitle2.setText(njBuTieList.get(position).getModelName());
			holder.tvTitle3.setText(njBuTieList.get(position).getFactoryName());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Btml_Detail.class);

					intent.putExtra("bean", _obj);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}
	
	class ViewHolder {
		public TextView tvTitle1;
		public TextView tvTitle2;
		public TextView tvTitle3;
	}
	//获得补贴目录
	private class getBuTieMuLuAsyncTask extends	AsyncTask<Void, Void, LoadOnGetList1<Object[]>> {

		Dialog pd = null;

		protected void onPreExecute() {
			if (isFirst) {
				pd = ProgressDialogStyle.createLoadingDialog(
						Btml_SecondList.this, null);
				pd.show();
				isFirst = false;
			}
		};

		@Override
		protected LoadOnGetList1<Object[]> doInBackground(Void... params) {
			LoadOnGetList1<Object[]> dataList = null;

			try {
				ClientContext context = application.getClientContext();
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://www.service.example",
							"anonymous",
							"anonymous");
					application.setClientContext(context);
				}
				// The area code prefers the bean's admin area, then the province code stored in
				// MyApp, and otherwise stays 0. A non-numeric province code throws, and the fetch
				// then returns null.
				long code = 0;
				if (xzqh != null) {
					code = xzqh.getCode();
				} else if (!TextUtils.isEmpty(application.getProvinceCode())) {
					code = Long.parseLong(application.getProvinceCode());
				}
				ICarModelManager manager1 = context.getManager(ICarModelManager.class);
				
				SelectAllCarKey key = new SelectAllCarKey();
		        key.setAreaCode(code);     
		        key.setCarCode(carCode);       
		        key.setSize(15);
		         
		        key.setStartIndex(startIndex);
		       
		        dataList=manager1.getAllCar(key);
		        
		        // totalCount and startIndex change only after getAllCar returns, so a failed call
		        // leaves paging where it was.
		        totalCount=dataList.getTotalCount();
		        startIndex+=15;
		        
			} catch (Exception e) {
				removeDialog(1);
				e.printStackTrace();
			}
			return dataList;

		}

		protected void onPostExecute(LoadOnGetList1<Object[]> result) {
			super.onPostExecute(result);
			// A null result means the fetch threw; the current list stays and only a message is
			// shown.
			if (result == null) {
				UIUtil.showMsg(Btml_SecondList.this, "获取数据失败");
			} else {
				initUINew(result);
			}

			// onLoad runs on both paths, so the pull animations always stop.
			onLoad();

			if (pd != null) {
				pd.dismiss();
			}
		};
	}
}
