/*
 * WebView that lays a waiting page with a progress bar over its content and hides it once loading
 * reaches 100 percent. onScrollChanged moves the overlay by the scroll offset so it keeps covering
 * the visible area. Only the constructor taking an AttributeSet builds the overlay and installs
 * the progress-watching client; with the Context-only constructor waitlayout stays null.
 */
package com.cyvonia.njt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.cyvonia.njt.R;

public class WaitPageWebView extends WebView {

	private ViewFlipper flipper;// 加载的view容器
	private RelativeLayout waitlayout;// 等待页面

	long downTime;
	float downXValue;
	private float lastTouchX, lastTouchY;
	private boolean hasMoved = false;

	public WaitPageWebView(Context context) {
		super(context);
	}

	public WaitPageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.waitpage, null);
		waitlayout = (RelativeLayout) layout
				.findViewById(R.id.waitlayout);
		ProgressBar bar = (ProgressBar) layout
				.findViewById(R.id.progressBar);
		// WebView extends AbsoluteLayout, so the overlay fills the view from position 0,0.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT,
				AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
		addView(layout, layoutParams);

		// Installs the inner client that toggles the overlay; replacing it later with another
		// client ends the automatic hiding.
		WebChromeClient wvcc = new WebChromeClient();
		this.setWebChromeClient(wvcc);
	}

	/**
	 * Sets the overlay position to the current scroll offset, for example scrolling to t=300 puts
	 * it at y=300, so it stays over the visible area.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Null when the Context-only constructor was used, so there is no overlay to move.
		if (waitlayout != null) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) waitlayout
				.getLayoutParams();
		lp.x = l;// 这里的l就是webView 跟着滚动滚动的距离。
		lp.y = t;
		waitlayout.setLayoutParams(lp);
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the overlay is hidden; any lower value, such as the start of a new page load,
			// shows it again if it was hidden.
			if (newProgress == 100) {
				waitlayout.setVisibility(android.view.View.GONE);
			} else {
				if (waitlayout.getVisibility() == android.view.View.GONE) {
					waitlayout.setVisibility(android.view.View.VISIBLE);
				}
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
