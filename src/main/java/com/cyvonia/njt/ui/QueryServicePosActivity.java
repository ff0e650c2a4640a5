/*
 * Builds a search form for service points from three inputs: a category chosen from four fixed
 * labels, a name typed by the user, and an administrative area picked through UIUtil.requestXzqh.
 * doinit sets the screen up in a fixed order, and a single click handler routes each button.
 * doQuery packs the category index, the name, the area and the flag "service" into an Intent for
 * SearchResultActivityReceiveParams. The chosen category is held in idx_infotype and the chosen
 * area in the inherited xzqh field, and both are read when the query is sent.
 */
package com.cyvonia.njt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

//查询服务网点
public class QueryServicePosActivity extends AbstractNjtActivity01 implements View.OnClickListener {

    private Button btnProvince,btnQuery;
    private Button btnInfoCategory;
    private EditText etName;
    /**
     * Index into strArrayContent_SpinnerItem. It starts at 0, so the button first shows the first
     * label. doPop replaces it with the tapped row index, and doQuery sends that index as the "id"
     * extra.
     */
    protected int idx_infotype = 0;
    private String[] strArrayContent_SpinnerItem = {
            "维修点","加油站","经销商","合作社"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void doinit() {
        // Order matters here: the views only exist after initWidgets calls setContentView and
        // findViewById. Attaching listeners or writing button text before that would act on null
        // fields.
        initParam();
        initWidgets();
        initListeners();
        initUI();
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initWidgets() {
        setContentView(R.layout.query_service_pos_activity);
        ViewStub rlTitleBar = (ViewStub) this.findViewById(R.id.titleBarStub);
        TitleBarUtil.createTitleBar(this, rlTitleBar, "服务网点查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnInfoCategory = (Button)findViewById(R.id.btnInfoCategory);
        etName = (EditText)findViewById(R.id.etName);
        btnProvince = (Button)findViewById(R.id.btnProvince);
        btnQuery = (Button)findViewById(R.id.btnQuery);

    }

    @Override
    protected void initListeners() {
        btnInfoCategory.setOnClickListener(this);
        btnProvince.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
    }

    @Override
    protected void initUI() {
        btnInfoCategory.setText(strArrayContent_SpinnerItem[idx_infotype]);

        // The button keeps its layout text unless the application already has a province. In that
        // case province and city are joined with no separator.
        if (!TextUtils.isEmpty(application.getProvince())) {
            btnProvince.setText(new StringBuilder(application.getProvince()).append(application.getCity()).toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnProvince:
                UIUtil. requestXzqh(this, xzqh);
                break;
            case R.id.btnInfoCategory:
                doPop();
                break;
            case R.id.btnQuery:
                // A rapid second tap is dropped. Otherwise validation and a network check must
                // both pass before doQuery opens the result screen. doValidate returns true, so
                // only the network check can stop the query.
                if (!UIUtil.isFastDoubleClick()) {
                    if (!doValidate()) {
                        return;
                    }
                    if (!new CheckState_interface(this).checkConnection()) {
                        UIUtil.showMsg(this, "当前无可用网络");
                        return;
                    }
                    doQuery();
                }

                break;
        }

    }

    private void doPop(){
        AlertDialog ad = new AlertDialog.Builder(this).setTitle("查询类型")
                .setItems(strArrayContent_SpinnerItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position in the same array passed to setItems, so it is
                        // always a valid index for reading the label back.
                        idx_infotype = which;
                        btnInfoCategory.setText(strArrayContent_SpinnerItem[idx_infotype]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();// 创建对话框
        ad.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 1 and RESULT_OK is used. It replaces the inherited xzqh
        // and shows its full name, so the next query sends the newly picked area.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
            Log.v("NJT", xzqh.toString());
            this.xzqh = xzqh;
            btnProvince.setText(xzqh.getFullName());
        }
    }

    private boolean doValidate() {
        return true;
    }

    private void doQuery() {
        CharSequence name = etName.getText();
        CharSequence category = btnProvince.getText();

        Intent intent = new Intent(this, SearchResultActivityReceiveParams.class);
        // The category is sent as its index, not its label; picking the third row, for example,
        // sends 2.
        intent.putExtra("id", idx_infotype);
        intent.putExtra("name", name.toString());
        intent.putExtra("xzqh",xzqh);
        intent.putExtra("flag", "service");
        startActivity(intent);
    }
}
