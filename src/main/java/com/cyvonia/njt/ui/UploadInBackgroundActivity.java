/*
 * Lists the locally stored tasks in states 0 and 1 and keeps that list current while a bound
 * upload service reports progress. onCreate loads the rows, builds the layout and adapter, and
 * binds UploadRecordSerice, whose listener marks the bean being uploaded and reloads everything
 * when a bean succeeds or fails. bulist is one list shared by the adapter, the delete callback,
 * the service listener and the upload path, so reloads clear and refill it in place. The upload
 * started through WorkTaskNewsBeanImp reports via isSuccess to the handler, which reloads on
 * success.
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
import android.widget.ListView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.UploadAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.inf.ServiceInf;
import com.cyvonia.njt.inf.TaskInf;
import com.cyvonia.njt.service.UploadRecordSerice;
import com.cyvonia.njt.service.impl.WorkTaskNewsBeanImp;
import com.cyvonia.njt.util.ActivityUtil;
import com.cyvonia.njt.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class UploadInBackgroundActivity extends Activity implements View.OnClickListener, TaskInf,UploadAdapter.OnInfoDeleteListener {

	private UploadRecordSerice service;

	private MyApp app;
	private List<WorkTaskBeanLocal> bulist;
	private WorkTaskNewsBeanDBHelper db;
	private UploadAdapter adapter;
	private ListView listview;
	private Button uploadBtn;
	/** 屏幕宽度 */
	private int width;
	protected int progress = 0;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 comes from a successful isSuccess and reloads rows into a new adapter;
			// message 1 (failure) leaves the screen unchanged.
			switch (msg.what) {
			case 0:
				
				initData();
				resetData();
				
				break;

			case 1:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The order matters: initWidget reads db and width from initParam, and initUpload needs
		// the adapter that initWidget creates.
		initParam();
		initWidget();
		initTitleBar();
		Log.wtf("Activity", "1-onCreate");
		// 启动Service
		Intent intent = new Intent(this, UploadRecordSerice.class);
		// 绑定Service
		bindService(intent, connection, Context.BIND_AUTO_CREATE);

		initUpload();
	}
	
	private void initUpload(){
		adapter.start(true);
		adapter.notifyDataSetChanged();
	}

	private void initParam() {
		app = (MyApp) getApplication();
		bulist = new ArrayList<WorkTaskBeanLocal>();
		db = new WorkTaskNewsBeanDBHelper(this);
		width = ActivityUtil.getWindowWidth(this);
	}

	/**
	 * 初始化标头
	 */
	private void initTitleBar() {
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.upload_titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "后台上传", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initWidget() {
		// Loading data before setContentView is fine, but resetData needs listview, so it runs
		// only after findViewById.
		initData();
		setContentView(R.layout.activity_upload_background);
		uploadBtn = (Button) findViewById(R.id.upload_btn);
		listview = (ListView) findViewById(R.id.upload_lvv);
		uploadBtn.setVisibility(View.GONE);
		resetData();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// State 0 rows come first, then state 1 rows; a null result from either query is skipped,
		// so the list may end up empty.
		List<WorkTaskBeanLocal> savelist = this.db.queryForState(0);
		List<WorkTaskBeanLocal> submitList = this.db.queryForState(1);
		if (bulist == null) {
			bulist = new ArrayList<WorkTaskBeanLocal>();
		} else {
			bulist.clear();
		}
		if (savelist != null) {
			bulist.addAll(savelist);
		}

		if (submitList != null) {
			bulist.addAll(submitList);
		}
	}

	private void resetData() {
		// Each call builds a new adapter over the same bulist and reattaches it, so the list
		// redraws from the current contents.
		adapter = new UploadAdapter(this, width, bulist);
		listview.setAdapter(adapter);
	}

	public void onUpload() {
		// With nothing to upload the button becomes clickable again with its start label;
		// otherwise WorkTaskNewsBeanImp uploads and answers through isSuccess.
		if (bulist == null || bulist.size() <= 0) {
			uploadBtn.setClickable(true);
			uploadBtn.setText("开始上传");
		} else {
			WorkTaskNewsBeanImp upload = new WorkTaskNewsBeanImp(this, getApplication());
			upload.setListener(this);
			upload.upLoad();
		}
	}

	@Override
	public void onInfoDeleteClick(int position) {

		// The GUID is read from bulist before the row is removed, so the database delete and the
		// list removal hit the same item.
		this.db.deleteByGuid(bulist.get(position).getGuid());
		bulist.remove(position);
		resetData();

	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void isSuccess(Object b) {
		// b must be a Boolean or the cast throws; the result is posted as a Message so the reload
		// runs on the handler's thread.
		boolean success = ((Boolean) b);
		Message msg = new Message();
		if (success) {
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
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// initData refills bulist in place, so notifying the existing adapter is enough here.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bindService call in onCreate.
		unbindService(connection);
		Log.wtf("Up类停止服务onDestroy", "onDestroy");
	}

	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder bind) {

			service = ((UploadRecordSerice.MyBind) bind).getService();
			Log.wtf("Activity", "2-3onServiceConnected");

			// 调用Service位置的方法
			service.setListener(new ServiceInf() {

				@Override
				public void successBean(WorkTaskBeanLocal b) {
					
					//上传结束后清空此时的信息
					bulist.clear();
					initData();
					resetData();

				}

				@Override
				public void failBean(WorkTaskBeanLocal b) {

					bulist.clear();
					// The failed bean is set to state 0, then the list is rebuilt from the
					// database.
					b.setState(0);
					//上传结束后清空此时的信息
					initData();
					resetData();

				}

				@Override
				public void currBean(WorkTaskBeanLocal b) {
					// Finds the entry with the same id, replaces it at the same index with the
					// service's bean marked state 1 and rebuilds the adapter; with no match the
					// list is unchanged.
					for (int i = 0; i < bulist.size(); i++) {
						if(b.getId() == bulist.get(i).getId()){
							bulist.remove(i);
							b.setState(1);
							bulist.add(i, b);
							resetData();
							break;
						}
					}
				}
			});
		}
	};
}
