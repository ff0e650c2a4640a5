/*
 * Shows a paged list of news items of one category, chosen in initParam from the intent extras,
 * either from the local notice cache (type 1) or from the news server in pages of 15. initWidgets
 * builds the title bar, sets the default region and issues the first query. toQuery either
 * rebuilds items from the cache or starts a queryResultAsyncTask, whose onPostExecute appends the
 * page to the shared items list and rebuilds the adapter via initUI. Pull-to-refresh and a region
 * change reset startIndex to 0, so the next result replaces the list. Refresh also bumps
 * queryGeneration, which makes results of tasks started earlier be dropped.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsParam;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.register.KNoticeNewsBean;
import com.cyvonia.njt.register.KNoticeNewsBeanUtil;
import com.cyvonia.njt.register.NoticeNewsBeanDBUtil;
import com.cyvonia.njt.register.AllTaskInterface;
import com.cyvonia.njt.register.QueryNewsTask;
import com.cyvonia.njt.util.ActivityUtil;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.util.XzqhUtil;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as the XListView listener in initListeners, so the list calls onRefresh on pull-down
 * and onLoadMore on pull-up.
 */
public class NxwNewsListActivity extends Activity implements XListView.IXListViewListener {
	private Context context = this;
	private String TAG = this.getClass().getName();

	// 控件
	private View loadlayout;
	private LinearLayout contentlayout;
	private LinearLayout tablelayout;
	private XListView newslistView;
	private Button btnProvince;

	// 数据
	private MyApp application;
	// 本地数据缓存
	private NoticeNewsBeanDBUtil helper;
	// 需要查询的行政区划
	private AdminAreaBean xzqh = null;
	/**
	 * One list instance is shared by the activity, each adapter built in initUI, and the detail
	 * screen, which receives it as the "newslist" extra.
	 */
	private ArrayList<NoticeNewsBean> items = new ArrayList<NoticeNewsBean>();
	private NjtTitleBar titleBar;
	private MyListAdapter mAdapter;
	/**
	 * Offset of the next server page, equal to the number of server items loaded so far; 0 means
	 * the next result replaces items instead of appending.
	 */
	private long startIndex = 0;
	/** 每次下拉刷新加一，之前发起的查询结果不再使用 */
	private int queryGeneration = 0;
	/**
	 * Holds the size of the last page received, not a server total; setFootHintText, onLoadMore
	 * and onLoad all read it.
	 */
	private int totalCount = 0;

	// 新闻类型：1公告通知，2农机补贴，
	private int newstype;
	private String title;
	private int width;
	private int heigh;
	// 专家的维修类型
	private String repairType;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initParam sets newstype and title, which initWidgets needs for the title
		// bar and its first toQuery, and listeners are attached only after the views are found.
		doinit();
	}

	/**
	 * 「功能」初始化数据和控件
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
	}

	/**
	 * 「功能」初始化变量、传递参数
	 */
	private void initParam() {
		width = ActivityUtil.getWindowWidth(this);
		heigh = ActivityUtil.getWindowHeight(this);
		application = (MyApp) getApplication();
		helper = new NoticeNewsBeanDBUtil(context);

		// 专家搜索列表
		if (getIntent().getStringExtra("repairType") != null) {
			title = getIntent().getStringExtra("title");
			newstype = 9;
			repairType = getIntent().getStringExtra("repairType");
		} else {
			// 普通列表
			CModuleBean cBean = (CModuleBean) getIntent()
					.getSerializableExtra("moduleBean");
			// If the bean is missing or its flag is not one of these cases, newstype stays 0 and
			// title stays null.
			if (cBean != null) {
				switch (cBean.getModuleFlag()) {
				case zxzx:// 资讯中心
					title = "最新资讯";
					newstype = 6;
					break;
				case ggtz:// 公告通知
					title = "公告通知";
					newstype = 1;
					break;
				case zcfg:// 政策法规
					title = "政策法规";
					newstype = 3;
					break;
				case njbt: // 农机补贴
					title = "农机补贴";
					newstype = 2;
					break;
				case gddt: //各地动态
					title = "各地动态";
					newstype = 7;
					break;

				default:
					break;
				}
			}
		}
		// 公告通知读本地缓存：先取服务器上新的公告存入本地，完成后重读
		if (1 == newstype) {
			new QueryNewsTask(context, null, new AllTaskInterface() {
				@Override
				public <T> void taskFinishReturn(T... obj) {
					toQuery();
				}
			}).execute();
		}
	}

	/**
	 * 「功能」初始化控件
	 */
	private void initWidgets() {
		// 标题
		String btnLeftTitle;
		// Left button text defaults to 首页 unless the caller supplies btnLeftTitle; for the subsidy
		// list it is replaced below by the province name.
		if (TextUtils.isEmpty(getIntent().getStringExtra("btnLeftTitle"))) {
			btnLeftTitle = "首页";
		} else {
			btnLeftTitle = getIntent().getStringExtra("btnLeftTitle");
		}
		
		this.setContentView(R.layout.nxw_module_list);
		View rlTitleBar = findViewById(R.id.titleBarStub);

		btnProvince = (Button) findViewById(R.id.btnProvince);

		contentlayout = (LinearLayout) findViewById(R.id.content_layout);
		loadlayout = (View) findViewById(R.id.load_Layout);
		tablelayout = (LinearLayout) findViewById(R.id.tablelayout);
		newslistView = (XListView) findViewById(R.id.listView);

		// Subsidy list: the right title button shows the app's province (全国 when it is the empty
		// string) and opens the region picker instead of going home.
		if (2 == newstype) {

			UIUtil.hideView(tablelayout);
			if ("".equals(application.getProvince())) {
				btnLeftTitle = "全国";
			} else {
				btnLeftTitle = application.getProvince();
			}
			// 标题
			titleBar = TitleBarUtil.createTitleBar(this, rlTitleBar, title,
					"返回", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, btnLeftTitle, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UIUtil.requestNewXzqh(NxwNewsListActivity.this);

						}
					});
		} else {
			// 标题 普通新闻公告列表
			titleBar = TitleBarUtil.createTitleBar(this, rlTitleBar, title,
					"返回", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, btnLeftTitle, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 返回首页
							Intent intent = new Intent(NxwNewsListActivity.this,
									NjtMainActivity.class);
							// CLEAR_TOP with SINGLE_TOP brings an existing main activity to the
							// front and removes the activities above it, rather than stacking a
							// new one.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							finish();
						}
					});
		}
		if (!TextUtils.isEmpty(repairType)) {
			UIUtil.hideView(tablelayout);
		}
		
		// Default region comes from the app's province code, except for the expert list; once xzqh
		// is set, doInBackground uses its code instead of looking one up.
		if (application.getProvince() != null && application.getProvinceCode() != null && 9 != newstype) {
			btnProvince.setText(application.getProvince());
			xzqh = new AdminAreaBean();
			xzqh.setCode(UIUtil.tryToLong(application.getProvinceCode()));
		}
		// The first query runs only here, after the list view and loading layouts are found,
		// because initUI and onLoad use them.
		toQuery();
	}

	/**
	 * 「功能」初始化监听器
	 */
	private void initListeners() {
		newslistView.setXListViewListener(this);
		newslistView.setPullLoadEnable(true);

		btnProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择行政区划
				UIUtil.requestXzqh(NxwNewsListActivity.this, null, 1);

			}
		});
	}

	/**
	 * 「功能」查询
	 */
	private void toQuery() {
		// The cache path replaces items entirely each time and never touches startIndex or
		// totalCount, so both stay 0 for this type.
		if (1 == newstype) {
			// 读取本地数据
			items.clear();
			List<KNoticeNewsBean> dataList = helper.queryAll();
			for (KNoticeNewsBean kNoticeNewsBean : dataList) {
				items.add(KNoticeNewsBeanUtil
						.convertToNoticeNewsBean(kNoticeNewsBean));
			}
			initUI();
		} else {
			// A new task is created on every query because an AsyncTask instance can only be
			// executed once.
			queryTask = new queryResultAsyncTask();

			queryTask.execute();
		}
	}

	/**
	 * A fresh adapter is built over the same items list on every load, then onLoad stops the
	 * refresh and load-more indicators.
	 */
	private void initUI() {
		UIUtil.hideView(loadlayout);
		UIUtil.showView(contentlayout);
		setFootHintText();
		mAdapter = new MyListAdapter(NxwNewsListActivity.this, items);
		newslistView.setAdapter(mAdapter);
		onLoad();
	}

	private queryResultAsyncTask queryTask;

	private class queryResultAsyncTask extends
			AsyncTask<Void, Void, LoadOnGetList<? extends NoticeNewsBean>> {
		/**
		 * Captured when toQuery constructs the task; if onRefresh runs before the result arrives,
		 * the values differ and onPostExecute drops the result.
		 */
		private final int generation = queryGeneration;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected LoadOnGetList<? extends NoticeNewsBean> doInBackground(
				Void... params) {
			// Returned unchanged if any step below throws, since the exception is only printed.
			LoadOnGetList<? extends NoticeNewsBean> newslist = new LoadOnGetList<NoticeNewsBean>();
			try {
				MyApp application = (MyApp) getApplication();

				ClientContext context = application.getClientContext();
				// When the user is not logged in, the stored context is discarded and an anonymous
				// one is created and saved back into the application.
				if (!application.getIsLogin()) {
					context = null;
				}

				/*
				 * 取得ctx环境对象
				 */
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://www.portal.example", "anonymous",
							"anonymous");
					application.setClientContext(context);
				}

				// Region code: the selected or default region if set, otherwise a lookup from the
				// app's province and city; the expert list with no region keeps 0.
				long code = 0;
				if (xzqh != null) {
					code = xzqh.getCode();
				} else {
					if (newstype != 9) {
						code = new XzqhUtil(context).searchAread(
								application.getProvince(),
								application.getCity(), null);
					}
				}
				SelectNewsKey key = new SelectNewsKey();
				key.setNoticeNewsParams(newstype, code);
				// A repairType of "all" is sent as a null value; the second parameter always
				// filters on status 2.
				SelectNewsParam param = new SelectNewsParam("bigMachineCategories",
						"all".equals(repairType) ? null : repairType);
				SelectNewsParam param2 = new SelectNewsParam("status",2);
				key.addParams(param);
				key.addParams(param2);
				// Page size 15 must stay in step with the modulo-15 checks in onLoadMore and
				// setFootHintText.
				key.setSize(15);
				key.setStartIndex(startIndex);
				INewsManager newsManager = context
						.getManager(INewsManager.class);
				newslist = newsManager.get(NoticeNewsBean.class,
						key);
				newslist.getTotalCount();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return newslist;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(
				LoadOnGetList<? extends NoticeNewsBean> result) {
			if (generation != queryGeneration) {
				return;
			}
			// Example: pages of 15, 15 and 7 move startIndex to 15, 30 and 37, leaving totalCount
			// at 7.
			if (startIndex == 0) {
				items.clear();
			}
			startIndex += result.getList().size();
			totalCount = result.getList().size();
			items.addAll((ArrayList<NoticeNewsBean>) result.getList());
			initUI();
		}
	}

	/**
	 * 「功能」返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 返回行政区划
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			// Replaces the region used by later queries; btnProvince and, for the subsidy list,
			// the title bar button show its full name.
			AdminAreaBean xzqh = (AdminAreaBean) data
					.getSerializableExtra("xzqh");

			this.xzqh = xzqh;
			// 记录最后一次查询的行政区划
			btnProvince.setText(xzqh.getFullName());
			if (2 == newstype) {
				titleBar.getBtnRight().setText(xzqh.getFullName());
			}
			// 行政区划变化，重新查询
			startIndex = 0;
			toQuery();
		}
	}

	/**
	 * 「功能」停止刷新
	 */
	private void onLoad() {
		// Scrolls to the first row of the latest page: with startIndex 37 and totalCount 7 that is
		// row 30; after the first full page 15 - 15 gives row 0.
		newslistView.setSelection((int) startIndex-totalCount);
		newslistView.stopRefresh();
		newslistView.stopLoadMore();
		newslistView.setRefreshTime(DateUtil.getTimeStamp(new Date(),
				"MM/dd HH:mm:ss"));
	}

	/**
	 * 「功能」刷新
	 */
	@Override
	public void onRefresh() {
		// Any task still running was built with the old generation, so its result is ignored in
		// onPostExecute.
		queryGeneration++;
		startIndex = 0;
		toQuery();
	}

	/**
	 * 「功能」加载更多
	 */
	@Override
	public void onLoadMore() {
		// Only a full last page suggests more data: startIndex 30 fetches the next page, 37 shows
		// "没有更多". Since the cache list keeps startIndex at 0, it always takes the first branch.
		if (startIndex % 15 == 0) {
			toQuery();
		} else {
			// The message is skipped when the last page was empty; the footer then shows noData
			// instead.
			if (totalCount != 0) {
				UIUtil.showMsg(NxwNewsListActivity.this, "没有更多");
			}
			setFootHintText();
			onLoad();
		}
	}

	public void setFootHintText() {
		// Footer state from the last page size: 0 gives noData, a partial page (e.g. 7) gives
		// noMoreData, a full page of 15 gives the normal footer.
		if (totalCount == 0) {
			newslistView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % 15 != 0) {
			newslistView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			newslistView.setListFooteState(XListView.ListFooteState.nomal);
		}
		newslistView.showNoData();
	}

	/**
	 * Shortens a province name for the title prefix: the first two characters (河南省 gives 河南), or
	 * three for the listed names (内蒙古自治区 gives 内蒙古); null or empty gives 全国.
	 */
	private String provinceName(String name) {
		if (name != null && !"".equals(name)) {
			if (!"内蒙古自治区".equals(name) && !"黑龙江省".equals(name)
					&& !"黑龙江".equals(name)) {
				name = name.substring(0, 2);
			} else {
				name = name.substring(0, 3);
			}
			return name;
		} else {
			return "全国";
		}
	}

	/**
	 * Rows show a cover image, a title, and the author and date; a click opens the detail screen.
	 */
	class MyListAdapter extends BaseAdapter {

		private LayoutInflater flater;
		private ArrayList<NoticeNewsBean> _items = new ArrayList<NoticeNewsBean>();
		private Context context;

		public MyListAdapter(Context context, ArrayList<NoticeNewsBean> items) {
			this.context = context;
			if (items != null) {
				_items = items;
			}
			flater = LayoutInflater.from(context);
		}

		public int getCount() {
			return _items.size();
		}

		public Object getItem(int position) {
			return _items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View conertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only newly inflated rows are sized and get a holder stored in the tag; recycled rows
			// reuse both. Sizes scale with screen width: at 1080 px a row is 216 px high, the
			// image 270 px and the text column 810 px wide.
			if (conertView == null) {
				holder = new ViewHolder();
				conertView = flater.inflate(R.layout.news_list_img_item, null);

				LinearLayout OneLinear = (LinearLayout) conertView
						.findViewById(R.id.OneLinear);
				LinearLayout linear = (LinearLayout) conertView
						.findViewById(R.id.Linear);
				LinearLayout linearTwo = (LinearLayout) conertView
						.findViewById(R.id.linearTwo);

				linear.setLayoutParams(new LinearLayout.LayoutParams(width,
						(int) (width * 0.2)));
				linearTwo.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (width * 0.75), LinearLayout.LayoutParams.FILL_PARENT));
				linearTwo.setPadding(0, 0, (int) (width * 0.02), 0);
				TextView textTop = (TextView) conertView
						.findViewById(R.id.text_top);
				TextView phoneRe = (TextView) conertView
						.findViewById(R.id.phoneRe);
				TextView dataRe = (TextView) conertView
						.findViewById(R.id.dataRe);
				ImageView cover = (ImageView) conertView.findViewById(R.id.phot);

				cover.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (width * 0.25), LinearLayout.LayoutParams.FILL_PARENT));
				cover.setPadding(0, (int) (width * 0.01), (int) (width * 0.02),
						(int) (width * 0.01));
				cover.setScaleType(ImageView.ScaleType.FIT_XY);
				textTop.setPadding(0, 0, (int) (width * 0.02), 0);

				holder.setTvTitleTop(textTop);
				holder.setTvTitleBootomLeft(phoneRe);
				holder.setTvTitleBootomRight(dataRe);
				holder.setCover(cover);
				holder.setLinearLayout(OneLinear);

				conertView.setTag(holder);
			} else {
				holder = (ViewHolder) conertView.getTag();
			}

			final NoticeNewsBean obj = _items.get(position);
			if (obj != null) {
				holder.getTvTitleTop().setText(getTitile(obj));
				holder.getTvTitleBootomLeft().setText(
						obj.getAddPersonName() + " | " + obj.getCreateDateStr());
				holder.getTvTitleBootomRight().setText("");
				holder.getTvTitleBootomRight().setText("");
				// Items with no start image get the placeholder; otherwise the image is loaded
				// from the server's attachment path joined with getStartMsg.
				if (obj.getStartMsg() == null || "".equals(obj.getStartMsg())) {
					holder.getCover().setImageDrawable(
							context.getResources().getDrawable(
									R.drawable.ic_empty));

				} else {
					ImageLoader.getInstance().displayImage(
							"http://www.portal.example/attached/"
									+ obj.getStartMsg(), holder.getCover(),
							options);
				}
				holder.getLinearLayout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the list title, a notice URL built from the item's guid, the row
						// position and the whole items list.
						Intent intent = new Intent(context,
								NxwModulerDetailActivity.class);
						intent.putExtra("title", title);
						intent.putExtra(
								"url",
								"http://www.portal.example/portal/portal!getNotice.action?code=101&guid="
										+ obj.getGuid());

						intent.putExtra("position", position);
						intent.putExtra("newslist", items);
						startActivity(intent);
					}
				});
			} else {
				// A null entry shows 无数据, drops the click handler and cancels any image load still
				// pending for the recycled view, so an old picture cannot appear.
				holder.getTvTitleTop().setText("无数据");
				holder.getLinearLayout().setOnClickListener(null);
				imageLoader.cancelDisplayTask(holder.getCover());
				holder.getCover().setImageDrawable(
						context.getResources().getDrawable(
								R.drawable.ic_empty));
			}
			return conertView;
		}

		/**
		 * Expert lists show the bare title; other lists prefix the short province name in
		 * brackets, for example "[河南]" before the title.
		 */
		private String getTitile(NoticeNewsBean bean) {
			String titleString;

			if (!TextUtils.isEmpty(repairType)) {
				titleString = setNullToStr(bean.getTitle());
			} else {
				titleString = 
						"[" + provinceName(bean.getAdminAreaCode().getProvinceName()) + "]"
						+ setNullToStr(bean.getTitle());
			}
			return titleString;
		}
	}

	/**
	 * Turns null into an empty string so titles never show the text "null".
	 */
	public String setNullToStr(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * Holds the views of one inflated row so that getView finds them only once per row.
	 */
	class ViewHolder {
		private TextView tvTitleTop;
		private TextView tvTitleBootomLeft;
		private TextView tvTitleBootomRight;
		private ImageView cover;
		private LinearLayout OneLinear;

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
}
