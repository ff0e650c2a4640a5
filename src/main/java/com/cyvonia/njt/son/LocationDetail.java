/*
 * Lists position records, received as the serializable "locList" extra, in a ListView with one row
 * per record. The title bar's back action finishes the screen, and its "地图" action passes the same
 * list on to WzcxShow as "locList". initListView turns each record into a map keyed textView1 to
 * textView8, which WzxxDetailAdapter binds to the row views.
 */
package com.cyvonia.njt.son;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.WzxxDetailAdapter;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationDetail extends Activity implements View.OnClickListener  {

	private ListView listView;
	private ArrayList<UserPositionBean> locList=null;
	private WzxxDetailAdapter listViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_template_listview);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(LocationDetail.this, 
				rlTitleBar, "文字详情", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						LocationDetail.this.finish();
					}
				}, "地图",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// locList is read when the button is clicked, so it sees the list that
						// onCreate assigns after building the title bar.
						Intent intent = new Intent();
						intent.setClass(LocationDetail.this, WzcxShow.class);
						intent.putExtra("locList", locList);
						startActivity(intent);
					}
				});
		listView = (ListView) findViewById(R.id.listView);
		locList = (ArrayList<UserPositionBean>) getIntent().getSerializableExtra("locList");
		initListView();
	}
	
	private void initListView() {
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// A missing extra leaves locList null, which gives an empty list rather than an error.
		if(locList != null){
			for (UserPositionBean info : locList) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("textView1",  info.getUserName());
				map.put("textView2", DateUtil
						.getTimeStamp(info.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
				// An isSuccess value of 0 means the fix succeeded; any other value is shown as a
				// failure.
				map.put("textView3", info.getIsSuccess()==0?"定位成功":"定位失败");
				map.put("textView4", info.getProvince());
				map.put("textView5", info.getCity());
				map.put("textView6", info.getCountry());
				map.put("textView7", info.getContent());
				map.put("textView8",info.getSim());
				listItems.add(map);
			}
		}
		// The adapter gets one map per record, in list order, so row positions match indexes in
		// locList.
		listViewAdapter = new WzxxDetailAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
						
			}
		});

	}

	@Override
	public void onClick(View v) {

	}


}
