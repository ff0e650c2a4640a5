/*
 * Screen for looking up a phone number's stored track over a date range and handing it to one of
 * two viewers. The number comes in through the intent, and the two date fields set the shared
 * startTime/endTime. "现在回放" runs GjhfTask, which fetches the points, keeps those inside a fixed
 * longitude/latitude box, thins them to at most 200 and opens Gzgj. The second button runs
 * GjhfDetailTask, which opens LocationDetail with the unfiltered list. Both tasks reuse the
 * positionBeans field, which each one empties in onPreExecute before filling it on the background
 * thread.
 */
package com.cyvonia.njt.son;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.utils.DateUtils;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹查询
 */
public class TakePosition extends Activity implements
        android.view.View.OnClickListener {

    private EditText name, start_date, end_date;
    // 开始时间、结束时间
    private long startTime, endTime;
    private Button sure, textDesc;
    private Calendar calendar;
    /**
     * Shown read-only in the name field by loadData; it is not used in the query.
     */
    private String nameStr = "";
    /**
     * The number the position lookup is made for; both tasks pass it as the query key.
     */
    private String regsim = "";
    private String url = "";
    private GjhfTask gjhfTask;
    private GjhfDetailTask gjhfDetailTask;
    /**
     * Raw query result shared by both tasks; it is created on first use and cleared before each
     * run so results never accumulate across clicks.
     */
    private ArrayList<UserPositionBean> positionBeans = null;
    /**
     * Filtered and thinned points that GjhfTask sends to Gzgj; the thinning loop may replace it
     * with a new list.
     */
    ArrayList<UserPositionBean> positionBeansOut = new ArrayList<UserPositionBean>();
    private MyApp application;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        doinit();
    }

    /**
     * initParam must run before loadData, which writes nameStr into the name field, and
     * initWidgets before initListeners, which needs the views.
     */
    private void doinit() {
        initParam();
        initWidgets();
        initListeners();
        loadData();
    }

    private void initParam() {
        // 接受传过来的参数
        application = (MyApp) getApplication();
        Intent intent = getIntent();
        nameStr = intent.getStringExtra("name");
        regsim = intent.getStringExtra("sim");
    }

    private void initWidgets() {
        setContentView(R.layout.takeposition);
        View rlTitleBar = findViewById(R.id.titleBarStub);
        TitleBarUtil.createTitleBar(this, rlTitleBar, "轨迹回放",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        name = (EditText) findViewById(R.id.name);
        start_date = (EditText) findViewById(R.id.start_date);
        end_date = (EditText) findViewById(R.id.end_date);
        sure = (Button) findViewById(R.id.sure);
        textDesc = (Button) findViewById(R.id.textDesc);
        sure.setText("现在回放");
    }

    private void initListeners() {
        sure.setOnClickListener(this);
        textDesc.setOnClickListener(this);
        start_date.setOnClickListener(this);
        end_date.setOnClickListener(this);
        start_date.setOnFocusChangeListener(new TouchDateFocusListener());
        end_date.setOnFocusChangeListener(new TouchDateFocusListener());
    }

    @Override
    public void onClick(View v) {
        // A new task object is built per click because an AsyncTask instance can only be executed
        // once; the fast-double-click guard keeps a double tap from starting two queries.
        if (v == sure) {
            if (!UIUtil.isFastDoubleClick()) {
                if (new CheckState_interface(this).checkConnection()) {
                    gjhfTask = new GjhfTask();
                    gjhfTask.execute();
                } else {
                    UIUtil.showMsg(this, "当前无可用网络");
                }
            }

        } else if (v == textDesc) {
            if (!UIUtil.isFastDoubleClick()) {
                if (new CheckState_interface(this).checkConnection()) {
                    gjhfDetailTask = new GjhfDetailTask();
                    gjhfDetailTask.execute();
                } else {
                    UIUtil.showMsg(this, "当前无可用网络");
                }
            }
        } else if (v == start_date) {
            // 1 selects the start field; 2 (any value other than 1 in getDate) selects the end
            // field.
            getDate(1);
        } else if (v == end_date) {
            getDate(2);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void loadData() {
        // The calendar is taken once here, so the picker always opens at the day the screen was
        // created, not at a previously chosen date.
        calendar = Calendar.getInstance();
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
        String rq = formate.format(new Date());
        start_date.setText(rq);
        end_date.setText(rq);
        // 默认加载当天记录的开始和结束时间
        startTime = DateUtils.getDayStartTime();
        endTime = DateUtils.getDayEndTime();
        name.setText(nameStr);
    }

    public void getDate(final int num) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        String m = "", d = "";
                        // DatePicker months are zero-based, hence the +1; month 2 and day 5 give
                        // "-03-05".
                        if (month + 1 < 10) {
                            m = "0" + (month + 1);
                        } else {
                            m = (month + 1) + "";
                        }
                        if (day < 10) {
                            d = "0" + day;
                        } else {
                            d = day + "";
                        }
                        String time = year + "-" + m + "-" + d;
                        // The start keeps the picked day's timestamp; the end uses one less than
                        // the timestamp computed for day + 1, so the range runs up to just before
                        // the following day's value.
                        if (num == 1) {
                            // 第一个时间的起始时间
                            startTime = DateUtil.getTimeStampFromYearMonthDay(
                                    year, month, day);
                            start_date.setText(time);
                        } else {
                            // 第二个时间的结束时间
                            endTime = DateUtil.getTimeStampFromYearMonthDay(
                                    year, month, day + 1) - 1;
                            end_date.setText(time);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based like DatePicker's month, so the initial selection matches
        // without adjustment.
        datePickerDialog.show();
    }

    /**
     * Opens the picker when a date field gains focus, so the tap that first focuses the field also
     * brings up the dialog.
     */
    class TouchDateFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v == start_date) {
                getDate(1);
            } else if (hasFocus && v == end_date) {
                getDate(2);
            }
        }
    }

    private class GjhfTask extends AsyncTask<Void, Void, String> {
        Dialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialogStyle
                    .createLoadingDialog(TakePosition.this, "正在获取用户轨迹");
            progressDialog.show();
            // Emptying both lists here on the UI thread stops a second query from appending to the
            // first one's points.
            if (positionBeans == null) {
                positionBeans = new ArrayList<UserPositionBean>();

            } else {
                positionBeans.clear();
            }
            positionBeansOut.clear();
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(Void... params) {
            String msg = "";
            UserPositionBean[] pArray;
            try {
                // When not logged in, msg stays empty and the lists stay empty, so onPostExecute
                // ends with the no-data message.
                if (application.getIsLogin()) {
                    ClientContext context = application.getClientContext();
                    IPositionManager position = context
                            .getManager(IPositionManager.class);
                    pArray = position.getOldsByMobileNumber(regsim, startTime,
                            endTime);
                    // A null array from the lookup would make Arrays.asList throw, landing in the
                    // catch with the error message.
                    positionBeans.addAll(Arrays.asList(pArray));
                    // 只保留中国境内经纬度范围内的点
                    for (int i = 0; i < positionBeans.size(); i++) {
                        double lon = positionBeans.get(i).getLongitude();
                        double lat = positionBeans.get(i).getLatitude();

                        // Box bounds are longitude 73.33–135.05 and latitude 3.51–53.33; a point
                        // at 0,0 is dropped.
                        if ((73.33 <= lon && lon <= 135.05 && 3.51 <= lat
                                && lat <= 53.33)) {
                            positionBeansOut.add(positionBeans.get(i));
                        }
                    }
                    //抽稀处理，如果轨迹超过200条进行压缩
                    while (positionBeansOut.size() > 200) {
                        ArrayList<UserPositionBean> tracklist = new ArrayList<>();
                        for (int i = 0; i < positionBeansOut.size(); i++) {
                            if (i % 2 == 0) {
                                tracklist.add(positionBeansOut.get(i));
                            }
                        }
                        positionBeansOut.clear();
                        positionBeansOut = tracklist;
                    }
                }
            } catch (Exception e) {
                msg = "轨迹查询异常";
                e.printStackTrace();
            }
            return msg;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String result) {
            // The check is on the filtered list; when it is empty and nothing else is to be
            // reported, the result becomes the no-data message.
            if (positionBeansOut != null && positionBeansOut.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(TakePosition.this, Gzgj.class);
                intent.putExtra("locList", positionBeansOut);
                startActivity(intent);
            } else if (TextUtils.isEmpty(result)) {
                result = "该时间内没有轨迹信息";
            }

            // A non-empty result is either the exception message or the no-data message; after a
            // successful launch it is still empty and nothing is shown.
            if (!TextUtils.isEmpty(result)) {
                UIUtil.showMsg(TakePosition.this, result);
            }
            // Dismissed last, after any activity start and message.
            progressDialog.dismiss();
        }
    }

    /**
     * Same fetch as GjhfTask but without the box filter or thinning, and it reports "请先登录" when
     * not logged in instead of falling through to the no-data message.
     */
    private class GjhfDetailTask extends AsyncTask<Void, Void, String> {
        Dialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // Only positionBeans is reset here; positionBeansOut keeps whatever the last playback
            // query left.
            progressDialog = ProgressDialogStyle
                    .createLoadingDialog(TakePosition.this, "正在获取用户列轨迹详情");
            progressDialog.show();
            if (positionBeans == null) {
                positionBeans = new ArrayList<UserPositionBean>();
            } else {
                positionBeans.clear();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg = "";
            try {
                if (application.getIsLogin()) {
                    UserPositionBean[] pArray;
                    ClientContext context = application.getClientContext();
                    IPositionManager position = context
                            .getManager(IPositionManager.class);
                    pArray = position.getOldsByMobileNumber(regsim, startTime,
                            endTime);
                    positionBeans.addAll(Arrays.asList(pArray));
                } else {
                    msg = "请先登录";
                }
            } catch (Exception e) {
                msg = "用户轨迹详情获取异常";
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
            // Unlike GjhfTask, the dialog is dismissed before the next screen is started.
            progressDialog.dismiss();
            if (positionBeans != null && positionBeans.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(TakePosition.this, LocationDetail.class);
                intent.putExtra("locList", positionBeans);
                startActivity(intent);
            } else if (TextUtils.isEmpty(result)) {
                result = "该时间段内没有轨迹";
            }
            if (!TextUtils.isEmpty(result)) {
                UIUtil.showMsg(TakePosition.this, result);
            }
        }
    }

}
