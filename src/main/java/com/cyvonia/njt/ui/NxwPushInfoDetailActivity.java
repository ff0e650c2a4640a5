/*
 * Shows a pushed news item in the web page screen. When no url is given, it builds the address
 * from the guid extra. Later pushes reuse the same screen, and closing it reopens the main screen
 * when it is the task's only activity.
 */
package com.cyvonia.njt.ui;

import android.content.Intent;
import android.text.TextUtils;

/**
 * 推送消息详情：从通知栏打开，网页显示推送的资讯(extra "url"，资讯guid为extra "id")。
 * 从通知新开任务时，关闭后回到主页。
 */
public class NxwPushInfoDetailActivity extends NxwModulerActivity {

	/** 推送资讯的guid */
	private String id;

	@Override
	protected void initParam() {
		super.initParam();
		id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(title)) {
			title = "消息详情";
		}
		if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)) {
			url = "http://www.news-portal.example/portal/portal!getNotice.action?code=101&guid=" + id;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 新的推送复用本界面
		setIntent(intent);
		// Re-reads extras from the new intent before the title and page are refreshed.
		initParam();
		titleBar.getTvTitle().setText(title);
		loadUrl(url);
	}

	@Override
	public void finish() {
		// 本界面是任务中唯一的界面(从通知打开)时回到主页
		if (isTaskRoot()) {
			startActivity(new Intent(this, NjtMainActivity.class));
		}
		super.finish();
	}
}
