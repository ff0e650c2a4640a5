/*
 * Shows ServicePartBean items as rows of four text fields: part name, rules, number, and a fourth
 * filled from getPartUnit. Views are looked up once per inflated row and kept in a ViewHolder tag,
 * so recycled rows only have their text rebound. A null list gives an empty adapter.
 */
package com.cyvonia.njt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServicePartBean;
import com.cyvonia.njt.R;

import java.util.ArrayList;
import java.util.List;

public class PartsAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list unless that list is null, so getCount never sees a null
	 * list.
	 */
	private List<ServicePartBean> list = new ArrayList<ServicePartBean>();
	private LayoutInflater flater;

	public PartsAdapter(Context context, List<ServicePartBean> list) {
		if (list != null) {
			this.list = list;
		}
		this.flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id stays with its item only while the list order does not
		// change.
		return position;
	}

	class ViewHolder {
		private TextView partName;
		private TextView partRules;
		private TextView partNum;
		private TextView partPrice;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.repair_single_listitem, null);
			TextView partName = (TextView) convertView
					.findViewById(R.id.partNameAdd);
			TextView partRules = (TextView) convertView
					.findViewById(R.id.partRulesAdd);
			TextView partNum = (TextView) convertView
					.findViewById(R.id.partNumAdd);
			TextView partPrice = (TextView) convertView
					.findViewById(R.id.partPriceAdd);
			holder.partName = partName;
			holder.partNum = partNum;
			holder.partPrice = partPrice;
			holder.partRules = partRules;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding assumes a non-null bean at every position. All four views are overwritten each
		// time, so no text carries over from a recycled row.
		ServicePartBean obj = list.get(position);
		holder.partName.setText(obj.getPartName());
		holder.partRules.setText(obj.getPartRules());
		holder.partNum.setText(obj.getPartNum());
		holder.partPrice.setText(obj.getPartUnit());
		return convertView;
	}
}
