/*
 * Lists the locally stored work tasks in state 0 (saved) and state 1 (submitted), read from the
 * database into a swipe list, and binds to UploadRecordSerice to follow background uploads. The
 * service's listener reloads the list after a success or failure and marks the item being uploaded
 * as state 1. bulist is the single list that both the adapter and the database reloads use;
 * resetData installs a fresh adapter over it. Upload results passed to isSuccess reach the UI
 * through the handler. Swiping exposes delete, which removes the row from the database by guid and
 * then from the list.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;

import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.UploadAdapter;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.inf.ServiceInf;
import com.cyvonia.njt.inf.TaskInf;
import com.cyvonia.njt.service.UploadRecordSerice;
import com.cyvonia.njt.service.impl.WorkTaskNewsBeanImp;
import com.cyvonia.njt.util.ActivityUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.ui.widget.swipelistview.BaseSwipeListViewListener;
import com.cyvonia.ui.widget.swipelistview.SwipeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Ceshi extends Activity implements View.OnClickListener,
		 TaskInf, UploadAdapter.OnInfoDeleteListener {

	private SwipeListView mSwipeListView;
	private Button uploadBtn;

	private UploadAdapter adapter;
	private List<WorkTaskBeanLocal> bulist;
	private int width;// 屏幕宽度
	protected int progress = 0;// 进度条
	private UploadRecordSerice rservice;

	private WorkTaskNewsBeanDBHelper db;
	/**
	 * Message 0 reloads rows from the database and rebuilds the adapter; message 1 does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initData();
				resetData();
				break;
			case 1:
				break;
			default:
				break;
			}
		}
	};
	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// rservice and its listener exist only once binding has completed, which happens after
			// onCreate has returned.
			rservice = ((UploadRecordSerice.MyBind) service).getService();
			Log.wtf("Activity", "2-3onServiceConnected");
			rservice.setListener(new ServiceInf() {
				@Override
				public void successBean(WorkTaskBeanLocal bean) {
					// 完成上传,重新加载数据
					bulist.clear();
					// After an upload succeeds, the list is rebuilt from the database so the
					// finished item's new state shows.
					initData();

					Log.wtf("successBean", "" + bean.getWorkType().getName());
					resetData();
				}

				@Override
				public void failBean(WorkTaskBeanLocal bean) {
					// 上传失败

					bulist.clear();
					// The list is still reloaded from the database afterwards, so the rows shown
					// are the ones that come back from the database.
					bean.setState(0);
					Log.wtf("failBean", "" + bean.getWorkType().getName());
					initData();
					resetData();

				}

				@Override
				public void currBean(WorkTaskBeanLocal bean) {

					Log.wtf("currBean", "" + bean.getWorkType().getName());
					// The item is matched by id and replaced at the same index with state 1 so row
					// order is kept; the search stops at the first match, and with no match
					// nothing changes.
					for (int i = 0; i < bulist.size(); i++) {
						if (bean.getId() == bulist.get(i).getId()) {
							bulist.remove(i);
							bean.setState(1);
							bulist.add(i, bean);
							resetData();
							break;
						}
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initParam();
		initWidget();
		initTitleBar();
		// 绑定service服务
		Log.wtf("Activity", "1-onCreate");
		Intent intent = new Intent(this, UploadRecordSerice.class);
		// Binding is asynchronous, so initUpload below runs before onServiceConnected.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		initUpload();
	}

	private void initUpload() {
		adapter.start(true);
		adapter.notifyDataSetChanged();

	}

	private void initParam() {
		bulist = new ArrayList<WorkTaskBeanLocal>();
		db = new WorkTaskNewsBeanDBHelper(this);
		width = ActivityUtil.getWindowWidth(this);
	}

	/**
	 * 初始话标题栏
	 */
	private void initTitleBar() {
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.upload_titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "后台上传",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	/**
	 * 初始话控件
	 */
	private void initWidget() {
		// Rows are loaded before the adapter is created, so the adapter starts with a filled list.
		initData();
		setContentView(R.layout.activity_upload_background);
		uploadBtn = (Button) findViewById(R.id.upload_btn);
		uploadBtn.setVisibility(View.GONE);
		mSwipeListView = (SwipeListView) findViewById(R.id.upload_lv);
		// The adapter is given the same bulist instance, so in-place changes appear after
		// notifyDataSetChanged.
		adapter = new UploadAdapter(this, width, bulist);
		mSwipeListView.setAdapter(adapter);
		mSwipeListView.setChoiceMode(SwipeListView.CHOICE_MODE_MULTIPLE_MODAL);
		mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			private String TAG = "swipelistview";

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d(TAG, "onStartOpen");
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d(TAG, "onStartClose");
			}

			@Override
			public void onClickFrontView(int position) {

				Log.d(TAG, "onClickFrontView");
				Intent intent = new Intent(Ceshi.this,
						PostInfoJobsActivityNew.class);
				// The bean is cast to Serializable for the extra, and this activity finishes after
				// opening the edit screen.
				intent.putExtra("localbean", (Serializable) bulist.get(position));
				startActivity(intent);
				finish();
			}

			@Override
			public void onClickBackView(int position) {
				Log.d(TAG, "onClickBackView");
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

				adapter.notifyDataSetChanged();

			}

		});
		reload();
	}

	private void reload() {
		mSwipeListView.setSwipeMode(0);
		mSwipeListView.setSwipeMode(3);
		mSwipeListView.setSwipeActionLeft(0);
		// The left offset is three quarters of the screen width, for example 810 px on a 1080 px
		// screen.
		mSwipeListView.setOffsetLeft(width * 3 / 4);
		mSwipeListView.setAnimationTime(0);
		mSwipeListView.setSwipeOpenOnLongPress(false);
	}

	@Override
	public void onInfoDeleteClick(int position) {
		// 删除本地记录

		db.deleteByGuid(bulist.get(position).getGuid());
		bulist.remove(position);
		resetData();
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen reloads from the database into the existing list and refreshes
		// the current adapter.
		initData();
		adapter.notifyDataSetChanged();

	}

	@Override
	public void isSuccess(Object flg) {
		// flg must be a Boolean; the work is posted as a message so the list is rebuilt on the
		// handler's thread.
		boolean b = (Boolean) flg;
		Message msg = new Message();
		if (b) {
			msg.what = 0;
		} else {
			msg.what = 1;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_btn:

			adapter.start(true);
			adapter.notifyDataSetChanged();
			onUpload();
			uploadBtn.setText("正在上传");
			uploadBtn.setClickable(false);
			break;
		}
	}

	public void onUpload() {
		// With nothing to upload, the button is restored and no upload is started.
		if (bulist == null || bulist.size() <= 0) {
			uploadBtn.setClickable(true);
			uploadBtn.setText("开始上传");
			return;
		}
		WorkTaskNewsBeanImp upload = new WorkTaskNewsBeanImp(this,
				getApplication());
		upload.setListener(this);
		upload.upLoad();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		List<WorkTaskBeanLocal> savelist = db.queryForState(0);// 保存列表
		List<WorkTaskBeanLocal> submitList = db.queryForState(1);// 提交列表

		// The list is cleared in place rather than replaced, so adapters holding it see the
		// reload; saved rows come before submitted rows.
		if (bulist == null)
			bulist = new ArrayList<WorkTaskBeanLocal>();
		else
			bulist.clear();

		if (savelist != null)
			bulist.addAll(savelist);

		if (submitList != null)
			bulist.addAll(submitList);

	}

	/**
	 * 重新加载数据
	 */
	private void resetData() {
		// A new adapter is built over the same list and installed on every call.
		adapter = new UploadAdapter(this, width, bulist);
		mSwipeListView.setAdapter(adapter);
	}
}
