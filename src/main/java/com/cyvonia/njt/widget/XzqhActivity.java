/*
 * Lets the user drill down through a hierarchy of administrative areas fetched from a remote
 * manager, and returns the chosen area to the caller in the "xzqh" result extra. onCreate may take
 * a starting parent area from the intent, then builds the list screen and starts
 * GetDirectSubLevelXzqhTask. That task loads the children of the current parent, or of the root
 * node, in the background and installs an XzqhAdapter. Tapping a row either loads that row's
 * children or, at the target level or on the whole-country entry, confirms it; the title bar's
 * left button climbs one level up. The current row choice is kept both in the xzqh field and under
 * the "selectedXzqh" preference key, which is cleared on entry and on finish.
 */
package com.cyvonia.njt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IAdminAreaManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.io.Serializable;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Iterator;

public class XzqhActivity extends Activity {
	private Context context = this;
	private String TAG = getClass().getName();
	private ListView listView;
	/**
	 * Area picked by the user in the list; doConfirm prefers it over pxzqh.
	 */
	private AdminAreaBean xzqh = null;
	/**
	 * Parent whose children are listed; null means the list starts from the root node.
	 */
	private AdminAreaBean pxzqh = null;
	private XzqhAdapter adapter;
	/**
	 * Created on the first background load and reused by later loads.
	 */
	private IAdminAreaManager manager;

	private boolean isOnlyProvince = false;
	private MyApp application;
	/**
	 * Depth at which a row tap confirms instead of descending. It is read after doinit has started
	 * the load, which is enough because only row clicks use it.
	 */
	private int level = 5;
	private OptsharepreInterface sharePre;
	/**
	 * Shared radio drawables that every adapter row uses to show its checked or unchecked state.
	 */
	public static Drawable IMG_BG_CHECKED = null;
	public static Drawable IMG_BG = null;

	public interface OnConfirmListener {
		public void OnConfirm(View v);
	}

	public interface OnCancelListener {
		public void onCancel(View v);
	}

	/**
	 * The title-bar cancel and confirm handlers call these first when they are not null.
	 */
	private OnConfirmListener onConfirmListener;
	private OnCancelListener onCancelListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 须在 doinit 启动后台加载之前取得，加载任务要用它
		application = (MyApp) getApplicationContext();
		Serializable serializableExtra = getIntent().getSerializableExtra("xzqh");
		// With no extra the list starts at the root node; an AdminAreaBean extra becomes the
		// starting parent.
		if (serializableExtra == null) {
			doinit(null);
		} else {
			if (serializableExtra instanceof AdminAreaBean) {
				AdminAreaBean x = (AdminAreaBean) serializableExtra;
				doinit(x);
			}
		}
		level = getIntent().getIntExtra("level", 5);
		sharePre = new OptsharepreInterface(
				XzqhActivity.this);
		// Clears any selection left from an earlier visit so no row starts checked.
		sharePre.removePre("selectedXzqh");
		// This can run after doinit because the adapter that reads these drawables is only built
		// in onPostExecute, after onCreate returns.
		XzqhActivity.IMG_BG_CHECKED = getResources().getDrawable(R.drawable.img_radiobox_checked);
		XzqhActivity.IMG_BG = getResources().getDrawable(R.drawable.img_radiobox);
	}

	private void doinit(AdminAreaBean para) {
		initParam(para);
		initWidget();
		initListener();
		initUI();
	}

	private void initParam(AdminAreaBean para) {
		if (para != null) {
			String xzqhName = para.getName();
			// A starting area named "全国" (whole country) is treated like no area, so pxzqh stays
			// null and the root's children are loaded.
			if ("全国".equals(xzqhName)) {
				para = null;
			}
			pxzqh = para;
		}
	}

	private void initWidget() {
		setContentView(R.layout.layout_template_listview);
		listView = (ListView) findViewById(R.id.listView);
		ViewStub rlTitleBar = ((ViewStub) this.findViewById(R.id.titleBarStub));
		// The left button goes up one level and the right button confirms the current choice.
		TitleBarUtil.createXzqhTitleBar(this, rlTitleBar, "所在地", "",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onCancelListener != null) {
							onCancelListener.onCancel(v);
						}
						// At the top, when there is no parent or the parent code is 0, going up
						// simply closes the screen.
						if (pxzqh == null){
							finish();
							return;
						}else {
							long pcode = pxzqh.getCode();
							if(pcode == 0L){
								finish();
								return;
							}
						}
						
						// Passing two arguments makes doInBackground look up pxzqh's parent and
						// list that parent's children, which moves the list one level up.
						new GetDirectSubLevelXzqhTask()
								.execute(pxzqh , null);
					}
				}, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onConfirmListener != null) {
							onConfirmListener.OnConfirm(v);
						}
						doConfirm();
					}
				});
	}

	/**
	 * Returns the row choice if there is one, else the current parent, else null. The result code
	 * is always RESULT_OK, even when nothing was chosen.
	 */
	protected void doConfirm() {
		AdminAreaBean selected = null;
		if (xzqh == null) {
			if (pxzqh != null) {
				selected = pxzqh;
			}
		} else {
			selected = xzqh;
		}
		Intent data = new Intent();
		data.putExtra("xzqh", selected);
		this.setResult(RESULT_OK, data);
		finish();
	}

	private void initListener() {

	}

	private void initUI() {
		CheckState_interface csi = new CheckState_interface(XzqhActivity.this);
		// Loads only when a connection is available; otherwise a no-network message is shown and
		// the list stays empty.
		if (csi.checkConnection()) {
			new GetDirectSubLevelXzqhTask().execute(pxzqh);
		} else {
			UIUtil.showMsg(XzqhActivity.this, "当前无可用网络");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Dropping the list reference makes a load that finishes later skip setAdapter.
		listView = null;
		sharePre.removePre("selectedXzqh");
	}

	private class GetDirectSubLevelXzqhTask extends
			AsyncTask<AdminAreaBean, Void, XzqhReturnObject> {
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background call and dismissed at the end of
			// onPostExecute on both success and failure.
			pd = ProgressDialogStyle.createLoadingDialog(XzqhActivity.this,
					null);
			pd.show();
		}

		@Override
		protected XzqhReturnObject doInBackground(AdminAreaBean... params) {
			XzqhReturnObject ro = new XzqhReturnObject();
			try {
				// If the application holds no client context yet, a new anonymous one is created
				// and stored for later loads.
				if (manager == null) {
					ClientContext context;
					try {
						context = application.getClientContext();
						if (context == null) {
							context = ClientContext.getClientContext(
									"http://www.service.example", "anonymous",
									"anonymous");
							application.setClientContext(context);
						}
						manager = context.getManager(IAdminAreaManager.class);
					} catch (Exception ex) {
						// A failure whose message contains "重新登录" (log in again) gets a fresh
						// anonymous context. Any other failure is rethrown and ends up in the
						// catch blocks below.
						if (ex.getMessage() != null && ex.getMessage().contains("重新登录")) {
							context = ClientContext.getClientContext(
									"http://www.service.example", "anonymous",
									"anonymous");
							manager = context
									.getManager(IAdminAreaManager.class);
							application.setClientContext(context);
						} else {
							throw ex;
						}
						ex.printStackTrace();
					}
					
				}
				// Two arguments mean going up. The parent of params[0] is found by its pCode, its
				// children are listed, and it becomes the new pxzqh, so the list shows params[0]
				// and its siblings.
				if (params.length > 1) {
					AdminAreaBean xzqh = params[0];
					AdminAreaBean parent = manager.findByCode(xzqh.getpCode());
					ro.data = manager.getClildNodes(parent.getGuid());
					ro.pxzqh = parent;
					ro.isSuccess = true;
				} else {
					AdminAreaBean xzqh = null;
					// With one argument, null means start from the root node; otherwise the
					// children of the given area are listed.
					if (params[0] == null) {
						xzqh = manager.getRootNode();
					} else {
						xzqh = params[0];
					}
					ro.data = manager.getClildNodes(xzqh.getGuid());
					ro.pxzqh = xzqh;
					ro.isSuccess = true;
				}
			} catch (LoginException e) {
				ro.isSuccess = false;
				ro.exception = e;
				ro.errorMsg = "登录时出现异常";
				e.printStackTrace();
			} catch (UndeclaredThrowableException e) {
				ro.isSuccess = false;
				ro.exception = e;
				ro.errorMsg = "UndeclaredThrowableException异常";
				e.printStackTrace();
			} catch (Exception e) {
				ro.isSuccess = false;
				ro.exception = e;
				ro.errorMsg = "其他异常";
				e.printStackTrace();
			}
			return ro;
		}

		@Override
		protected void onPostExecute(XzqhReturnObject result) {
			if (result.isSuccess) {
				if (null != result.pxzqh) {
					String xzqhName = result.pxzqh.getName();
					if (!TextUtils.isEmpty(xzqhName)
							&& result.pxzqh.getCode() == 0) {
						result.pxzqh.getpCode();
					}
				}
				// The loaded parent becomes current, so the next up-navigation starts from it.
				pxzqh = result.pxzqh;
				AdminAreaBean[] res = (AdminAreaBean[]) result.data;
				if (res.length > 0) {
					// When the children are at level 1, a synthetic first entry named "全国" with
					// province code 1 is put in front. For example, 31 returned areas become a
					// 32-row array with the new entry at index 0.
					if (res[0].getLevel() == 1) {
						// Prepend a "whole country" entry to the province list
						AdminAreaBean[] arr = new AdminAreaBean[res.length + 1];
						for (int i = 0; i < arr.length; i++) {
							if (i == 0) {
								arr[0] = new AdminAreaBean();
								arr[0].setName("全国");
								arr[0].setProvinceName("全国");
								arr[0].setProvinceCode(1);
							} else {
								arr[i] = res[i - 1];
							}
						}
						res = arr;
					}
				
					adapter = new XzqhAdapter(res);
					if (null != listView) {
						listView.setAdapter(adapter);
					}
				} else {
					// An empty child list shows the empty view. A failed load shows it as well,
					// together with the exception's message.
					setEmptyView();
				}
			} else {
				setEmptyView();
				UIUtil.showMsg(XzqhActivity.this, result.getException().getMessage());
			}
			
			if (null != pd) {
				pd.dismiss();
			}
		}

		private void setEmptyView() {
			// 创建显示无数据View
			View emptyView = LayoutInflater.from(XzqhActivity.this).inflate(
					R.layout.listview_item_empty, null);
			if (null != listView) {
				listView.setEmptyView(emptyView);
			}			
		}
	}

	public class XzqhReturnObject extends ReturnObject {
		public String errorMsg;
		public AdminAreaBean pxzqh = null;
	}

	/**
	 * Shows one row per area with a name and a radio image. Holders are remembered by area code so
	 * that a tap can reset the image of every known row.
	 */
	private class XzqhAdapter extends BaseAdapter {
		private AdminAreaBean[] xzqhs;
		/**
		 * Each holder is keyed by the code of the row that first inflated its view. A recycled
		 * view keeps that key, so one holder may later display a different row.
		 */
		private HashMap<Long , ViewHolder> mapAllHolders ;
		private LayoutInflater inflater;
		
		public XzqhAdapter(AdminAreaBean[] xzqhs) {
			this.xzqhs = xzqhs;
			this.mapAllHolders = new HashMap<Long, ViewHolder>();
			inflater = LayoutInflater.from(XzqhActivity.this);
		}

		@Override
		public int getCount() {
			return xzqhs.length;
		}

		@Override
		public Object getItem(int position) {
			return xzqhs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			AdminAreaBean xzqh = xzqhs[position];
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.listview_item_xzqh, null);
				TextView tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				RadioButton radioButton = ((RadioButton) convertView
						.findViewById(R.id.checkBox));
				ImageView ivRadioButton = (ImageView)convertView.findViewById(R.id.ivRadioButton);
				holder = new ViewHolder();
				holder.tvName = tvName;
				holder.radioButton = radioButton;
				holder.ivRadioButton = ivRadioButton;
				convertView.setTag(holder);
				mapAllHolders.put(xzqh.getCode(), holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageView ivRadioButton = holder.ivRadioButton;
			holder.tvName.setText(xzqh.getName());
			// Each bind resets the image first, because a recycled view may still show the check
			// from another row. It then checks the image only when the row's code matches the
			// saved "selectedXzqh" value.
			ivRadioButton.setImageDrawable(XzqhActivity.IMG_BG);
			long selectedXzqh = Long.parseLong(sharePre.getPres("selectedXzqh"));
			if(selectedXzqh == xzqh.getCode()){
				ivRadioButton.setImageDrawable(XzqhActivity.IMG_BG_CHECKED);
			}
			// Listeners are replaced on every bind so they carry the code of the row now shown,
			// not the row the view was first made for.
			ivRadioButton.setOnClickListener(new ImgOnClickListener(xzqh.getCode()));
			convertView.setOnClickListener(new MyOnClickListener(xzqh.getCode()));
			return convertView;
		}

		/**
		 * Linear scan that returns the first area with the given code, or null when no row has it.
		 */
		public AdminAreaBean getBeanByCode(long code) {
			for (AdminAreaBean bean : this.xzqhs) {
				if (bean.getCode() == code) {
					return bean;
				}
			}
			return null;
		}

		/**
		 * Tapping the radio image saves its code and clears the image of every held row. It then
		 * checks the tapped image and makes that area the pending choice without leaving the
		 * screen.
		 */
		private class ImgOnClickListener implements View.OnClickListener {
			private long xzqhcode;
			public ImgOnClickListener(long code){
				this.xzqhcode = code;
			}
			@Override
			public void onClick(View v) {
				AdminAreaBean _xzqh = getBeanByCode(this.xzqhcode);
				sharePre.putPres("selectedXzqh", String.valueOf(this.xzqhcode));
				Iterator<Long> iterator = XzqhAdapter.this.mapAllHolders.keySet().iterator();
				while (iterator.hasNext()) {
					ViewHolder holder = XzqhAdapter.this.mapAllHolders.get(iterator.next());
					holder.ivRadioButton.setImageDrawable(XzqhActivity.IMG_BG);
				}
				// Re-reads the value just stored, so the tapped image is the one that ends up
				// checked.
				long selectedXzqh = Long.parseLong(sharePre.getPres("selectedXzqh"));
				if(selectedXzqh == this.xzqhcode){
					((ImageView)v).setImageDrawable(XzqhActivity.IMG_BG_CHECKED);
				}
				xzqh = _xzqh;
			}
			
		}
		
		/**
		 * Single-choice logic for the radio buttons. On check it stores the code, unchecks every
		 * held button, re-checks the one that fired and records the area.
		 */
		private class MyOnCheckedChangeListener implements
				CompoundButton.OnCheckedChangeListener {

			private long _code;

			MyOnCheckedChangeListener(long code) {
				_code = code;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					AdminAreaBean _xzqh = getBeanByCode(_code);
					if (null != _xzqh) {
						sharePre.putPres("selectedXzqh", String.valueOf(_code));
						Iterator<Long> iterator = XzqhAdapter.this.mapAllHolders.keySet().iterator();
						while (iterator.hasNext()) {
							ViewHolder holder = XzqhAdapter.this.mapAllHolders.get(iterator.next());
							
							holder.radioButton.setChecked(false);
						}
						buttonView.setChecked(true);
						xzqh = _xzqh;
					}
				}
			}
		}

		/**
		 * A tap on the row body descends into the row's children unless the row is at the target
		 * level or is the "全国" entry; then it becomes the result and the screen closes. For
		 * example, with level 3 a level-2 row loads its children, while a level-3 row confirms.
		 */
		private class MyOnClickListener implements View.OnClickListener {
			private long xzqhcode;

			public MyOnClickListener(long code) {
				this.xzqhcode = code;
			}

			@Override
			public void onClick(View v) {
				AdminAreaBean xzqh = getBeanByCode(this.xzqhcode);
				if (xzqh.getLevel() != level && !xzqh.getName().equals("全国")) {
					if (!isOnlyProvince) {
						new GetDirectSubLevelXzqhTask()
								.execute(xzqh);
					}
				} else {
					XzqhActivity.this.xzqh = xzqh;
					doConfirm();
				}
			}
		}
		/**
		 * Caches a row's views. Equality and hash use the owning activity, the radio button and
		 * the name view, but not the image view.
		 */
		private class ViewHolder {
			public TextView tvName;
			public RadioButton radioButton;
			public ImageView ivRadioButton;
			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + getOuterType().hashCode();
				result = prime * result
						+ ((radioButton == null) ? 0 : radioButton.hashCode());
				result = prime * result + ((tvName == null) ? 0 : tvName.hashCode());
				return result;
			}
			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				if (getClass() != obj.getClass())
					return false;
				ViewHolder other = (ViewHolder) obj;
				if (!getOuterType().equals(other.getOuterType()))
					return false;
				if (radioButton == null) {
					if (other.radioButton != null)
						return false;
				} else if (!radioButton.equals(other.radioButton))
					return false;
				if (tvName == null) {
					if (other.tvName != null)
						return false;
				} else if (!tvName.equals(other.tvName))
					return false;
				return true;
			}
			private XzqhActivity getOuterType() {
				return XzqhActivity.this;
			}
			
		}
	}

}
