/*
 * Handles push-SDK broadcasts: registration, notification and rich-push events are only logged,
 * while a custom message from a logged-in user is acted on. The three parse helpers first copy
 * values from the extras JSON into instance fields (id, random, type, name, pushRoleCode), and
 * onReceive then reads those fields to pick exactly one action. In order of precedence: a notice
 * notification when id is set, a task detail notification built by sendByData when name is set, a
 * role and module reload when the pushed role code equals the stored one, or else starting the
 * position upload service. Whether notifications are shown and read aloud depends on flags in the
 * "NjtSoftSet" preferences.
 */
package com.cyvonia.njt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.lorleno.core.utils.json.JSONObject;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.service.UpPositionByTypeService;
import com.cyvonia.njt.ui.NxwPushInfoDetailActivity;
import com.cyvonia.njt.ui.QueryDetailActivity;
import com.cyvonia.njt.util.TextToSpeechUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.util.login.GetRoleAndUserModuleTask;

/**
 * 自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyPushReceiver";

    /**
     * sendByData sets message (notification text) and flag (put on the detail intent); readMessage
     * holds the text it reads aloud.
     */
    private String message, flag;
    private OptsharepreInterface sharePre;
    private MyApp application;
    /**
     * Set by openNotification from the "id" key; a non-empty value sends onReceive down the notice
     * path ahead of every other case.
     */
    private String id = "";
    /**
     * random and type are parsed by openNotification and passed as extras to the upload service in
     * startUpPositionService.
     */
    private String random ;
    private String type ;
    /**
     * Class name that CheckStateInterface.isServiceRunning looks for, so the upload service is
     * started only when it is not found.
     */
    final String UpPositionServiceName = "com.cyvonia.njt.service.UpPositionByTypeService";
    /**
     * Reset and filled on every custom message by openNotificationToModule, so a role code from an
     * earlier push cannot trigger a reload.
     */
    private String pushRoleCode = "";
    private String name = "", readMessage;

    /**
     * title is the heading of every notification this receiver posts; msg holds the text of the
     * current push and is overwritten depending on which path runs.
     */
    private String title = "农机通", msg = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The cast succeeds only when the manifest declares MyApp as the application class;
        // otherwise it throws ClassCastException.
        application = (MyApp) context.getApplicationContext();
        sharePre = new OptsharepreInterface(context);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {

            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收UnRegistration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // The raw custom message is stored first; the id and name paths below replace it with
            // the title or the extras before using it.
            msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            boolean isLogin = application.getIsLogin();
            if (isLogin) {
                // These three calls must run before the checks below, because the checks read only
                // the fields the calls fill in.
                openNotification(context, bundle);
                openNotificationToDriver(context, bundle);
                openNotificationToModule(context, bundle);
                // Only the first matching field decides the action. For example, extras with a
                // name and a roleCode but an empty id take the name path, and the role code is
                // ignored.
                if (!TextUtils.isEmpty(id)) {
                    // On the notice path the notification title becomes the text that send shows
                    // and may read aloud.
                    msg = bundle.getString(JPushInterface.EXTRA_TITLE);
                    send(context, "http://www.news-portal.example/portal/portal!getNotice.action?code=101&guid=" + id, id);
                } else if (!TextUtils.isEmpty(name)) {
                    // sendByData parses msg as JSON, so it is set to the extras string here.
                    msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    sendByData(context);
                } else if (!TextUtils.isEmpty(pushRoleCode)) {
                    String code = sharePre.getPres("role");
                    // The reload runs only when the push targets the role stored under "role"; any
                    // other role code does nothing.
                    if (pushRoleCode.equals(code)) {
                        new GetRoleAndUserModuleTask(context, true).execute();
                    }
                } else {
                    // A push with no id, name or role code is treated as a position request, which
                    // uses the random and type values parsed earlier.
                    startUpPositionService(context);
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的通知");

            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds a detail notification from the extras JSON, with infoType choosing the bean and flag.
     * If infoType matches no branch, nothing is saved and no notification is sent. Any exception,
     * including bad JSON, skips the notification.
     */
    private void sendByData(Context context) {
        // 关闭了接收作业信息推送时不提示
        if (!"yes".equals(context.getSharedPreferences("NjtSoftSet", Context.MODE_PRIVATE).getString("isReceiverJobPush", "yes"))) {
            // The value defaults to "yes", so job pushes are shown until the setting is explicitly
            // changed.
            return;
        }
        try {
            JSONObject extrasJson = new JSONObject(msg);
            String sim = extrasJson.optString("sim");// 联系电话
            String juli = extrasJson.optString("juli");// 距离
            Double price = extrasJson.optDouble("price");// 价格
            Double sLon = extrasJson.optDouble("slon");
            Double sLat = extrasJson.optDouble("slat");
            Double eLon = extrasJson.optDouble("elon");
            Double eLat = extrasJson.optDouble("elat");
            String endTime = extrasJson.optString("endTime");// 结束时间
            String address = extrasJson.optString("address");// 地址

            String infoType = extrasJson.optString("infoType");// 类型
            String newsType = extrasJson.optString("newsType");// 供需类型

            // All three branches share one intent; each adds its own bean under "bean", and the
            // flag is added after the branch.
            Intent mintent = new Intent(context, QueryDetailActivity.class);
            if ("WorkTaskNewsBean".equals(infoType)) {
                flag = "jobNew";
                String workType = extrasJson.optString("workType");// 作业类型
                double maxPrice = extrasJson.optDouble("maxPrice");// 最大价格
                double minPrice = extrasJson.optDouble("minPrice");// 最小价格

                WorkTaskNewsBean bean = new WorkTaskNewsBean();
                bean.setAddress(address);
                bean.setEndDateStr(endTime);
                bean.setContactor(name);
                bean.setContactMobileNumber(sim);
                bean.setAddPersonName(juli);
                bean.setLatitude(sLat);
                bean.setPrice(price);
                bean.setMaxPrice(maxPrice);
                bean.setMinPrice(minPrice);
                bean.setLongitude(sLon);

                DataDictionaryBean workTypeDataDictionaryBean = new DataDictionaryBean();
                workTypeDataDictionaryBean.setName(workType);

                DataDictionaryBean newsTypeDataDictionaryBean = new DataDictionaryBean();
                newsTypeDataDictionaryBean.setName(newsType);

                bean.setNewsType(newsTypeDataDictionaryBean);
                bean.setWorkType(workTypeDataDictionaryBean);

                message = workType + "求助作业信息";
                // Both doubles are concatenated in their string form, so minPrice 100 and maxPrice
                // 200 give "100.0至200.0元".
                String priceMsg = minPrice + "至" + maxPrice + "元";

                mintent.putExtra("bean", bean);

                // Spoken text made of a tab-indented label line followed by its value line for
                // each field; the work branch starts with newsType and workType.
                readMessage = new StringBuilder("\n").append("\t").append(newsType).append("\n").append(workType)
                        .append("\n").append("\t").append("结束时间").append("\n").append(endTime).append("\n")
                        .append("\t").append("作业价格").append("\n").append(priceMsg).append("\n").append("\t")
                        .append("联系人").append("\n").append(name).append("\n").append("\t").append("联系电话")
                        .append("\n").append(sim).append("\n").append("\t").append("地址").append("\n")
                        .append(address).toString();
            } else if ("SupplyAndDemandTaskNewsBean".equals(infoType)) {
                flag = "supply";
                String goodsType = extrasJson.optString("goodsType");// 商品类型
                String goodsName = extrasJson.optString("goodsName");// 商品名称
                String goodsUnit = extrasJson.optString("unit");// 单位
                double count = extrasJson.optDouble("count");// 数量

                SupplyAndDemandTaskNewsBean bean = new SupplyAndDemandTaskNewsBean();
                bean.setAddress(address);
                bean.setEndDateStr(endTime);
                bean.setContactor(name);
                bean.setContactMobileNumber(sim);
                bean.setPrice(price);
                bean.setAddPersonName(juli);
                DataDictionaryBean dataDictionaryBean = new DataDictionaryBean();
                dataDictionaryBean.setName(newsType);

                DataDictionaryBean goodDataDictionaryBean = new DataDictionaryBean();
                goodDataDictionaryBean.setName(goodsType);

                DataDictionaryBean goodsUnitDataDictionaryBean = new DataDictionaryBean();
                goodsUnitDataDictionaryBean.setName(goodsUnit);

                bean.setNewsType(dataDictionaryBean);
                bean.setGoodsType(goodDataDictionaryBean);
                bean.setGoodsUnit(goodsUnitDataDictionaryBean);
                bean.setGoodsName(goodsName);
                bean.setLatitude(sLat);
                bean.setLongitude(sLon);
                bean.setCount(count);
                bean.setGoodsUnit(goodsUnitDataDictionaryBean);

                // Joined without a separator, so goodsType "A" and newsType "B" give the
                // notification text "AB".
                message = goodsType + newsType;
                mintent.putExtra("bean", bean);

                readMessage = new StringBuilder("\n").append("\t").append(newsType).append("\n").append(goodsType)
                        .append("\n").append("\t").append("结束时间").append("\n").append(endTime).append("\n")
                        .append("\t").append("价格").append("\n").append(price).append("\n").append("\t").append("联系人")
                        .append("\n").append(name).append("\n").append("\t").append("联系电话").append("\n").append(sim)
                        .append("\n").append("\t").append("地址").append("\n").append(address).toString();
            } else if ("CarTaskNewsBean".equals(infoType)) {
                flag = "machine";
                String carTypeNew = extrasJson.optString("carTypeNew");// 农机类型
                String cropType = extrasJson.optString("cropType");// 作物类型
                double maxPrice = extrasJson.optDouble("maxPrice");// 最大价格
                double minPrice = extrasJson.optDouble("minPrice");// 最小价格
                // This branch reads count as an int for CarTaskNewsBean, while the supply branch
                // reads it as a double.
                int count = extrasJson.optInt("count");// 数量

                CarTaskNewsBean bean = new CarTaskNewsBean();
                bean.setAddress(address);
                bean.setEndDateStr(endTime);
                bean.setContactor(name);
                bean.setContactMobileNumber(sim);
                bean.setAddPersonName(juli);

                DataDictionaryBean newsTypeDataDictionaryBean = new DataDictionaryBean();
                newsTypeDataDictionaryBean.setName(newsType);

                KindsOfCarBean carTypeNewKindsOfCarBean = new KindsOfCarBean();
                carTypeNewKindsOfCarBean.setName(carTypeNew);

                DataDictionaryBean cropTypeDataDictionaryBean = new DataDictionaryBean();
                cropTypeDataDictionaryBean.setName(cropType);

                bean.setNewsType(newsTypeDataDictionaryBean);
                bean.setCarTypeNew(carTypeNewKindsOfCarBean);
                bean.setCropType(cropTypeDataDictionaryBean);

                bean.setCount(count);
                bean.setMaxPrice(maxPrice);
                bean.setMinPrice(minPrice);

                bean.setLatitude(sLat);
                bean.setLongitude(sLon);

                // Notification text joins newsType, cropType and carTypeNew directly, for example
                // "B" + "C" + "D" gives "BCD".
                message = newsType + cropType + carTypeNew;
                mintent.putExtra("bean", bean);

                String priceMsg = minPrice + "至" + maxPrice + "元";

                readMessage = new StringBuilder("\n").append("\t").append(newsType).append("\n").append(cropType)
                        .append(carTypeNew).append("\n").append("\t").append("结束时间").append("\n").append(endTime)
                        .append("\n").append("\t").append("数量").append(count).append("\n").append("\t").append("价格")
                        .append("\n").append(priceMsg).append("\n").append("\t").append("联系人").append("\n").append(name)
                        .append("\n").append("\t").append("联系电话").append("\n").append(sim).append("\n").append("\t")
                        .append("地址").append("\n").append(address).toString();

            } else {
                // An unknown infoType leaves the stored coordinates untouched and posts nothing.
                return;
            }
            // The end coordinates, not the start ones stored on the bean, are saved in string
            // form, so 34.5 is stored as "34.5".
            sharePre.putPres("lat", eLat + "");
            sharePre.putPres("lon", eLon + "");
            mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
            // context that is not an Activity.
            mintent.putExtra("flag", flag);

            UIUtil.sendNotification(context, title, message, mintent);
            // The speech here is not gated by the "isRead" setting, unlike in send.
            speechInfo(context, readMessage);
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }

    }

    // 解析推送附加信息中的联系人姓名
    private void openNotificationToDriver(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // Cleared first so that a push without a valid name does not reuse the previous push's
        // name and wrongly take the name path.
        name = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            name = extrasJson.optString("name");
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }

    // 解析推送附加信息中的id、random、type
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Extras are parsed again for each key in its own try block, and failures are logged at
        // debug level only.
        try {
            JSONObject extrasJson = new JSONObject(extras);
            id = extrasJson.optString("id");// 主键id
        } catch (Exception e) {
            Log.d(TAG, "Unexpected: extras is not a valid json", e);
        }
        try {
            JSONObject extrasJson = new JSONObject(extras);
            random = extrasJson.optString("random");
        } catch (Exception e) {
            Log.d(TAG, "Unexpected: extras is not a valid json", e);
        }
        try {
            JSONObject extrasJson = new JSONObject(extras);
            type = extrasJson.optString("type");
        } catch (Exception e) {
            Log.d(TAG, "Unexpected: extras is not a valid json", e);
        }
    }

    // 解析推送附加信息中的角色编码
    private void openNotificationToModule(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // Cleared before parsing, so invalid extras leave the role code empty and the reload path
        // is skipped.
        pushRoleCode = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            pushRoleCode = extrasJson.optString("roleCode");
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }

    /**
     * Scans from the last character to the first and returns false at the first non-digit. An
     * empty string returns true, and Character.isDigit also accepts non-ASCII digits. Example: for
     * "12a", 'a' is checked first, so the method returns false.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i >= 0) {
                if (Character.isDigit(str.charAt(i))) {
                    continue;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } while (true);
    }

    /**
     * Posts a notification that opens NxwPushInfoDetailActivity with the url and id. The text is
     * msg, which onReceive set to the push title just before the call.
     */
    public void send(Context context, String url, String id) {
        // 关闭了接收通知推送时不提示
        if (!"yes".equals(context.getSharedPreferences("NjtSoftSet", Context.MODE_PRIVATE).getString("isPush", "yes"))) {
            return;
        }
        Intent mintent = new Intent(context, NxwPushInfoDetailActivity.class);
        mintent.putExtra("url", url);
        mintent.putExtra("id", id);
        mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtil.sendNotification(context, title, msg, mintent);
        // Speech is opt-in here, because getIsRead defaults to "no".
        String isread = getIsRead(context);
        if ("yes".equals(isread)) {
            speechInfo(context, msg);
        }
    }

    @SuppressWarnings("static-access")
    private String getIsRead(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NjtSoftSet", context.MODE_PRIVATE);
        String isRead = sharedPreferences.getString("isRead", "no");
        return isRead;
    }

    private void speechInfo(Context context, String msg) {
        // A new text-to-speech helper is created for each spoken message.
        TextToSpeechUtil ttsUtil = new TextToSpeechUtil(context);

        ttsUtil.textToSpeechTextWithoutDialog(msg);
    }

    //启动上传服务
    private void startUpPositionService(Context context){
        // If the service is already running, it is not restarted, so the new random and type
        // values are not passed to it.
        boolean isStart = CheckStateInterface.isServiceRunning(context, UpPositionServiceName);
        if(!isStart){
            Intent intent = new Intent(context,UpPositionByTypeService.class);
            intent.putExtra("random", random);
            intent.putExtra("type", type);
            context.startService(intent);
        }
    }
}
