/*
 * Shows a read-only detail view of one repair report, loading its data on worker threads and
 * filling the screen on the main thread. onCreate reads the intent, binds the views, records the
 * tab row height after the first layout, locks the form fields and shows a wait dialog. For the
 * bxgl module the report bean comes from the intent and runna downloads its fault photos directly.
 * Otherwise runnable fetches the service record with IServiceFilesManager, and the handler's case
 * 0 pulls the report out of it and starts runna. runna posts message 1, which fills the fields,
 * lays out the photo grid and closes the dialog; actionNum then picks what the title action button
 * opens.
 */
package com.cyvonia.njt.management;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.IServiceFilesManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.GridViewAdapter;
import com.cyvonia.njt.adapter.PartsAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.util.BitmapHelper;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back and action title buttons; onClick tells them apart by
 * view id.
 */
public class RepairDetailsActivity extends Activity implements View.OnClickListener
{
	// 声明
	private GridViewAdapter gridViewAdapter = null;
	private GridView gridView;
	/**
	 * Filled by runna on a worker thread and read by the handler's case 1 after runna posts its
	 * message; starts empty.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	protected Calendar calendar = Calendar.getInstance();
	private Button btnBack;
	private Button btnAction;
	private TextView tvTitle;
	private Button btn_wxrmc;// 维修人
	private Button btn_wxrsj;// 维修人手机
	private Button btn_wxnr;// 维修内容
	private Button btn_wcrq;// 完成日期
	private Button btn_wxrq;// 维修日期
	private Button btn_partsMonery;
	private Button btn_repairMonery;
	private Button btn_tripsMonery;
	private Button btn_totalMonery;
	private RadioGroup tabs_rg;
	// tab1维修信息
	private TableLayout tabOne;
	// tab2维修信息
	private TableLayout tabTwo;
	private RelativeLayout listPartsRe;
	private ListView listView;
	private PartsAdapter adapter;
	// tab3维修内容
	private TableLayout tabThree;
	private TextView tvbzqqr;// 保修期内/外
	private Button btnbsdx;// 选择报修对象
	private Button btndtbj;// 选择地图标记
	private Button btndtbjdetail;// 展示地图详细信息
	private EditText btncppp;// 产品品牌
	private EditText btncpmc;// 产品名称
	private EditText btncplx;// 产品类型
	private EditText btncpxh;// 产品型号
	private Button btnbxrq;// 报修日期
	private Button btnccrq;// 产出日期
	private Button btngmrq;// 购买日期
	// 报修信息
	private Button btnSubmit;
	private EditText btnbxkh;// 客户
	private EditText btnbxsj;// 手机
	private EditText btnbxdh;// 电话
	private EditText btnsccj;// 生产厂家
	private EditText btnbxdz;// 报修地址
	private EditText btngzms;// 故障描述
	private Button btngzzp;// 故障照片
	private HorizontalScrollView hScrollView;
	// 获取数据，传参数
	private RepairsFileBean reBean = null;
	private String guid;
	private double longitude;// 经度
	private double latitude;// 纬度
	private UserPositionBean userPositionBean;// GPS定位
	private ModuleType moduleType;
	private String guidStr = null;
	private String type = null;
	private MyApp application;
	private SimpleDateFormat sdf;
	private ServiceFileBean serviceFileBean = null;
	private OptsharepreInterface sharePre;
	/**
	 * Set once by the global layout listener to the tab row's height in pixels and used as the
	 * per-row height of the parts list; it stays 0 until that layout pass runs.
	 */
	private int  height = 0;
	private int  width = 0 ;
	private Dialog pd = null;
	private LinearLayout tabLayout ;
	private LinearLayout showLayout;
	private LinearLayout PhotoLayout;
	
	/**
	 * 1 means the button dispatches (派工) to RepairActivity and 2 means it opens the repair sheet
	 * (维修单) in RepairOfSingleActivity; only the handler's case 0 sets it.
	 */
	private int actionNum = 0;//0 表示没有显示操作按钮
	
	
	/**
	 * Runs on a worker thread and queries the service record by the type and guid taken from the
	 * intent. Any exception is swallowed, leaving the fresh empty bean in place, and message 0 is
	 * sent in every case so the handler always runs.
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				map.put("guid", guidStr);
				serviceFileBean = new ServiceFileBean();
				ClientContext context = application.getClientContext();
				IServiceFilesManager manager = context.getManager(IServiceFilesManager.class);
				serviceFileBean = manager.getDetail(map);
			} catch (Exception e)
			{
				//服务记录报错了
			}
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the main
	 * looper and may touch views. Case 0 follows the service fetch and case 1 follows the photo
	 * download.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					reBean = new RepairsFileBean();
					// Yields null when there is no service record or no sent-employee bean; in
					// that case the else branch below reports the error.
					reBean = serviceFileBean == null || serviceFileBean.getSentEmployeeBean() == null ? null : serviceFileBean.getSentEmployeeBean().getRepairsFileBean();
					if (reBean != null)
					{
						// Photo loading starts before the tabs are set up, but its message 1 is
						// handled only after this case returns, because both run on the same main
						// looper.
						new Thread(runna).start();
						// A deal state of "1" shows who did the repair. Otherwise the dispatch
						// button appears only when the guid stored in preferences equals the
						// report's repair guid.
						if (serviceFileBean.getSentEmployeeBean().getRepairsFileBean().getDealState().equals("1"))
						{
							tabOne.setVisibility(View.VISIBLE);
							btn_wxrmc.setText(serviceFileBean.getSentEmployeeBean().getRepairManName());
							btn_wxrsj.setText(serviceFileBean.getSentEmployeeBean().getRepairManMobile());
						}
						else
						{
							//如果是当前用户可以 进行操作 
							guid = sharePre.getPres("guid");
							String sendGuid = serviceFileBean.getSentEmployeeBean().getRepairsFileBean().getRepairGuid();
							if (guid.equals(sendGuid))
							{
								btnAction.setVisibility(View.VISIBLE);
								actionNum = 1;
								btnAction.setText("派工");
							}
						}
						// A non-null guid on the service record means a repair was recorded. The
						// action button is then hidden even if it was just shown above, although
						// actionNum keeps its value.
						if (serviceFileBean.getGuid() != null)
						{
							btnAction.setVisibility(View.GONE);
							tabThree.setVisibility(View.VISIBLE);
							listPartsRe.setVisibility(View.VISIBLE);
							btn_wxnr
									.setText(serviceFileBean.getServiceDetail() == null ? "" : serviceFileBean.getServiceDetail());
							// Dates use the pattern set in initParam, so each shown date ends with
							// a space.
							btn_wcrq.setText(sdf.format(serviceFileBean.getFinishDate()));
							btn_wxrq.setText(sdf.format(serviceFileBean.getServiceDate()));
							btn_partsMonery.setText(serviceFileBean.getPartsCharge() + "");
							btn_repairMonery.setText(serviceFileBean.getServiceCost() + "");
							btn_tripsMonery.setText(serviceFileBean.getTravelCharge() + "");
							btn_totalMonery.setText(serviceFileBean.getTotalCharge() + "");
							if (serviceFileBean.getServicePartBeans() != null)
							{
								tabTwo.setVisibility(View.VISIBLE);
								listPartsRe.setVisibility(View.VISIBLE);
								tabThree.setVisibility(View.VISIBLE);
								if (serviceFileBean.getServicePartBeans().size() != 0)
								{
									adapter = new PartsAdapter(RepairDetailsActivity.this, serviceFileBean.getServicePartBeans());
									listView.setAdapter(adapter);
									// The list is sized to one tab-row height per part, minus one
									// pixel. For example, 3 parts at a height of 60 give 3*60-1 =
									// 179 px.
									LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, serviceFileBean.getServicePartBeans().size()
													* height - 1);
									listPartsRe.setLayoutParams(lp5);
								}
								else
								{
									// An empty parts list hides the first tab and both dispatch
									// sections and collapses the list area to 0x0.
									tabOne.setVisibility(View.GONE);
									findViewById(R.id.pgXX).setVisibility(View.GONE);
									findViewById(R.id.pgCon).setVisibility(View.GONE);
									LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(0, 0);
									listPartsRe.setLayoutParams(lp5);
								}
							}
						}
						else
						{
							// With no recorded repair, the repair-sheet action is offered only
							// when the intent type is "2".
							if(type.equals("2")){
								btnAction.setVisibility(View.VISIBLE);
								actionNum = 2;
								btnAction.setText("维修单");
							}
						}
					}
					else
					{
						// The dialog is closed here because runna is not started on this path, so
						// message 1 never arrives to close it.
						UIUtil.showMsg(RepairDetailsActivity.this, "详情获取异常");
						if (pd != null)
						{
							RepairUtils.myRemoveDialog(pd);
						}
					}
					break;
					// 通知更新UI
				case 1:
					setBxData();
					// 加载照片
					if (bitmaps == null || bitmaps.size() == 0)
					{
						PhotoLayout.setVisibility(View.VISIBLE);
						hScrollView.setVisibility(View.GONE);
						btngzzp.setBackgroundResource(R.drawable.photodetail);
					}
					else
					{
						// 照片
						InputStream is = getResources().openRawResource(R.drawable.add_photo);
						Bitmap bm = BitmapFactory.decodeStream(is);
						try
						{
							is.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((bitmaps.size() + 1) * (bm.getWidth() * 2) + 20, bm
								.getHeight() * 2);
						gridView.setLayoutParams(params);
						gridView.setColumnWidth(bm.getWidth() * 2);
						gridView.setHorizontalSpacing(5);
						gridView.setStretchMode(GridView.NO_STRETCH);
						gridView.setNumColumns(bitmaps.size());
						gridViewAdapter = new GridViewAdapter(RepairDetailsActivity.this, bitmaps, bm.getWidth(), bm
								.getHeight());
						gridView.setAdapter(gridViewAdapter);
						// The sizing bitmap is released once its width and height have been passed
						// to the adapter.
						if (bm != null)
						{
							RepairUtils.destoryBimap(bm);
						}
					}
					// 取消等待条
					if (pd != null)
					{
						RepairUtils.myRemoveDialog(pd);
					}
					break;
			}
		}
	};

	/**
	 * Runs on a worker thread and builds each image URL by prefixing a fixed base to the image's
	 * stored path. It downloads each one with BitmapHelper.getBitmap and keeps only the non-null
	 * results. Message 1 is posted even when nothing was loaded, so the UI step and dialog close
	 * still happen.
	 */
	private Runnable runna = new Runnable()
	{
		@Override
		public void run()
		{
			String str = null;
			// A null or empty image array skips the loop entirely.
			if (reBean.getTroubleImageBeans() != null && reBean.getTroubleImageBeans().length != 0)
			{
				for (int i = 0; i < reBean.getTroubleImageBeans().length; i++)
				{
					Bitmap bitmap = null;
					if (reBean.getTroubleImageBeans()[i].getImagePath() != null)
					{
						try
						{
							str = "http://www.farm-service.example" + reBean.getTroubleImageBeans()[i].getImagePath();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Only reached for a non-null path, so str holds this image's URL; entries
						// without a path leave bitmap null and are skipped.
						bitmap = BitmapHelper.getBitmap(str);
					}
					if (bitmap != null)
					{
						bitmaps.add(bitmap);
					}
				}
			}
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * initParam must run first because initUI branches on moduleType. initWidgets must run before
	 * initTitleBar and initUI, which use the views it binds.
	 */
	private void doinit()
	{
		initParam();
		initWidgets();
		initTitleBar();
		initUI();
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	private void initParam()
	{
		application = (MyApp) this.getApplication();
		sharePre = new OptsharepreInterface(this.getApplicationContext());
		// The pattern has a trailing space, which carries into every formatted date.
		sdf = new SimpleDateFormat("yyyy-MM-dd ");
		// 获取经纬度
		longitude = application.getLon();
		latitude =application.getLat();
		userPositionBean = (UserPositionBean) getIntent().getSerializableExtra("UserPositionBean");
		moduleType = (ModuleType) getIntent().getSerializableExtra("moduleType");
		// The module type selects the data source. bxgl takes the report from the "DetailsShow"
		// extra, while wxgl takes the guid and reads type only when a guid is present. Any other
		// type leaves all three unset.
		if (moduleType.equals(ModuleType.bxgl))
		{
			if ((RepairsFileBean) getIntent().getSerializableExtra("DetailsShow") != null)
			{
				reBean = (RepairsFileBean) getIntent().getSerializableExtra("DetailsShow");
			}
		}
		else if (moduleType.equals(ModuleType.wxgl))
		{
			if (getIntent().getStringExtra("guid") != null)
			{
				guidStr = getIntent().getStringExtra("guid");
				type = getIntent().getStringExtra("type");
			}
		}
	}

	private void initTitleBar()
	{
		tvTitle.setText("档案详情");
		btnBack.setOnClickListener(this);
		btnAction.setOnClickListener(this);
	}

	private void initWidgets()
	{
		// The layout must be set before any findViewById call below, or each lookup would return
		// null.
		setContentView(R.layout.file_repair_fragment);
		findViewById(R.id.titleBarStub).setVisibility(View.GONE);
		findViewById(R.id.includetitle).setVisibility(View.VISIBLE);
		PhotoLayout = (LinearLayout) findViewById(R.id.PhotoDisplayLayout);
		btnBack = (Button) findViewById(R.id.btnba);
		btnAction = (Button) findViewById(R.id.btnacti);
		tvTitle = (TextView) findViewById(R.id.tvtit);
		btnbsdx = (Button) findViewById(R.id.btn_bsdx);
		btnsccj = (EditText) findViewById(R.id.btnsccj);
		btncppp = (EditText) findViewById(R.id.btncppp);
		btncpmc = (EditText) findViewById(R.id.btncpmc);
		btncplx = (EditText) findViewById(R.id.btncplx);
		btncpxh = (EditText) findViewById(R.id.btncpxh);
		btnbxrq = (Button) findViewById(R.id.btnbxrq);
		btnccrq = (Button) findViewById(R.id.btnccrq);
		btngmrq = (Button) findViewById(R.id.btngmrq);
		btndtbj = (Button) findViewById(R.id.btndtbj);
		btndtbjdetail = (Button) findViewById(R.id.btndtbjde);
		btngzzp = (Button) findViewById(R.id.btngzzp);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnbxkh = (EditText) findViewById(R.id.btnbxkh);
		btnbxsj = (EditText) findViewById(R.id.btnbxsj);
		btnbxdh = (EditText) findViewById(R.id.btnbxdh);
		btnbxdz = (EditText) findViewById(R.id.btnbxdz);
		btngzms = (EditText) findViewById(R.id.btngzms);
		tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
		tvbzqqr = (TextView) findViewById(R.id.tvbzqqr);
		hScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		gridView = (GridView) findViewById(R.id.grid_view);
		// 维修信息
		btn_wxrmc = (Button) findViewById(R.id.btn_wxrmc);
		btn_wxrsj = (Button) findViewById(R.id.btn_wxrsj);
		btn_wxnr = (Button) findViewById(R.id.btn_wxnr);
		btn_wcrq = (Button) findViewById(R.id.btn_wcrq);
		btn_wxrq = (Button) findViewById(R.id.btn_wxrq);
		btn_partsMonery = (Button) findViewById(R.id.btn_partsMonery);
		btn_repairMonery = (Button) findViewById(R.id.btn_repairMonery);
		btn_tripsMonery = (Button) findViewById(R.id.btn_tripsMonery);
		btn_totalMonery = (Button) findViewById(R.id.btn_totalMonery);
		// tab1维修信息
		tabOne = (TableLayout) findViewById(R.id.tabOne);
		// tab2
		tabTwo = (TableLayout) findViewById(R.id.tabTwo);
		// tab3维修内容
		tabThree = (TableLayout) findViewById(R.id.tabThree);
		listPartsRe = (RelativeLayout) findViewById(R.id.listPartsRe);
		listView = (ListView) findViewById(R.id.partslist);
		tabLayout = (LinearLayout) findViewById(R.id.tabLay);
		showLayout = (LinearLayout) findViewById(R.id.showLayout);
		// Registers the listener before the first layout pass so the tab size is captured when
		// that pass happens.
		setLinearParams();
	}

	@SuppressLint("NewApi")
	private void initUI()
	{
		// The detail view is read only: each report field is disabled and the submit button is
		// hidden.
		EditText[] editTextArray = { btnsccj, btncppp, btncpmc, btncplx, btncpxh, btnbxkh, btnbxsj, btnbxdh, btnbxdz,
				btngzms };
		btnSubmit.setVisibility(View.GONE);
		for (int i = 0; i < editTextArray.length; i++)
		{
			editTextArray[i].setEnabled(false);
		}
		// The dialog is closed later by the handler, either in case 1 or on a failed fetch in case
		// 0.
		pd = RepairUtils.myShowDialog(this, 5);
		pd.show();
		// bxgl already holds the report from the intent, so it skips the service fetch and hides
		// showLayout.
		if (moduleType.equals(ModuleType.bxgl))
		{
			new Thread(runna).start();
			showLayout.setVisibility(View.GONE);
		}
		else
		{
			new Thread(runnable).start();
		}
	}

	/**
	 * Passes the report-target button to RepairUtils, which checks that it carries text.
	 */
	public boolean validate()
	{
		TextView[] widgets = { btnbsdx };
		return RepairUtils.doValidateTextViewsHaveMessage(this, widgets);
	}


	/**
	 * 布局完成后记录tab布局的宽高
	 */
	private void setLinearParams()
	{
		// The listener unregisters itself on its first call, so the width and height are recorded
		// once after the first layout.
		ViewTreeObserver vto2 = tabLayout.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = tabLayout.getHeight();
				width = tabLayout.getWidth();
			}
		});
	}

	/**
	 * Must run on the main thread after reBean is set; it copies the report onto the locked fields
	 * and swaps the map picker for a detail button. Repair types 1, 2 and 3 map to the three
	 * warranty labels, and any other value leaves the label text unchanged.
	 */
	private void setBxData()
	{
		PhotoLayout.setVisibility(View.GONE);
		hScrollView.setVisibility(View.VISIBLE);
		tabs_rg.setVisibility(View.GONE);
		tvbzqqr.setVisibility(View.VISIBLE);
		UserBean userBean = reBean.getRepairServiceBean();
		if (userBean != null)
			btnbsdx.setText(userBean.getUserName() == null ? "" : userBean.getUserName());
		btnbxkh.setText(reBean.getRepairManName());
		btnbxsj.setText(reBean.getRepairManMobile());
		btnbxdh.setText(reBean.getRepairManPhone());
		btnsccj.setText(reBean.getFactoryName());
		btncpmc.setText(reBean.getProductName());
		btncppp.setText(reBean.getBrandName());
		btncplx.setText(reBean.getModelName());
		btnbxrq.setText(sdf.format(reBean.getRepairsDate()));
		btnccrq.setText(sdf.format(reBean.getMadeDate()));
		btngmrq.setText(sdf.format(reBean.getBuyDate()));
		// 报修地址
		btnbxdz.setText(reBean.getRepairsAddress());
		// 故障描述
		btngzms.setText(reBean.getTroubleDetail());
		// 保修期内/外
		switch (reBean.getRepairType())
		{
			case 1:
				// 保修期内(免费维修)
				tvbzqqr.setText("保修期内(免费维修)");
				break;
			case 2:
				// 保修期外
				tvbzqqr.setText("保修期外");
				break;
			case 3:
				// 非保修项目（收费）
				tvbzqqr.setText("非保修项目(收费)");
				break;
		}
		btndtbj.setVisibility(View.GONE);
		btndtbjdetail.setVisibility(View.VISIBLE);
		btndtbjdetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the map screen with request code 0; no result handling appears in this
				// class.
				Intent intent = new Intent(RepairDetailsActivity.this, PoiLocateActivity.class);
				startActivityForResult(intent, 0);
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnba:
				finish();
				break;
			case R.id.btnacti:

				Intent in = new Intent();
				// actionNum 0 matches no case, so the button does nothing until the handler sets 1
				// or 2.
				switch (actionNum)
				{
					//派工
					case 1:
						in.setClass(this, RepairActivity.class);
						// guid here is the preference value that matched the report's repair guid
						// in case 0.
						in.putExtra("guidBx", guid);
						//档案详情转递出去的实体
						in.putExtra("serviceFileBean", serviceFileBean);
						startActivity(in);
						break;
						//维修单
					case 2:
						in.setClass(this, RepairOfSingleActivity.class);
						in.putExtra("pg", serviceFileBean.getSentEmployeeBean());
						startActivity(in);
						break;

				}

				break;
		}
	}

	/**
	 * A callback contract to signal that a background task has completed.
	 */
	public interface TaskFinished
	{
		/** 当任务完成时 */
		void whenTaskFinish();
	}

}
