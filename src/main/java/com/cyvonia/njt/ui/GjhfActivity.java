/*
 * Android screen for track replay: it searches users by the typed keyword, turns the query result
 * into a tree of groups and users, and shows it in a list. Tapping an eligible entry opens
 * TakePosition with that entry's name and SIM. doQuery stores the keyword in the inherited findKey
 * field and starts GetUserTask. onQueryComplete then rebuilds both element lists from the
 * inherited parent result and attaches a new adapter.
 */
package com.cyvonia.njt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvonia.mobile.nigo.comeclose.bean.client.CooperAndGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.Single;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.TreeViewSingleAdapter;
import com.cyvonia.njt.model.UserTreeElement;
import com.cyvonia.njt.son.TakePosition;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class GjhfActivity extends AbstractNjtActivity02 implements View.OnClickListener{
	
	//多选控件
	private Button findkey,sure,textDesc;
	private EditText find;
	private ListView listview;
	/**
	 * The click handler indexes this list by position. After a rebuild it holds only the root
	 * entry, and allUserlist holds every entry below the root; the adapter receives both lists.
	 */
	private ArrayList<UserTreeElement> showUserCount=new ArrayList<UserTreeElement>();//需要显示的用户
	private ArrayList<UserTreeElement> allUserlist=new ArrayList<UserTreeElement>(); //所有用户
	private TreeViewSingleAdapter treeViewAdapter;
	public ViewStub rlTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initWidgets() {
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.expandlist);
		initTitleBar();
		find=(EditText) findViewById(R.id.find);
	    findkey=(Button) findViewById(R.id.findkey);
		sure=(Button) findViewById(R.id.sure);
		textDesc=(Button) findViewById(R.id.textDesc);
		listview=(ListView) findViewById(R.id.userlist);
		
	}
	
	protected void initTitleBar() {
		rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "轨迹回放",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void initListeners() {
		findkey.setOnClickListener(this);
		sure.setOnClickListener(this);
		textDesc.setOnClickListener(this);
	}

	@Override
	protected void initUI() {
		// Only the search button stays visible, even though sure and textDesc still get this
		// activity as their click listener.
		sure.setVisibility(View.GONE);
		textDesc.setVisibility(View.GONE);
	}

	protected void doQuery() {
		findKey=find.getText().toString();//用户查询关键字
		getUserTask=new GetUserTask();
		getUserTask.execute();
	}
	
	@Override
	protected void onQueryComplete() {
		//生成adapter
		initListview();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findkey:
			// Rapid repeated taps are ignored so that overlapping GetUserTask runs are not
			// started.
			if(!UIUtil.isFastDoubleClick()){
				doQuery();
			}
			break;
		default:
			break;
		}
		
	}
	
	private void initListview(){
		//构建用户树数据
		initialData();
		//填充到listview中
		treeViewAdapter=new TreeViewSingleAdapter(GjhfActivity.this,showUserCount,allUserlist);
		listview.setAdapter(treeViewAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击，跳转的到轨迹回放界面
				UserTreeElement treeElements=showUserCount.get(position);
				// The root entry has parent "00", so tapping the root or any cooperative-unit
				// entry does nothing. Non-cooperative first-level groups and second-level users
				// open the replay screen.
				if(!treeElements.isCooper()&&!treeElements.getParent().equals("00")){
					//获取点击的对象的名字和sim卡
					String targetName=treeElements.getOutlineTitle();
					String targetSim=treeElements.getSim();
					Intent intent = new Intent(GjhfActivity.this, TakePosition.class);
					intent.putExtra("name", targetName);
					intent.putExtra("sim", targetSim);
					GjhfActivity.this.startActivity(intent);
				}
			}
		});
	}
	
	//根据查询结果生成显示列表和全部用户列表
	private void initialData() {
		// When there is no query result, both lists keep their previous contents, and the new
		// adapter shows the old tree.
		if(parent!=null){
			// Clearing first keeps repeated queries from appending duplicate entries.
			showUserCount.clear();
			allUserlist.clear();
			List<CooperAndGroupBean> cooperAndGroups = parent.getChildren();
			// The root is built from the result's top node with depth 0. Its cooperative flag is
			// true only when getIsCooper() equals 1.
			UserTreeElement parentElement = new UserTreeElement(parent.getParent().getGuid(),parent.getParent().getName(), false, true, "00", 0, false,"", "",parent.getParent().getIsCooper()==1);
			showUserCount.add(parentElement);
			for (int i = 0; i < cooperAndGroups.size(); i++) {// 第一级
				CooperAndGroupBean bean = cooperAndGroups.get(i);
				
				Single singleGroup = bean.getParent();
				// A cooperative unit is added as a depth-1 entry without a SIM, and its children
				// become depth-2 entries under its guid. Any other group is added directly as a
				// depth-1 entry carrying its own SIM and activation label.
				if (singleGroup.getIsCooper() == 1) {//是否是合作单位
					UserTreeElement treeElements = new UserTreeElement(singleGroup.getGuid(),
							singleGroup.getName(), false, 
							bean.getChildren() != null
									&& bean.getChildren().size() > 0,
							parent.getParent().getGuid(), 1, 
							false, "", "", true);
					
					allUserlist.add(treeElements);
					List<CooperAndGroupBean> children = bean.getChildren();
					// A null child list is treated as empty, so a unit without children adds only
					// itself.
					for (CooperAndGroupBean b : children != null ? children : new ArrayList<CooperAndGroupBean>()) { // 第二级
						UserTreeElement userEle = new UserTreeElement(b.getParent().getGuid(),
								b.getParent().getName(), true,
								false,
								singleGroup.getGuid(), 2,
								false,b.getParent().getSim(),
								b.getParent().isActive() == true ? "" : "（未激活）",false);
						
						allUserlist.add(userEle);
					}
					
				} else {
					
					UserTreeElement treeElements = new UserTreeElement(singleGroup.getGuid(),
							singleGroup.getName(), false, 
							bean.getChildren() != null
									&& bean.getChildren().size() > 0,
							parent.getParent().getGuid(), 
							1, false,singleGroup.getSim(),
							singleGroup.isActive() == true ? "" : "（未激活）",
							false);
					
					allUserlist.add(treeElements);
					
				}
			}
	
		}
	}

}
