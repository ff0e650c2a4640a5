/*
 * Collects supply-and-demand search criteria (information type, goods type, goods name and area)
 * and turns them into a SelectNewsKey, which SearchResultActivity receives along with the flag
 * "supply". onQueryComplete fills the two category pickers from a dictionary map keyed 10301 and
 * 10302. Those dictionary arrays are kept in fields so the background task can map the chosen
 * label back to its numeric code. A module bean from the launching Intent can fix both the title
 * and the information type. Pressing query runs SubmitQueryAsyncTask, which builds the key off the
 * main thread and starts the result screen in onPostExecute.
 */
package com.cyvonia.njt.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.njt.R;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.DialogWithList;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.HashMap;

public class QuerySupplyAndDemandInfoActivity extends AbstractNjtActivity01 implements View.OnClickListener {
    private Button btnProvince, btnQuery;
    private Button btnInfoCategory, btnGoodsCategory;
    private EditText etGoodsName;
    /**
     * Read from the "moduleBean" extra in initParam and may be null. When it is null, the generic
     * title and a selectable information type are used.
     */
    private CModuleBean moduleBean;
    /**
     * Set in onQueryComplete. Until that runs, both arrays are null, and the task then falls back
     * to a code of 0 for that category.
     */
    private DataDictionaryBean[] infoTypeDictionaryBeans;
    private DataDictionaryBean[] goodsTypeDictionaryBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the inherited flag already holds false during the
        // base class's creation work. doinit is then called explicitly here.
        isPostinfo = false;
        super.onCreate(savedInstanceState);
        doinit();
    }

    @Override
    protected void initParam() {
        moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
    }

    @Override
    protected void initWidgets() {
        setContentView(R.layout.query_demand_and_supply_activity);

        ViewStub rlTitleBar = (ViewStub) this.findViewById(R.id.titleBarStub);
        String title;
        if (moduleBean != null) {
            title = UIUtil.convertModuleTypeToString(moduleBean.getModuleFlag());
        } else {
            title = "供需信息查询";
        }
        TitleBarUtil.createTitleBar(this, rlTitleBar, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnInfoCategory = (Button) findViewById(R.id.btnInfoCategory);
        btnGoodsCategory = (Button) findViewById(R.id.btnGoodsCategory);
        etGoodsName = (EditText) findViewById(R.id.etGoodsName);
        btnProvince = (Button) findViewById(R.id.btnProvince);

        btnQuery = (Button) findViewById(R.id.btnQuery);
    }

    @Override
    protected void initListeners() {
        // btnInfoCategory and btnGoodsCategory get their listeners later, in onQueryComplete, once
        // their option lists are known.
        btnProvince.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
    }

    @Override
    protected void initUI() {
        // Only the province name is shown at this point. A picked area later overrides it with the
        // area's full name.
        if (!TextUtils.isEmpty(application.getProvince())) {
            btnProvince.setText(application.getProvince());
        }
    }

    @Override
    protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> result) {
        Log.v("NJT", "JobsQueryActivity onQueryComplete()");
        // An area that has already been picked takes precedence over the province text set in
        // initUI.
        if (xzqh != null) {
            btnProvince.setText(xzqh.getFullName());
        }
        // 10301: 信息类别, 10302: 商品类别
        final String[] infoTypeNames = getNames(result.get(10301));
        final String[] goodsTypeNames = getNames(result.get(10302));
        infoTypeDictionaryBeans = result.get(10301);
        goodsTypeDictionaryBeans = result.get(10302);
        // When the module is anything other than the general gxcx query, the information type is
        // pinned to the module's own label. No picker is attached in that case, so the user cannot
        // change it.
        if (moduleBean != null && moduleBean.getModuleFlag() != ModuleType.gxcx) {
            btnInfoCategory.setText(UIUtil.convertModuleTypeToString(moduleBean.getModuleFlag()));
        } else {
            // With an empty name list the button keeps its layout text. The task then finds no
            // dictionary match for that text and sends a code of 0.
            if (infoTypeNames.length > 0) {
                btnInfoCategory.setText(infoTypeNames[0]);
            }
            btnInfoCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogWithList.Builder builder = new DialogWithList.Builder(QuerySupplyAndDemandInfoActivity.this);
                    builder.setTitle("信息类别");
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setItems(infoTypeNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes infoTypeNames, the same array handed to setItems, so
                            // the label always comes from the list the user saw.
                            btnInfoCategory.setText(infoTypeNames[which]);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }
        // Same defaulting as the information type: the first goods name is shown, and with an
        // empty list the layout text stays and later maps to code 0.
        if (goodsTypeNames.length > 0) {
            btnGoodsCategory.setText(goodsTypeNames[0]);
        }
        btnGoodsCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogWithList.Builder builder = new DialogWithList.Builder(QuerySupplyAndDemandInfoActivity.this);
                builder.setTitle("商品类别");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setItems(goodsTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnGoodsCategory.setText(goodsTypeNames[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnProvince:
                UIUtil.requestXzqh(this, xzqh);
                break;
            case R.id.btnQuery:
                if (!UIUtil.isFastDoubleClick()) {
                    if (!doValidate()) {
                        return;
                    }
                    if (!new CheckState_interface(QuerySupplyAndDemandInfoActivity.this).checkConnection()) {
                        UIUtil.showMsg(QuerySupplyAndDemandInfoActivity.this, "当前无可用网络");
                        return;
                    }
                    // The key is built on a background thread; onPostExecute then opens the result
                    // screen on the main thread.
                    new SubmitQueryAsyncTask().execute();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike initUI, a picked area is shown by its full name. It also replaces the inherited
        // xzqh that the task reads for the area code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
            this.xzqh = xzqh;
            btnProvince.setText(xzqh.getFullName());
        }
    }

    private boolean doValidate() {
        return true;
    }

    private class SubmitQueryAsyncTask extends AsyncTask<Void, Void, SelectNewsKey> {
        @Override
        protected SelectNewsKey doInBackground(Void... params) {
            CharSequence infoType = btnInfoCategory.getText();
            CharSequence goodsType = btnGoodsCategory.getText();
            CharSequence goodsName = etGoodsName.getText();

            CharSequence province = btnProvince.getText();

            // Maps the shown label back to its dictionary code. The first bean with mark 10301
            // whose name equals the text, ignoring case, wins. Example: the label "X" against a
            // bean with mark 10301, name "x" and code 7 gives 7; no match leaves 0.
            int iinfoTypeTag = 0;
            if (infoTypeDictionaryBeans != null && infoTypeDictionaryBeans.length > 0) {
                for (DataDictionaryBean i : infoTypeDictionaryBeans) {
                    if (i.getMark() == 10301 && i.getName().equalsIgnoreCase(infoType.toString())) {
                        iinfoTypeTag = i.getCode();
                        break;
                    }
                }
            }
            // Same lookup for goods, restricted to beans with mark 10302 and matched against the
            // goods button's text.
            int igoodsTypeTag = 0;
            if (goodsTypeDictionaryBeans != null && goodsTypeDictionaryBeans.length > 0) {
                for (DataDictionaryBean i : goodsTypeDictionaryBeans) {
                    if (i.getMark() == 10302 && i.getName().equalsIgnoreCase(goodsType.toString())) {
                        igoodsTypeTag = i.getCode();
                        break;
                    }
                }
            }

            SelectNewsKey key = new SelectNewsKey(15);
            // Area code priority: the picked xzqh code first, then the application's province code
            // parsed as a long, otherwise null. A province code that is not a plain number makes
            // Long.parseLong throw NumberFormatException inside the task.
            Long adminXzqh = null;
            if (xzqh != null) {
                adminXzqh = xzqh.getCode();
            } else {
                if (!TextUtils.isEmpty(application.getProvinceCode())) {
                    adminXzqh = Long.parseLong(application.getProvinceCode());
                }
            }
            key.setSupplyAndDemandTaskNewsParams(iinfoTypeTag, igoodsTypeTag, goodsName.toString(), adminXzqh);
            return key;
        }

        @Override
        protected void onPostExecute(SelectNewsKey key) {
            Intent intent = new Intent(QuerySupplyAndDemandInfoActivity.this, SearchResultActivity.class);
            // The key travels as an Intent extra, which Intent.putExtra only accepts for a
            // Serializable or Parcelable SelectNewsKey.
            intent.putExtra("key", key);
            intent.putExtra("flag", "supply");
            startActivity(intent);
        }
    }

}
