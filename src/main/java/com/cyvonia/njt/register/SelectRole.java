/*
 * Lets the user tick between one and three roles in a grid of checkboxes, saves them, then opens
 * the next screen named by the save result. onCreate runs initParam, initWidgets, initListeners
 * and initUI in that order. The role array must be settled before initUI hands it to the adapter,
 * and the finish button must exist before its listener is attached. The adapter writes ticks
 * straight into the shared selectRoleList, which onClick reads when the finish button is pressed.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectRole extends Activity implements OnClickListener {

	private GridView selectRole_GridView_body;
	private Button finish;
	private String sessionId;
	private MyApp application;
	private ArrayList<RoleCode> selectRoleList;
	private boolean isRegisterByOther;
	/**
	 * Roles offered in the grid; initParam replaces this array when the registration is made on
	 * someone else's behalf.
	 */
	public RoleCode[] allRoleCodes = {RoleCode.Cooper, RoleCode.Driver, RoleCode.Dealer, RoleCode.Gastation, RoleCode.Repair};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private void initParam() {
		application = (MyApp)getApplication();
		sessionId = getIntent().getStringExtra("sessionId");
		isRegisterByOther = getIntent().getBooleanExtra("isRegisterByOther",false);
		// Registering on another's behalf drops Driver, leaving four choices.
		if(isRegisterByOther){
			allRoleCodes = new RoleCode[]{RoleCode.Cooper, RoleCode.Dealer, RoleCode.Gastation, RoleCode.Repair};
		}
	}

	private void initWidgets() {
		setContentView(R.layout.select_role);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "选择角色",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		finish = (Button) findViewById(R.id.selectRole_btn_finish);
		selectRole_GridView_body = (GridView) findViewById(R.id.selectRole_GridView_body);
	}

	private void initListeners() {
		finish.setOnClickListener(this);
	}

	private void initUI() {
		// The adapter keeps this same list object and changes it in place, so onClick only sees
		// ticks if the field is not reassigned after this point.
		selectRoleList = new ArrayList<RoleCode>();
		GirdViewAdapter adapter = new GirdViewAdapter(this, allRoleCodes, selectRoleList);
		selectRole_GridView_body.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectRole_btn_finish:
			// Accepts 1 to 3 selections; for example, 0 or 4 ticked boxes show the limit message
			// and nothing is saved.
			if(selectRoleList!=null && selectRoleList.size()>0 && selectRoleList.size()<4){
				RegisterUtils.saveUserRolesByRoles(this, selectRoleList, sessionId, new AllTaskInterface() {
					@Override
					public<T> void taskFinishReturn(T... result) {
						Intent jump = new Intent();
						// CLEAR_TOP plus the finish() call below keeps this screen off the back
						// stack, whichever target is chosen.
						jump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The save reports the next step as a string in the first result slot: one
						// of three known keys, and anything else sends the user back to login.
						String data = (String)result[0];
						if ("perfectinfo".equals(data)) {
							jump.setClass(SelectRole.this, PerfectInformation.class);
						} else if ("index".equals(data)) {
							jump.setClass(SelectRole.this, NjtMainActivity.class);
							// Only the index outcome marks the app as logged in before it opens
							// the main screen.
							application.setIsLogin(true);
							new RegisterUtils().loginSuccess(SelectRole.this);
						} else if ("chooserole".equals(data)){
							// The chooserole outcome opens a fresh role screen.
							jump.setClass(SelectRole.this, SelectRole.class);
						} else {
							UIUtil.showMsg(SelectRole.this, "错误的状态");
							jump.setClass(SelectRole.this, LoginActivityNew.class);
						}
						startActivity(jump);
						finish();
					}
				},true);
			}else{
				UIUtil.showMsg(SelectRole.this, "至少选择一个角色（最多选3个角色）");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Turns each entry of the role array into one checkbox cell and records ticks in the caller's
	 * list; it keeps no checked state of its own.
	 */
	private class GirdViewAdapter extends BaseAdapter {
		private RoleCode[] allRoleCodes;
		private List<RoleCode> roleCodeList;
		private Context context;
		private LayoutInflater inflater;

		public GirdViewAdapter(Context context, RoleCode[] allRoleCode, List<RoleCode> roleCodeList) {
			this.context = context;
			this.allRoleCodes = allRoleCode;
			this.roleCodeList = roleCodeList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return allRoleCodes.length;
		}

		@Override
		public Object getItem(int position) {
			return allRoleCodes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is a LinearLayout wrapping a single CheckBox, with a ViewHolder in its
			// tag so a recycled cell skips the lookup.
			if (convertView == null) {
				LinearLayout lay = new LinearLayout(context);
				CheckBox roleCheckBox = new CheckBox(context);
				lay.addView(roleCheckBox);
				convertView = lay;
				holder = new ViewHolder();
				holder.roleCheckBox = roleCheckBox;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIUtil.getScreenWidth(SelectRole.this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Margins are 10 left and right and 15 top and bottom, each converted through UIUtil
			// before use.
			int magin = UIUtil.converNumberToDIP(SelectRole.this, 10);
			int maginMore = UIUtil.converNumberToDIP(SelectRole.this, 15);
			params.setMargins(magin, maginMore, magin, maginMore);
			holder.roleCheckBox.setLayoutParams(params);
			holder.roleCheckBox.setGravity(Gravity.CENTER);
			holder.roleCheckBox.setButtonDrawable(R.drawable.btn_check);
			holder.roleCheckBox.setText(allRoleCodes[position].getName());
			holder.roleCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			final RoleCode item = allRoleCodes[position];
			// The listener is replaced on every bind, so a recycled checkbox adds or removes the
			// role for its current position, not its previous one.
			holder.roleCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						roleCodeList.add(item);
					}else{
						roleCodeList.remove(item);
					}
				}
			});
			return convertView;
		}
		private class ViewHolder {
			private CheckBox roleCheckBox;
		}
	}
}
