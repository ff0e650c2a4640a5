/*
 * Lets the user pick members from a group tree and look up their current positions or position
 * details, then opens a results screen. A click on findkey stores the search text and runs
 * GetUserTask, and onQueryComplete then rebuilds the tree through initListview and initialData
 * from parent. A click on sure or textDesc goes to queryLocation, which gathers the checked
 * members, fills simlist with the SIMs of active members, and starts WzcxTask or WzcxDetailTask.
 * Each task fills positionBeans in the background, then relabels the selected members and starts
 * WzcxShow or LocationDetail with the list. The tasks share positionBeans, failPersons,
 * userEleList and allUserlist with the activity, so a location query needs a built tree to have
 * anything to send.
 */
package com.cyvonia.njt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.client.CooperAndGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.Single;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.TreeViewAdapterNew;
import com.cyvonia.njt.model.UserTreeElement;
import com.cyvonia.njt.son.LocationDetail;
import com.cyvonia.njt.son.WzcxShow;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置查询
 */
public class WzcxActivity extends AbstractNjtActivity02 implements View.OnClickListener {
	/**
	 * These values pick both how getAllCheckData labels rows and which task queryLocation starts.
	 */
	private static final int TYPE_WZCX  = 1;  // 位置查询
	private static final int TYPE_WZXQ  = 2;  // 位置详情
	
	public ViewStub rlTitleBar;	// 标题栏stub

	private EditText find; 			// 查询条件
	private Button findkey; 		// 按钮
	
	private Button sure; 		// 确认按钮
	private Button textDesc; 	// 描述
	
	private ListView listview; 	// 树结构
	private ArrayList<UserPositionBean> positionBeans = null;
	/**
	 * Holds the SIMs whose lookup failed in WzcxTask. It is cleared in onPreExecute and read by
	 * onPostExecute to pick each member's label.
	 */
	private ArrayList<String> failPersons = new ArrayList<String>();	//失败成员
	/**
	 * Holds the checked leaf rows from the last queryLocation call, which the tasks' onPostExecute
	 * methods relabel.
	 */
	private List<UserTreeElement> userEleList;
	private TreeViewAdapterNew treeViewAdapter = null; // 适配器
	
	private WzcxTask wzcxTask = null;
	private WzcxDetailTask wzcxDetailTask = null;
	
	/**
	 * Holds only the root row, while allUserlist holds every group and member row; initialData
	 * refills both.
	 */
	private ArrayList<UserTreeElement> showUserCount=new ArrayList<UserTreeElement>();
	private ArrayList<UserTreeElement> allUserlist=new ArrayList<UserTreeElement>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initWidgets() {
		setContentView(R.layout.expandlist);
		initTitleBar();
		// initListeners dereferences the three button fields, so they must be assigned here first.
		this.find = (EditText) this.findViewById(R.id.find);
		this.findkey = (Button) this.findViewById(R.id.findkey);
		this.sure = (Button) this.findViewById(R.id.sure);
		this.textDesc = (Button) this.findViewById(R.id.textDesc);
		this.listview = (ListView) this.findViewById(R.id.userlist);
	}
	
	/**
	 * 绑定标题栏
	 */
	protected void initTitleBar(){
		rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		
		TitleBarUtil.createTitleBar(this, rlTitleBar, "位置查询", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
	}
	
	@Override
	protected void initListeners() {
		this.findkey.setOnClickListener(this);
		this.sure.setOnClickListener(this);
		this.textDesc.setOnClickListener(this);
	}

	protected void doQuery() {
		findKey = find.getText().toString();
		// A new task object is made on every query because an AsyncTask instance can execute only
		// once.
		getUserTask = new GetUserTask();
		//执行网络请求任务
		getUserTask.execute();
	}

	@Override
	protected void onQueryComplete() {
		// Builds a new adapter each time, so the list always reflects the latest tree data.
		initListview();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findkey:
			if(!UIUtil.isFastDoubleClick())
				doQuery();
			break;
		case R.id.sure:
			//查询位置信息
			queryLocation(TYPE_WZCX);
			break;
		case R.id.textDesc:
			//查询位置详情
			queryLocation(TYPE_WZXQ);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询位置
	 */
	private void queryLocation(int type) {
		if(!UIUtil.isFastDoubleClick()){
			//先清空要查询的序列号
			clearSimList(simlist);
			//获取处于选中状态的成员
			userEleList = getAllCheckData(type);
			// Refreshes the list so the labels that getAllCheckData just set, such as "定位中...",
			// appear before the task starts.
			if(treeViewAdapter != null)
				treeViewAdapter.notifyDataSetChanged();
			//再填充要查询的号码
			for (UserTreeElement userTreeElement : userEleList) {
				//只有状态为空（已激活）的成员才放进被请求查询位置的集合
				if("".equals(userTreeElement.getState()))
					simlist.add(userTreeElement.getSim());
			}
			// Suppose three members are checked and one shows （未激活）. Then simlist gets two SIMs
			// and a task runs. If all three were inactive, the size would be 0 and only the prompt
			// would appear.
			if(simlist.size()>0){
				switch (type) {
				case TYPE_WZCX:
					wzcxTask = new WzcxTask();
					wzcxTask.execute();
					break;
				case TYPE_WZXQ:
					wzcxDetailTask = new WzcxDetailTask();
					wzcxDetailTask.execute();
					break;
				default:
					break;
				}
			}else{
				UIUtil.showMsg(this, "请选择查询对象");
			}
		}
	}
	/**
	 * 填充列表数据，更新列表
	 */
	private void initListview() {
		initialData();
		// The adapter receives both the root-only list and the full list.
		treeViewAdapter = new TreeViewAdapterNew(this, showUserCount,allUserlist);
		listview.setAdapter(treeViewAdapter);// 设置树结构
		listview.setItemsCanFocus(false);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
			}
		});
	}
	private void initialData() {
		// With no parent the method returns before clearing, so the lists from the previous build
		// stay in place.
		if(parent==null){
			return;
		}
			// Clearing both lists keeps a repeated query from adding duplicate rows.
			showUserCount.clear();
			allUserlist.clear();
			//获取群组数据
			List<CooperAndGroupBean> cooperAndGroups =parent.getChildren();
			//添加根目录
			UserTreeElement parentElement = new UserTreeElement(
					parent.getParent().getGuid(), parent.getParent().getName(),
					false, true, "00", 0, false, "", "",parent.getParent().getIsCooper()==1);
			// Passes "00" and 0 for the root, while group entries get the root's guid and 1, and
			// nested members get their group's guid and 2.
			showUserCount.add(parentElement);
			for(int i=0;i< cooperAndGroups.size();i++){
				//遍历数据并且封装
				CooperAndGroupBean bean=cooperAndGroups.get(i);
				Single singleGroup=bean.getParent();
				// A cooperative group becomes a row of its own followed by one row per child. Each
				// child row carries its SIM, with an empty state when active and （未激活） when not.
				if(singleGroup.getIsCooper()==1){
					UserTreeElement treeElements = new UserTreeElement(
							singleGroup.getGuid(),
							singleGroup.getName(), false, true,
							parent.getParent().getGuid(), 1, false, "", "",true);
					allUserlist.add(treeElements);
					if (bean.getChildren() != null
							&& bean.getChildren().size() != 0) {
						
						List<CooperAndGroupBean> s = bean.getChildren();
						for (CooperAndGroupBean b : s) {
							//封装子成员集合
							UserTreeElement userEle = new UserTreeElement(b
									.getParent().getGuid(), b.getParent()
									.getName(), true,
									false, singleGroup.getGuid(), 2, false,
									b.getParent().getSim(), b.getParent().isActive()?"":"（未激活）",parent.getParent().getIsCooper()==1);
							
							allUserlist.add(userEle);
						}
					}
				}else{
					// A non-cooperative entry is a single row with its own SIM and state. Its
					// fourth argument is true only when the bean has children.
					UserTreeElement treeElements = new UserTreeElement(
							singleGroup.getGuid(),
							singleGroup.getName(),
							false,
							bean.getChildren() != null
									&& bean.getChildren().size() > 0, parent
									.getParent().getGuid(), 1,
									false,
							singleGroup.getSim(), singleGroup.isActive()?"":"（未激活）",false);
					//维护一个用户树结构数据集合,供适配器刷新使用
					allUserlist.add(treeElements);
				}
				
				
			}

	}
	 /**
	  * 获取处于选中状态的成员
	  * @param type
	  * @return ArrayList<UserTreeElement>
	  */
	private ArrayList<UserTreeElement> getAllCheckData(int type) {
		ArrayList<UserTreeElement> Checklines = new ArrayList<UserTreeElement>();
		if (allUserlist != null)
			switch (type) {
			case TYPE_WZCX:
				for (UserTreeElement pdfOutlineElement : allUserlist) {
					// Only checked rows without children count as selected, so group rows are
					// never sent for a lookup.
					if (pdfOutlineElement.isChecked()
							&& !pdfOutlineElement.isMhasChild()) {
						Checklines.add(pdfOutlineElement);
						
						// Active rows show "定位中..." while the lookup runs; inactive selected rows
						// and all unselected rows get a blank label.
						if("".equals(pdfOutlineElement.getState()))
							pdfOutlineElement.setIsFail("定位中...");
						else
							pdfOutlineElement.setIsFail("");
						
					}else{
						pdfOutlineElement.setIsFail("");
					}
				}
				break;
			case TYPE_WZXQ:
				// Details have no in-progress label, so every row's label is cleared.
				for (UserTreeElement pdfOutlineElement : allUserlist) {
					if (pdfOutlineElement.isChecked()
							&& !pdfOutlineElement.isMhasChild()) {
						Checklines.add(pdfOutlineElement);
						pdfOutlineElement.setIsFail("");
					}else{
						pdfOutlineElement.setIsFail("");
					}
				}
				
				break;
			default:
				break;
			}
		return Checklines;
	}
	
	/**
	 * 查询位置信息
	 */
	private class WzcxTask extends AsyncTask<Void,Void,String>{
		Dialog pd = null;
		
		@Override
		protected void onPreExecute() {
			// Reuses the shared list, so results from the previous run are discarded.
			if(positionBeans == null)
				positionBeans = new ArrayList<UserPositionBean>();
			else
				positionBeans.clear();
			failPersons.clear();
			
			//指定显示位置查询的进度对话框
			pd = ProgressDialogStyle.createLoadingDialog(WzcxActivity.this, "正在查询,请稍后");
			//显示进度对话框
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			try{
				if(application.getIsLogin()){
					ClientContext context = application.getClientContext();
					IPositionManager position = context.getManager(IPositionManager.class);
					if(simlist != null){
						
						for (String sim : simlist) {
							
							UserPositionBean p = position.findByMobileNumber(sim, RoleCode.Driver.getCode());
							// A lookup counts as a success only when p is non-null, getIsSuccess()
							// is 0, and both coordinates are non-zero. A fix at latitude 0, for
							// example, counts as a failure.
							if(p != null && p.getIsSuccess() == 0 && p.getLatitude() != 0 && p.getLongitude() != 0){
								positionBeans.add(p);
							}else{
								// Copies the server's content text as the failure reason onto
								// every row with this SIM. When p is null, no reason is set.
								for (UserTreeElement userTree : allUserlist) {
									if(userTree.getSim().equals(sim) && p != null){
										userTree.setFailReason(p.getContent());
									}
								}
								failPersons.add(sim);
							}
						}
						
					}
				}else
					msg = "请先登录";
			}catch(Exception e){
				msg = "位置信息获取异常";
				if(e != null)
					e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			
			// If at least one SIM succeeded, each active selected row is labelled 定位成功 or 定位失败
			// according to failPersons. For example, with two SIMs and one failure, one row gets
			// each label.
			if(positionBeans != null && positionBeans.size() > 0){
				if(failPersons.size()==0){
					for (int i = 0; i < userEleList.size(); i++) {
						if("".equals(userEleList.get(i).getState())){
							userEleList.get(i).setIsFail("定位成功");
						}
					}
				}else{
					for (int i= 0; i < userEleList.size(); i++){
						if("".equals(userEleList.get(i).getState())){
							if(failPersons.contains(userEleList.get(i).getSim()))
								userEleList.get(i).setIsFail("定位失败");
							else
								userEleList.get(i).setIsFail("定位成功");
						}
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.setClass(WzcxActivity.this, WzcxShow.class);
				// Only the successful beans are passed on under "locList".
				intent.putExtra("locList", positionBeans);
				startActivity(intent);
			}else{
				for (UserTreeElement iterable_element : userEleList) {
					if("".equals(iterable_element.getState()))
						iterable_element.setIsFail("定位失败");
				}
				treeViewAdapter.notifyDataSetChanged();
				// This replaces any message from doInBackground. For example, when not logged in,
				// positionBeans stays empty, so the user sees "没有查询到位置信息" instead of "请先登录".
				result = "没有查询到位置信息";
			}
			// An empty message, as on a normal success, shows no toast.
			if(!TextUtils.isEmpty(result.trim()))
				UIUtil.showMsg(WzcxActivity.this,result);
		}
	}
	
	/**
	 * 查询位置详情
	 */
	private class WzcxDetailTask extends AsyncTask<Void,Void,String>{
		Dialog pd = null;
		
		@Override
		protected void onPreExecute() {
			if(positionBeans == null)
				positionBeans = new ArrayList<UserPositionBean>();
			else
				positionBeans.clear();
			
			//指定显示位置查询的进度对话框
			pd = ProgressDialogStyle.createLoadingDialog(WzcxActivity.this, "正在获取用户位置详情");
			//显示进度对话框
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			try{
				if(application.getIsLogin()){
					ClientContext context = application.getClientContext();
					IPositionManager position = context.getManager(IPositionManager.class);
					if(simlist != null){
						for (String sim : simlist) {
							UserPositionBean p = position.findOldByMobileNumber(sim);
							// Any non-null result is kept, with no check of coordinates or success
							// code, and no failure list is built.
							if(p != null)
								positionBeans.add(p);
						}
					}
				}else
					msg = "请先登录";
			}catch(Exception e){
				msg = "位置详情获取异常";
				e.printStackTrace();
			}
			return msg;
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			
			if(positionBeans != null && positionBeans.size() > 0){
				treeViewAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.setClass(WzcxActivity.this, LocationDetail.class);
				intent.putExtra("locList", positionBeans);
				startActivity(intent);
			}else{
				// Unlike WzcxTask, this marks every selected row as failed, including inactive
				// ones.
				for (UserTreeElement userTreeElement : userEleList) {
						userTreeElement.setIsFail("定位失败");
				}
				treeViewAdapter.notifyDataSetChanged();
				result = "没有位置详情";
			}
			if(!TextUtils.isEmpty(result.trim()))
				UIUtil.showMsg(WzcxActivity.this,result);
		}
	}
	
}
