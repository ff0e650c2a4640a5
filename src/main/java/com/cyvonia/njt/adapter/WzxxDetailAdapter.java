/*
 * Shows one row per map in the list. getView fills seven text fields from the map keys "textView1"
 * to "textView8", and the first field combines two of those values.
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

public class WzxxDetailAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	
	public WzxxDetailAdapter(Context context, List<Map<String, Object>> list,
			int things6) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
		
	}
	public WzxxDetailAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row on every call.
		View view = inflater.inflate(R.layout.common_list7,null);
		TextView textView1 = (TextView)view.findViewById(R.id.common_text1);
		TextView textView2 = (TextView)view.findViewById(R.id.common_text2);
		TextView textView3 = (TextView)view.findViewById(R.id.common_text3);
		TextView textView4 = (TextView)view.findViewById(R.id.common_text4);
		TextView textView5 = (TextView)view.findViewById(R.id.common_text5);
		TextView textView6 = (TextView)view.findViewById(R.id.common_text6);
		TextView textView7 = (TextView)view.findViewById(R.id.common_text7);
		Map<String, Object> data = list.get(position);
		// Concatenating "" turns a missing value into the text "null". The cast still requires the
		// stored value to be a String or null.
		String name  = (String) data.get("textView1")+"";
		// No cast here, so any object is shown through its string form. For example, name "A" and
		// othername "B" display as "A(B)".
		String othername  = data.get("textView8")+"";
		// These values are cast to String, so a value of another type throws ClassCastException.
		String tel  = (String) data.get("textView2");	
		String type  = (String) data.get("textView3");
		String dispatchstate  = (String) data.get("textView4");
		String jobstate  = (String) data.get("textView5");
		String workload  = (String) data.get("textView6");
		String workunite  = (String) data.get("textView7");
		textView1.setText(name+"("+othername+")");
		textView2.setText(tel);
		textView3.setText(type);
		textView4.setText(dispatchstate);
		textView5.setText(jobstate);
		textView6.setText(workload);
		textView7.setText(workunite);
		return view;
	} 
}
