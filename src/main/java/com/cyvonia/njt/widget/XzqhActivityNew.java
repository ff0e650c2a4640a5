/*
 * Shows a screen for picking an administrative area and returns the pick to the caller in the
 * "xzqh" result extra. onCreate reads an optional starting area, and doinit then reads flags from
 * the intent, builds the title bar and calls initUI, which loads areas from the local database or
 * through GetAdminAreaDataTask. Top-level lists pass through getData, which sorts them into
 * groups, and MyConvertData then hands those groups, with a nation entry added, to showUI. Lower
 * levels go straight to creatUI. Clicks on the buttons that addSecondView draws either finish
 * through doConfirm or load the next level with initUI, while the fields xzqh and pxzqh hold the
 * current pick and the parent level between these calls.
 */
package com.cyvonia.njt.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.KAdminAreaBean;
import com.cyvonia.njt.register.KAdminAreaBeanUtil;
import com.cyvonia.njt.register.city.AdminAreaBeanDBUtil;
import com.cyvonia.njt.ui.weather.GetAdminAreaDataTask;
import com.cyvonia.njt.ui.weather.XzqhReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XzqhActivityNew extends Activity {
    private Context context = this;
    private String TAG = getClass().getName();
    private LinearLayout xzqhLayout;
    /**
     * Set from the "province" extra: a level-1 click then returns at once instead of loading its
     * children, and a cached list is read from the database.
     */
    private boolean isOnlyProvince;
    /**
     * Set from the "isOnlyCity" extra: a level-2 click then returns at once.
     */
    private boolean isOnlyCity;
    /**
     * Set from the "DonotShowOther" extra: the "其他" group is then left out of the top-level
     * screen.
     */
    private boolean isDonotShowOther;
    /**
     * Parent area of the level now shown. initParam sets it from the starting area, each
     * successful load replaces it with the task's result, and doConfirm falls back to it.
     */
    private AdminAreaBean pxzqh = null;
    /**
     * Area the user last clicked, or null after the nation entry is picked.
     */
    private AdminAreaBean xzqh = null;
    private OptsharepreInterface sharePre;
    private AdminAreaBeanDBUtil dbUtil;
    /**
     * Buttons per row: four buttons 0.2 of the screen wide, with 0.02 margins on each side, fill 4
     * × 0.24 = 0.96 of the width.
     */
    private int module_num = 4;
    private int width;
    private int textSise = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra starts at the top level. An extra of any other type skips doinit, so no
        // layout is set.
        Serializable serializableExtra = getIntent().getSerializableExtra("xzqh");

        if (serializableExtra == null) {
            doinit(null);
        } else if (serializableExtra instanceof AdminAreaBean) {
            AdminAreaBean x = (AdminAreaBean) serializableExtra;
            doinit(x);
        }
    }

    /**
     * The order matters: initParam sets width, textSise and dbUtil, and initWidget sets
     * xzqhLayout, before initUI draws or loads anything.
     */
    private void doinit(AdminAreaBean para) {
        initParam(para);
        initWidget();
        initListener();
        initUI(para);

    }

    private void initParam(AdminAreaBean para) {

        isOnlyProvince = getIntent().getBooleanExtra("province", false);
        isOnlyCity = getIntent().getBooleanExtra("isOnlyCity", false);
        isDonotShowOther = getIntent().getBooleanExtra("DonotShowOther", false);
        sharePre = new OptsharepreInterface(this);
        dbUtil = new AdminAreaBeanDBUtil(context);

        width = UIUtil.getScreenWidth(this);

        // Text size in pixels scales with the screen, e.g. a 1080 px width gives (int) 51.84 = 51
        // px.
        textSise = (int) (width * 0.048);

        if (para != null) {
            // A starting area named "全国" is the nation entry, so it counts as having no parent.
            if ("全国".equals(para.getName())) {
                pxzqh = null;
            } else {
                pxzqh = para;

            }
        }

    }

    private void initWidget() {

        setContentView(R.layout.xzqh_new_activity);

        xzqhLayout = (LinearLayout) findViewById(R.id.xzqh_layout);

        ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
        TitleBarUtil.createTitleBar(this, rlTitleBar, "选择地区",
                new OnBackClickListener());
    }

    private void initListener() {

    }

    /**
     * 返回按钮事件
     */
    private class OnBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Returns the clicked area, or pxzqh if nothing is clicked, or null if neither is set, and
     * then closes the screen with RESULT_OK.
     */
    protected void doConfirm() {

        AdminAreaBean selectXzqh;

        if (xzqh == null) {
            if (pxzqh != null) {
                selectXzqh = pxzqh;
            } else {
                selectXzqh = null;
            }

        } else {
            selectXzqh = xzqh;
        }

        Intent data = new Intent();
        data.putExtra("xzqh", selectXzqh);
        setResult(RESULT_OK, data);
        finish();

    }


    /**
     * 界面填充
     *
     * @param xzqh
     */
    private void initUI(final AdminAreaBean xzqh) {
        // Offline, only a message is shown and the layout stays empty.
        boolean isOnLine = new CheckState_interface(this).checkConnection();

        if (isOnLine) {

            // Once an earlier top-level load has stored the list and set the "saveadminareadata"
            // flag to "1", province-only screens read the database instead of the network.
            if (isOnlyProvince && ("1".equals(sharePre
                    .getPres("saveadminareadata")))) {

                List<KAdminAreaBean> data = dbUtil
                        .queryAllKAdminAreaBean();
                List<AdminAreaBean> dataNew = new ArrayList<AdminAreaBean>();
                for (KAdminAreaBean m : data) {
                    dataNew.add(KAdminAreaBeanUtil.convertToAdminAreaBean(m));
                }
                AdminAreaBean[] res = dataNew.toArray(new AdminAreaBean[dataNew
                        .size()]);

                getData(res, new MyConvertData());

            } else {

                // Inside this callback, xzqh is the final parameter of initUI, not the field of
                // the same name.
                GetAdminAreaDataTask task = new GetAdminAreaDataTask(
                        this, xzqh, new GetAdminAreaDataTask.AdminAreaData() {

                    @Override
                    public void getAdminAreaBeanArray(
                            XzqhReturnObject result) {

                        if (result.isSuccess) {

                            AdminAreaBean[] res = (AdminAreaBean[]) result.data;

                            pxzqh = result.pxzqh;

                            // A null parameter means the top level, so the areas are grouped under
                            // headings; otherwise the children are listed under the parent's name
                            // alone.
                            if (xzqh == null) {
                                getData(res, new MyConvertData());
                            } else {
                                xzqhLayout.removeAllViews();
                                creatUI(xzqh.getName(), Arrays.asList(res));
                            }

                            // The first successful top-level load stores each area in the database
                            // and sets the flag, which the province-only branch above checks.
                            if (xzqh == null && !("1".equals(sharePre
                                    .getPres("saveadminareadata")))) {
                                new KAdminAreaBeanUtil();
                                for (int i = 0; i < res.length; i++) {
                                    dbUtil.addKAdminAreaBean(KAdminAreaBeanUtil
                                            .convertToKAdminAreaBean(res[i]));
                                }

                                sharePre.putPres("saveadminareadata", "1");
                            }

                        } else {
                            UIUtil.showMsg(getApplicationContext(), "没有数据");
                        }
                    }
                });

                task.execute(xzqh);
            }

        } else {
            UIUtil.showMsg(this, "当前无可用网络");
        }

    }

    public interface XzqhInterface {
        /**
         * The receiver gets the five groups that getData builds, in the order city, province,
         * autonomous region, special region, other.
         */
        public void convertData(ArrayList<AdminAreaBean> cityXzqhData, ArrayList<AdminAreaBean> provenceXzqhData, ArrayList<AdminAreaBean> zizhiXzqhData, ArrayList<AdminAreaBean> xzqhData, ArrayList<AdminAreaBean> otherXzqhData);
    }


    /**
     * Sorts areas by the name shown for them: level-1 areas use the province name, and others use
     * their own name. Names longer than four characters go by suffix words, e.g. "广西壮族自治区" (7
     * characters) goes to the autonomous-region group and "香港特别行政区" to the special-region group.
     * Shorter names with "省" (e.g. "河北省") count as provinces, and those with "市" (e.g. "北京市") as
     * cities. A short name with neither word is dropped, and a null or empty array yields five
     * empty groups.
     */
    public void getData(AdminAreaBean[] data, XzqhInterface xzqhInterface) {
        ArrayList<AdminAreaBean> cityXzqhData = new ArrayList<AdminAreaBean>();
        ArrayList<AdminAreaBean> provenceXzqhData = new ArrayList<AdminAreaBean>();
        ArrayList<AdminAreaBean> xzqhData = new ArrayList<AdminAreaBean>();
        ArrayList<AdminAreaBean> otherXzqhData = new ArrayList<AdminAreaBean>();
        ArrayList<AdminAreaBean> zizhiXzqhData = new ArrayList<AdminAreaBean>();

        String name;
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                if (data[i].getLevel() == 1) {
                    name = data[i].getProvinceName();
                } else {
                    name = data[i].getName();
                }
                if (name.length() > 4) {
                    if (name.contains("自治区")) {
                        zizhiXzqhData.add(data[i]);
                    } else if (name.contains("特别行政区")) {
                        xzqhData.add(data[i]);
                    } else {
                        otherXzqhData.add(data[i]);
                    }
                } else {
                    if (name.contains("省")) {
                        provenceXzqhData.add(data[i]);
                    } else if (name.contains("市")) {
                        cityXzqhData.add(data[i]);
                    }
                }
            }
        }


        xzqhInterface.convertData(cityXzqhData, provenceXzqhData, zizhiXzqhData, xzqhData, otherXzqhData);


    }

    public class MyConvertData implements XzqhInterface {

        @Override
        public void convertData(ArrayList<AdminAreaBean> cityXzqhData, ArrayList<AdminAreaBean> provenceXzqhData, ArrayList<AdminAreaBean> zizhiXzqhData, ArrayList<AdminAreaBean> xzqhData, ArrayList<AdminAreaBean> otherXzqhData) {
            // Adds one entry with code 0 ahead of the groups, which creatUI draws with no heading
            // and addSecondView labels "全国".
            ArrayList<AdminAreaBean> nationData = new ArrayList<AdminAreaBean>();
            AdminAreaBean nation = new AdminAreaBean();
            nation.setCode(0);
            nationData.add(nation);

            showUI(cityXzqhData, provenceXzqhData, zizhiXzqhData, xzqhData, otherXzqhData, nationData);
        }
    }

    /**
     * Clears the layout, then draws the nation entry followed by each non-empty group in a fixed
     * order under its heading.
     */
    private void showUI(ArrayList<AdminAreaBean> cityXzqhData, ArrayList<AdminAreaBean> provenceXzqhData, ArrayList<AdminAreaBean> zizhiXzqhData, ArrayList<AdminAreaBean> xzqhData, ArrayList<AdminAreaBean> otherXzqhData, ArrayList<AdminAreaBean> nationData) {
        xzqhLayout.removeAllViews();
        creatUI("", nationData);
        if (cityXzqhData != null && cityXzqhData.size() > 0) {
            creatUI("直辖市", cityXzqhData);
        }

        if (provenceXzqhData != null && provenceXzqhData.size() > 0) {
            creatUI("省", provenceXzqhData);
        }
        if (zizhiXzqhData != null && zizhiXzqhData.size() > 0) {
            creatUI("自治区", zizhiXzqhData);
        }

        if (xzqhData != null && xzqhData.size() > 0) {
            creatUI("特别行政区", xzqhData);
        }

        if (!isDonotShowOther && otherXzqhData != null && otherXzqhData.size() > 0) {
            creatUI("其他", otherXzqhData);
        }
    }

    /**
     * 创建 二级布局
     *
     * @param name
     * @param data
     */
    private void creatUI(String name, List<AdminAreaBean> data) {
        // Reads the first element, so the list must not be empty. A code-0 first element (the
        // nation entry) gets no heading.
        if (data.get(0).getCode() != 0) {

            TextView nameText = new TextView(this);

            nameText.setText(name);

            nameText.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Heading margins are 5% of the width on the left and 2% above and below, e.g. 54 px
            // and 21 px on a 1080 px screen.
            parm
                    .setMargins((int) (width * 0.05), (int) (width * 0.02), 0,
                            (int) (width * 0.02));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSise);
            nameText.setLayoutParams(parm);

            xzqhLayout.addView(nameText);
        }

        addSecondView(data);
    }

    @SuppressLint("ResourceAsColor")
    private void addSecondView(List<AdminAreaBean> secondList) {
        LinearLayout.LayoutParams second_params;
        LinearLayout secondModuleLayout = null;

        int j = 0;
        int widthJG = (int) (width * 0.02);
        for (final AdminAreaBean sModule : secondList) {
            if (j % module_num == 0) {
                secondModuleLayout = new LinearLayout(this);
                second_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                secondModuleLayout.setLayoutParams(second_params);
                xzqhLayout.addView(secondModuleLayout);
            }
            j++;

            TextView text = new TextView(this);

            // Renames the bean itself, not just the label, so a returned bean carries the short
            // name. The long regional names are replaced when the bean's name is a suffix of them,
            // e.g. exactly "西藏自治区" becomes "西藏".
            if (sModule.getCode() == 0) {
                sModule.setName("全国");
            } else if ("广西壮族自治区".endsWith(sModule.getName())) {
                sModule.setName("广西");
            } else if ("宁夏回族自治区".endsWith(sModule.getName())) {
                sModule.setName("宁夏");
            } else if ("新疆维吾尔族自治区".endsWith(sModule.getName())) {
                sModule.setName("新疆");
            } else if ("内蒙古自治区".endsWith(sModule.getName())) {
                sModule.setName("内蒙古");
            } else if ("西藏自治区".endsWith(sModule.getName())) {
                sModule.setName("西藏");
            }

            // Special-region names lose that suffix on screen only, e.g. "香港特别行政区" is shown as
            // "香港".
            text.setText(sModule.getName().replace("特别行政区", ""));
            text.setTextColor(getResources().getColor(R.color.gray));
            if (sModule.getCode() == 0) {
                text.setGravity(Gravity.LEFT);
            } else {
                text.setGravity(Gravity.CENTER);
            }
            text.setBackgroundResource(R.drawable.more_item_press);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSise);

            second_params = new LinearLayout.LayoutParams(
                    (int) (width * 0.2),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            second_params.setMargins(widthJG, widthJG, widthJG, widthJG);
            text.setLayoutParams(second_params);

            final AdminAreaBean item = sModule;
            text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The nation entry clears the pick, so doConfirm returns pxzqh if one is set,
                    // else null.
                    if (sModule.getCode() == 0) {
                        xzqh = null;
                        doConfirm();
                        return;
                    }

                    // Areas that match the level the flags ask for end the screen. Any other area
                    // is kept as the pick and loads its children, replacing the current list when
                    // the task succeeds.
                    if (isOnlyProvince && item.getLevel() == 1) {
                        xzqh = item;
                        doConfirm();
                    } else if (item.getLevel() == 2 && isOnlyCity) {
                        xzqh = item;
                        doConfirm();
                    } else {
                        xzqh = item;
                        initUI(xzqh);
                    }

                }
            });

            secondModuleLayout.setBackgroundResource(R.color.white);
            secondModuleLayout.addView(text);
        }
    }
}
