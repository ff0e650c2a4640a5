/*
 * Uploads one locally saved work task whose state is 1 and reports the outcome to the inherited ti
 * listener. upLoad creates the database helper and picks the task, and a
 * SubmitWorkTaskNewAsyncTaskNew sends it. Its finish callback deletes the row. isSuccess reuses db
 * and pendingTask, so it depends on upLoad having run first.
 */
package com.cyvonia.njt.service.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.db.WorkTaskNewsBeanDBHelper;
import com.cyvonia.njt.inf.IUpLoad;
import com.cyvonia.njt.ui.PostInfoJobsActivityNew;
import com.cyvonia.njt.ui.SubmitWorkTaskNewAsyncTaskNew;

@SuppressLint("NewApi")
public class WorkTaskNewsBeanImp extends IUpLoad {
	
	private WorkTaskNewsBeanDBHelper db;
	private WorkTaskBeanLocal pendingTask;
	
	private boolean showDialog;
	
	
	
	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public WorkTaskNewsBeanImp(Context context, Application app) {
		super(context, app);
		
	}

	@Override
	public void onPreExecute() {
		
	}

	@Override
	public void upLoad() {
		pendingTask = new WorkTaskBeanLocal();
		db= new WorkTaskNewsBeanDBHelper(context);
		Log.wtf("All", db.queryAll().size()+"");
		// Only the first state-1 row is submitted per call; later rows wait for the next upLoad.
		if(db.queryForState(1).size()>0){
			pendingTask = (WorkTaskBeanLocal) db.queryForState(1).get(0);
			Log.wtf("Imp", db.queryForState(1).size()+"");
			SubmitWorkTaskNewAsyncTaskNew task = new SubmitWorkTaskNewAsyncTaskNew(context, pendingTask, new PostInfoJobsActivityNew.TaskFinished() {
				
				@Override
				public void whenTaskFinish() {
					db.delect(pendingTask);
					ti.isSuccess(true);
				}
			});
			task.execute();
		}
	}

	@Override
	public void isSuccess(Object result) {
		// The result must be a Boolean, or the cast throws. On false, the row is deleted and
		// re-created with state 1, so the next upLoad picks it up again.
		if((Boolean )result){
			db.delect(pendingTask);
		}
		else{
			db.delect(pendingTask);
			pendingTask.setState(1);
			db.create(pendingTask);
		}
		ti.isSuccess(result);
	}

}
