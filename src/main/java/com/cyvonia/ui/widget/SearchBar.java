/*
 * Builds a search row in code and puts it in place of a stub view. The row holds a keyword box, a
 * hidden progress bar, a search button and, when requested, a right button. Both the search button
 * and the keyboard search or Enter key go through doSearch, which passes the trimmed keyword to
 * the listener. setProgressBarVisible lets the caller show progress and disable the button while a
 * search runs.
 */
package com.cyvonia.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 搜索栏：输入框、搜索按钮、进度条和可选的右侧按钮。由createSearchBar*替换页面中的占位控件（ViewStub）。
 * 点击搜索按钮或软键盘的搜索键时回调onSearchListener。
 */
public class SearchBar {

	/**
	 * 搜索回调
	 */
	public interface onSearchListener {
		void onSearch(String keyword, View v);
	}

	private LinearLayout root;
	private EditText etKeyword;
	private ImageButton btnSearch;
	private ProgressBar progressBar;
	private Button btnRight;
	/**
	 * Null until setOnSearchListener is called; searches before that do nothing.
	 */
	private onSearchListener listener;

	private SearchBar(Context context, boolean rightButton) {
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);

		etKeyword = new EditText(context);
		etKeyword.setSingleLine(true);
		etKeyword.setHint("请输入关键字");
		etKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the IME search action, or a hardware Enter key-down when the keyboard
				// sends a key event instead. Ignoring the key-up gives one search per press, and
				// returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					doSearch(v);
					return true;
				}
				return false;
			}
		});
		// Width 0 with weight 1 lets the box take all the space the other views leave.
		root.addView(etKeyword, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		root.addView(progressBar);

		btnSearch = new ImageButton(context);
		btnSearch.setImageResource(android.R.drawable.ic_menu_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch(v);
			}
		});
		root.addView(btnSearch);

		if (rightButton) {
			btnRight = new Button(context);
			btnRight.setText("取消");
			root.addView(btnRight);
		}
	}

	/**
	 * 创建带右侧按钮的搜索栏，替换占位控件stub
	 */
	public static SearchBar createSearchBarWithRightButton(View stub) {
		SearchBar bar = new SearchBar(stub.getContext(), true);
		bar.replace(stub);
		return bar;
	}

	private void replace(View stub) {
		// Without a parent, the stub is left alone and the bar is not attached anywhere.
		ViewGroup parent = (ViewGroup) stub.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(stub);
			ViewGroup.LayoutParams lp = stub.getLayoutParams();
			// The bar goes in at the stub's old index with its layout params, so it takes the
			// stub's place and size.
			parent.removeViewInLayout(stub);
			if (lp != null) {
				parent.addView(root, index, lp);
			} else {
				parent.addView(root, index);
			}
		}
	}

	private void doSearch(View v) {
		if (listener != null) {
			// Leading and trailing spaces are removed, so a keyword of only spaces arrives as an
			// empty string.
			listener.onSearch(etKeyword.getText().toString().trim(), v);
		}
	}

	public void setOnSearchListener(onSearchListener listener) {
		this.listener = listener;
	}

	public Button getBtnRight() {
		// Null when the bar was built without a right button.
		return btnRight;
	}

	/**
	 * 搜索中显示进度条并禁用搜索按钮
	 */
	public void setProgressBarVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		btnSearch.setEnabled(!visible);
	}
}
