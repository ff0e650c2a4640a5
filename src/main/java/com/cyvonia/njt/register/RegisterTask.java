/*
 * Registers an account with the remote service in the background, then switches the shared client
 * context to the new session and asks the service whether the account still needs its details
 * completed. The constructor chosen picks the path: the one with a UserBean calls regist, and the
 * one with password and mobile number sets isRegisterByOther and calls registOther. A progress
 * dialog opened in onPreExecute is closed in onPostExecute. Every stage's outcome is collected in
 * a RegisterFinishReturnData that the callback receives wrapped in a one-element array.
 */
package com.cyvonia.njt.register;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IRegistManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.UIUtil;

public class RegisterTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private UserBean userBean;
    private String vercode;
    private MyApp application;
    private String account;
    private Dialog pd;

    private AllTaskInterface allTaskInterface;

    private String password = null;
    private String mobileNumber = null;
    private boolean isRegisterByOther;
    /**
     * One instance per task; any stage that is never reached keeps its defaults (false and ""), so
     * a caller can tell how far the task got.
     */
    private RegisterFinishReturnData registerFinishReturnData = new RegisterFinishReturnData();

    public RegisterTask(Context context, UserBean userBean, String account,
                        String vercode, AllTaskInterface allTaskInterface) {
        super();
        this.context = context;
        this.account = account;
        this.userBean = userBean;
        this.vercode = vercode;
        this.allTaskInterface = allTaskInterface;
        // The application object must be a MyApp, otherwise the cast throws while the task is
        // being constructed.
        application = (MyApp) context.getApplicationContext();
    }

    public RegisterTask(Context context, String account, String password,
                        String mobileNumber, String vercode, AllTaskInterface allTaskInterface) {
        super();
        this.context = context;
        this.account = account;
        this.password = password;
        this.mobileNumber = mobileNumber;
        this.vercode = vercode;
        this.allTaskInterface = allTaskInterface;
        application = (MyApp) context.getApplicationContext();
        isRegisterByOther = true;
    }


    @Override
    protected void onPreExecute() {
        // The dialog is kept in pd so onPostExecute can remove it.
        pd = RepairUtils.myShowDialog(context, 7);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String returnString = "";
        try {
            // If no shared client context exists yet, an anonymous one is created and stored for
            // reuse.
            ClientContext clientContext = application.getClientContext();
            if (clientContext == null) {
                clientContext = ClientContext.getClientContext(
                        "http://www.service.example", "anonymous", "anonymous");
                application.setClientContext(clientContext);
            }

            IRegistManager iRegistManager = clientContext
                    .getManager(IRegistManager.class);
            if (isRegisterByOther) {
                returnString = iRegistManager.registOther(account, password, mobileNumber, vercode);
            } else {
                // A null UserBean selects the two-argument regist overload.
                if (userBean == null) {
                    returnString = iRegistManager.regist(vercode, account);
                } else {
                    returnString = iRegistManager.regist(vercode, account, userBean);
                }
            }
            // Only these three reply codes count as failure and are mapped to display messages;
            // any other reply, including an empty one, counts as success and is used as the
            // session ID.
            if ("yzmerror".equals(returnString)) {
                returnString = "验证码错误";
            } else if ("timeOut".equals(returnString)) {
                returnString = "验证码超时";
            } else if ("dxyzmerror".equals(returnString)) {
                returnString = "验证码错误";
            } else {
                registerFinishReturnData.setRegisterSucess(true);
                clientContext.setSessionID(returnString);
            }
            registerFinishReturnData.setRegisterReturnString(returnString);

            // 注册成功，还要判断账户是否已经完善信息
            if (registerFinishReturnData.isRegisterSucess()) {
                // A new client context built from the session string replaces the shared one, so
                // later tasks use the session instead of the anonymous login.
                clientContext = ClientContext.getClientContext(
                        "http://www.service.example",
                        returnString);

                application.setClientContext(clientContext);

                registerFinishReturnData.setClientContextSucess(true);
                registerFinishReturnData.setGetClientContextString(returnString);
                // The returned string now becomes the reply of decideRegistAndLogin.
                // isNeedPerfectInfor is set to true whenever that call returns without throwing,
                // whatever it replies.
                returnString = iRegistManager.decideRegistAndLogin(account,
                        returnString);

                registerFinishReturnData.setNeedPerfectInfor(true);

                registerFinishReturnData.setGetNeedPerfectInforString(returnString);

            }
        } catch (LoginException e) {
            // Only the message is returned here; registerReturnString keeps whatever the try block
            // last set, or "" if registration itself threw.
            e.printStackTrace();
            returnString = e.getMessage();
        }catch (NiGoException e) {
        	Log.e("111111111", "111111111");
            e.printStackTrace();
            returnString = e.getMessage();
            registerFinishReturnData.setRegisterReturnString(returnString);
        }  catch (Exception e) {
        	Log.e("111111111", "222222222");
            e.printStackTrace();
        	// An exception with a null or empty message falls back to a fixed server-error text.
        	if(e.getMessage()!=null && !"".equals(e.getMessage())){
        		returnString = e.getMessage();
        	}else{
        		returnString = "服务端异常，请稍后重试";
        	}
            
            registerFinishReturnData.setRegisterReturnString(returnString);
        }
        return returnString;
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        RepairUtils.myRemoveDialog(pd);
        // A message is shown only when registration failed and the text is non-empty. If
        // registration succeeded but a later step threw, nothing is shown, and the data shows
        // isClientContextSucess true with isNeedPerfectInfor false.
        if(!registerFinishReturnData.isRegisterSucess() && !"".equals(result)){
        	UIUtil.showMsg(context, result);
        }
        // The callback receives this task's single result object inside a one-element array.
        allTaskInterface.taskFinishReturn(new RegisterFinishReturnData[]{registerFinishReturnData});
    }

    public interface RegisterFinish {
        public void taskFinish(String resultStr);
    }

    /** 封装注册任务的所有结果信息，返回用 */
    public class RegisterFinishReturnData {
        private boolean isRegisterSucess;
        /**
         * Strings start empty, but the NiGoException branch may store a null message.
         */
        private String registerReturnString = "";
        private boolean isClientContextSucess;
        /**
         * Holds the session ID the new client context was built from.
         */
        private String getClientContextString = "";
        private boolean isNeedPerfectInfor;
        /**
         * Holds the raw reply of decideRegistAndLogin.
         */
        private String getNeedPerfectInforString = "";

        public boolean isRegisterSucess() {
            return isRegisterSucess;
        }

        public void setRegisterSucess(boolean isRegisterSucess) {
            this.isRegisterSucess = isRegisterSucess;
        }

        public String getRegisterReturnString() {
            return registerReturnString;
        }

        public void setRegisterReturnString(String registerReturnString) {
            this.registerReturnString = registerReturnString;
        }

        public boolean isClientContextSucess() {
            return isClientContextSucess;
        }

        public void setClientContextSucess(boolean isClientContextSucess) {
            this.isClientContextSucess = isClientContextSucess;
        }

        public String getGetClientContextString() {
            return getClientContextString;
        }

        public void setGetClientContextString(String getClientContextString) {
            this.getClientContextString = getClientContextString;
        }

        public boolean isNeedPerfectInfor() {
            return isNeedPerfectInfor;
        }

        public void setNeedPerfectInfor(boolean isNeedPerfectInfor) {
            this.isNeedPerfectInfor = isNeedPerfectInfor;
        }

        public String getGetNeedPerfectInforString() {
            return getNeedPerfectInforString;
        }

        public void setGetNeedPerfectInforString(String getNeedPerfectInforString) {
            this.getNeedPerfectInforString = getNeedPerfectInforString;
        }

        @Override
        public String toString() {
            // Lists all six fields for logging.
            return "RegisterFinishReturnData [isRegisterSucess="
                    + isRegisterSucess + ", registerReturnString="
                    + registerReturnString + ", isClientContextSucess="
                    + isClientContextSucess + ", getClientContextString="
                    + getClientContextString + ", isNeedPerfectInfor="
                    + isNeedPerfectInfor + ", getNeedPerfectInforString="
                    + getNeedPerfectInforString + "]";
        }

    }
}
