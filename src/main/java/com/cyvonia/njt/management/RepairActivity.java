/*
 * Lets a user pick an in-house employee from a group tree and dispatch a repair file to them.
 * initWidgets reads the repair file's ids and repairer details from the intent, doQuery runs the
 * base class's user task, and onQueryComplete builds the tree and its adapter. The chosen employee
 * is read through the static innerEmployeeGuid. The complete button or the title bar's "维修单"
 * button starts a background thread that calls the dispatch service, and a Handler shows the
 * outcome on the main thread. dispatching keeps a second thread from starting until the Handler
 * has handled the first thread's message.
 */
package com.cyvonia.njt.management;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IInnerManagementManager;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ISentEmployeeManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.TreeViewPgAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.UserTreeElement;
import com.cyvonia.njt.ui.AbstractNjtActivity03;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class RepairActivity extends AbstractNjtActivity03 implements
		View.OnClickListener {
	/**
	 * Static and public, so it can be set outside this activity; while it is null the dispatch
	 * thread only sends message 1.
	 */
	public static String innerEmployeeGuid = null;// 分派对象的guid
	private ListView listview;
	private EditText find;
	public ViewStub rlTitleBar;
	private OptsharepreInterface sharePre;
	private LinearLayout  compleLinear,gjlinear,bxLinear;
	private Button findkey, btncomplete;
	private RepairsFileBean repairsFileBean;
	private SentEmployeeBean sentEmployeeBean;
	private ServiceFileBean serviceFileBean;
	/*** 判断是否派工成功的boolean值 **/
	private Boolean resultBoo = false;
	/**
	 * True from the moment a dispatch thread is started until the Handler receives its message;
	 * both buttons check it first.
	 */
	private boolean dispatching = false;
	private String guidBxDx;// 传给列表适配器，可能为null

	/**
	 * Set by the title-bar button; once it is true, a successful dispatch goes on to open the
	 * repair order screen.
	 */
	private Boolean chaBoolean = false;// 是否是查看项
	private String bxGuid = null;// 报修档案的guid
	private String wxdGuid = null;// 维修单的guid
	private String wxName = null;// 维修单的维修人
	private String wxMobile = null;// 维修单的联系电话

	/**
	 * Static so that notifyData can reach it; it is null until initListview has run.
	 */
	public static TreeViewPgAdapter treeViewAdapter;
	private ArrayList<UserTreeElement> currentElements = new ArrayList<UserTreeElement>();
	private ArrayList<UserTreeElement> alltreeElements = new ArrayList<UserTreeElement>();
	private List<InnerManagementBean> innerList;
	private MyApp application;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	protected void initWidgets() {
		setContentView(R.layout.expandlist);
		application = (MyApp) getApplication();
		// guidBx is only passed on to the tree adapter.
		guidBxDx = getIntent().getStringExtra("guidBx");
		// Cleared on each creation so that a choice left over from an earlier screen can't be
		// dispatched.
		innerEmployeeGuid = null;
		sharePre = new OptsharepreInterface(getApplicationContext());
		// A serviceFileBean extra takes precedence, and its ids come from the repair file nested
		// in its sent-employee bean; otherwise the repairsFileBean extra supplies them directly
		// and must be present.
		if (getIntent().getSerializableExtra("serviceFileBean") != null) {
			serviceFileBean = new ServiceFileBean();
			serviceFileBean = (ServiceFileBean) getIntent()
					.getSerializableExtra("serviceFileBean");
			bxGuid = serviceFileBean.getSentEmployeeBean()
					.getRepairsFileBean().getGuid();
			wxdGuid = serviceFileBean.getSentEmployeeBean()
					.getRepairsFileBean().getRepairGuid();
			wxName = serviceFileBean.getSentEmployeeBean()
					.getRepairsFileBean().getRepairManName();
			wxMobile = serviceFileBean.getSentEmployeeBean()
					.getRepairsFileBean().getRepairManMobile();
		} else {
			repairsFileBean = new RepairsFileBean();
			repairsFileBean = (RepairsFileBean) getIntent()
					.getSerializableExtra("repairsFileBean");
			bxGuid = repairsFileBean.getGuid();
			wxdGuid = repairsFileBean.getRepairGuid();
			wxName = repairsFileBean.getRepairManName();
			wxMobile = repairsFileBean.getRepairManMobile();
		}

		initTitleBar();
		bxLinear = (LinearLayout) this.findViewById(R.id.bxLinear);
		compleLinear = (LinearLayout) this.findViewById(R.id.compleLinear);
		gjlinear = (LinearLayout) this.findViewById(R.id.gjlinear);
		find = (EditText) this.findViewById(R.id.find);
		findkey = (Button) this.findViewById(R.id.findkey);
		// The layout is shared: the repair and complete sections are shown and the gjlinear
		// section is hidden.
		bxLinear.setVisibility(View.VISIBLE);
		compleLinear.setVisibility(View.VISIBLE);
		btncomplete = (Button) this.findViewById(R.id.btncomplete);
		gjlinear.setVisibility(View.GONE);
		listview = (ListView) this.findViewById(R.id.userlist);
	}

	protected void initTitleBar() {

		rlTitleBar = (ViewStub) this.findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "报修档案",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "维修单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After a successful dispatch this button only reopens the repair order
						// for the bean already sent; otherwise it dispatches first and lets the
						// Handler open the screen.
						if (resultBoo) {
							Intent intent = new Intent();
							intent.setClass(RepairActivity.this,
									RepairOfSingleActivity.class);
							intent.putExtra("pg", sentEmployeeBean);
							startActivity(intent);
						} else if (!dispatching) {
							chaBoolean = true;
							dispatching = true;
							new Thread(runnable).start();
						}
					}
				});
	}

	@Override
	protected void initListeners() {
		btncomplete.setOnClickListener(this);
		findkey.setOnClickListener(this);
	}

	protected void doQuery() {
		// name, getUserTask and the parent, parentwfz and user values used in initialData are
		// inherited from the base activity.
		this.name = find.getText().toString();
		getUserTask = new GetUserTask();
		getUserTask.execute();
	}

	@Override
	protected void onQueryComplete() {
		initListview();
	}

	/* 初始化ListView数据 */
	private void initListview() {
		initialData();
		treeViewAdapter = new TreeViewPgAdapter(RepairActivity.this,
				currentElements, alltreeElements, guidBxDx);
		listview.setAdapter(treeViewAdapter);
	}

	private void initialData() {
		// Rebuilds both lists from scratch each time, so repeated searches don't duplicate nodes.
		if (parent != null) {
			currentElements.clear();
			alltreeElements.clear();
			// The root node carries the logged-in username from shared preferences.
			UserTreeElement parentElement = new UserTreeElement("",
					sharePre.getPres("username"), false, true, false, "", "0",
					"-1");
			currentElements.add(parentElement);

			for (int i = 0; i < parent.size(); i++) {
				// Example: the third group (i = 2) gets "3" in the last argument, and each of its
				// employees carries "3" in the argument before it, which ties them to that group;
				// groups carry "-1" there.
				UserTreeElement treeElements = new UserTreeElement(parent.get(i)
						.getGuid(), parent.get(i).getUserName(), true, true,
						false, "", "-1", String.valueOf(i + 1));
				alltreeElements.add(treeElements);
				try {
					ClientContext context = application
							.getClientContext();
					IInnerManagementManager manager = context
							.getManager(IInnerManagementManager.class);
					// The lookup runs once per group, filtered by the search text and the current
					// user's guid; if the lookup itself throws, innerList stays empty and the
					// group is dropped.
					innerList = new ArrayList<InnerManagementBean>();
					innerList = manager.findEmployeeByNameAndOrgAndGroup(name,user.getGuid(),
							parent.get(i).getGuid());

				} catch (Exception e) {
				}
				if (innerList != null && innerList.size() != 0) {
					for (int j = 0; j < innerList.size(); j++) {
						UserTreeElement treeElementss = new UserTreeElement(
								innerList.get(j).getGuid(), innerList.get(j)
										.getUserName(), true, false, false, "",
								String.valueOf(i + 1), "");
						alltreeElements.add(treeElementss);
					}
				} else if (innerList == null || innerList.size() == 0) {
					// Groups without employees are taken back out of the tree.
					alltreeElements.remove(treeElements);
				}
			}
			// Employees outside any group go under an extra "未分组" node numbered "0".
			if (parentwfz.size() != 0) {
				UserTreeElement treeElements = new UserTreeElement("",
						"未分组", true, true, false, "", "-1",
						String.valueOf(0));
				alltreeElements.add(treeElements);
				for (int k = 0; k < parentwfz.size(); k++) {
					UserTreeElement treeElementss = new UserTreeElement(
							parentwfz.get(k).getGuid(), parentwfz.get(k)
									.getUserName(), true, false, false, "",
							String.valueOf(0), "");
					alltreeElements.add(treeElementss);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findkey:
			if (!UIUtil.isFastDoubleClick()) {
				doQuery();
			}
			break;
		case R.id.btncomplete:
			if (!dispatching) {
				dispatching = true;
				new Thread(runnable).start();
			}
			break;
			default:
				break;
		}
	}

	/**
	 * 派工的线程
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			// Message 0 follows an assignment attempt, and 1 means no engineer was chosen. If the
			// call throws, resultBoo is set to false.
			if (innerEmployeeGuid != null) {
				try {
					// The bean records send and deal state 2 for the chosen employee and is kept
					// in sentEmployeeBean, so the Handler and the title bar can pass it on as
					// "pg".
					sentEmployeeBean = new SentEmployeeBean();
					sentEmployeeBean.setRepairsGuid(bxGuid);// 报修档案guid
					sentEmployeeBean.setRepairGuid(wxdGuid);// 维修单的guid
					sentEmployeeBean.setRepairManName(wxName);
					sentEmployeeBean.setRepairManMobile(wxMobile);
					sentEmployeeBean.setSendState(2);
					sentEmployeeBean.setDealState(2);
					sentEmployeeBean.setInnerEmployeeGuid(innerEmployeeGuid);
					sentEmployeeBean.setGuid();
					MyApp application = (MyApp) getApplication();
					ClientContext context = application.getClientContext();

					ISentEmployeeManager manager = context
							.getManager(ISentEmployeeManager.class);
					// Its boolean result becomes resultBoo, which the Handler reads after message
					// 0.
					resultBoo = manager
							.createSentEmployeeAndUpdateRepairsFileDealState(sentEmployeeBean);
				} catch (Exception e) {
					resultBoo = false;
				}
				RepairActivity.this.handler.sendEmptyMessage(0);
			} else {
				RepairActivity.this.handler.sendEmptyMessage(1);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared first, for either message, so the user can try again after any outcome.
			dispatching = false;
			switch (msg.what) {
			case 0:
				if (resultBoo) {
					Toast.makeText(RepairActivity.this, "派工完成", Toast.LENGTH_SHORT).show();
					if (chaBoolean) {
						Intent intent = new Intent();
						intent.setClass(RepairActivity.this,
								RepairOfSingleActivity.class);
						intent.putExtra("pg", sentEmployeeBean);
						startActivity(intent);
					}
				} else {
					Toast.makeText(RepairActivity.this, "派工失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(RepairActivity.this, "请选择维修工程师", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Refreshes the static tree adapter; it only works after initListview has assigned it.
	 */
	public static void notifyData() {

		treeViewAdapter.notifyDataSetChanged();

	}

}
