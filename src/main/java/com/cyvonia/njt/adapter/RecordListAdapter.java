/*
 * Shows a list of maps in a ListView, inflating the record_list layout for each row and copying
 * the String values stored under keys "textView1" to "textView6" into six text views. Both
 * constructors keep the list by reference, and the second ignores its resource argument.
 */
package com.cyvonia.njt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.njt.R;

import java.util.List;
import java.util.Map;

public class RecordListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each map must hold String values under the six keys, because getView casts them to String.
	 */
	private List<Map<String, Object>> list;

	/*
	 * 构造器
	 */
	public RecordListAdapter(Context context, List<Map<String, Object>> list) {
		// 创建视图容器并设置上下文
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public RecordListAdapter(Context context, List<Map<String, Object>> list,
			int resource) {
		// 创建视图容器并设置上下文
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The count follows the list's current size, so changes to the shared list show after the
	 * owner refreshes the view.
	 */
	@Override
	public int getCount() {
		// 返回数组的长度
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// 返回数组单个的值
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 返回索引ID，也就是0,1,2,3...
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次都重新加载布局，不复用convertView
		View view = inflater.inflate(R.layout.record_list, null);
		TextView textView1 = (TextView) view.findViewById(R.id.common_text1);
		TextView textView2 = (TextView) view.findViewById(R.id.common_text2);
		TextView textview3 = (TextView) view.findViewById(R.id.common_text3);
		TextView textview4 = (TextView) view.findViewById(R.id.common_text4);
		TextView textview5 = (TextView) view.findViewById(R.id.common_text5);
		TextView textview6 = (TextView) view.findViewById(R.id.common_text6);

		// A non-String value under any key would throw a ClassCastException at its cast.
		Map<String, Object> map = list.get(position);
		textView1.setText((String) map.get("textView1"));
		textView2.setText((String) map.get("textView2"));
		textview3.setText((String) map.get("textView3"));
		textview4.setText((String) map.get("textView4"));
		textview5.setText((String) map.get("textView5"));
		textview6.setText((String) map.get("textView6"));
		return view;
	}
}
