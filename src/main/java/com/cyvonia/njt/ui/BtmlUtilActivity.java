/*
 * Lets the user pick a vehicle kind below the one passed in the "carType" extra, and hands the
 * choice back to the caller. onCreate reads that kind and starts GetCarTypeTaskNew, which fetches
 * its children off the UI thread into maps1. On success, onPostExecute calls initUI, which binds
 * maps1 to the list through BtmlUtilAdapter. Tapping a row sets RESULT_OK with the picked bean
 * under the same "carType" key and finishes, so the caller reads it in onActivityResult.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;

import java.lang.reflect.UndeclaredThrowableException;

public class BtmlUtilActivity extends Activity {
	private ListView btml_util_listview;

	private MyApp application;
	
	/**
	 * Child kinds from the last fetch. doInBackground writes them, and the UI thread reads them
	 * only after onPostExecute reports success, so initUI sees the finished array.
	 */
	private KindsOfCarBean[] maps1;
	private KindsOfCarBean type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btml_util);
		btml_util_listview=(ListView) findViewById(R.id.btml_util_listview);
		application =(MyApp) getApplication();

		// The parent kind whose children are listed; its code is the query key in doInBackground.
		type=(KindsOfCarBean) getIntent().getSerializableExtra("carType");
		new GetCarTypeTaskNew().execute();

			
	}
	private void initUI() {
		if (maps1!=null) {
			for(int i=0; i<maps1.length;i++){
				Log.e("成功",maps1[i].getName());
			}		
			BtmlUtilAdapter adapter = new BtmlUtilAdapter(maps1,
					getApplicationContext());
			btml_util_listview.setAdapter(adapter);
		}
	}
	// 自定义 adapter
	private class BtmlUtilAdapter extends BaseAdapter {
		private Context con;
		/**
		 * The same array as the activity's maps1. List positions index it directly, and getItemId
		 * just returns the position.
		 */
		private KindsOfCarBean[] maps1;
		private LayoutInflater inflater;

		public BtmlUtilAdapter(KindsOfCarBean[] maps1, Context con) {
			this.maps1 = maps1;
			this.con = con;
			inflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return maps1.length;
		}

		@Override
		public Object getItem(int arg0) {
			return maps1[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.btml_list_util_item, null);
				RadioButton btml_util_radiobutton = (RadioButton) convertView
						.findViewById(R.id.btml_util_radiobutton);
				TextView btml_util_tv = (TextView) convertView
						.findViewById(R.id.btml_util_tv);
				holder.tvTitle1 = btml_util_tv;
				holder.radioButton = btml_util_radiobutton;
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle1.setText(maps1[position].getName());
			final RadioButton ivRadioButton=holder.radioButton;
			// The listener is replaced on every bind, so a recycled row returns the bean for its
			// current position rather than the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ivRadioButton.isChecked()) {
						
					}
					// 选中该种类，交回列表页按此种类查询
					ivRadioButton.setChecked(true);
					// Returns the tapped bean under the "carType" key the caller reads. Because
					// the activity finishes right after, the radio check is seen only briefly.
					setResult(RESULT_OK, new Intent().putExtra("carType", maps1[position]));
					finish();
				}
			});

			return convertView;
		}

	}

	class ViewHolder{
	    public TextView tvTitle1;
	    public RadioButton radioButton;
	}
	
	public class GetCarTypeTaskNew extends AsyncTask<Void, Void, String> {

		Dialog pd = null;

		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(BtmlUtilActivity.this, "正在加载数据，请稍候...");
			pd.show();
		};

		protected String doInBackground(Void... params) {
			// An empty string marks success; onPostExecute treats any other value as an error text
			// to show.
			String msg = "";
			ClientContext context = application.getClientContext();
			try {
				// The service client is shared through MyApp. The first task that finds none
				// builds one against the fixed service address and stores it for later screens.
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://www.service.example",
							"anonymous",
							"anonymous");
					application.setClientContext(context);
				}
				IKindsOfCarManager ddm = context
						.getManager(IKindsOfCarManager.class);
				maps1=  ddm.getChildren(type.getCode());
			} catch (Exception e) {
				pd.dismiss();
				// Proxy-wrapped failures carry the server's error in their cause, so that message
				// is shown; any other exception gives a fixed failure text.
				if (e instanceof UndeclaredThrowableException) {
					msg = ((UndeclaredThrowableException) e).getCause()
							.getMessage();
					e.printStackTrace();
				} else {
					msg = "失败";
					e.printStackTrace();
				}
			}
			return msg;
		};

		protected void onPostExecute(String result) {
			pd.dismiss();
			if (!"".equals(result)) {
				Log.e("失败", result);
				UIUtil.showMsg(BtmlUtilActivity.this, result);
			} else {
				initUI();
			}
		};

		
	}
	
}
