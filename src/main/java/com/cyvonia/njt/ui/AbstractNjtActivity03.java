/*
 * Loads the signed-in user's members in a background task as two lists: ungrouped records into
 * parentwfz, and groups recast as member records into parent. onCreate runs doinit, whose init
 * hooks finish before the network check. The task gets a SQL fragment for grouped members from the
 * group manager, turns it into an exclusion clause for the member query, then fetches the user's
 * cooperative-file groups and converts them. onQueryComplete, overridden by subclasses, runs on
 * the UI thread only when the task returns an empty message.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.GroupTypeEnum;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IInnerManagementManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.ICooperativeGroupManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供查询分组与未分组用户的方法，查询结果保存在 parent 与 parentwfz 中
 * */
public class AbstractNjtActivity03 extends Activity{
    private boolean login;
    MyApp application;
    protected GetUserTask getUserTask=null;
    List<DriverBean> userlist=null;
    ArrayList<String>simlist=null;
    protected UserBean user;
    List<CooperativeGroupBean> parentfz;//分组列表
    protected List<InnerManagementBean> parent;//分组列表(bean属性由CooperativeGroupBean转换过来)
    protected List<InnerManagementBean> parentwfz;//未分组IM
    /**
     * Name filter for the ungrouped-member query; a subclass sets it in an init hook before
     * initQuery starts the task.
     */
    public String name="";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doinit();
    }



    protected void onQueryComplete() {
    };

    protected void doinit() {

        initParam();
        initWidgets();
        initListeners();
        initUI();
        initQuery();
    }

    /**
     * Private, so every subclass gets this check; offline, only a message appears and
     * onQueryComplete never runs.
     */
    private void initQuery() {
        if(new CheckStateInterface(AbstractNjtActivity03.this).checkConnection()){
            getUserTask=new GetUserTask();
            getUserTask.execute();
        }else{
            UIUtil.showMsg(AbstractNjtActivity03.this, "当前无可用网络");
        }
    }
    protected void initUI() {

    }

    protected void initListeners() {

    }

    protected void initWidgets() {

    }

    /**
     * application must be set before the task reads it; overriding without super leaves it null
     * and the task ends with the generic error message.
     */
    protected void initParam() {
        application=(MyApp)getApplication();
    }

    public class GetUserTask extends AsyncTask<Void, Void, String>{
        Dialog pd=null;
        @Override
        protected void onPreExecute() {
            pd = ProgressDialogStyle.createLoadingDialog(AbstractNjtActivity03.this,"正在获取用户列表");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg="";
            try {
                if(application.getIsLogin()){
                    ClientContext client=application.getClientContext();
                    IInnerManagementManager iManai=client.getManager(IInnerManagementManager.class);
                    ICooperativeGroupManager iManac=client.getManager(ICooperativeGroupManager.class);
                    user=client.getUser();
                    // The fragment is fetched before the anonymous check below, so an anonymous
                    // session still makes this server call before failing.
                    String sql=iManac.getAllGroupSql(user.getGuid());

                    // The generic catch below handles this LoginException too, so the user sees
                    // the generic text rather than this message.
                    if(user.getAccount().equals("anonymous")){
                        throw new LoginException("您的登录信息已过期，请重新登录！");
                    }
                    parentwfz=new ArrayList<InnerManagementBean>();
                    // A non-empty fragment S becomes the clause not in (S), leaving only members
                    // outside every group; an empty fragment stays empty, so the query adds no
                    // exclusion.
                    sql="".equals(sql)?"":"not in ("+sql+")";
                    parentwfz=iManai.queryInnerBySql(sql,user.getGuid(),1,name);
                    //分组
                    parentfz=new ArrayList<CooperativeGroupBean>();
                    // The group type code limits results to cooperative-file groups.
                    parentfz=iManac.get(user.getGuid(), GroupTypeEnum.CooperFile.getCode());
                    parent=new ArrayList<InnerManagementBean>();
                    parent=getInnerMaBeansFromCooGroupBean(parentfz);




                }else{
                    msg="请先登录";
                }

            } catch (Exception e) {
                msg="用户列表信息获取异常";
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
            pd.dismiss();
            if (!"".equals(result)) {
                UIUtil.showMsg(AbstractNjtActivity03.this, result);
            }else{
                onQueryComplete();
            }
        }
    }

    protected void clearSimList(List<String> list){
        if(simlist==null){
            simlist=new ArrayList<String>();
        }else{
            simlist.clear();
        }
    }

    //--------将相约圈分组bean转为IM--------
    private List<InnerManagementBean> getInnerMaBeansFromCooGroupBean(List<CooperativeGroupBean> list){
        // Builds one member record per group in list order, so two groups give two records; a null
        // or empty list gives an empty list, never null.
        List<InnerManagementBean> iList=new ArrayList<InnerManagementBean>();
        if(list!=null&&list.size()>=1){
            for (int i = 0; i < list.size(); i++) {
                InnerManagementBean iBean=new InnerManagementBean();
                iBean.setUserName(list.get(i).getName());
                iBean.setCreateDate(list.get(i).getCreateDate());
                iBean.setGuid(list.get(i).getGuid());
                // The group's cooperative guid becomes the record's org guid, and every converted
                // record gets level 1.
                iBean.setOrgGuid(list.get(i).getCooperativeGuid());
                iBean.setLevel(1);
                iList.add(iBean);
            }
        }
        return iList ;
    }

}
