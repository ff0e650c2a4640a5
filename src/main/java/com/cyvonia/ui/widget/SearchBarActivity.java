/*
 * Demonstrates a search bar over a result list. A search bar with a right-hand button is created
 * from a stub in the layout, and each search starts a background task. That task waits three
 * seconds and builds numbered strings from the key, which the list then shows through a simple
 * adapter. The task shows the bar's progress indicator and clears the list while it runs. The
 * right button closes the screen, and onDestroy hides the soft keyboard.
 */
package com.cyvonia.ui.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.njt.widget.XListView;
import com.dordanix.uilib.R;

import java.util.ArrayList;

public class SearchBarActivity extends Activity {
	
	private SearchBar searchBar;
	private XListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}
	
	private void doinit() {
		this.initParam();
		this.initWidgets();
		this.initListener();
		this.initUI();
	}
	
	private void initParam() {
	}
	
	private void initWidgets() {
		setContentView(R.layout.search_bar_sample_activity);
		
		View searchStub = findViewById(R.id.searchBarStub);
		searchBar = SearchBar.createSearchBarWithRightButton(searchStub);
		searchBar.setOnSearchListener(new SearchBar.onSearchListener() {
			@Override
			public void onSearch(String p_key, View source) {
				SearchBarActivity.this.docallback(p_key, source);
			}
		});
		
		searchBar.getBtnRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchBarActivity.this.finish();
			}
		});
		
		listview = (XListView) this.findViewById(R.id.listView);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
	}
	
	private void initListener() {
		
	}

	/**
	 * Each search starts a new task without cancelling earlier ones. Overlapping searches
	 * therefore each replace the adapter when they finish.
	 */
	protected void docallback(String p_key,View source) {		
		new MyAsync().execute(p_key);
	}

	private void initUI() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 隐藏软键盘
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			View focus = this.getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	private class MyAsync extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			searchBar.setProgressBarVisible(true);
			// Clears the old results so they do not stay visible during the three-second wait.
			listview.setAdapter(null);
		}


		@Override
		protected ArrayList<String> doInBackground(String... params) {
			ArrayList<String> result = new ArrayList<String>();
			try {
				String key = "";
				// A blank key is replaced by "Test", so an empty search still yields results.
				if (TextUtils.isEmpty(params[0])) {
					key = "Test";
				}
				else {
					key = params[0];
				}
				
				Thread.sleep(3000);
				
				// Starts at 1 and stops before 20, giving 19 items; for example, the key "ab"
				// yields "ab1" through "ab19".
				for (int i = 1; i < 20; i++) {
					result.add(key+i);
				}
			}
			catch(Exception e) {
				// If the wait is interrupted, the exception is caught here and the list comes back
				// empty, because no items were added yet.
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			searchBar.setProgressBarVisible(false);
			listview.setAdapter(new MyListAdapter(result));
		}
	}
	
	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> data;
		
		public MyListAdapter(ArrayList<String> data) {
			this.data = data;
			inflater = LayoutInflater.from(SearchBarActivity.this);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Recycled rows reuse the holder stored in their tag, which avoids looking up the
			// child views again. Only the title is filled from the data.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_item, null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String title = data.get(position);
			holder.tvTitle.setText(title);
			
			return convertView;
		}
		
		class ViewHolder {
			public TextView tvTitle;
			public TextView tvDate;
		}
	}
}
