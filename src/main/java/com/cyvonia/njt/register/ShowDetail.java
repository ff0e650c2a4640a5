/*
 * Shows a detail table for a contact entry, built from one of two sources in the launching Intent.
 * A serialized CollectionBean is rendered at once in initUI, with its type code mapped to a label.
 * A non-empty guid instead starts an organization lookup whose callback appends rows and redraws.
 * Both paths fill the shared rlistWithDraw and render it into tbLayoutNew, and the submit button
 * opens the repair form for the entry's UserPositionBean.
 */
package com.cyvonia.njt.register;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.OrganizationBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.IOrganizationManager;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.FregmentFileRepair;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.model.TableRawItem;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.util.TableRawUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ShowDetail extends Activity {
	private Context context; // 上下文
	private OptsharepreInterface sharePre;
	private MyApp application;

	private LinearLayout tbLayoutNew;
	private View btnSubmit; // 报修按钮
	private CollectionBean collectionBean;
	private OrganizationBean organizationBean;

	/**
	 * Rows in display order; initUI and the lookup callback both append here before rendering.
	 */
	private List<TableRawItem> rlistWithDraw = new ArrayList<TableRawItem>();

	/**
	 * Device position read from shared preferences, used as the route start for the address row.
	 */
	private double mylat;
	private double mylon;

	private LatLonPoint startPoint;
	private LatLonPoint endPoint;

	private UserPositionBean userPositionBean; // 用户位置信息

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
		context = this;
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(context);
		collectionBean = (CollectionBean) getIntent().getSerializableExtra(
				"CollectionBean");
		// Preferences hold strings; tryToDouble converts them to numbers.
		mylat = UIUtil.tryToDouble(sharePre.getPres("lat"));
		mylon = UIUtil.tryToDouble(sharePre.getPres("lon"));
		// The lookup starts before setContentView, and its callback draws into tbLayoutNew, so it
		// depends on the result arriving after initWidgets has run.
		if (getIntent().getStringExtra("guid") != null
				&& !getIntent().getStringExtra("guid").equals("")) {
			toQuery();
		}
	}

	private void initWidgets() {
		setContentView(R.layout.poi_detail);
		View rlTitleBar = findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "详细信息",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "首页", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second title action returns to the main screen, clearing activities
						// above it, and closes this one.
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(ShowDetail.this, NjtMainActivity.class);
						startActivity(intent);
						finish();
					}
				});
		btnSubmit = findViewById(R.id.btnSubmit);
		tbLayoutNew = (LinearLayout) findViewById(R.id.tbLayoutNew);
	}

	private void toQuery() {
		// Calls find(String) on the organization manager by reflection, with the guid as its only
		// argument.
		Class[] parameterTypes = { String.class };
		Object[] args = { getIntent().getStringExtra("guid") };
		RegisterUtils.executeTask(context, IOrganizationManager.class, "find",
				parameterTypes, args, true, new AllTaskInterface() {
					@Override
					public <T> void taskFinishReturn(T... result) {
						if (result != null) {
							organizationBean = new OrganizationBean();
							organizationBean = (OrganizationBean) result[0];
							// The organization's coordinates become the map row's destination,
							// with the stored device position as its start.
							startPoint = new LatLonPoint(mylat, mylon);
							endPoint = new LatLonPoint(organizationBean
									.getOrganize().getLatitude(),
									organizationBean.getOrganize()
											.getLongitude());
							// Adds four rows: category, contact person, phone with a dial action,
							// and address with a map action.
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw("信息类别：",
											organizationBean.getName()));
							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithOutDraw(
											"联系人：",
											organizationBean.getOrganize()
													.getContactPersonal()));
							rlistWithDraw
									.add(TableRawUtils
											.newTableRawItemWithPhoneDraw(
													ShowDetail.this,
													"联系电话：",
													organizationBean
															.getOrganize()
															.getContactNumber()));

							rlistWithDraw.add(TableRawUtils
									.newTableRawItemWithMapDraw(
											ShowDetail.this,
											"联系地址：",
											organizationBean.getArea()
													.getFullName(), startPoint,
											endPoint));
							UIUtil.ctreatTableRowsWithDraw(ShowDetail.this,
									tbLayoutNew, rlistWithDraw);
						}
					}
				});
	}

	private void initListeners() {
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShowDetail.this, FregmentFileRepair.class);
				// Passes the repair module type and the entry's position bean; that bean is built
				// only in initUI from collectionBean, so on the guid path it is null.
				intent.putExtra("moduleType", ModuleType.wxgl);
				intent.putExtra("UserPositionBean", userPositionBean);
				startActivity(intent);
			}
		});
	}

	private void initUI() {
		String collectionType;
		if (collectionBean != null) {
			userPositionBean = new UserPositionBean();
			userPositionBean.setUserName(collectionBean.getName());
			userPositionBean.setGuid(collectionBean.getGuid());

			// Type 1 is a repair point and is the only type that can show the submit button, and
			// only for a logged-in user; unknown codes get a generic label.
			switch (collectionBean.getTypeOfCollection()) {
			case 1:
				collectionType = "维修点";
				if (application.getIsLogin()) {
					UIUtil.showView(btnSubmit);
				}
				break;
			case 2:
				collectionType = "机手";
				break;
			case 3:
				collectionType = "合作社";
				break;
			case 4:
				collectionType = "加油站";
				break;
			case 5:
				collectionType = "经销商";
				break;
			case 6:
				collectionType = "服务机构";
				break;
			default:
				collectionType = "其他类别";
				break;
			}
			rlistWithDraw.add(TableRawUtils.newTableRawItemWithOutDraw(
					"信息类别：", collectionType));
			rlistWithDraw
					.add(TableRawUtils.newTableRawItemWithAddFavorDraw(this,
							"姓名：", collectionBean.getName(), true, collectionBean));

			rlistWithDraw.add(TableRawUtils.newTableRawItemWithPhoneDraw(
					ShowDetail.this, "联系电话：", collectionBean.getPhone()));

		} else if (getIntent().getStringExtra("flag") == null) {
			// With no bean and no flag extra, a single no-data row is shown instead.
			rlistWithDraw.add(TableRawUtils.newTableRawItemWithOutDraw(
					"数据异常：", "没有数据信息"));
		}
		// Renders whatever rows exist, which may be none, for example when a flag extra is present
		// without a bean.
		UIUtil.ctreatTableRowsWithDraw(ShowDetail.this, tbLayoutNew,
				rlistWithDraw);
	}
}
