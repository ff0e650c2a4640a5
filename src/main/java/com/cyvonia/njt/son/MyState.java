/*
 * Shows a driver's machinery category as three linked spinners (big class, small class, item) plus
 * a public-visibility checkbox, and saves the chosen values on the server. onCreate runs
 * parameter, widget, listener and UI setup in that order. initUI reads level-1 categories from the
 * local database and, when a network is available, runs GetCarTypeTaskNew. That task downloads and
 * caches the category tree when the cache is empty, fetches the driver's current category and
 * turns it into spinner indexes, and its onPostExecute then builds the spinners, whose listeners
 * refill the lower lists from the database as higher levels change. The update button runs
 * UpdateStateTask, which reads the three selections and the status field and writes them to the
 * driver record.
 */
package com.cyvonia.njt.son;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IDriverManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的状态
 */
public class MyState extends Activity implements View.OnClickListener
{

	/**
	 * Level values, passed as the strings "1", "2" and "3" to the local database queries;
	 * getSelectedItem tests the same levels as literals.
	 */
	public final static int CAR_BIG_TYPE_MARK = 1;// 农机大类级别

	

	public final static int CAR_SMALL_TYPE_MARK = 2;// 农机小类级别

	public final static int CAR_TYPE_MARK = 3;// 农机品目级别

	

	/**
	 * Row holding the three spinners; initUI hides it for any role other than the two it accepts.
	 */
	private TableLayout cllb_layout;

	/**
	 * Becomes true the first time the big- or small-class spinner reports a position different
	 * from its preset index, and is never reset, so after that every selection refills the lower
	 * spinners.
	 */
	private Boolean selectionChanged = false;
	/**
	 * dl_flag and xl_flag turn true after a refill caused by a changed selection and false when
	 * the listener fires on the preset index; pm_flag is true only when an item other than the
	 * first is chosen.
	 */
	private boolean dl_flag = true;
	private boolean xl_flag = true;
	private boolean pm_flag = true;

	/**
	 * 车辆种类spinner
	 */
	private Spinner dl_spinner, xl_spinner, pm_spinner;

	/**
	 * Selected positions in the three lists, computed by getSelectedItem and inItData1 and applied
	 * with setSelection; they start at 0.
	 */
	private int dl, xl, pm;

	/**
	 * Codes of the driver's saved small class (xl1) and item (pm1), used by inItData1 to find
	 * their positions again after the lists are reloaded.
	 */
	private long xl1;

	private long pm1;

	private long dl1;
	/**
	 * Bean lists behind the spinners; spinner position i is index i here because the name lists
	 * are built in the same order.
	 */
	private ArrayList<KindsOfCarBean> dlList1 = new ArrayList<KindsOfCarBean>();
	private ArrayList<KindsOfCarBean> xlList1 = new ArrayList<KindsOfCarBean>();
	private ArrayList<KindsOfCarBean> pmList1 = new ArrayList<KindsOfCarBean>();
	private List<String> dlStrList, pmStrList, xlStrList;

	private OptsharepreInterface sharePre;

	private Optdb_interfce database;

	private MyApp application;

	/**
	 * Category stored on the driver record, or an empty bean when none is set; its big- and
	 * small-class names choose which small classes and items are loaded.
	 */
	private KindsOfCarBean driverKindsOfCarBean;

	private Button optBut;

	/**
	 * 判断是否公开状态，0为开启，1为关闭
	 */
	private String status;

	/**
	 * Top-level categories from the server, fetched only when the local cache had no level-1 rows.
	 */
	private KindsOfCarBean maps1[];

	/**
	 * True when the local database already held level-1 rows, so GetCarTypeTaskNew reads lower
	 * levels from the cache instead of downloading the tree.
	 */
	private boolean getDataFromwhere;

	/**
	 * Kept in fields so each progress dialog's cancel button can cancel its own running task.
	 */
	private UpdateStateTask updateStateTask;
	private GetCarTypeTaskNew getCarTypeTaskNew;

	private CheckBox isPub;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit()
	{
		// 初始化参数
		initParam();
		// 初始化组件
		initWidgets();
		// 初始化监听器
		initListeners();
		// 初始化UI界面
		initUI();

	}

	/**
	 * Must run before initUI, which reads preferences and the database through the objects created
	 * here.
	 */
	private void initParam()
	{
		sharePre = new OptsharepreInterface(this);
		application = (MyApp) getApplication();
		database = new Optdb_interfce(this);
	}

	private void initWidgets()
	{
		// The layout has to be set before any findViewById call below.
		setContentView(R.layout.mystate_activity);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar,
				"我的状态",
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
		optBut = (Button) this.findViewById(R.id.optbutton);
		isPub=(CheckBox)findViewById(R.id.isPublic);
		cllb_layout = (TableLayout) this.findViewById(R.id.xzcllb);
		dl_spinner = (Spinner) this.findViewById(R.id.spinner_dl);
		xl_spinner = (Spinner) this.findViewById(R.id.spinner_xl);
		pm_spinner = (Spinner) this.findViewById(R.id.spinner_pm);
	}

	private void initListeners()
	{
		// Checkbox taps go to this activity's onClick, which only changes status locally until the
		// update button is pressed.
		isPub.setOnClickListener(this);
		optBut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Drops a tap that UIUtil reports as a fast repeat before starting
				// UpdateStateTask.
				if (!UIUtil.isFastDoubleClick())
				{
						if ((dl_flag && xl_flag && pm_flag)
								|| !("".equals(dl)))
						{
							updateStateTask = new UpdateStateTask();
							updateStateTask.execute();
						}else{
							UIUtil.showMsg(MyState.this, "请选择完整类别信息");
						}
				}
			}
		});
	}

	private void initUI()
	{
		// Ensures the category table exists before it is read below and filled by
		// getKindsOfCarBean.
		database.createNJTable();
		optBut.setText("更新");
		// Restores the checkbox and status from the saved isPublicInfo preference.
		this.isPublic();
		String rolestr = sharePre.getPres("role");
		// A missing or empty role stays -1, which matches neither accepted role and hides the
		// category row; a non-numeric value makes parseInt throw.
		int role = -1;
		if ((rolestr == null) || "".equals(rolestr))
		{
		}
		else
		{
			role = Integer.parseInt(rolestr);
		}
		// Role 8 gets the category screen too, but UpdateStateTask saves only for the driver code
		// and answers 更新失败 otherwise.
		if ((role == RoleCode.Driver.getCode()) || (role == 8))
		{
			dlList1 = database.getKindsOfCarBeanInfo(CAR_BIG_TYPE_MARK + "");
			// One cached level-1 row is enough for the whole tree to be taken as cached.
			if (dlList1.size() != 0)
			{
				getDataFromwhere = true;
			}
			// 检测网络连接
			if (new CheckState_interface(this).checkConnection())
			{
				getCarTypeTaskNew = new GetCarTypeTaskNew();
				getCarTypeTaskNew.execute();
			}
			else
			{
				// Without a connection the task is not started, so the spinners are never filled.
				UIUtil.showMsg(MyState.this, "当前无可用网络");
			}
		}
		else
		{
			// 其他角色不显示车辆类别
			cllb_layout.setVisibility(TableLayout.GONE);
		}

	}

	/**
	 * Relies on driverKindsOfCarBean, xl1 and pm1 from GetCarTypeTaskNew; a null bean throws, and
	 * initSpinnerView catches and logs it.
	 */
	void inItData1()
	{
		xlList1 = new ArrayList<KindsOfCarBean>();
		xlList1 = database.getSmallKindsOfCarBeanInfo(CAR_SMALL_TYPE_MARK + "",
				driverKindsOfCarBean.getBigClassName());

		xlStrList = new ArrayList<String>();

		// Finds the position whose code equals xl1; if none matches, xl keeps its earlier value (0
		// at start).
		for (int i = 0; i < xlList1.size(); i++)
		{
			if (xlList1.get(i).getCode() == xl1)
			{
				xl = i;
			}
		}
		for (int i = 0; i < xlList1.size(); i++)
		{
			if (xlList1 != null)
				xlStrList.add(xlList1.get(i).getName());
		}

		initSpinner(xlStrList, xl_spinner);

		// 小类别的选择
		xl_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				int xl_index = xl_spinner.getSelectedItemPosition();
				// On the preset position the item list is left alone, keeping the driver's saved
				// item; any other position, or any call once selectionChanged is set, reloads
				// items from the database.
				if (xl_index != xl)
				{
					selectionChanged = true;
				}
				if (selectionChanged)
				{

					pmList1 = new ArrayList<KindsOfCarBean>();
					// Items are looked up by the small-class name at the selected position, so
					// position must index xlList1 as currently displayed.
					pmList1 = database.getSmallKindsOfCarBeanPMInfo(
							CAR_TYPE_MARK + "",
							xlList1.get(position).getSmallClassName());
					pmStrList = new ArrayList<String>();
					for (int j = 0; j < pmList1.size(); j++)
					{
						if (pmList1 != null)
							pmStrList.add(pmList1.get(j).getName());
					}
					initSpinner(pmStrList, pm_spinner);
					xl_flag = true;
				}
				else
				{
					xl_flag = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// Applies the preset index, which the listener then compares with xl.
		xl_spinner.setSelection(xl);

		// The item list follows the driver's saved small class, not the spinner's current
		// position.
		pmList1 = new ArrayList<KindsOfCarBean>();
		pmList1 = database.getSmallKindsOfCarBeanPMInfo(CAR_TYPE_MARK + "",
				driverKindsOfCarBean.getSmallClassName());
		for (int i = 0; i < pmList1.size(); i++)
		{
			if (pmList1.get(i).getCode() == pm1)
			{
				pm = i;
			}
		}

		pmStrList = new ArrayList<String>();
		for (int j = 0; j < pmList1.size(); j++)
		{
			if (pmList1 != null)
				pmStrList.add(pmList1.get(j).getName());
		}
		initSpinner(pmStrList, pm_spinner);
		pm_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{

				int pm_index = pm_spinner.getSelectedItemPosition();
				// The first item counts as no choice.
				if (pm_index != 0)
				{
					pm_flag = true;
				}
				else
				{
					pm_flag = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		pm_spinner.setSelection(pm);

	}

	/**
	 * Called from GetCarTypeTaskNew.onPostExecute once the lists and dl, xl and pm are set; fills
	 * the big-class spinner, wires its cascade, then builds the lower spinners through inItData1.
	 */
	public void initSpinnerView()
	{
		initSpinner(getNames1(dlList1), dl_spinner);
		// 跟随信息选择
		dl_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{

				// 大类别的选择
				int dl_index = dl_spinner.getSelectedItemPosition();
				if (dl_index != dl)
				{
					selectionChanged = true;
				}
				if (selectionChanged)
				{

					xlList1 = new ArrayList<KindsOfCarBean>();
					pmList1 = new ArrayList<KindsOfCarBean>();
					// A new big class reloads small classes by its name and loads items for the
					// first small class; for example, choosing position 2 queries level "2" rows
					// under the big-class name of dlList1.get(2).
					xlList1 = database.getSmallKindsOfCarBeanInfo(
							CAR_SMALL_TYPE_MARK + "",
							dlList1.get(position).getBigClassName());
					if (xlList1.size() != 0)
					{
						pmList1 = database.getSmallKindsOfCarBeanPMInfo(
								CAR_TYPE_MARK + "",
								xlList1.get(0).getSmallClassName());
					}
					xlStrList = new ArrayList<String>();
					pmStrList = new ArrayList<String>();
					for (int j = 0; j < xlList1.size(); j++)
					{
						if (xlList1 != null)
							xlStrList.add(xlList1.get(j).getName());
					}
					initSpinner(xlStrList, xl_spinner);
					initSpinner(pmStrList, pm_spinner);
					dl_flag = true;
				}
				else
				{
					dl_flag = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		dl_spinner.setSelection(dl);
		// A failure while restoring the lower spinners is only logged, leaving the big-class
		// spinner usable.
		try
		{
			inItData1();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Names in list order, so spinner position i maps to dlList1 index i.
	 */
	private List<String> getNames1(List<KindsOfCarBean> dlList1)
	{
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < dlList1.size(); i++)
		{
			list.add(dlList1.get(i).getName());
		}
		return list;
	}

	/**
	 * Each call replaces the spinner's adapter with a new one over dataList, keeping adapter
	 * positions equal to dataList indexes.
	 */
	private void initSpinner(List<String> dataList, Spinner spinner)
	{
		// 创建ArrayAdapter对象，采用默认的布局
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataList);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.notifyDataSetChanged();
		// 为spinner设置适配器
		spinner.setAdapter(adapter);
	}

	/**
	 * Returns 0 for a null or empty list or a null bean; UpdateStateTask reads 0 as "level not
	 * chosen". With a non-empty list, an index of -1 or past the end throws, and the caller's
	 * catch reports failure.
	 */
	public long getSpinnerDataNew(int index, List<KindsOfCarBean> list)
	{
		long temp = 0L;
		KindsOfCarBean bean;
		if ((list == null) || (list.size() <= 0))
		{
			return temp;
		}
		bean = list.get(index);
		if (bean == null)
		{
			return temp;
		}
		temp = bean.getCode();
		return temp;
	}

	/**
	 * Status "0" means public: a saved "0" checks the box and returns true; an empty value also
	 * sets status "0" but leaves the box as laid out and returns false; any other value is kept as
	 * status.
	 */
	public boolean isPublic()
	{
		String j;
		j = sharePre.getPres("isPublicInfo");
		if (j.equals("0"))
		{
			isPub.setChecked(true);
			status = j;
			return true;
		}
		else
		{
			if ("".equals(j))
			{
				status = "0";
			}
			else
			{
				status = j;
			}
			return false;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The server sees this status only when UpdateStateTask parses it into isPublicInfo.
		if(isPub.isChecked()){
			status = "0";
		}else{
			
			UIUtil.alert(MyState.this, "农机需求者将无法找到您", null);
			status = "1";
		}
	}
	/**
	 * 根据传过来的农机类别确定各spinner的选中项
	 * @param carBean
	 */
	public void getSelectedItem(KindsOfCarBean carBean)
	{
		try
		{
			// Level 1 is matched by code, levels 2 and 3 by name. A level-3 bean sets pm and pm1,
			// finds its small class by name and recurses, which sets xl and xl1 and recurses on
			// its big class to set dl; for an item under small class S in big class B, pm, xl and
			// dl end on those rows. Any other level changes nothing.
			long code = carBean.getCode();
			int level = carBean.getLevel();
			if (level == 1)
			{
				for (int i = 0; i < dlList1.size(); i++)
				{
					if (dlList1.get(i).getCode() == code)
					{
						dl = i;
						return;
					}
				}
			}
			else if (level == 2)
			{
				for (int i = 0; i < xlList1.size(); i++)
				{
					if (xlList1.get(i).getName() != null
							&& xlList1.get(i).getName().equals(carBean.getName()))
					{
						xl = i;
						xl1 = xlList1.get(i).getCode();
						break;
					}
				}
				// 大类型也要变化
				String erjiname = carBean.getBigClassName();
				for (int i = 0; i < dlList1.size(); i++)
				{
					if (dlList1.get(i).getName() != null
							&& dlList1.get(i).getName().equals(erjiname))
					{
						dl = i;
						getSelectedItem(dlList1.get(i));
						return;
					}
				}
			}
			else if (level == 3)
			{
				for (int i = 0; i < pmList1.size(); i++)
				{
					if (pmList1.get(i).getName() != null
							&& pmList1.get(i).getName().equals(carBean.getName()))
					{
						pm = i;
						pm1 = pmList1.get(i).getCode();
						break;
					}
				}
				String erjiname = carBean.getSmallClassName();
				for (int i = 0; i < xlList1.size(); i++)
				{
					if (xlList1.get(i).getName() != null
							&& xlList1.get(i).getName().equals(erjiname))
					{
						xl = i;
						getSelectedItem(xlList1.get(i));
						return;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Walks the server tree three levels from the given roots, skipping null children, and caches
	 * all three levels in one table. Each root and each non-null small class costs one getChildren
	 * call; 2 roots with 3 small classes each make 8 calls. dlList1 keeps every root.
	 */
	public void getKindsOfCarBean(KindsOfCarBean[] maps1, IKindsOfCarManager ddm)
	{
		KindsOfCarBean[] maps4=null;
		KindsOfCarBean[] maps2=null;
		dlList1 = new ArrayList<KindsOfCarBean>();
		xlList1 = new ArrayList<KindsOfCarBean>();
		pmList1 = new ArrayList<KindsOfCarBean>();
		for (int j = 0; j < maps1.length; j++)
		{
			dlList1.add(maps1[j]);
			maps2=ddm.getChildren(maps1[j].getCode());
			for (int i = 0; i < maps2.length; i++)
			{
				if (maps2[i] != null)
				{
					xlList1.add(maps2[i]);
					maps4=ddm.getChildren(maps2[i].getCode());
					for (int k = 0; k < maps4.length; k++)
					{
						if (maps4[k] != null)
							pmList1.add(maps4[k]);
					}
				}
			}
		}
		database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, dlList1);
		database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, xlList1);
		database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, pmList1);
		// Replaces the full lower levels with only the cached rows under the driver's saved
		// classes.
		xlList1 = database.getSmallKindsOfCarBeanInfo(CAR_SMALL_TYPE_MARK
				+ "", driverKindsOfCarBean.getBigClassName());
		pmList1 = database.getSmallKindsOfCarBeanPMInfo(CAR_TYPE_MARK + "",
				driverKindsOfCarBean.getSmallClassName());
	}
	protected ArrayList<String> getNames(List<DataDictionaryBean> beans)
	{
		ArrayList<String> list = new ArrayList<String>();
		if (beans != null)
		{
			for (DataDictionaryBean b : beans)
			{
				list.add(b.getName());
			}
		}
		return list;
	}
	// 异步获取车型的信息
	public class GetCarTypeTaskNew extends AsyncTask<Void, Void, String>
	{
		/**
		 * Created in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute()
		{
			pd = new ProgressDialog(MyState.this);
			pd.setTitle("正在获取我的信息...");
			pd.setCancelable(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setIndeterminate(true);

			// The cancel button also cancels the task; a cancelled AsyncTask skips onPostExecute,
			// so the spinners are not built.
			pd.setButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					getCarTypeTaskNew.cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			String msg = "";
			try
			{
				// When not logged in nothing is loaded and msg stays empty, so onPostExecute
				// builds the spinners from whatever lists exist and shows no message.
				if (application.getIsLogin())
				{
					ClientContext context = application.getClientContext();
					IDriverManager driverManager = context
							.getManager(IDriverManager.class);

					// 获取机手信息及车辆种类
					DriverBean driver = driverManager.find(sharePre
							.getPres("guid"));
					// 尚未设置农机类别时按空类别处理
					driverKindsOfCarBean = driver.getCarType() == null ? new KindsOfCarBean() : driver.getCarType();
					if (!getDataFromwhere)
					{
						IKindsOfCarManager ddm = context
								.getManager(IKindsOfCarManager.class);
						// 获取大的农业种类
						maps1 = ddm.getChildren(0L);
						getKindsOfCarBean(maps1, ddm);
					}
					else
					{
						xlList1 = database.getSmallKindsOfCarBeanInfo(
								CAR_SMALL_TYPE_MARK + "",
								driverKindsOfCarBean.getBigClassName());
						pmList1 = database.getSmallKindsOfCarBeanPMInfo(
								CAR_TYPE_MARK + "",
								driverKindsOfCarBean.getSmallClassName());
					}
					// Indexes have to be set before the codes below are read from them.
					getSelectedItem(driverKindsOfCarBean);
					try
					{
						// Codes at the preset positions, which inItData1 uses to find the same
						// rows again; an out-of-range index is only logged.
						xl1 = xlList1.get(xl).getCode();
						pm1 = pmList1.get(pm).getCode();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				// Unwraps UndeclaredThrowableException so the user sees the underlying exception's
				// message; any other failure shows 失败.
				if (e instanceof UndeclaredThrowableException)
				{
					msg = e.getCause().getMessage();
					e.printStackTrace();
				}
				else
				{
					msg = "失败";
					e.printStackTrace();
				}
			}
			return msg;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result)
		{

			pd.dismiss();
			initSpinnerView();
			// The spinners are built even after a failure; a non-empty result is then shown.
			if (!"".equals(result))
			{
				UIUtil.showMsg(MyState.this, result);
				return;
			}

		}
	}

	// 更新车辆类别及是否公开信息
	private class UpdateStateTask extends AsyncTask<Void, Void, String>
	{

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute()
		{
			pd = new ProgressDialog(MyState.this);
			pd.setTitle("更新数据中...");
			pd.setCancelable(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setIndeterminate(true);

			pd.setButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					updateStateTask.cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			String msg = "";
			// No big-class data or no big-class selection ends early with 没有数据.
			if ((dlList1 == null) || (dlList1.size() <= 0)
					|| (dl_spinner.getSelectedItemPosition() <= -1))
			{
				msg = "没有数据";
				return msg;
			}
			try
			{
				long dlcode = getSpinnerDataNew(
						dl_spinner.getSelectedItemPosition(), dlList1);
				long xlcode = getSpinnerDataNew(
						xl_spinner.getSelectedItemPosition(), xlList1);
				long pmcode = getSpinnerDataNew(
						pm_spinner.getSelectedItemPosition(), pmList1);
				// Saves the deepest level chosen: dlcode 5, xlcode 0, pmcode 0 sends 5; xlcode 12,
				// pmcode 0 sends 12.
				if (pmcode == 0)
				{
					if (xlcode == 0)
					{
						pmcode = dlcode;
					}
					else
					{
						pmcode = xlcode;
					}
				}
				if (application.getIsLogin())
				{

					ClientContext context = application.getClientContext();
					IDriverManager driverManager = context
							.getManager(IDriverManager.class);
					String rolestr = sharePre.getPres("role");
					// parseInt throws on a missing role, and the catch below turns that into 更新失败.
					int role = Integer.parseInt(rolestr);
					if (RoleCode.Driver.getCode() == role)
					{

						DriverBean driver = driverManager.find(context.getUser()
								.getGuid());
						if (driver != null)
						{
							// A new bean carrying only the code replaces the driver's car type.
							KindsOfCarBean b = new KindsOfCarBean();
							b.setCode(pmcode);
							driver.setCarType(b);
							// status is "0" or "1" from the checkbox; a non-numeric stored value
							// throws here.
							driver.setIsPublicInfo(Integer.parseInt(status));
						}
						driverManager.update(driver);
						msg = "更新成功";
						// Saved only after update returns, so isPublic restores the same state
						// next time.
						sharePre.putPres("isPublicInfo", status);
					}
					else
					{
						msg = "更新失败";
					}
				}
				else
				{
					msg = "请先登录";
				}
			}
			catch (Exception e)
			{
				if (e instanceof UndeclaredThrowableException)
				{
					msg = e.getCause().getMessage();
					e.printStackTrace();
				}
				else
				{
					msg = "更新失败";
					e.printStackTrace();
				}
			}
			return msg;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result)
		{

			pd.dismiss();
			// 弹出Msg
			if (!"".equals(result))
			{
				UIUtil.showMsg(MyState.this, result);
				return;
			}

		}
	}

}
