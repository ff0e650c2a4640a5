/*
 * Shows a full-screen splash that fades in over two seconds and then routes the user to the guide,
 * login or main screen. Credentials passed as the "name" and "pwd" extras are written to shared
 * preferences before any routing. The isAutoLogin, isWelcome and lastVersionCode preferences then
 * decide which screen opens. City data is loaded on a separate thread unless savecitydata is "1",
 * and old crash and record log files are pruned during creation. The module helpers turn
 * comma-separated default strings into CModuleBean lists and store them through ModuleDBHelper.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.db.ModuleDBHelper;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.register.city.City;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.ModuleUtil;
import com.cyvonia.njt.util.login.AutoLoginTask;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    private boolean _active = true;
    private MyApp application;
    private OptsharepreInterface sharePre;
    private static final String TAG = "SplashActivity";
    private ModuleUtil moduleUtil;
    private List<String> userModuleStrList,roleModuleStrList;
    private List<CModuleBean> userModuleBeansList,roleModuleBeansList;
    private ModuleDBHelper helper=null;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        // Credentials are stored before the animation starts because the later login check and
        // routing read isAutoLogin from the same preferences.
        Intent intent=getIntent();
        String name= intent.getStringExtra("name");
        String pwd = intent.getStringExtra("pwd");
        sharePre = new OptsharepreInterface(this);
        checkLoginState(name, pwd);

        // City data loading is skipped once the savecitydata preference is "1". Otherwise City
        // runs on its own thread so the splash is not blocked.
        if(sharePre.getPres("savecitydata").equals("1")){
        }else{
            Thread r = new Thread(new City(this));
            r.start();
        }

        // Window features and the full-screen flag are set before the content view, since
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.splash_activity, null);
        setContentView(view);
        setTitle("示例农机通");
        application = (MyApp) getApplicationContext();
        // Fades from 30% to full opacity over 2000 ms. The end callback is what leaves the splash,
        // so routing happens only after the animation finishes.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                toMainActivity();
            }
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                // The stored auto-login state is only checked when a network connection is
                // available.
                CheckStateInterface mCheckStateInterface = new CheckStateInterface(SplashActivity.this);
                if(mCheckStateInterface.checkConnection()){
                    checkLoginState();
                }
            }
        });

        deleteMoreFile();
    }

    private void deleteMoreFile() {
        // Each call passes the same count of 6 together with a directory and a file-name prefix.
        // Any exception is printed and swallowed, so a pruning failure never stops the splash.
        int count = 6;
        try {
            DateUtil.deleteMoreFile(this, "", "crash-",count);
            //定位
            DateUtil.deleteMoreFile(this, "lxsb_recordLog", "LXRBRZ-UPLOCATION",count);
            DateUtil.deleteMoreFile(this, "lxsb_recordLog", "LXRBRZ-UPPLAN",count);
            DateUtil.deleteMoreFile(this, "lxsb_recordLog", "LXRBRZ-UPLOCATIONMGR",count);
            DateUtil.deleteMoreFile(this, "lxsb_recordLog", "LOCATIONUTIL",count);
            DateUtil.deleteMoreFile(this, "lxsb_recordLog", "Retransmission",count);
            //WearthActivityNew
            DateUtil.deleteMoreFile(this, "lxsb_recordLog", "WearthActivityNew",count);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed by returning true, and a touch-down also clears _active.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }
        return true;
    }

    private void checkLoginState(String name,String pwd) {

        Log.e("mly", name + "------" + (TextUtils.isEmpty(pwd) ? pwd : "******"));
        // Credentials are saved for auto-login only when both values are non-empty. A partial pair
        // leaves any previously saved values in place.
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(pwd)){
            sharePre.putPres("isAutoLogin", "1");
            sharePre.putPres("account", name);
            sharePre.putPres("password", pwd);
        }


    }
    private void checkLoginState() {

        String isAuto = sharePre.getPres("isAutoLogin");
        Log.e(TAG, "自动登录"+"1".equals(isAuto));
        if ("1".equals(isAuto)) {
            String account = sharePre.getPres("account");
            String pwd = sharePre.getPres("password");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {

            }
        }
    }
    //更新登录状态
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 is sent only from toMainActivity on the guide path. It starts
            // AutoLoginTask and records login success on the main thread.
            switch (msg.what) {
                case 100:
                    new AutoLoginTask(SplashActivity.this).execute();
                    RegisterUtils.loginSuccess(SplashActivity.this);
                    break;
            }
        }
    };
    @SuppressLint("NewApi")
    private void toMainActivity() {
        String isAuto = sharePre.getPres("isAutoLogin");
        // showHelpOnFirstLaunch is the first operand, so it runs on every launch and records the
        // current version even when isWelcome alone would decide. A new version or a missing
        // welcome flag leads to GuideActivity. Otherwise an isAutoLogin of "1" opens
        // LoginActivityNew, and any other value opens NjtMainActivity.
        if (showHelpOnFirstLaunch() || !sharePre.getPres("isWelcome").equals("yes")) {
            if ("1".equals(isAuto)) {
                handler.sendEmptyMessage(100);
            }
            startActivity(new Intent(this, GuideActivity.class));
        } else {

            if ("1".equals(isAuto)) {
                 startActivity(new Intent(this, LoginActivityNew.class));
            } else {
                startActivity(new Intent(this, NjtMainActivity.class));
            }
        }
        // Finishing removes the splash, so Back from the next screen does not return to it.
        finish();
    }

    private boolean showHelpOnFirstLaunch() {
        boolean ret = false;
        PackageInfo pi;
        try {
            // Example: with "12" stored and an installed versionCode of 13, "13" is saved and true
            // is returned. The next launch compares equal and returns false. A
            // NameNotFoundException leaves the result false.
            pi = this.getPackageManager().getPackageInfo("com.cyvonia.njt", 0);
            String currver = String.valueOf(pi.versionCode);
            String lastver = sharePre.getPres("lastVersionCode");
            System.out.println("curr:" + currver + "la:" + lastver);
            if (!currver.equals(lastver)) {
                sharePre.putPres("lastVersionCode", currver);
                ret = true;
            } else {
                ret = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ret;
    }
    @SuppressLint("NewApi")
    private void initializeUserModuleData(){
        // Builds the default user modules and stores them under the guid preference. It then reads
        // them back into a local list.
        moduleUtil=new ModuleUtil();
        userModuleStrList=new ArrayList<String>();
        userModuleBeansList=new ArrayList<CModuleBean>();
        List<CModuleBean> list=new ArrayList<CModuleBean>();
        userModuleStrList=moduleUtil.getUserModuleDefalut();
        //将String里面的数据添加到module中
        userModuleBeansList=getCModuleBeanList(userModuleStrList);
        //将初始化模块的数据保存到数据库
        helper.addUserModule(userModuleBeansList,sharePre.getPres("guid"));
        //查询数据库模块数据
        list=helper.queryUserModule(sharePre.getPres("guid"));

    }

    @SuppressLint("NewApi")
    private void initializeRoleModuleData(){
        // Same flow for role modules, except that the read-back list, queried by the roleguid
        // preference, replaces roleModuleBeansList.
        moduleUtil=new ModuleUtil();
        roleModuleStrList=new ArrayList<String>();
        roleModuleBeansList=new ArrayList<CModuleBean>();
        roleModuleStrList=moduleUtil.getRoleModuleDefalut();
        //将String里面的数据添加到module中
        roleModuleBeansList=getCModuleBeanList(roleModuleStrList);
        //将初始化模块的数据保存到数据库
        helper.addRoleModule(roleModuleBeansList);
        //查询数据库模块数据
        roleModuleBeansList=helper.queryRoleModule(sharePre.getPres("roleguid"));
    }

    /***
     * 根据传进来的CModuleBean数据Str类型
     * 生成CModuleBean类型
     * @param list 传进来的CModuleBean数据Str类型
     * @return 生成的CModuleBean列表
     */
    @SuppressLint("NewApi")
    private List<CModuleBean> getCModuleBeanList(List<String> list){
        List<CModuleBean> moduleBeanslist=new ArrayList<CModuleBean>();
        // Each string must hold at least eight comma-separated fields in this order: code, parent
        // code, name, image, show flag, order number, level, default-display flag. For example,
        // "4,1,Name,img,1,3,2,0" gives code 4, pCode 1, shown, order 3, level 2, and not displayed
        // by default. Fewer fields throw ArrayIndexOutOfBoundsException, and non-numeric number
        // fields throw NumberFormatException.
        for(int i=0;i<list.size();i++){
            //将str中相关的字符分割开来，这里的String数组中一共有8个元素
            String[] strarray =list.get(i).split(",");
            //生成一个CModuleBean 类型数据
            CModuleBean cmBean = new CModuleBean();
            cmBean.setCode(Integer.parseInt(strarray[0]));
            cmBean.setpCode(Integer.parseInt(strarray[1]));
            cmBean.setName(strarray[2]);
            cmBean.setImage(strarray[3]);
            // Only the exact text "1" counts as true; any other value, including "true", gives
            // false.
            if(strarray[4].equals("1")){
                cmBean.setShow(true);
            }
            else{
                cmBean.setShow(false);
            }
            cmBean.setOrderNumber(Integer.parseInt(strarray[5]));
            cmBean.setLevel(Integer.parseInt(strarray[6]));
            // These three values are not taken from the string: the type is always "1", the url is
            // empty, and the role guid comes from the roleguid preference.
            cmBean.setTypeModule("1");
            if(strarray[7].equals("1")){
                cmBean.setDefaultDisplay(true);
            }else{
                cmBean.setDefaultDisplay(false);
            }
            cmBean.setUrl("");
            cmBean.setRoleGuid(sharePre.getPres("roleguid"));
            moduleBeanslist.add(cmBean);
        }
        return moduleBeanslist;
    }
}
