/*
 * Shows a list of strings as rows, each with a centred label and a check box, and keeps the ticked
 * strings in a set that callers read or replace through the getter and setter. Each row's check
 * box listener adds or removes its row's string. The box state is restored from the set on every
 * bind, so selections survive view recycling. Because the set holds strings, rows with equal text
 * share one selection.
 */
package com.cyvonia.njt.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvonia.njt.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ErrorLogSelectAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private Context context;
	/**
	 * This is the live set that the row listeners change. getSelectedItems hands out this same
	 * instance, and after setSelectedItems swaps it, later binds and clicks use the new set.
	 */
	private HashSet<String> selectedItems;

	LayoutInflater inflater;

	public ErrorLogSelectAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
		selectedItems = new HashSet<String>();
	}

	public HashSet<String> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(HashSet<String> selectedItems) {
		this.selectedItems = selectedItems;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dateitem,
					null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.checkDate = (CheckBox) convertView.findViewById(R.id.checkBoxDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.date.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.date.setText(list.get(position));
		
		// The listener is replaced before setChecked below, so a recycled box no longer updates
		// its old position.
		holder.checkDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectedItems.add(list.get(position));
				} else {
					selectedItems.remove(list.get(position));
				}
			}
		});
		// The new listener fires here, but it only adds a string already in the set or removes one
		// that is absent, so restoring the state changes nothing.
		holder.checkDate.setChecked(selectedItems.contains(list.get(position)));
		
		return convertView;
	}

	class ViewHolder {
		TextView date;
		CheckBox checkDate;
	}
}
