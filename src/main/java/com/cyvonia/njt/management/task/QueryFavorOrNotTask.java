/*
 * Looks up, off the UI thread, the collection record that matches a collection guid and the guid
 * of the person who added it, then passes it to a WhenTaskFinish callback. onPreExecute shows a
 * loading dialog on the parent activity. doInBackground reuses the application's ClientContext, or
 * creates an anonymous one and stores it on MyApp. onPostExecute closes the dialog, shows an error
 * message if the lookup threw, and then calls the callback.
 */
package com.cyvonia.njt.management.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICollectionManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.ui.WhenTaskFinish;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

public class QueryFavorOrNotTask extends AsyncTask<Void, Void, CollectionBean> {

	private Activity activity;
	private MyApp app;
	private Dialog pd = null;
	private CollectionBean collectionBean;
	private WhenTaskFinish taskFinish;
	private String collectionGuid;
	private String addPersonGuid;
	private boolean failed; // 查询出错，结果null不表示未收藏
	public QueryFavorOrNotTask(Activity con,WhenTaskFinish taskFinish,String collectionGuid,String addPersonGuid) {
		activity = con;
		app = (MyApp) con.getApplication();
		this.collectionGuid =collectionGuid;
		this.addPersonGuid = addPersonGuid;
		this.taskFinish = taskFinish;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is shown only when the activity has a parent that is not finishing; otherwise
		// pd stays null, which is why onPostExecute checks it before dismissing.
		if (activity.getParent() != null
				&& !activity.getParent().isFinishing()) {

			pd = ProgressDialogStyle.createLoadingDialog(activity.getParent(),
					null);// 加载动画
			pd.show();
		}
	}

	@Override
	protected CollectionBean doInBackground(Void... params) {
		try {
			ClientContext clientContext = app.getClientContext();
			// A context created here is stored on MyApp, so later tasks reuse it instead of
			// creating another.
			if (clientContext == null) {
				clientContext = ClientContext.getClientContext(
						"http://app.example", "anonymous",
						"anonymous");
				app.setClientContext(clientContext);
			}
			ICollectionManager manager = (ICollectionManager) clientContext
					.getManager(ICollectionManager.class);
			collectionBean = manager.findByCollectionGuid(collectionGuid,addPersonGuid);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		// Stays null if any step above threw, so the callback must accept null; the failure is
		// shown when the task ends.
		return collectionBean;
	}

	@Override
	protected void onPostExecute(CollectionBean result) {
		super.onPostExecute(result);
		if (pd != null) {
			pd.dismiss();
		}
		// failed is written on the background thread and read here on the UI thread, after
		// doInBackground has returned.
		if (failed) {
			UIUtil.showMsg(activity, "数据获取异常请重新获取");
		}

		// The callback runs on the UI thread after any error message, whether or not the lookup
		// failed.
		taskFinish.taskFinished(result);
	}

}
