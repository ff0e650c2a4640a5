/*
 * Logs in again in the background with the account and password kept in shared preferences, and
 * stores the new ClientContext on the application. On success it sets the application's
 * show-dialog flag and hands off to RegisterUtils.loginSuccess. On failure it opens the login
 * screen only when a LoginException carried the wrong-username-or-password text.
 */
package com.cyvonia.njt.util.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.util.UIUtil;

/**
 * 自动登录
 */
public class AutoLoginTask extends AsyncTask<Void, Void, Boolean> {

    /** 日志tag */
    private final String TAG = this.getClass().getName();
    /** 上下文 */
    private Context context;
    private OptsharepreInterface sharePre;
    /** 登录是否成功 */
    private boolean isLoginSuccess;

    // application
    private MyApp application;
    /**
     * This stays empty unless a LoginException is caught, so other failures never trigger the
     * redirect to the login screen.
     */
    private String message = "";
    /** 是否跳回登录页 */
    private boolean jump = true;

    public AutoLoginTask(Context context) {
        this.context = context;
        application = (MyApp) context.getApplicationContext();
        sharePre = new OptsharepreInterface(context);
        Log.e(TAG, "开始自动登录线程");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ClientContext clientContext = ClientContext
                    .getClientContext("http://njt.example"
                            , sharePre.getPres("account")
                            , sharePre.getPres("password"));
            // The context is stored even when getUser returns null; success is counted only when a
            // user is present.
            application.setClientContext(clientContext);
            if (clientContext.getUser() != null) {
                application.setIsLogin(true);
                isLoginSuccess = true;
            }
        } catch (Exception e) {
            if (e instanceof LoginException) {
                message = e.getMessage();
            }
            e.printStackTrace();
        }
        // This is false after any exception, since isLoginSuccess is set only after a user is
        // found.
        return isLoginSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // 登陆成功
            Log.e(TAG, "登录成功");
            application.setShowDialog(true);
            new RegisterUtils();
            RegisterUtils.loginSuccess(context);
        } else {
            // 用户名或密码错误才跳转到登录页面
            if (message != null && !"".equals(message) && message.contains("用户名或密码错误") && jump) {
                UIUtil.showMsg(context, message);
                Intent in = new Intent();
                // CLEAR_TOP removes the activities above an existing login screen in the task
                // instead of stacking a second one.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.setClass(context, LoginActivityNew.class);
                context.startActivity(in);
            }
        }
    }
}
