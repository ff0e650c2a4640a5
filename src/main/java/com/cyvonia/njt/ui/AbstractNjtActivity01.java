package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IDataDictionaryManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 此类用于继承可直接跳转的界面，请建立一个类继承本类
 * 如果您的界面需要调用队一个公式远程方法，请直接在onQueryComplete函数中实现其逻辑类
 * 我们会在onQueryComplete函数中将远程调用信息返回给您
 */
@SuppressLint("UseSparseArrays")
public class AbstractNjtActivity01 extends Activity {

    private DataDictionaryBean[] JOB_INFO_TYPE_DictionaryBeans;
    private DataDictionaryBean[] MACHINE_INFO_TYPE_DictionaryBeans;
    protected KindsOfCarBean[] MACHINE_TYPE_DictionaryNewBeans;
    private DataDictionaryBean[] MACHINE_TYPE_DictionaryBeans;//农机种类
    private DataDictionaryBean[] SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans;
    private DataDictionaryBean[] CROP_TYPE_MARK_DictionaryBeans;//种植品种
    private DataDictionaryBean[] GOODS_TYPE_DictionaryBeans;//物品种类
    private DataDictionaryBean[] UNIT_DictionaryBeans;//单位
    public final static int JOB_INFO_TYPE_MARK=10401;//服务类型
    public final static int MACHINE_INFO_TYPE_MARK=10101;//农机信息类型(引进/派出)
    public final static int SUPPLY_DEMAND_INFO_TYPE_MARK=10301;//供求信息
    public final static int CROP_TYPE_MARK=10103;//种植品种
    public final static int MACHINE_TYPE_MARK=1;//农机种类
    public final static int GOODS_TYPE_MARK=10302;//物品种类
    public final static int UNIT_MARK=10303;//物品单位

    protected INewsManager inewsmanager;
    protected AdminAreaBean xzqh;
    protected QueryInfoCategoryAsyncTask queryInfoCategoryAsyncTask = null;
    protected UserBean user;
    protected boolean isPostinfo;
    private boolean login;
    protected MyApp application;
    //保存用户地理位置信息
    protected IPositionManager position=null;
    protected double longitude=0.0;
    protected double latitude=0.0;
    protected Calendar calendar=Calendar.getInstance();
    protected OptsharepreInterface sharePre;


    /**
     * 输入DictionaryBean数组，返回该数组中各个item的name，﻿形成的数组
     */
    protected String[] getNames(DataDictionaryBean[] beans) {
        if (beans == null || beans.length == 0) {
            return new String[] {};
        }

        ArrayList<String> list = new ArrayList<String>();

        for (DataDictionaryBean bean : beans) {

            list.add(bean.getName());
        }
        return list.toArray(new String[list.size()]);

    }
    /**
     * 输入KindsOfCarBean数组，返回该数组中各个item的name，﻿形成的数组
     */
    protected String[] getNamesNew(KindsOfCarBean[] beans) {
        if (beans == null || beans.length == 0) {
            return new String[] {};
        }

        ArrayList<String> list = new ArrayList<String>();

        for (KindsOfCarBean bean : beans) {

            list.add(bean.getName());
        }
        return list.toArray(new String[list.size()]);

    }


    /**
     * 农情通距离的筛选条件:10公里以内......100公里以内
     */
    protected String[] getNamesDistance() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i=10;i<=100;i=i+10){
            list.add(i+"公里以内");
        }
        return list.toArray(new String[list.size()]);
    }



    /**
     *  手机端的农情通筛选条件价格选择
     * */
    public static final Double[]numArrayContent_price= {null,50d,100d,150d,200d,300d,500d,800d,1000d};
    public static final String[] strArrayContent_Price= {"不限","50元以下/亩","100元以下/亩","150元以下/亩","200元以下/亩","300元以下/亩","500元以下/亩","800元以下/亩","1000元以下/亩"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application=(MyApp)getApplication();
        doinit();
    }

    protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> hm) {
    };

    protected void doinit() {

        initParam();
        initWidgets();
        initListeners();
        initUI();
        initQuery();
    }

    protected void initQuery() {
        if(new CheckState_interface(AbstractNjtActivity01.this).checkConnection()){
            queryInfoCategoryAsyncTask = new QueryInfoCategoryAsyncTask();
            queryInfoCategoryAsyncTask.execute();
        }else{
            UIUtil.showMsg(AbstractNjtActivity01.this, "当前无可用网络");
        }
    }

    protected void initUI() {
    }

    protected void initListeners() {
    }

    protected void initWidgets() {
    }

    protected void initParam() {
        sharePre=new OptsharepreInterface(AbstractNjtActivity01.this);
    }


    private void getInItData() {
        try {
            JOB_INFO_TYPE_DictionaryBeans=new DataDictionaryBean[3];
            DataDictionaryBean jbxx=new DataDictionaryBean();
            jbxx.setCode(1);
            jbxx.setMark(10401);
            jbxx.setName("机播信息");
            DataDictionaryBean jsxx=new DataDictionaryBean();
            jsxx.setCode(2);
            jsxx.setMark(10401);
            jsxx.setName("机收信息");
            DataDictionaryBean jgxx=new DataDictionaryBean();
            jgxx.setCode(3);
            jgxx.setMark(10401);
            jgxx.setName("机耕信息");
            JOB_INFO_TYPE_DictionaryBeans[0]=jbxx;
            JOB_INFO_TYPE_DictionaryBeans[1]=jsxx;
            JOB_INFO_TYPE_DictionaryBeans[2]=jgxx;
            //农机(引进/派出)
            MACHINE_INFO_TYPE_DictionaryBeans=new DataDictionaryBean[2];
            DataDictionaryBean nyj=new DataDictionaryBean();
            nyj.setCode(1);
            nyj.setMark(10101);
            nyj.setName(" 拟引进");
            DataDictionaryBean npc=new DataDictionaryBean();
            npc.setCode(2);
            npc.setMark(10101);
            npc.setName("拟派出");
            MACHINE_INFO_TYPE_DictionaryBeans[0]=nyj;
            MACHINE_INFO_TYPE_DictionaryBeans[1]=npc;
            //供求信息
            SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans=new DataDictionaryBean[2];
            DataDictionaryBean gyxx=new DataDictionaryBean();
            gyxx.setCode(1);
            gyxx.setMark(10301);
            gyxx.setName(" 供应信息");
            DataDictionaryBean qxxx=new DataDictionaryBean();
            qxxx.setCode(2);
            qxxx.setMark(10301);
            qxxx.setName("求需信息");
            SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[0]=gyxx;
            SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans[1]=qxxx;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * 查询信息类别,返回HashMap<Integer,DataDictionaryBean[]> 表示查询到的数据字典数据，HashMap的键为数据字典的mark
     */
    protected class QueryInfoCategoryAsyncTask extends AsyncTask<Void, Void, HashMap<Integer, DataDictionaryBean[]>> {
        Dialog pd = null;
        String errMsg = null;


        @Override
        protected void onPreExecute() {
            pd = ProgressDialogStyle.createLoadingDialog(AbstractNjtActivity01.this, null);
            pd.show();
        }


        @Override
        protected HashMap<Integer, DataDictionaryBean[]> doInBackground(Void... params) {
            try {
                ClientContext client=application.getClientContext();
                if(client==null)
                {
                    client=ClientContext.getClientContext("http://njt-server.example", "anonymous", "anonymous");
                    application.setClientContext(client);
                }
                user=client.getUser();
                if(isPostinfo){
                    if(user.getAccount().equals("anonymous"))
                    {
                        throw new LoginException("您的登录信息已过期，请重新登录！");
                    }
                }

                inewsmanager=client.getManager(INewsManager.class);
                // 保存用户地理位置信息
                position=client.getManager(IPositionManager.class);

                //查询服务类型
                IDataDictionaryManager iType=client.getManager(IDataDictionaryManager.class);
                JOB_INFO_TYPE_DictionaryBeans=iType.get(JOB_INFO_TYPE_MARK);
                //查询农机信息类型(引进/派出)
                MACHINE_INFO_TYPE_DictionaryBeans=iType.get(MACHINE_INFO_TYPE_MARK);
                //查询供需信息
                SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans=iType.get(SUPPLY_DEMAND_INFO_TYPE_MARK);
                //查询种植品种
                CROP_TYPE_MARK_DictionaryBeans=iType.get(CROP_TYPE_MARK);
                //查询农机种类
                MACHINE_TYPE_DictionaryBeans=iType.get(MACHINE_TYPE_MARK);

                IKindsOfCarManager iTypeNew=client.getManager(IKindsOfCarManager.class);
                MACHINE_TYPE_DictionaryNewBeans=iTypeNew.getChildren(0L);
                //查询物品类型
                GOODS_TYPE_DictionaryBeans=iType.get(GOODS_TYPE_MARK);
                //查询单位类型
                UNIT_DictionaryBeans=iType.get(UNIT_MARK);


            } catch (LoginException e) {
                errMsg = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                errMsg = "数据加载失败，请稍后重试";
                e.printStackTrace();
            }

            HashMap<Integer, DataDictionaryBean[]> hm = new HashMap<Integer, DataDictionaryBean[]>();
            //服务信息
            hm.put(JOB_INFO_TYPE_MARK, JOB_INFO_TYPE_DictionaryBeans);
            hm.put(MACHINE_INFO_TYPE_MARK, MACHINE_INFO_TYPE_DictionaryBeans);
            hm.put(SUPPLY_DEMAND_INFO_TYPE_MARK, SUPPLY_DEMAND_INFO_TYPE_DictionaryBeans);
            hm.put(CROP_TYPE_MARK, CROP_TYPE_MARK_DictionaryBeans);
            hm.put(MACHINE_TYPE_MARK,MACHINE_TYPE_DictionaryBeans);
            //物品类型
            hm.put(GOODS_TYPE_MARK, GOODS_TYPE_DictionaryBeans);
            hm.put(UNIT_MARK, UNIT_DictionaryBeans);
            return hm;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(HashMap<Integer, DataDictionaryBean[]> result) {
            onQueryComplete(result);
            if(pd!=null){
                pd.dismiss();
            }
            if(errMsg!=null){
                UIUtil.showMsg(AbstractNjtActivity01.this, errMsg);
            }
        }

    }
}
