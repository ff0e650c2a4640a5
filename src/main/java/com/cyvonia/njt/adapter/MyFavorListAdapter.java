/*
 * Lists saved contacts or services for a picker screen, with the flag deciding how each NiGoBean
 * is read. With "favor", each bean is cast to CollectionBean and the user's name and mobile number
 * are used; with "service", it is cast to ServiceCollectBean. Tapping a row returns the flag and
 * the chosen bean as the hosting activity's result and finishes that activity. Tapping the phone
 * button dials the row's number through UIUtil. A null list leaves the adapter empty, and a null
 * entry shows placeholder text.
 */
package com.cyvonia.njt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.NiGoBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyFavorListAdapter extends BaseAdapter {

	private ArrayList<NiGoBean> _items = new ArrayList<NiGoBean>();
	private Activity context;
	private LayoutInflater flater;
	/**
	 * This is compared with equals on every bind and click, so it must not be null. Any value
	 * other than the two known ones leaves the title empty.
	 */
	private String flag;
	/**
	 * Scratch field overwritten with the current row on each bind; the click handlers read from
	 * _items by position instead.
	 */
	private NiGoBean obj;

	public MyFavorListAdapter(Activity context, ArrayList<NiGoBean> items,
			String flag) {
		this.context = context;

		if (items != null) {
			this._items = items;
		}

		this.flater = LayoutInflater.from(context);
		this.flag = flag;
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

	class ViewHolder {
		private TextView tvTitleTop;
		private Button btRightPhone;

		public TextView getTvTitleTop() {
			return tvTitleTop;
		}

		public void setTvTitleTop(TextView tvTitleTop) {
			this.tvTitleTop = tvTitleTop;
		}

		public Button getBtRightPhone() {
			return btRightPhone;
		}

		public void setBtRightPhone(Button btRightPhone) {
			this.btRightPhone = btRightPhone;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String title = "";
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.list_item_myfavor, null);
			TextView textTop = (TextView) convertView
					.findViewById(R.id.myFavor);
			Button rightPhone = (Button) convertView
					.findViewById(R.id.myfavor_phone);
			holder.setTvTitleTop(textTop);
			holder.setBtRightPhone(rightPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		obj = _items.get(position);
		if (obj != null) {
			if (flag.equals("favor")) {
				CollectionBean bean = (CollectionBean) obj;
				if (bean != null) {
					UserBean userBean = bean.getUserBean();
					if (userBean != null) {
						title = userBean.getUserName() == null ? "" : userBean
								.getUserName();
						tel = userBean.getMobileNumber() == null ? "" : userBean
								.getMobileNumber();
					}
				}
			} else if (flag.equals("service")) {
				ServiceCollectBean bean = (ServiceCollectBean) obj;
				title = bean.getName();
				tel = bean.getResponsiblePersonmobileNumber();
			}

			holder.getTvTitleTop().setText(title);

			// Re-registered on every bind so a recycled row returns the bean at its current
			// position rather than the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("flag", flag);
					if (flag.equals("favor")) {
						intent.putExtra("bean", (CollectionBean) _items.get(position));
					} else if (flag.equals("service")) {
						intent.putExtra("bean", (ServiceCollectBean) _items.get(position));
					}

					context.setResult(Activity.RESULT_OK, intent);
					context.finish();
				}
			});
			final int index = position;
			holder.getBtRightPhone().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// If the user bean is null, the exception is printed and no call is made.
					try {
						// The number is looked up again at click time because tel is one field
						// shared by all rows, and it holds whatever the last bound row wrote.
						if (flag.equals("favor")) {
							tel = ((CollectionBean) _items.get(index)).getUserBean()
									.getMobileNumber() == null ? "" : ((CollectionBean) _items
									.get(index)).getUserBean().getMobileNumber();
						} else {
							tel = ((ServiceCollectBean) _items.get(index))
									.getResponsiblePersonmobileNumber();
						}

					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					UIUtil.tryToDial(context, tel);
				}
			});
		} else {
			holder.getTvTitleTop().setText("无数据"); 
		}
		return convertView;
	}

	/**
	 * Shared by every row, by getView and by the phone listeners; its value belongs to whichever
	 * row wrote it last.
	 */
	private String tel = "";
}
