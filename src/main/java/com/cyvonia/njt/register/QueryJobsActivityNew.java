/*
 * Builds a vertical list of tappable menu rows whose contents depend on the module passed in the
 * launching intent. `initParam` fills `leftDataList` with row descriptions: fixed job-query rows,
 * fixed publish rows that require login, or service-agency rows built from a dictionary array that
 * `RegisterUtils` returns through a callback. `initWidgets` then inflates the layout and title
 * bar. `initUI` turns each row into an `ImgTextImg` with an icon, label, right arrow and a
 * `ModuleOnClick` keyed by the row's button class index. `leftDataList` is the state shared
 * between the data step and the drawing step.
 */
package com.cyvonia.njt.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.ui.BaseActivity;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.ui.widget.EditorBase;
import com.cyvonia.ui.widget.ImgTextImg;

import java.util.ArrayList;

public class QueryJobsActivityNew extends BaseActivity {
	/**
	 * Captured at construction so that anonymous listeners and helpers can use the activity as
	 * their `Context`.
	 */
	private Context context = this;
	private String TAG = getClass().getName();
	private MyApp application;
	private LinearLayout mainLayout;
	/**
	 * Row descriptions in display order; `initParam` and the agency callback append to it, and
	 * `initUI` reads it.
	 */
	private ArrayList<IndexActivityViewBean> leftDataList = new ArrayList<IndexActivityViewBean>();
	private OptsharepreInterface sharePre;
	private CModuleBean moduleBean;// 被点击模块的信息
	private String title;// 标题
	private DataDictionaryBean[] cooperativesPropertyArrays; //合作社属性数组
	// 服务机构图标，按机构类型顺序
	int[] fwjg = { R.drawable.img_fw_jstg, R.drawable.img_fw_zlts,
			R.drawable.img_fw_aqjl, R.drawable.img_fw_pxjg,
			R.drawable.img_fw_syjd, R.drawable.img_fw_njjx,
			R.drawable.img_fw_wxjg, R.drawable.icon_more_nian_shen_xin_xi };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup is done in one call after `super.onCreate`, so the window exists before
		// `setContentView` runs inside `initWidgets`.
		doinit();
	}

	/**
	 * The order matters: `initParam` sets `moduleBean` and `title`, which `initWidgets` reads, and
	 * `initWidgets` sets `mainLayout`, which `initUI` adds rows to.
	 */
	private void doinit() {
		initParam();	// 初始化所需数据
		initWidgets();	// 初始化页面
		initListeners();
		initUI();		// 动态加载页面
	}

	/**
	 * 初始化所需数据
	 */
	private void initParam() {
		application = (MyApp) getApplication();
		sharePre = new OptsharepreInterface(context);
		// The extra is cast straight to `CModuleBean`; if it is absent, `moduleBean` stays null
		// and the checks below skip both the row data and the title bar.
		moduleBean = (CModuleBean) getIntent().getSerializableExtra(
				"moduleBean");

		if (null != moduleBean) {
			// Only the three cases below add rows; any other module flag leaves `leftDataList`
			// empty, so no rows are drawn.
			switch (moduleBean.getModuleFlag()) {// 根据不同的点击模块进行数据初始化
			// Eleven rows are added, in the order of the `add` calls further down; each index
			// given to `setButtonClassIndex` is later passed to `ModuleOnClick` to pick the page
			// that opens.
			case zycx:// 作业查询
				IndexActivityViewBean itemBean = new IndexActivityViewBean();
				title = "找农活";
				itemBean = new IndexActivityViewBean();
				itemBean.setButtonText("机收信息查询");
				itemBean.setButtonClassIndex(51);
				itemBean.setBackgroundResource(R.drawable.img_znh_js);
				IndexActivityViewBean itemBean1=new IndexActivityViewBean();
				itemBean1.setButtonText("机耕信息查询");
				itemBean1.setButtonClassIndex(52);
				itemBean1.setBackgroundResource(R.drawable.img_znh_jg);
				IndexActivityViewBean itemBean2=new IndexActivityViewBean();
				itemBean2.setButtonText("机播信息查询");
				itemBean2.setButtonClassIndex(50);
				itemBean2.setBackgroundResource(R.drawable.img_znh_jb);
				IndexActivityViewBean itemBean6=new IndexActivityViewBean();
				itemBean6.setButtonText("机播信息查询");
				itemBean6.setButtonClassIndex(50);
				itemBean6.setBackgroundResource(R.drawable.img_znh_jb);
				IndexActivityViewBean itemBean3=new IndexActivityViewBean();
				itemBean3.setButtonText("深松信息查询");
				itemBean3.setButtonClassIndex(92);
				itemBean3.setBackgroundResource(R.drawable.img_znh_ss);
				IndexActivityViewBean itemBean7=new IndexActivityViewBean();
				itemBean7.setButtonText("秸秆还田查询");
				itemBean7.setButtonClassIndex(96);
				itemBean7.setBackgroundResource(R.drawable.img_znh_jght);
				IndexActivityViewBean itemBean8=new IndexActivityViewBean();
				itemBean8.setButtonText("抗旱信息查询");
				itemBean8.setButtonClassIndex(97);
				itemBean8.setBackgroundResource(R.drawable.img_znh_khxxfb);
				IndexActivityViewBean itemBean9=new IndexActivityViewBean();
				itemBean9.setButtonText("植保信息查询");
				itemBean9.setButtonClassIndex(98);
				itemBean9.setBackgroundResource(R.drawable.img_znh_zbxxfb);
				IndexActivityViewBean itemBean10=new IndexActivityViewBean();
				itemBean10.setButtonText("农机引进查询");
				itemBean10.setButtonClassIndex(53);
				itemBean10.setBackgroundResource(R.drawable.img_znh_njyjfb);
				IndexActivityViewBean itemBean11=new IndexActivityViewBean();
				itemBean11.setButtonText("农机派出查询");
				itemBean11.setButtonClassIndex(54);
				itemBean11.setBackgroundResource(R.drawable.img_znh_njpcfb);
				IndexActivityViewBean itemBean12=new IndexActivityViewBean();
				itemBean12.setButtonText("求需信息查询");
				itemBean12.setButtonClassIndex(56);
				itemBean12.setBackgroundResource(R.drawable.img_znh_qxxxfb);
				IndexActivityViewBean itemBean13=new IndexActivityViewBean();
				itemBean13.setButtonText("供应信息查询");
				itemBean13.setButtonClassIndex(55);
				itemBean13.setBackgroundResource(R.drawable.img_znh_gyxxfb);
				leftDataList.add(itemBean);
				leftDataList.add(itemBean1);
				leftDataList.add(itemBean6);
				leftDataList.add(itemBean3);
				leftDataList.add(itemBean7);
				leftDataList.add(itemBean8);
				leftDataList.add(itemBean9);
				leftDataList.add(itemBean10);
				leftDataList.add(itemBean11);
				leftDataList.add(itemBean12);
				leftDataList.add(itemBean13);
				break;
			// The publish rows mirror the query rows, with their own class indexes, and each one
			// is marked as needing login.
			case zyfb:// 作业发布
				itemBean = new IndexActivityViewBean();
				title = "作业发布";
				itemBean.setButtonText("机收信息发布");
				itemBean.setButtonClassIndex(82);
				// This flag is copied onto the row's `ModuleOnClick` in `initUI`.
				itemBean.setNeedLogin(true);
				itemBean.setBackgroundResource(R.drawable.img_znh_js);
				IndexActivityViewBean zyfb1=new IndexActivityViewBean();
				zyfb1.setButtonText("机耕信息发布");
				zyfb1.setButtonClassIndex(83);
				zyfb1.setNeedLogin(true);
				zyfb1.setBackgroundResource(R.drawable.img_znh_jg);
				IndexActivityViewBean zyfb2=new IndexActivityViewBean();
				zyfb2.setButtonText("机播信息发布");
				zyfb2.setButtonClassIndex(81);
				zyfb2.setNeedLogin(true);
				zyfb2.setBackgroundResource(R.drawable.img_znh_jb);
				IndexActivityViewBean zyfb6=new IndexActivityViewBean();
				zyfb6.setButtonText("深松信息发布");
				zyfb6.setButtonClassIndex(91);
				zyfb6.setNeedLogin(true);
				zyfb6.setBackgroundResource(R.drawable.img_znh_ss);
				IndexActivityViewBean zyfb3=new IndexActivityViewBean();
				zyfb3.setButtonText("秸秆还田发布");
				zyfb3.setButtonClassIndex(93);
				zyfb3.setNeedLogin(true);
				zyfb3.setBackgroundResource(R.drawable.img_znh_jght);
				IndexActivityViewBean zyfb7=new IndexActivityViewBean();
				zyfb7.setButtonText("抗旱信息发布");
				zyfb7.setButtonClassIndex(94);
				zyfb7.setNeedLogin(true);
				zyfb7.setBackgroundResource(R.drawable.img_znh_khxxfb);
				IndexActivityViewBean zyfb8=new IndexActivityViewBean();
				zyfb8.setButtonText("植保信息发布");
				zyfb8.setButtonClassIndex(95);
				zyfb8.setNeedLogin(true);
				zyfb8.setBackgroundResource(R.drawable.img_znh_zbxxfb);
				IndexActivityViewBean zyfb4=new IndexActivityViewBean();
				zyfb4.setButtonText("农机引进发布");
				zyfb4.setButtonClassIndex(84);
				zyfb4.setNeedLogin(true);
				zyfb4.setBackgroundResource(R.drawable.img_znh_njyjfb);
				IndexActivityViewBean zyfb5=new IndexActivityViewBean();
				zyfb5.setButtonText("农机派出发布");
				zyfb5.setButtonClassIndex(85);
				zyfb5.setNeedLogin(true);
				zyfb5.setBackgroundResource(R.drawable.img_znh_njpcfb);
				IndexActivityViewBean zyfb55=new IndexActivityViewBean();
				zyfb55.setButtonText("求需信息发布");
				zyfb55.setButtonClassIndex(87);
				zyfb55.setNeedLogin(true);
				zyfb55.setBackgroundResource(R.drawable.img_znh_qxxxfb);
				IndexActivityViewBean zyfb66=new IndexActivityViewBean();
				zyfb66.setButtonText("供应信息发布");
				zyfb66.setButtonClassIndex(86);
				zyfb66.setNeedLogin(true);
				zyfb66.setBackgroundResource(R.drawable.img_znh_gyxxfb);
				leftDataList.add(itemBean);
				leftDataList.add(zyfb1);
				leftDataList.add(zyfb2);
				leftDataList.add(zyfb6);
				leftDataList.add(zyfb3);
				leftDataList.add(zyfb7);
				leftDataList.add(zyfb8);
				leftDataList.add(zyfb4);
				leftDataList.add(zyfb5);
				leftDataList.add(zyfb55);
				leftDataList.add(zyfb66);
				break;
				
			// The agency rows are not fixed here; they come from the dictionary array that
			// `RegisterUtils` hands back, so `title` is set now and the rows are added only inside
			// the callback.
			case fwjg:// 服务机构
				title = "服务机构";
				RegisterUtils.getPerfectMessage(context,
						new AllTaskInterface() {
							@Override
							public <T> void taskFinishReturn(T... result) {
								// The first result is taken as the dictionary array; if it is
								// null, no rows are added and `initUI` is not called again from
								// here.
								cooperativesPropertyArrays = (DataDictionaryBean[]) result[0];

								if (cooperativesPropertyArrays != null) {
									// A fixed agency row with class index 42 always comes first,
									// ahead of the dictionary entries.
									IndexActivityViewBean itemBean = new IndexActivityViewBean();
									itemBean.setButtonText("农机局");
									itemBean.setButtonClassIndex(42);
									itemBean.setBackgroundResource(R.drawable.img_fw_njj);
									leftDataList.add(itemBean);

									for (int i = 0; i < cooperativesPropertyArrays.length; i++) {
										itemBean = new IndexActivityViewBean();
										itemBean.setButtonText(cooperativesPropertyArrays[i]
												.getName());
										// Positions map to indexes 31 through 37, and anything
										// past that falls back to 31: for example, i=0 gives 31,
										// i=6 gives 37, and i=7 gives 38, which is over 37, so it
										// becomes 31.
										itemBean.setButtonClassIndex((i + 31) <= 37 ? (i + 31)
												: 31);
										// Each icon is picked by the entry's position in the
										// `fwjg` array, so the dictionary order has to match the
										// icon order.
										itemBean.setBackgroundResource(fwjg[i]);

										leftDataList.add(itemBean);
									}

									// The list is drawn again here because these rows arrive
									// through the callback rather than being built inline.
									initUI();
								}
							}
						},90002);
				break;
			}
		}
	}

	/**
	 * 初始化页面
	 */
	private void initWidgets() {
		// The content view must be set before the `findViewById` calls below can find the title
		// bar stub and the module list.
		setContentView(R.layout.home_activity);
		View rlTitleBar = findViewById(R.id.titleBarStub);

		// The list container gets full width, wrap-content height and zero margins in place of its
		// XML layout params.
		mainLayout = (LinearLayout) findViewById(R.id.module_list);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(0, 0, 0, 0);
		mainLayout.setLayoutParams(layout);
		if (null != moduleBean) {
			// The publish module gets the three-argument title bar; every other module passes a
			// listener that closes this activity.
			if (moduleBean.getModuleFlag().equals(ModuleType.zyfb)) {
				TitleBarUtil.createTitleBar(this, rlTitleBar, title);
			} else {// 发布以外的
				TitleBarUtil.createTitleBar(this, rlTitleBar, title,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}
		}
	}

	/**
	 * Row clicks are wired per row in `initUI`, so nothing is registered here.
	 */
	private void initListeners() {

	}

	/**
	 * 动态加载页面
	 */
	private void initUI() {
		ImgTextImg iti;
		// These are raw values; the height and font size go through `UIUtil` conversions below,
		// while the two paddings are only cast to int.
		float fontSX = 19, tvHeight = 40, paddingSX = 20, paddingZY = 30; // 字体大小、字体和图标高度、上下间距、左右间距

		// A single `LayoutParams` object is shared by every row's `RelativeLayout`.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < leftDataList.size(); i++) {
			IndexActivityViewBean itemBean = leftDataList.get(i);
			EditorBase.Param param = new EditorBase.Param();
			// Each row's height is based on the 40-unit icon height plus 10, converted with
			// `UIUtil.floatToDP`.
			param.height = UIUtil.floatToDP(context, tvHeight + 10);
			param.paddingSX = (int) paddingSX;
			param.paddingZY = (int) paddingZY;

			int width = UIUtil.getScreenWidth(this);
			iti = new ImgTextImg(context, param, mainLayout);
			ModuleOnClick mLoginOnClick = new ModuleOnClick(context,
					itemBean.getButtonClassIndex()); // 根据item中目标页面的index构造出跳转到相应页面，点击事件

			// Publish rows carry `true` here; the query and agency rows keep the bean's default.
			mLoginOnClick.setNeedLogin(itemBean.isNeedLogin());

			// The same listener is set on both the widget and its inner `RelativeLayout`, so a tap
			// on either one opens the same page.
			iti.setOnClickListener(mLoginOnClick);

			RelativeLayout rl = iti.getRelativeLayout();
			rl.setBackgroundResource(R.drawable.bg_listitem);
			rl.setLayoutParams(layoutParams);
			rl.setOnClickListener(mLoginOnClick);

			TextView tvc = iti.getLabel();// 设置标签值
			tvc.setText(itemBean.getButtonText());
			tvc.setTextColor(getResources().getColor(R.color.more_tv_color));
			tvc.setTextAppearance(context, R.style.TextView);
			// The size is set after `setTextAppearance`, so it takes precedence over any text size
			// that the style applies.
			tvc.setTextSize(UIUtil.floatToPX(context, fontSX));

			View view = iti.getInputWidget();
			// 调整机构图标大小和间距
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					width / 10, width / 10);
			// The icon is a square one tenth of the screen width, inset 4.5% from the left; at a
			// width of 1080 px that gives a 108 px icon and a 48 px margin (48.6 cut to an int).
			// Passing -1 to `addRule` is `RelativeLayout.TRUE`.
			layoutParams1.setMargins((int) (width * 0.045), 0, 0, 0);
			layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			view.setLayoutParams(layoutParams1);
			// 设置机构图标
			view.setBackgroundResource(itemBean.getBackgroundResource());

			// 箭头
			// 调整图标大小和间距
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					width / 45, width / 28);
			// The arrow is width/45 by width/28 in size (24 by 38 at 1080 px), pinned to the right
			// edge with the same 4.5% inset.
			layoutParams2.setMargins(0, 0, (int) (width * 0.045), 0);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			ImageView imgv = iti.getImageView();
			imgv.setLayoutParams(layoutParams2);
			// 右侧的箭头
			imgv.setBackgroundResource(R.drawable.arrow_right);

			// A one-unit divider in `strokeCornerColor` is added before each row, so every row,
			// including the first, has a line above it.
			View mView = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					UIUtil.floatToPX(this, 1));
			mView.setLayoutParams(lp);
			mView.setBackgroundResource(R.color.strokeCornerColor);
			mainLayout.addView(mView);

			// Rows are appended to whatever `mainLayout` already holds, in `leftDataList` order.
			mainLayout.addView(iti);
		}
	}
}
