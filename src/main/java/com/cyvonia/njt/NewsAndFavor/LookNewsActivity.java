/*
 * Shows the news screen: a tabbed pager under a TabPageIndicator, plus a button that names the
 * current administrative area. On creation it sets the static xzqh from the province and code
 * stored in MyApp, or to null for the whole country, then builds the pager and labels the button.
 * Tapping the button calls UIUtil.requestNewXzqh. A returned result with request code 1 and
 * RESULT_OK replaces xzqh and the label. getXzStr turns an area name into the short label shown on
 * the button.
 */
package com.cyvonia.njt.NewsAndFavor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.lib.TabPageIndicator;
import com.cyvonia.njt.util.UIUtil;

public class LookNewsActivity extends FragmentActivity implements View.OnClickListener {
	private OptsharepreInterface sharePre;
	private ViewPager mViewPager;
	private TabPageIndicator mPageIndicator;
	private FragmentPagerAdapter fragPagerAdapter;
	/**
	 * Static so the chosen area is reachable beyond this instance; initParam and onActivityResult
	 * write it here, and null means the whole country (全国).
	 */
	public static AdminAreaBean xzqh = null;
	private MyApp application;
	private String TAG = this.getClass().getName();
	private LinearLayout xzqhLinear;
	private String xzStr = "";
	private Button Btnxzqh;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.look_news);
		doInit();
	}

	private void doInit() {
		initParam();
		initUI();
		initClickListener();
	}

	private void initParam() {
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(getApplicationContext());
		// Only a stored province creates an area here; otherwise the static field is reset to the
		// whole country.
		if (application.getProvince() != null) {
			xzqh = new AdminAreaBean();
			xzqh.setProvinceName(application.getProvince());
			xzqh.setCode(application.getCode());
			Log.e(TAG, xzqh.toString());
		} else {
			xzqh = null;
		}
	}

	private void initUI() {
		xzqhLinear = (LinearLayout) findViewById(R.id.xzqhLinear);
		xzqhLinear.setVisibility(View.VISIBLE);
		Btnxzqh = (Button) findViewById(R.id.Btnxzqh);

		mPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		fragPagerAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragPagerAdapter);
		mPageIndicator.setViewPager(mViewPager, 0);
		// The first label comes from the stored province name, while later choices use the area's
		// full name.
		Btnxzqh.setText(getXzStr(application.getProvince()));
	}

	private void initClickListener() {
		Btnxzqh.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// -1 is Activity.RESULT_OK; any other result code leaves the area and the label
			// unchanged.
			if (resultCode == -1) {
				AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
				// 未选择行政区时全局的行政区置为null，表示全国
				if (xzqh == null) {
					Btnxzqh.setText("全国");
					LookNewsActivity.xzqh = null;
				} else {
					LookNewsActivity.xzqh = xzqh;
					String newxzqh = getXzStr(xzqh.getFullName());
					Btnxzqh.setText(newxzqh);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btnxzqh:
			UIUtil.requestNewXzqh(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取行政区+市的2字或3字:安徽省,安徽,安徽国泰市
	 * 
	 * @param xzStri
	 *            选择的行政区划返回的行政区划名字字段
	 * @return 按钮上显示的简称
	 */
	private String getXzStr(String xzStri) {
		// Also stores the result in the xzStr field. Example: 黑龙江省 loses 省 to become 黑龙江, length 3
		// with no 市, so its first three characters 黑龙江 are kept. 安徽省 becomes 安徽, length 2, so the
		// last branch keeps the first two characters, 安徽. Null or empty input gives 全国.
		if (xzStri == null || "".equals(xzStri)) {
			xzStr = "全国";
		} else if (xzStri.replace("省", "").length() == 3) { // 安徽省省,安徽省->都去掉省
			String newStr = xzStri.replace("省", "");
			if (newStr.replace("市", "").length() == 3) {// 安徽国泰市
				xzStr = newStr.substring(0, 3);
			} else {// 安徽市
				xzStr = newStr.substring(0, 2);
			}
		} else {
			xzStr = xzStri.substring(0, 2);
		}
		return xzStr;
	}
}
