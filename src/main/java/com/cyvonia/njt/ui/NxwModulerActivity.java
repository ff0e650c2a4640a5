/*
 * Shows one web page in a layout built in code: a title bar, a thin horizontal progress bar and a
 * WebView filling the rest. onCreate reads the address and title, builds the widgets and then
 * loads the address. Subclasses override initParam and initWidgets to add parameters and views,
 * and call loadUrl to switch pages. The url field follows loads and clicked links, so subclasses
 * can read the address last requested.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.cyvonia.njt.widget.NjtTitleBarParam;

/**
 * 网页模块：用WebView打开网址。
 * 网址取自extra "url"，没有时取模块(extra "moduleBean")的url；标题取extra "title"、模块名或网页标题。
 * 返回键先在网页中后退，不能后退时关闭。
 */
public class NxwModulerActivity extends Activity {

	protected WebView webView;
	protected ProgressBar progressBar;
	protected NjtTitleBar titleBar;
	protected LinearLayout rootLayout;
	/** 当前网址 */
	protected String url;
	/** 标题，为空时用网页标题 */
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Order matters: initWidgets reads title for the title bar, and loadUrl needs the WebView
		// that initWidgets creates.
		initParam();
		initWidgets();
		loadUrl(url);
	}

	protected void initParam() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		CModuleBean moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
		if (moduleBean != null) {
			// Intent extras win; the module only fills an empty address or title.
			if (TextUtils.isEmpty(url)) {
				url = moduleBean.getUrl();
			}
			if (TextUtils.isEmpty(title)) {
				title = moduleBean.getName();
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWidgets() {
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout titleContainer = new FrameLayout(this);
		rootLayout.addView(titleContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleBar = new NjtTitleBar(this, titleContainer);
		titleBar.setup(new NjtTitleBarParam() {
			@Override
			public String getTitle() {
				// A null title shows as empty text until onReceivedTitle may replace it with the
				// page title.
				return title == null ? "" : title;
			}

			@Override
			public String getBtnLeftText() {
				return "返回";
			}

			@Override
			public void onClickBtnLeft(View v) {
				goBack();
			}
		});

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// Height is 3 dp in pixels, e.g. 6 px at density 2.
		rootLayout.addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				// 网页内的链接仍在本页打开
				url = newUrl;
				view.loadUrl(newUrl);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides once progress reaches 100, even if onPageFinished has not run yet.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
					titleBar.getTvTitle().setText(pageTitle);
				}
			}
		});
		// Height 0 with weight 1 lets the WebView take all space below the title and progress
		// bars; subclasses may add views after it.
		rootLayout.addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(rootLayout);
	}

	/** 打开网址；网址为空时提示 */
	protected void loadUrl(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl)) {
			// An empty address shows a short HTML notice and leaves url unchanged.
			webView.loadDataWithBaseURL(null, "<html><body><p style=\"text-align:center\">没有可显示的页面</p></body></html>",
					"text/html", "utf-8", null);
			return;
		}
		url = pageUrl;
		webView.loadUrl(pageUrl);
	}

	/** 网页能后退则后退，否则关闭 */
	protected void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops loading and destroys the WebView to release its resources before the activity goes
		// away.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
