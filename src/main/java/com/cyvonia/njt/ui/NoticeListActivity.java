/*
 * Shows notices in a pull-to-refresh XListView and opens a notice's web page when its row is
 * tapped. On creation it starts a task that copies new notices from the server into a local table
 * and reloads the list when that task reports back; it also builds the screen and loads the local
 * table at once. toQuery reads every stored row into the shared items list, and initUI puts a
 * fresh adapter over that list and resets the XListView's refresh and load-more state. The fields
 * startIndex and totalCount link the loaders to onLoad, onLoadMore and setFootHintText, which use
 * a page size of 15. A nested AsyncTask can instead fetch one page from the news service, filtered
 * by area, notice type and category.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsParam;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.KNoticeNewsBean;
import com.cyvonia.njt.register.KNoticeNewsBeanUtil;
import com.cyvonia.njt.register.NoticeNewsBeanDBUtil;
import com.cyvonia.njt.register.AllTaskInterface;
import com.cyvonia.njt.register.QueryNewsTask;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.util.XzqhUtil;
import com.cyvonia.njt.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @ClassName: NoticeListActivity
 * @Description 完成公告信息的显示、查询
 * 
 */
public class NoticeListActivity extends Activity implements XListView.IXListViewListener {
    private Context context = this;
    private String TAG = getClass().getName();
    /**
     * Area chosen on the area-picker screen; it stays null until onActivityResult receives one,
     * and the paging task then uses its code as the area filter.
     */
    private AdminAreaBean xzqh = null;
    private Button btnProvince;
    /**
     * Backing list for the list view. Each MyListAdapter gets this same list object, so clearing
     * or filling it changes what the current adapter shows.
     */
    private ArrayList<NoticeNewsBean> items = new ArrayList<NoticeNewsBean>();

    private LinearLayout contentlayout;
    private View loadlayout;
    private LinearLayout tablelayout;
    private MyListAdapter mAdapter;
    private String title;
    private XListView newslistView;
    /**
     * Offset of the next page and the number of rows loaded so far. toQuery sets it to the row
     * count, while the paging task adds each page's size to it.
     */
    private long startIndex = 0;
    /**
     * Row count of the latest load: the whole local table after toQuery, or only the last page
     * after the paging task. Both the footer state and the scroll position in onLoad depend on it.
     */
    private int totalCount;
    private queryResultAsyncTask queryTask;
    private String repairType;
    private NoticeNewsBeanDBUtil helper;
    private MyApp application;
    private int newstype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doinit();
    }

    /**
     * 
     * @Description 初始化
     */
    private void doinit() {
        totalCount = 0;
        initParam();
        initWidgets();
        initListeners();
    }

    /**
     * 
     * @Description 初始化参数
     */
    private void initParam() {
        application = (MyApp) this.getApplication();
        // Local notice table that toQuery reads from.
        helper = new NoticeNewsBeanDBUtil(context);
        // 取服务器上新的公告存入本地，完成后重读本地公告
        new QueryNewsTask(context, null, new AllTaskInterface() {
            @Override
            public <T> void taskFinishReturn(T... obj) {
                // Resets the offset before reloading so that the reload counts as a first page.
                startIndex = 0;
                toQuery();
            }
        }).execute();
        CModuleBean cBean = (CModuleBean) this.getIntent()
                .getSerializableExtra("moduleBean");
        if (cBean != null) {
            switch (cBean.getModuleFlag()) {
            default:
                break;
            }
        }
    }

    private void initWidgets() {
        setContentView(R.layout.nxw_module_list);
        View rlTitleBar = this.findViewById(R.id.titleBarStub);
        btnProvince = (Button) findViewById(R.id.btnProvince);
        contentlayout = (LinearLayout) findViewById(R.id.content_layout);
        loadlayout = findViewById(R.id.load_Layout);
        tablelayout = (LinearLayout) findViewById(R.id.tablelayout);
        // Used as the title bar text and also passed to the detail screen as its title.
        title = "公告通知";

        newslistView = (XListView) findViewById(R.id.listView);
        TitleBarUtil.createTitleBar(this, rlTitleBar, title, "返回",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoticeListActivity.this.finish();
                    }
                }, "首页", new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NoticeListActivity.this,
                                NjtMainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing NjtMainActivity to the
                        // front and closes the activities above it, so going home does not stack a
                        // second main screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        NoticeListActivity.this.finish();
                    }
                });

        // The area query controls stay hidden, although the province button inside them still has
        // a click listener.
        UIUtil.hideView(tablelayout);// 查询条件的地区控件
        // Shows whatever is already stored locally, without waiting for the server task to finish.
        toQuery();
    }

    private void initListeners() {
        newslistView.setXListViewListener(NoticeListActivity.this);
        // Load-more stays enabled; onLoadMore decides whether another load actually happens.
        newslistView.setPullLoadEnable(true);

        btnProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value that onActivityResult checks for before it reads the
                // chosen area.
                UIUtil.requestXzqh(NoticeListActivity.this, null, 1);
            }
        });
    }

    /**
     * 
     * @Description 查询消息列表
     */
    private void toQuery() {
        // Clears the list first so that each call replaces the rows instead of adding to them.
        items.clear();
        // Rows come from the local table here, not from the server. The whole table replaces the
        // list on every call, and startIndex and totalCount both become the number of rows read.
        List<KNoticeNewsBean> dataList = helper.queryAll();
        for (KNoticeNewsBean kNoticeNewsBean : dataList) {
            items.add(KNoticeNewsBeanUtil
                    .convertToNoticeNewsBean(kNoticeNewsBean));
        }
        startIndex = items.size();
        totalCount = items.size();

        initUI();
    }

    /**
     * 
     * @Description 初始化界面
     */
    private void initUI() {
        UIUtil.hideView(loadlayout);
        UIUtil.showView(contentlayout);

        setFootHintText();
        // Creates a new adapter on every load instead of notifying the old one. The adapter wraps
        // the same items list, so the view shows the rows just loaded.
        mAdapter = new MyListAdapter(this, items);
        newslistView.setAdapter(mAdapter);
        onLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the area picker started with request code 1 is handled;
        // the Intent must then carry an AdminAreaBean under "xzqh".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AdminAreaBean xzqh = (AdminAreaBean) data
                    .getSerializableExtra("xzqh");
            this.xzqh = xzqh;
            btnProvince.setText(xzqh.getFullName());
            startIndex = 0;
            toQuery(); // 查询
        }
    }

    /**
     * 
     * @Description 停止刷新
     */
    private void onLoad() {
        // Scrolls to the first row of the latest batch. After toQuery both fields are equal, so i
        // is 0 and the list goes to the top. After the paging task goes from 15 to a 7-row page,
        // startIndex is 22 and totalCount is 7, so i is 15.
        int i = (int) startIndex - totalCount;
        newslistView.setSelection(i);
        newslistView.stopRefresh();
        newslistView.stopLoadMore();
        newslistView.setRefreshTime(DateUtil
                .getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
    }

    // XListView刷新接口
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from offset 0.
        startIndex = 0;
        toQuery();
    }

    // XListView item加载更多接口
    @Override
    public void onLoadMore() {
        // A count divisible by 15 is read as "a full page came back, so more may exist". For
        // example, 30 or 0 stored rows lead to another toQuery, while 17 rows show the no-more
        // message instead. Because toQuery rereads the whole table, a further load yields the same
        // rows.
        if (startIndex % 15 == 0) {
            toQuery();
        } else {
            // No message is shown when the list is empty; the footer's no-data state covers that
            // case.
            if (totalCount != 0) {
                UIUtil.showMsg(this, "没有更多");
            }
            setFootHintText();
            onLoad();
        }
    }

    /**
     * Sets the footer from totalCount: 0 rows gives noData, a count that is not a multiple of 15
     * (such as 7 or 17) gives noMoreData, and 15 or 30 give nomal, which keeps load-more
     * available.
     */
    public void setFootHintText() {
        // set FooterHintText
        if (totalCount == 0) {
            newslistView.setListFooteState(XListView.ListFooteState.noData);
        } else if (totalCount % 15 != 0) {
            newslistView.setListFooteState(XListView.ListFooteState.noMoreData);
        } else {
            newslistView.setListFooteState(XListView.ListFooteState.nomal);
        }
        newslistView.showNoData();
    }

    /**
     * 
     * @ClassName: MyListAdapter
     * @Description 显示信息的列表
     */
    class MyListAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so that a null argument still leaves getCount at 0.
         */
        private ArrayList<NoticeNewsBean> _items = new ArrayList<NoticeNewsBean>();
        private LayoutInflater flater;
        private Context context;

        public MyListAdapter(Context context, ArrayList<NoticeNewsBean> items) {
            super();
            this.context = context;
            if (items != null) {
                // Keeps a reference to the caller's list rather than a copy.
                _items = items;
            }
            flater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _items.size();
        }

        @Override
        public Object getItem(int position) {
            return _items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // View-holder reuse: the row layout is inflated and its TextViews looked up only when
            // no recycled view is passed in, and recycled views get their holder back from the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = flater.inflate(R.layout.news_result_list, null);
                TextView textTop = (TextView) convertView
                        .findViewById(R.id.text_top);
                TextView textBottomLeft = (TextView) convertView
                        .findViewById(R.id.phoneRe);
                TextView textBottomRight = (TextView) convertView
                        .findViewById(R.id.dataRe);

                holder.setTvTitleTop(textTop);
                holder.setTvTitleBootomLeft(textBottomLeft);
                holder.setTvTitleBootomRight(textBottomRight);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final NoticeNewsBean obj = _items.get(position);
            if (obj != null) {
                holder.getTvTitleTop().setText(getTitile(obj));
                holder.getTvTitleBootomLeft().setText(
                        obj.getAddPersonName() + " | "
                                + obj.getCreateDateStr());
                // The right-hand text is cleared on every bind, so a recycled row never shows an
                // old value.
                holder.getTvTitleBootomRight().setText("");
                // A new listener is set on each bind so that a recycled row opens the notice it
                // now shows and not the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                NxwModulerDetailActivity.class);
                        intent.putExtra("title", title);
                        // The detail screen loads the notice's portal page, which is chosen by the
                        // notice's guid.
                        intent.putExtra("url", "http://news-portal.example/"
                                + "portal/portal!getNotice.action?code=101&guid="
                                + obj.getGuid());
                        startActivity(intent);
                    }
                });

            } else {
                // A null entry shows a placeholder text and removes the click listener left over
                // from a recycled row.
                holder.getTvTitleTop().setText("无数据");
                convertView.setOnClickListener(null);
            }

            return convertView;
        }

        private String getTitile(NoticeNewsBean bean) {
            String titleString = "";
            // With a non-empty repairType only the title is shown. Otherwise the title is prefixed
            // with the short province name in brackets, for example "[河北]" followed by the title.
            if (!TextUtils.isEmpty(repairType)) {
                titleString = setNullToStr(bean.getTitle());
            } else {
                titleString = "["
                        + provinceName(bean.getAdminAreaCode()
                                .getProvinceName()) + "]"
                        + setNullToStr(bean.getTitle());
            }
            return titleString;
        }
    }

    /* 处理省名简称 */
    private String provinceName(String name) {
        String provinceName = name;
        if (null != provinceName && !"".equals(provinceName)) {
            if ("内蒙古自治区".equals(provinceName) || "黑龙江省".equals(provinceName)
                    || "黑龙江".equals(provinceName)) {
                provinceName = provinceName.substring(0, 3);
            } else {
                provinceName = provinceName.substring(0, 2);
            }
        } else {
            provinceName = "全国";
        }
        return provinceName;
    }

    /**
     * 
     * @Description 查询消息的异步分页处理
     */
    private class queryResultAsyncTask
            extends
            AsyncTask<Void, Void, LoadOnGetList<? extends NoticeNewsBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LoadOnGetList<? extends NoticeNewsBean> doInBackground(
                Void... params) {
            LoadOnGetList<? extends NoticeNewsBean> newslist = new LoadOnGetList<NoticeNewsBean>();
            try {
                MyApp application = (MyApp) getApplication();
                ClientContext context = application.getClientContext();
                // 判断，如果未登录或context不存在，进行匿名登录
                if (!application.getIsLogin()) {
                    context = null;
                }
                if (context == null) {
                    context = ClientContext.getClientContext("http://news-portal.example",
                            "anonymous", "anonymous");
                    application.setClientContext(context);
                }

                // Area code: the picked area when there is one; otherwise, unless newstype is 9,
                // the code found for the app's province and city. With newstype 9 and no picked
                // area it stays 0.
                long code = 0;
                if (xzqh != null) {
                    code = xzqh.getCode();
                } else if (newstype != 9) {
                    XzqhUtil xzqhutil = new XzqhUtil(context);
                    code = xzqhutil.searchAread(application.getProvince(),
                            application.getCity(), null);
                }

                // 创建SelectNewsKey的实例
                SelectNewsKey key = new SelectNewsKey();
                // 设置公告查询参数
                key.setNoticeNewsParams(newstype, code);
                SelectNewsParam param = new SelectNewsParam(
                        "bigMachineCategories", "all".equals(repairType) ? null
                                : repairType);
                SelectNewsParam param2 = new SelectNewsParam(
                        "status", 2);
                key.addParams(param);
                key.addParams(param2);
                // 设置查询记录数和开始的索引
                key.setSize(15);

                key.setStartIndex(startIndex);
                INewsManager newsManager = context
                        .getManager(INewsManager.class);

                // 调用INewsManager的get方法，得到LoadOnGetList<NoticeNewsBean>实例
                newslist = newsManager.get(NoticeNewsBean.class, key);

                newslist.getTotalCount();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return newslist;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(
                LoadOnGetList<? extends NoticeNewsBean> result) {
            // Offset 0 means a first page, which replaces the list; any later page is added to the
            // end of it.
            if (startIndex == 0) {
                items.clear();
            }
            startIndex += result.getList().size();
            // Holds only this page's size, so a full page of 15 keeps load-more available and a
            // shorter page gives the no-more footer.
            totalCount = result.getList().size();

            items.addAll((ArrayList<NoticeNewsBean>) result.getList());
            initUI();
        }
    }

    /**
     * Turns null into an empty string so that title text never shows "null".
     */
    public String setNullToStr(String str) {

        if (null == str) {
            return "";
        } else
            return str;

    }

    /**
     * Caches the three TextViews of one row so that getView can skip findViewById on recycled
     * views.
     */
    class ViewHolder {
        private TextView tvTitleTop;
        private TextView tvTitleBootomLeft;
        private TextView tvTitleBootomRight;

        public TextView getTvTitleTop() {
            return tvTitleTop;
        }

        public void setTvTitleTop(TextView tvTitleTop) {
            this.tvTitleTop = tvTitleTop;
        }

        public TextView getTvTitleBootomLeft() {
            return tvTitleBootomLeft;
        }

        public void setTvTitleBootomLeft(TextView tvTitleBootomLeft) {
            this.tvTitleBootomLeft = tvTitleBootomLeft;
        }

        public TextView getTvTitleBootomRight() {
            return tvTitleBootomRight;
        }

        public void setTvTitleBootomRight(TextView tvTitleBootomRight) {
            this.tvTitleBootomRight = tvTitleBootomRight;
        }

    }

}
