/*
 * Shows a tree of cooperatives, groups and users as a multi-choice list and sends the text typed
 * into smsinfo as a bulk SMS to the SIM numbers of the checked leaf entries. The search button
 * stores the search text in findKey and starts GetUserTask. When onQueryComplete runs, the
 * inherited parent tree is flattened into showUserCount (the root) and allUserlist (all entries
 * below it), and both are bound to TreeViewAdapterNew. Sending reads the checked state back from
 * allUserlist, fills the inherited simlist, and hands it to NjddTask, which calls ISmsMassManager
 * off the UI thread and shows a result message.
 */
package com.cyvonia.njt.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.msg.SmsMassBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.CooperAndGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.Single;
import com.cyvonia.mobile.nigo.comeclose.manager.app.ISmsMassManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.TreeViewAdapterNew;
import com.cyvonia.njt.model.UserTreeElement;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.ArrayList;
import java.util.List;

/**
 * 农机调度
 */
public class NjddActivity extends AbstractNjtActivity02 implements
		View.OnClickListener {
	public ViewStub rlTitleBar;
	private TreeViewAdapterNew treeViewAdapter = null;
	/**
	 * Holds only the root element once initialData has run; it is passed to the adapter alongside
	 * allUserlist.
	 */
	private ArrayList<UserTreeElement> showUserCount = new ArrayList<UserTreeElement>();
	/**
	 * Every level-1 and level-2 element. getAllCheckData reads the checked flags from these same
	 * objects, so the adapter and the send path share them.
	 */
	private ArrayList<UserTreeElement> allUserlist = new ArrayList<UserTreeElement>();

	private EditText find;
	private Button findkey;
	private Button sure;
	private Button textDesc;
	private ListView listview;
	private EditText smsinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWidgets() {
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.expandlist);
		initTitleBar();
		find = (EditText) findViewById(R.id.find);
		findkey = (Button) findViewById(R.id.findkey);
		sure = (Button) findViewById(R.id.sure);
		textDesc = (Button) findViewById(R.id.textDesc);
		listview = (ListView) findViewById(R.id.userlist);
		smsinfo = (EditText) findViewById(R.id.smsinfo);
	}

	protected void initTitleBar() {
		rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "农机调度", new View.OnClickListener() {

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
		// The shared expandlist layout is turned into a send screen: the sure button is
		// relabelled, the SMS text box is shown and textDesc is hidden.
		sure.setText("发送短信");
		sure.setBackgroundResource(R.drawable.btn_bottom_big_green);
		UIUtil.showView(smsinfo);
		UIUtil.hideView(textDesc);
	}

	@Override
	protected void onQueryComplete() {
		initListview();
	}

	protected void doQuery() {
		findKey = find.getText().toString();
		// findKey and getUserTask are inherited fields. Each search creates a new GetUserTask
		// because an AsyncTask instance can be executed only once.
		getUserTask = new GetUserTask();
		getUserTask.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findkey:
			// The guard drops a second tap that arrives too soon, so only one query task is
			// started.
			if (!UIUtil.isFastDoubleClick()) {
				doQuery();
			}
			break;
		case R.id.sure:
			// The sure button starts the SMS send, not a location query.
			queryLocation();
			break;
		}

	}

	/**
	 * 向选中的用户发送短信
	 */
	private void queryLocation() {
		// Checks run in order: the text must be non-blank, at least one checked leaf must have a
		// SIM, and a network connection must be available. Each failure shows its own message and
		// starts no task.
		if (!UIUtil.isFastDoubleClick()) {
			if (!TextUtils.isEmpty(smsinfo.getText().toString().trim())) {
				// simlist is emptied first, so numbers from an earlier send are not sent again.
				clearSimList(simlist);
				List<UserTreeElement> userEleList = getAllCheckData();
				for (UserTreeElement userTreeElement : userEleList) {
					// Checked users with an empty SIM are skipped. For example, three checked
					// users where one has no SIM give a simlist of size 2.
					if (!TextUtils.isEmpty(userTreeElement.getSim())) {
						simlist.add(userTreeElement.getSim());
					}
				}
				if (simlist.size() > 0) {
					CheckState_interface cci = new CheckState_interface(this);
					if (cci.checkConnection()) {
						njddTask = new NjddTask();
						njddTask.execute();
					} else {
						UIUtil.showMsg(this, "当前无可用网络");
					}
				} else {
					UIUtil.showMsg(this, "请选择查询对象");
				}
			}else{
				UIUtil.showMsg(this, "短信内容不能为空");
			}
		}
	}

	private NjddTask njddTask;

	/**
	 * 通过服务器群发短信
	 */
	private class NjddTask extends AsyncTask<Void, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so the loading dialog stays up
		 * for the whole send.
		 */
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(NjddActivity.this, "短信发送中");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			try {
				ClientContext context = application.getClientContext();
				SmsMassBean bean = new SmsMassBean(context.getUser());
				bean.setSendMsg(smsinfo.getText().toString().trim());
				bean.setFlag(0);
				// queryLocation starts the task only with a non-empty simlist. This guard leaves
				// the recipient list unset otherwise.
				if (simlist != null && simlist.size() > 0) {
					bean.setToMobileNumbers(simlist.toArray(new String[simlist.size()]));
				}
				// The bean is built first, but the server is called only when logged in; otherwise
				// only a prompt message is returned.
				if (application.getIsLogin()) {
					ISmsMassManager manager = context.getManager(ISmsMassManager.class);
					manager.send(bean);
					msg = "发送成功";
				} else {
					msg = "请先登录";
				}

			} catch (Exception e) {
				// Any exception from the manager call or from building the bean turns into the
				// failure message.
				msg = "发送失败";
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
			if (!TextUtils.isEmpty(result.trim())) {
				UIUtil.showMsg(NjddActivity.this, result);
			}
		}

	}

	private void initListview() {
		initialData();
		// initialData must run first, because the adapter is built over the two lists it fills.
		treeViewAdapter = new TreeViewAdapterNew(NjddActivity.this, showUserCount, allUserlist);
		listview.setAdapter(treeViewAdapter);
		listview.setItemsCanFocus(false);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Item clicks do nothing here.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	private void initialData() {
		// With no parent tree, both lists keep their previous contents.
		if (parent != null) {
			showUserCount.clear();
			allUserlist.clear();
			List<CooperAndGroupBean> cooperAndGroups = parent.getChildren();
			// The root is level 0 with parent id "00" and is marked as having children.
			UserTreeElement parentElement = new UserTreeElement(parent.getParent().getGuid(), parent.getParent().getName(),
					false, true, "00", 0, false, "", "", parent.getParent().getIsCooper() == 1 ? true : false);
			showUserCount.add(parentElement);
			for (int i = 0; i < cooperAndGroups.size(); i++) {
				CooperAndGroupBean bean = cooperAndGroups.get(i);
				Single singleGroup = bean.getParent();
				// A cooperative child becomes a level-1 element with no SIM, and its own children
				// become level-2 leaves that carry the SIM and an inactive suffix. Any other child
				// is a single level-1 element carrying its own SIM. For example, root R with
				// cooperative C (members m1, m2) and group G gives showUserCount [R] and
				// allUserlist [C, m1, m2, G].
				if (singleGroup.getIsCooper() == 1) {
					UserTreeElement treeElements = new UserTreeElement(singleGroup.getGuid(), singleGroup.getName(), false,
							bean.getChildren() != null && bean.getChildren().size() > 0,
									parent.getParent().getGuid(), 1, false, "", "", true);
					allUserlist.add(treeElements);
					// Null children are treated as an empty list, so a cooperative without members
					// adds no leaves.
					List<CooperAndGroupBean> s = bean.getChildren() != null ? bean.getChildren()
							: new ArrayList<CooperAndGroupBean>();
					for (CooperAndGroupBean b : s) {
						// The last flag of a level-2 leaf comes from the root's isCooper value,
						// not from the cooperative's.
						UserTreeElement userEle = new UserTreeElement(b.getParent().getGuid(), b.getParent().getName(), true,
								false, singleGroup.getGuid(), 2, false, b.getParent().getSim(),
								b.getParent().isActive() ? "" : "（未激活）",
										parent.getParent().getIsCooper() == 1 ? true : false);
						allUserlist.add(userEle);
					}
				} else {
					UserTreeElement treeElements = new UserTreeElement(singleGroup.getGuid(), singleGroup.getName(), false,
							bean.getChildren() != null && bean.getChildren().size() > 0,
									parent.getParent().getGuid(), 1, false, singleGroup.getSim(),
									singleGroup.isActive() ? "" : "（未激活）", false);
					allUserlist.add(treeElements);
				}
			}
		}
	}

	/***
	 * 得到全部选中的数据
	 */
	private ArrayList<UserTreeElement> getAllCheckData() {
		// Only checked elements without children are returned. A checked cooperative that has
		// members is skipped, while a plain group with no children counts as a recipient.
		ArrayList<UserTreeElement> Checklines = new ArrayList<UserTreeElement>();
		if (allUserlist != null) {
			for (UserTreeElement pdfOutlineElement : allUserlist) {
				if (pdfOutlineElement.isChecked() && !pdfOutlineElement.isMhasChild()) {
					Checklines.add(pdfOutlineElement);
				}
			}
		}
		return Checklines;
	}
}
