/*
 * Publishes locally saved items one at a time. onStartCommand loads every state-1 row into queue,
 * and uploadNext polls one item and submits it. The task's completion callback calls uploadNext
 * again until the queue is empty. The uploading flag stops a second start command from reloading
 * the queue mid-run. The listener, if a bound client set one, hears about each item before and
 * after submission.
 */
package com.cyvonia.njt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.inf.ServiceInf;
import com.cyvonia.njt.ui.SubmitWorkTaskNewAsyncTaskNew;

import java.util.LinkedList;
import java.util.List;

/**
 * 后台上传待发布信息：启动（startService）时把 state 为1（待提交）的本地信息逐条发布，
 * 成功的删除，失败的留待下次。绑定（bindService）的界面通过 setListener 得到每条的进度。
 */
public class UploadRecordSerice extends Service {
	private static final String TAG = "UploadRecordSerice";
	private final MyBind binder = new MyBind();
	private ServiceInf listener;
	private WorkTaskNewsBeanDBHelper db;
	private LinkedList<WorkTaskBeanLocal> queue = new LinkedList<WorkTaskBeanLocal>();
	private boolean uploading;

	public class MyBind extends Binder {
		public UploadRecordSerice getService() {
			return UploadRecordSerice.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		db = new WorkTaskNewsBeanDBHelper(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setListener(ServiceInf listener) {
		this.listener = listener;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// While a run is active, new start requests are ignored; items saved meanwhile wait for a
		// start after the queue empties.
		if (!uploading) {
			List<WorkTaskBeanLocal> list = db.queryForState(1);
			queue.clear();
			if (list != null) {
				queue.addAll(list);
			}
			uploadNext();
		}
		return START_NOT_STICKY;
	}

	/** 上传队列中的下一条，队列空时结束服务 */
	private void uploadNext() {
		final WorkTaskBeanLocal bean = queue.poll();
		if (bean == null) {
			uploading = false;
			stopSelf();
			return;
		}
		uploading = true;
		if (listener != null) {
			listener.currBean(bean);
		}
		new SubmitWorkTaskNewAsyncTaskNew(this, bean, null) {
			@Override
			protected void onPostExecute(Boolean result) {
				if (result != null && result) {
					db.delect(bean);
					if (listener != null) {
						listener.successBean(bean);
					}
				} else {
					Log.e(TAG, "上传失败：" + bean.getGuid());
					if (listener != null) {
						listener.failBean(bean);
					}
				}
				// Calling back from onPostExecute keeps uploads strictly sequential; a failed item
				// is not re-queued and stays in the database for a later run.
				uploadNext();
			}
		}.execute();
	}
}
