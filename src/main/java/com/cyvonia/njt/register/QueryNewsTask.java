/*
 * Fetches notice news for an administrative area in the background, stores each item in the local
 * database and saves a "MaxDate" preference that becomes the lower createDate bound of the next
 * query. onPreExecute runs on the UI thread and builds the application, database helper and
 * preference objects that doInBackground then reads, so the task has to be started through
 * execute. The result string is empty on success or holds an error text, and onPostExecute passes
 * it to the optional callback.
 */
package com.cyvonia.njt.register;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsParam;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

/**
 * 查询新闻
 *
 */
public class QueryNewsTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private MyApp application;
    private AllTaskInterface allTaskInterface;
    private OptsharepreInterface sharePre;
    private NoticeNewsBeanDBUtil helper;
    /**
     * A null area leaves the query's area code at 0.
     */
    private AdminAreaBean xzqh = null;
    private String tag = this.getClass().getName();

    public QueryNewsTask(Context context, AdminAreaBean xzqh) {
        super();
        this.context = context;
        this.xzqh = xzqh;
    }

    /** 完成后回调 allTaskInterface（参数为错误信息，成功时为空串） */
    public QueryNewsTask(Context context, AdminAreaBean xzqh, AllTaskInterface allTaskInterface) {
        this(context, xzqh);
        this.allTaskInterface = allTaskInterface;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These three fields are created here rather than in the constructor, and doInBackground
        // uses all of them without null checks.
        application = (MyApp) context.getApplicationContext();
        helper = new NoticeNewsBeanDBUtil(context);
        sharePre = new OptsharepreInterface(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        String returnString = "";

        LoadOnGetList<? extends NoticeNewsBean> newslist = new LoadOnGetList<NoticeNewsBean>();
        try {
            // The client context is shared through the application object; when none exists yet,
            // an anonymous one is created and stored so later tasks reuse it.
            ClientContext clientContext = application.getClientContext();
            if (clientContext == null) {
                clientContext = ClientContext.getClientContext(
                        "http://www.service.example", "anonymous", "anonymous");
                application.setClientContext(clientContext);
            }

            long areaCode = 0;
            if (xzqh != null) areaCode = xzqh.getCode();
            Double maxDate = Double.valueOf(0);
            String maxDateValue = sharePre.getPres("MaxDate");
            // An empty stored value becomes "0", which parses to 0.0 and sets no effective lower
            // bound; a non-numeric value would throw NumberFormatException and end in the generic
            // error message.
            if ("".equals(maxDateValue)) maxDateValue = "0";
            maxDate = Double.parseDouble(maxDateValue);

            SelectNewsKey key = new SelectNewsKey();
            key.setNoticeNewsParams(1, areaCode);

            // 只查询上次保存的最新日期之后的新闻
            SelectNewsParam paraDate = new SelectNewsParam();
            paraDate.setFieldName("createDate");
            paraDate.setMinValue(maxDate);

            SelectNewsParam para1 = new SelectNewsParam("bigMachineCategories", null);
            SelectNewsParam para2 = new SelectNewsParam("status", Integer.valueOf(2));
            key.addParams(para1);
            key.addParams(para2);
            key.addParams(paraDate);
            // At most 15 items starting at index 0 are requested per run.
            key.setSize(15);
            key.setStartIndex(0L);

            INewsManager iNewsManager = clientContext.getManager(INewsManager.class);
            newslist = iNewsManager.get(NoticeNewsBean.class, key);

            // Every returned bean is inserted before MaxDate is written, so a failure during
            // insertion keeps the old bound and the next run asks for the same range again.
            if (newslist != null && newslist.getList() != null) {
                for (NoticeNewsBean newsBean : newslist.getList()) {
                    helper.create(KNoticeNewsBeanUtil
                            .convertToKNoticeNewsBean(newsBean));
                }


                List<? extends NoticeNewsBean> dataList = newslist.getList();
                if (dataList!=null){
                	// MaxDate takes the createDate of the first item in the list as epoch
                	// milliseconds, stored as a string; an empty list leaves it unchanged.
                	if (dataList.size() > 0) sharePre.putPres("MaxDate",
                            String.valueOf(dataList.get(0).getCreateDate().getTime()));
                }
            }

            // Reads back every stored row and logs it at error level; this does not change the
            // result.
            List<KNoticeNewsBean> kList = helper.queryAll();
            for (KNoticeNewsBean k : kList) {
                Log.e(tag, k.toString());
            }
        } catch (LoginException e) {
            e.printStackTrace();
            returnString = e.getMessage();
        } catch(Exception e){
            e.printStackTrace();
            returnString = "请稍后重试";
        }
        return returnString;
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The callback is optional; the two-argument constructor leaves it null, and then the
        // result is dropped.
        if (allTaskInterface != null) allTaskInterface.taskFinishReturn(result);
    }

}
