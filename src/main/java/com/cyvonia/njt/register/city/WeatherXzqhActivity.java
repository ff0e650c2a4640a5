/*
 * Shows a tappable grid of regions and returns the chosen lowest-level region to the caller. At
 * start it shows a loading dialog. If the saved flag "savecitydata" reads "1", it fills the screen
 * from the database at once. Otherwise it fills it from the built-in AllProvince lists after a
 * seven-second delay. A "savecitydata" broadcast rebuilds the screen from the database, or lists a
 * province's cities if that province was tapped while the flag read "0". All view changes pass
 * through the handler's message codes 1 to 4, and tapping a cell either drills down one level or
 * finishes with RESULT_OK.
 */
package com.cyvonia.njt.register.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.ui.WearthActivityNew;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class WeatherXzqhActivity extends Activity {

	private String TAG = getClass().getName();

	private LinearLayout xzqhLayout;// 地区总包
	private CityBean weatherCity;// 选择的地区
	/**
	 * Each cell is 20% of the screen wide plus a 2% margin on each side, so four cells fill 96% of
	 * a row.
	 */
	private int module_num = 4;// 每行4个
	private int width;// 屏幕宽
	/**
	 * Text size in pixels, 4.8% of the screen width; for example, a 1080 px wide screen gives
	 * (int) 51.84 = 51 px.
	 */
	private int textSise = 0;

	private CityDataUtil dbHelper;

	private OptsharepreInterface sharePre;

	private SavaCitySuccessReceiver loginReceiver;

	/**
	 * Set only when a province is tapped while the flag reads "0"; while it is non-null, the save
	 * broadcast lists this province's cities instead of rebuilding the top level.
	 */
	private CityBean bean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	};

	private void doinit() {
		initParam();
		initWidget();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call made in initParam.
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
	}

	private void initParam() {
		// May be null, in which case no province cell is highlighted.
		weatherCity = (CityBean) getIntent().getSerializableExtra("weatherCity");
		sharePre = new OptsharepreInterface(this);
		dbHelper = new CityDataUtil(this);
		width = UIUtil.getScreenWidth(this);
		textSise = (int) (width * 0.048d);

		loginReceiver = new SavaCitySuccessReceiver();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("savecitydata");
		// A matching broadcast makes the receiver post message 2 or 3 to the handler.
		registerReceiver(loginReceiver, loginFilter);

	}

	private void initWidget() {
		setContentView(R.layout.xzqh_new_activity);
		xzqhLayout = (LinearLayout) findViewById(R.id.xzqh_layout);
		// 添加标题
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "选择地区", new OnBackClickListener());

	}

	/**
	 * 返回按钮单击事件
	 */
	private class OnBackClickListener implements OnClickListener {

		public void onClick(View v) {
			finish();
		}
	}

	private void initListener() {
		// Message 1 shows the loading dialog, and messages 2, 3 and 4 each dismiss it after
		// rebuilding the grid.
		handler.sendEmptyMessage(1);
		// Read only once here, so the delayed check in the thread uses the flag as it stood when
		// the screen opened, even if a save broadcast arrives during the wait.
		final String name = sharePre.getPres("savecitydata");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The seven-second wait gives the save broadcast a chance to arrive before the
					// fallback to the built-in lists.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// ①数据库尚无数据
				if (!name.equals("1")) {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();

		// ①数据库已存在数据
		if (name.equals("1")) {
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * Builds the four sections in a fixed order from database queries; the argument is not read.
	 */
	private void initUINew(CityBean cityBean2) {

		// ①直辖市
		List<CityBean> municipalitiesCityList = dbHelper.queryMunicipalitiesCity();
		// ①控制层级---直辖市为一级；其他为二级
		for (CityBean cityBean3 : municipalitiesCityList) {
			// Raising the level by one makes these cells show their city name and lets a tap query
			// the city's children directly, skipping the province step.
			cityBean3.setLevel(cityBean3.getLevel() + 1);
		}
		creatUINew("直辖市", municipalitiesCityList);
		// 省份
		List<CityBean> provinceList = dbHelper.queryProvince();
		creatUINew("省份", provinceList);
		// 自治区
		List<CityBean> autonomousRegionCityList = dbHelper.queryAutonomousRegionCity();
		creatUINew("自治区", autonomousRegionCityList);
		// 特别行政区
		List<CityBean> specialAdministrativeRegionCityList = dbHelper.querySpecialAdministrativeRegionCity();
		// ①控制层级---特别行政区为一级；其他为二级
		for (CityBean cityBean3 : specialAdministrativeRegionCityList) {
			cityBean3.setLevel(cityBean3.getLevel() + 1);
		}
		creatUINew("特别行政区", specialAdministrativeRegionCityList);

	}

	/**
	 * Same four sections as initUINew, but taken from the built-in AllProvince lists instead of
	 * the database.
	 */
	private void initUI() {
		// ①直辖市
		List<CityBean> municipalitiesCityList = new AllProvince().getAllMunicipalitiesCityNew();
		for (CityBean cityBean2 : municipalitiesCityList) {
			cityBean2.setLevel(cityBean2.getLevel() + 1);// 控制层级---直辖市为一级；其他为二级
			// Level 1 cells are labelled with getCityName, so the province name is copied there to
			// keep the displayed label.
			cityBean2.setCityName(cityBean2.getProvinceName());// 直辖市名称保持为省份名称
		}
		creatUINew("直辖市", municipalitiesCityList);
		// 省份
		List<CityBean> provinceList = new AllProvince().getAllProvinceNew();
		creatUINew("省份", provinceList);
		// 自治区
		List<CityBean> autonomousRegionCityList = new AllProvince().getAllAutonomousRegionNew();
		creatUINew("自治区", autonomousRegionCityList);
		// 特别行政区
		List<CityBean> specialAdministrativeRegionCityList = new AllProvince().getAllSpecialAdministrativeRegionCity();
		for (CityBean cityBean2 : specialAdministrativeRegionCityList) {
			cityBean2.setLevel(cityBean2.getLevel() + 1);// 控制层级---特别行政区为一级；其他为二级
			cityBean2.setCityName(cityBean2.getProvinceName());// 特别行政区名称保持为省份名称
		}
		creatUINew("特别行政区", specialAdministrativeRegionCityList);
	}

	private void creatUINew(String name, List<CityBean> data) {
		// 标题
		TextView nameText = new TextView(this);
		nameText.setText(name);
		nameText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left, top and bottom margins are 5%, 2% and 2% of the screen width.
		parm.setMargins((int) (width * 0.05d), (int) (width * 0.02d), 0, (int) (width * 0.02d));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSise);
		nameText.setLayoutParams(parm);
		xzqhLayout.addView(nameText);

		addSecondViewNew(data);

	}

	@SuppressLint("ResourceAsColor")
	private void addSecondViewNew(List<CityBean> secondList) {

		LinearLayout secondModuleLayout = null;// 普通组包
		int j = 0;
		int widthJG = (int) (width * 0.02d);// 间隔
		for (final CityBean sModule : secondList) {

			// A new row starts at every fourth cell; for example, 10 regions give rows of 4, 4 and
			// 2.
			if (j % module_num == 0) {
				secondModuleLayout = new LinearLayout(this);
				LinearLayout.LayoutParams second_params = new LinearLayout.LayoutParams(
						android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				secondModuleLayout.setLayoutParams(second_params);
				xzqhLayout.addView(secondModuleLayout);
			}

			TextView text = new TextView(this);
			text.setTextColor(getResources().getColor(R.color.gray));
			text.setGravity(Gravity.CENTER);
			text.setBackgroundResource(R.drawable.bg_listitem);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSise);

			LinearLayout.LayoutParams second_params = new LinearLayout.LayoutParams((int) (width * 0.2d),
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			second_params.setMargins(widthJG, widthJG, widthJG, widthJG);
			String name = sModule.getProvinceName();
			// The level picks the label: 0 uses the province name, 1 the city name and 2 the
			// county name.
			switch (sModule.getLevel()) {
			case 0:
				name = sModule.getProvinceName();
				// ①首选省份
				if (weatherCity != null) {
					String provinceName = weatherCity.getProvinceName();
					if (provinceName != null && provinceName.equals(name)) {
						// Highlights the province that matches the one passed in by the caller.
						text.setBackgroundResource(R.color.bgPressed);
					}
				}
				break;
			case 1:
				name = sModule.getCityName();
				break;
			case 2:
				name = sModule.getCountyName();
				break;
			default:
				break;
			}
			text.setText(name);
			text.setLayoutParams(second_params);
			final CityBean selcetCitybean = sModule;
			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Levels 0 and 1 drill down in place; level 2 or deeper is returned to the
					// caller as the final choice.
					if (selcetCitybean.getLevel() < 2) {
						List<CityBean> municipalitiesCityList = new ArrayList<CityBean>();
						CityBean cityBean = new CityBean();
						String title = "";
						switch (selcetCitybean.getLevel()) {
						case 0:
							// Flag "0" means the data is still being saved. The province is kept
							// in bean, the grid is cleared and the dialog is shown, and the list
							// waits for the save broadcast, which sends message 3.
							if (sharePre.getPres("savecitydata").equals("0")) {
								bean = selcetCitybean;
								Log.e(TAG, bean.toString());
								xzqhLayout.removeAllViews();
								handler.sendEmptyMessage(1);
								return;
							} else
								municipalitiesCityList = dbHelper.queryProvinceChildCity(selcetCitybean.getProvinceName());
							title = selcetCitybean.getProvinceName();
							break;
						case 1:
							cityBean.setCountryName("中国");
							cityBean.setCityName(selcetCitybean.getCityName());
							municipalitiesCityList = dbHelper.queryChildCity(cityBean);
							// 保证选中市在最前(当选中市和市辖区均存在时)
							if (municipalitiesCityList != null && !municipalitiesCityList.isEmpty() && !selcetCitybean.getCityName().equals(municipalitiesCityList.get(0).getCountyName())) {
								List<CityBean> temp = new ArrayList<CityBean>();
								int index = -1;
								for (int i = 0; i < municipalitiesCityList.size(); i++) {
									if (municipalitiesCityList.get(i).getCityName().equals(municipalitiesCityList.get(i).getCountyName())) {
										temp.add(municipalitiesCityList.get(i));
										index = i;
									}
								}
								if (-1 != index) {
									// Only the last matching entry is removed; for example, [A, B,
									// X] with X matching gives temp [X], and the result is [X, A,
									// B].
									municipalitiesCityList.remove(index);
								}
								temp.addAll(municipalitiesCityList);
								municipalitiesCityList = new ArrayList<CityBean>();
								municipalitiesCityList.addAll(temp);
							}
							title = selcetCitybean.getCityName();
							break;
						case 2:
							cityBean.setCountryName("中国");
							cityBean.setCityName(selcetCitybean.getCityName());
							municipalitiesCityList = dbHelper.queryChildCity(cityBean);
							title = selcetCitybean.getCountyName();
							break;
						default:
							break;

						}
						// 控制层级
						for (CityBean cityBean3 : municipalitiesCityList) {
							// Children are set one level deeper than the tapped cell, so a child
							// of a level 1 city becomes level 2 and a tap on it returns it.
							cityBean3.setLevel(selcetCitybean.getLevel() + 1);
						}
						xzqhLayout.removeAllViews();
						creatUINew(title, municipalitiesCityList);
					} else {
						Intent data = new Intent();
						data.setClass(WeatherXzqhActivity.this, WearthActivityNew.class);
						data.putExtra("weatherCity", selcetCitybean);
						// Hands the chosen region back under the same "weatherCity" key that
						// initParam reads.
						WeatherXzqhActivity.this.setResult(Activity.RESULT_OK, data);
						finish();
					}
				}
			});
			secondModuleLayout.setBackgroundResource(R.color.white);
			secondModuleLayout.addView(text);
			j++;
		}

	}

	private Handler handler = new Handler() {

		// Kept between messages so that the dialog shown by message 1 can be dismissed by message
		// 2, 3 or 4.
		private Dialog pd;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// ②显示加载框
			case 1:
				pd = RepairUtils.myShowDialog(WeatherXzqhActivity.this, 5);
				break;
			// ②初始化UI
			case 2:
				xzqhLayout.removeAllViews();
				initUINew(weatherCity);
				RepairUtils.myRemoveDialog(pd);
				break;
			case 3:
				// ①省份下属城市
				List<CityBean> municipalitiesCityList = dbHelper.queryProvinceChildCity(bean.getProvinceName());
				// ①控制层级
				for (CityBean cityBean2 : municipalitiesCityList) {
					// Lifts each city one level so that its cell shows the city name and a tap
					// lists the city's children.
					cityBean2.setLevel(cityBean2.getLevel() + 1);
				}
				xzqhLayout.removeAllViews();
				creatUINew(bean.getProvinceName(), municipalitiesCityList);
				RepairUtils.myRemoveDialog(pd);
				break;
			case 4:
				xzqhLayout.removeAllViews();
				initUI();
				RepairUtils.myRemoveDialog(pd);
				break;
			}
		};
	};

	/**
	 * 创建继承广播接收器
	 */
	public class SavaCitySuccessReceiver extends BroadcastReceiver {

		/**
		 * The choice between messages 3 and 2 depends on whether a province was tapped before the
		 * save finished, and the handler then rebuilds the views.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "----------1111111------");
			// ②数据记录保存成功
			if (bean != null)
				handler.sendEmptyMessage(3);
			else
				handler.sendEmptyMessage(2);
		}

	}

}
