/*
 * Lets the user choose supply-and-demand categories from a three-level tree fetched from the
 * server. GetGxlbTask loads the tree in the background into two lists: top-level nodes in
 * showUserCount, and second- and third-level nodes in allUserlist. onPostExecute then hands both
 * lists to a TreeViewAdapterNew on the list view. The confirm button collects the checked elements
 * from allUserlist and returns their titles to the caller as the "type" extra.
 */
package com.cyvonia.njt.son;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfSupplyAndDemandBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfSupplyAndDemandManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.TreeViewAdapterNew;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.UserTreeElement;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.ArrayList;

public class GxlbActivity extends Activity {
	private ListView gxlb_listView;
	/**
	 * Level-0 nodes, each created with "00" as its parent value.
	 */
	private ArrayList<UserTreeElement> showUserCount=new ArrayList<UserTreeElement>(); 
	/**
	 * Level-1 and level-2 nodes. Each second-level node is followed by its own third-level
	 * children, and each node carries its parent's guid.
	 */
	private 	ArrayList<UserTreeElement> allUserlist=new ArrayList<UserTreeElement>(); 
	private MyApp application ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gxlb);
		inItUi();
		inItData();
	}

	private void inItUi() {
		gxlb_listView=(ListView) findViewById(R.id.gxlb_listView);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "供销类别",
				"返回", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Titles are joined with a trailing comma; checked items "A" and "B" give
						// "A,B,". If nothing is checked, the result is an empty string.
						String result="";
						ArrayList<UserTreeElement> elementsList=getAllCheckData();
						for (UserTreeElement userTreeElement : elementsList) {
							result+=userTreeElement.getOutlineTitle()+",";
							Log.e("选中的内容", userTreeElement.getOutlineTitle());
						}
						Intent in = new Intent();
						in.putExtra("type", result);
						GxlbActivity.this.setResult(RESULT_OK, in);
						GxlbActivity.this.finish();
					}
				});
	}

	private void inItData() {
		application=(MyApp)getApplicationContext();
		new GetGxlbTask().execute();
	}

	/**
	 * Runs on the background thread and makes one getChildren call per node, plus an extra one at
	 * the root. Both lists are cleared first. A null root result leaves them empty, and null
	 * results deeper down just skip that branch.
	 */
	private void getGxlbData(IKindsOfSupplyAndDemandManager dManager,long code) {
		showUserCount.clear();
		allUserlist.clear();
				if(dManager.getChildren(code)!=null){
					KindsOfSupplyAndDemandBean[] children=dManager.getChildren(code);
					for (int i = 0; i < children.length; i++) {
						UserTreeElement parentElement = new UserTreeElement(
								children[i].getGuid(), children[i].getName(), false, true,
								"00", 0, false, "", "", false);
						showUserCount.add(parentElement);//顶层父项数据
						
						KindsOfSupplyAndDemandBean[] secendList=dManager.getChildren(children[i].getCode());
						if (secendList != null) for (KindsOfSupplyAndDemandBean secendBean : secendList) {
							UserTreeElement  treeElements= new UserTreeElement(
								secendBean.getGuid(), secendBean.getName(), true, true,
								children[i].getGuid(), 1, false, "", "", false);
							allUserlist.add(treeElements);
							
							KindsOfSupplyAndDemandBean[] thirdList=dManager.getChildren(secendBean.getCode());
							if (thirdList != null) for (KindsOfSupplyAndDemandBean thirdBean : thirdList) {
								UserTreeElement userEle = new UserTreeElement(
										thirdBean.getGuid(), thirdBean.getName(), true, false,
										secendBean.getGuid(), 2, false, "", "", false);
								allUserlist.add(userEle);
							}
						}
						
					}
				}
			
			
		}
	
	private ArrayList<UserTreeElement> getAllCheckData(){
		ArrayList<UserTreeElement> Checklines=new ArrayList<UserTreeElement>();
		if(allUserlist!=null){
			for (UserTreeElement pdfOutlineElement:allUserlist) {
				// Only elements from allUserlist are considered, so top-level nodes are never
				// returned, and elements whose isMhasChild is true are dropped even when checked.
				if(pdfOutlineElement.isChecked()&&!pdfOutlineElement.isMhasChild()){
					Checklines.add(pdfOutlineElement);
				}
			}
			return Checklines;
		}
		return Checklines;
	}
	
	class GetGxlbTask extends AsyncTask<Void,Void,String>{
		Dialog progressDialog=null;

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progressDialog=ProgressDialogStyle.createLoadingDialog(GxlbActivity.this, null);
			progressDialog.show();
			super.onPreExecute();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {
			// Without an existing ClientContext, an anonymous one is created for the fixed host
			// and stored on the application so later screens reuse it.
			ClientContext context=application.getClientContext();
			try {
				if(context==null){
					context=ClientContext.getClientContext("http://www.farm-info.example", "anonymous", "anonymous");
					application.setClientContext(context);
				}
				IKindsOfSupplyAndDemandManager dManager=context.getManager(IKindsOfSupplyAndDemandManager.class);
				getGxlbData(dManager, 0);
			} catch (LoginException e) {
				if(progressDialog!=null)
					progressDialog.dismiss();
				e.printStackTrace();
			}
			
			
			return null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			if(progressDialog!=null)
				progressDialog.dismiss();
			// Both lists were filled in doInBackground, so the adapter is only created once
			// loading has ended.
			TreeViewAdapterNew treeViewAdapter=new TreeViewAdapterNew(GxlbActivity.this,showUserCount,allUserlist);
			
			gxlb_listView.setAdapter(treeViewAdapter);
			gxlb_listView.setItemsCanFocus(false); //无法选中，会影响item的点击事件
			gxlb_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); //设置多选
			gxlb_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					
				}
					
				});
					
			super.onPostExecute(result);
		}
	} 

}
