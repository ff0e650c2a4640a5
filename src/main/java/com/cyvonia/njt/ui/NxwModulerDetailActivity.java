/*
 * Extends the web page screen with previous and next buttons over a news list passed in the
 * intent. initParam collects the list and the current index. initWidgets adds the buttons only
 * when that index points into the list. showNews moves the index, builds the next address from the
 * current url and refreshes the buttons.
 */
package com.cyvonia.njt.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.njt.util.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情：网页显示一条资讯(extra "url"，标题extra "title")。
 * 带有列表(extra "newslist")和序号(extra "position")时，可翻到上一篇/下一篇。
 */
public class NxwModulerDetailActivity extends NxwModulerActivity {

	private List<NoticeNewsBean> newsList = new ArrayList<NoticeNewsBean>();
	private int position = -1;
	private Button btnPre, btnNext;

	@SuppressWarnings("unchecked")
	@Override
	protected void initParam() {
		super.initParam();
		position = getIntent().getIntExtra("position", -1);
		Serializable list = getIntent().getSerializableExtra("newslist");
		// Entries that are not NoticeNewsBean are skipped, so position refers to the filtered
		// list.
		if (list instanceof List) {
			for (Object o : (List<Object>) list) {
				if (o instanceof NoticeNewsBean) {
					newsList.add((NoticeNewsBean) o);
				}
			}
		}
	}

	@Override
	protected void initWidgets() {
		super.initWidgets();
		// With no valid position no buttons exist, and showNews and updateButtons are never
		// reached.
		if (newsList.isEmpty() || position < 0 || position >= newsList.size()) {
			return;
		}
		LinearLayout bottom = new LinearLayout(this);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		btnPre = new Button(this);
		btnPre.setText("上一篇");
		btnNext = new Button(this);
		btnNext.setText("下一篇");
		bottom.addView(btnPre, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bottom.addView(btnNext, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		rootLayout.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btnPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNews(position - 1);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNews(position + 1);
			}
		});
		updateButtons();
	}

	/** 显示列表中第index条资讯 */
	private void showNews(int index) {
		if (index < 0) {
			UIUtil.showMsg(this, "已经是第一篇");
			return;
		}
		if (index >= newsList.size()) {
			UIUtil.showMsg(this, "已经是最后一篇");
			return;
		}
		position = index;
		loadUrl(newsUrl(newsList.get(index)));
		// Drops the back history after switching articles, so goBack finishes the screen when
		// canGoBack is false.
		webView.clearHistory();
		updateButtons();
	}

	/** 用当前网址的前缀(到guid=为止)拼出另一条资讯的网址 */
	private String newsUrl(NoticeNewsBean bean) {
		String base = url == null ? "" : url;
		// For example a?code=101&guid=abc with bean guid def gives a?code=101&guid=def; without
		// "guid=" the guid is appended to the whole url.
		int idx = base.indexOf("guid=");
		if (idx >= 0) {
			base = base.substring(0, idx + "guid=".length());
		}
		return base + bean.getGuid();
	}

	private void updateButtons() {
		// With 3 articles at position 0, previous is disabled and next enabled; at position 2 the
		// reverse.
		btnPre.setEnabled(position > 0);
		btnNext.setEnabled(position < newsList.size() - 1);
	}
}
