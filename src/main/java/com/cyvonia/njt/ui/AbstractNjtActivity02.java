/*
 * Loads the signed-in user's cooperative, group and driver data in a background task and keeps it
 * in parent for subclasses. onCreate runs doinit, whose init hooks all finish before the network
 * check and query start. Each failure becomes a message shown to the user, and only an empty
 * message leads to onQueryComplete, which subclasses override to read parent on the UI thread.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.bean.client.CooperAndGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.master.DriverBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICooperFileManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供查询用户分组数据的方法，查询结果保存在 parent 中
 * */
public class AbstractNjtActivity02 extends Activity{
    private boolean login;
    MyApp application;
    GetUserTask getUserTask=null;
    List<DriverBean> userlist=null;
    /**
     * Search key passed unchanged to the server query; empty by default.
     */
    String findKey="";
    ArrayList<String>simlist=null;
    UserBean user;
    private boolean islogin;
    CooperAndGroupBean parent;//机手列表

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doinit();
    }



    protected void onQueryComplete() {
    };

    /**
     * The order matters: initParam sets application, which initQuery's task reads, and the task
     * starts last so widgets exist when onQueryComplete runs.
     */
    protected void doinit() {

        initParam();
        initWidgets();
        initListeners();
        initUI();
        initQuery();
    }

    /**
     * Private, so every subclass gets this check; when offline only a message appears and
     * onQueryComplete never runs.
     */
    private void initQuery() {
        if(new CheckState_interface(AbstractNjtActivity02.this).checkConnection()){
            getUserTask=new GetUserTask();
            getUserTask.execute();
        }else{
            UIUtil.showMsg(AbstractNjtActivity02.this, "当前无可用网络");
        }
    }
    protected void initUI() {

    }

    protected void initListeners() {

    }

    protected void initWidgets() {

    }

    /**
     * A subclass overriding this without calling super leaves application null, and the task then
     * ends with the generic error message.
     */
    protected void initParam() {
        application=(MyApp)getApplication();
    }

    class GetUserTask extends AsyncTask<Void, Void, String>{
        Dialog pd=null;
        @Override
        protected void onPreExecute() {
            pd = ProgressDialogStyle.createLoadingDialog(AbstractNjtActivity02.this,"正在获取用户列表");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Empty means success; each failure path replaces it with the text onPostExecute
            // shows.
            String msg="";
            try {
                if(application.getIsLogin()){
                    ClientContext client=application.getClientContext();
                    user=client.getUser();
                    // A session that has fallen back to the anonymous account counts as logged
                    // out; the catch below turns this into the generic error text, not this
                    // message.
                    if(user.getAccount().equals("anonymous")){
                        throw new LoginException("您的登录信息已过期，请重新登录！");
                    }
                    parent=new CooperAndGroupBean();

                    ICooperFileManager iManac=client.getManager(ICooperFileManager.class);
                    String name=user.getUserName()==null?"":user.getUserName();
                    parent=iManac.getCooperAndGroupAndDriver(user.getGuid(), name, findKey);
                    // A null result leaves parent null and yields a message, so onQueryComplete is
                    // skipped.
                    if(parent==null){
                        msg="没有查找到用户分组数据";
                    }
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
                UIUtil.showMsg(AbstractNjtActivity02.this, result);
            }else{
                onQueryComplete();
            }
        }
    }

    /**
     * Ensures simlist exists and is empty: created on first call, cleared on later ones.
     */
    protected void clearSimList(List<String> list){
        if(simlist==null){
            simlist=new ArrayList<String>();
        }else{
            simlist.clear();
        }
    }

}
