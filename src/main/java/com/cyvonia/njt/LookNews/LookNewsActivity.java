/*
 * Shows news in tabbed pages and keeps the chosen administrative area in the public static xzqh
 * field, where other code can read it. On creation, initParam seeds xzqh from the application's
 * stored province and code. initUI then attaches a TabAdapter to the ViewPager and indicator and
 * labels the area button. The button opens a picker through UIUtil.requestNewXzqh, and its result
 * comes back in onActivityResult. A null area means the whole country, and every new instance
 * overwrites the shared field.
 */
package com.cyvonia.njt.LookNews;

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

/**
 * 看新闻
 * 
 */
public class LookNewsActivity extends FragmentActivity implements
		View.OnClickListener {
	private TabPageIndicator mPageIndicator;
	private String TAG = getClass().getName();
	private ViewPager mViewPager;
	private FragmentPagerAdapter fragPagerAdapter;
	private OptsharepreInterface sharePre;
	private Button Btnxzqh;
	private LinearLayout xzqhLinear;
	private MyApp application;
	private String xzStr = "";
	/**
	 * Shared by all instances and reset on each onCreate; null stands for the whole country, shown
	 * as "全国".
	 */
	public static AdminAreaBean xzqh = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// Built only when a province is known; otherwise the static field is reset to the whole
		// country.
		if (application.getProvince() != null) {
			xzqh = new AdminAreaBean();
			xzqh.setProvinceName(application.getProvince());
			xzqh.setCode(application.getCode());
			Log.e(TAG, xzqh.toString());
		} else {
			xzqh = null;
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		xzqhLinear = (LinearLayout) findViewById(R.id.xzqhLinear);
		xzqhLinear.setVisibility(View.VISIBLE);
		Btnxzqh = (Button) findViewById(R.id.Btnxzqh);
		mPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		fragPagerAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragPagerAdapter);
		mPageIndicator.setViewPager(mViewPager, 0);
		// The label comes from the stored province name, so a null or empty province shows the
		// whole-country label.
		Btnxzqh.setText(getXzStr(application.getProvince()));
	}

	private void initClickListener() {
		Btnxzqh.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; a cancelled pick leaves both the label
		// and the static area unchanged.
		if (requestCode == 1){
			if (resultCode == RESULT_OK){
				// This local shadows the static field, so the static one is written through the
				// class name below.
				AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
				if (xzqh == null){
					Btnxzqh.setText("全国");
					LookNewsActivity.xzqh = null;
				} else {
					LookNewsActivity.xzqh = xzqh;
					Btnxzqh.setText(getXzStr(xzqh.getFullName()));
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
		}
	}

	/**
	 * Shortens an area name to a button label and also stores it in xzStr. Examples: "黑龙江省"
	 * becomes "黑龙江" (length 3, no 市) and keeps three characters. "上海市" drops 市 to length 2 and
	 * keeps "上海". "河北省" becomes "河北" (length 2) and takes the else branch, keeping the first two
	 * characters, "河北". Non-empty input needs at least two characters.
	 */
	private String getXzStr(String xzStri) {
		if (xzStri == null || "".equals(xzStri)) {
			xzStr = "全国";
		} else if (xzStri.replace("省", "").length() == 3) {
			String newStr = xzStri.replace("省", "");
			if (newStr.replace("市", "").length() == 3) {
				xzStr = newStr.substring(0, 3);
			} else {
				xzStr = newStr.substring(0, 2);
			}
		} else {
			xzStr = xzStri.substring(0, 2);
		}
		return xzStr;
	}

}
