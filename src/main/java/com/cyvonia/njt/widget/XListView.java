/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both built in code.
 * Touch moves in onTouchEvent either grow the header or add up an upward pull, and on release they
 * call startRefresh or startLoadMore. Those methods set mPullRefreshing or mPullLoading and call
 * the IXListViewListener. The caller ends each phase with stopRefresh or stopLoadMore, which clear
 * the flag and reset the header height or the footer text. The footer is attached in setAdapter.
 * Its hint is chosen by updateFooter from the loading flag, the ListFooteState and the pull
 * distance.
 */
package com.cyvonia.njt.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView。
 * 头部和底部在代码中创建；刷新/加载通过IXListViewListener回调，完成后调用stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** 底部状态：无数据、没有更多、正常(可加载更多) */
	public enum ListFooteState {
		noData, noMoreData, nomal
	}

	/** 拉动距离的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离(dp)触发加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	/**
	 * Raw Y of the previous touch event. -1 means no gesture is in progress, so the next event of
	 * any kind seeds it before deltas are taken.
	 */
	private float mLastY = -1;

	// 头部
	private LinearLayout mHeaderView;
	/**
	 * Inner block whose layout height is the visible header height. It starts at 0 so the header
	 * row takes no space, while mHeaderView stays attached as the list header.
	 */
	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full header height in pixels (60 dp). Pulling past it arms a refresh, and startRefresh holds
	 * the header at this height while refreshing.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Set once setAdapter has attached the footer. Until then the upward-pull branch in
	 * onTouchEvent is skipped.
	 */
	private boolean mFooterAdded = false;
	private ListFooteState mFooteState = ListFooteState.nomal;
	/**
	 * Damped upward pull in pixels, gathered while the last row is visible. It is reset on each
	 * down and each release, and compared with 50 dp to arm a load.
	 */
	private int mFooterPull = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderHeight = dp(60);
		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context, "下拉刷新", 15);
		mHeaderTime = newText(context, "", 12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(texts);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable row, so it takes no list selection or item clicks.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.HORIZONTAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinimumHeight(dp(48));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint = newText(context, "查看更多", 15);
		mFooterView.addView(mFooterProgress);
		mFooterView.addView(mFooterHint);
		// Tapping the footer is a second way to load more, and startLoadMore applies the same
		// guards as a pull.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden until setPullLoadEnable(true) or showNoData turns it on.
		setFooterVisible(false);
	}

	private TextView newText(Context context, String text, int sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dp(6), 0, dp(6), 0);
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在setAdapter之前
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses any header the user has partly pulled; onTouchEvent then skips the header
			// branch.
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			setFooterVisible(false);
		} else {
			// Clears a stale loading flag so updateFooter shows the pull hint instead of the
			// loading text.
			mPullLoading = false;
			setFooterVisible(true);
			updateFooter();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 停止刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
		// The header collapses at once, with no animation.
		setHeaderHeight(0);
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterProgress.setVisibility(View.GONE);
		// Re-picks the hint from the current ListFooteState, so a caller that set noMoreData
		// before this call gets that text.
		updateFooter();
	}

	/** 设置最后刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	/** 设置底部状态，showNoData时显示 */
	public void setListFooteState(ListFooteState state) {
		mFooteState = state == null ? ListFooteState.nomal : state;
	}

	public ListFooteState getListFooteState() {
		return mFooteState;
	}

	/** 按底部状态显示底部提示(暂无数据/没有更多数据/查看更多) */
	public void showNoData() {
		// Only the case of loading disabled with a normal state hides the footer. With noData or
		// noMoreData the text shows even while loading is disabled.
		if (!mEnablePullLoad && mFooteState == ListFooteState.nomal) {
			setFooterVisible(false);
			return;
		}
		setFooterVisible(true);
		updateFooter();
	}

	private void updateFooter() {
		// The loading text wins over the state, so a state change made during a load shows only
		// after stopLoadMore.
		if (mPullLoading) {
			mFooterHint.setText("正在加载...");
			return;
		}
		switch (mFooteState) {
		case noData:
			mFooterHint.setText("暂无数据");
			break;
		case noMoreData:
			mFooterHint.setText("没有更多数据");
			break;
		default:
			// Example at density 2: 50 dp is 100 px, so a footer pull of 101 px shows the release
			// hint and 100 px shows the normal one.
			mFooterHint.setText(mFooterPull > dp(PULL_LOAD_MORE_DELTA) ? "松开载入更多" : "查看更多");
			break;
		}
	}

	private void setFooterVisible(boolean visible) {
		mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The progress bar shows only when the footer is visible and a load is running.
		mFooterProgress.setVisibility(visible && mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(visible ? View.VISIBLE : View.GONE);
		mFooterView.setPadding(0, 0, 0, 0);
		mFooterView.setMinimumHeight(visible ? dp(48) : 0);
	}

	private void setHeaderHeight(int height) {
		// Upward drags on a partly shown header produce negative heights; clamping keeps 0 as the
		// lower bound.
		if (height < 0) {
			height = 0;
		}
		// The cast relies on init having added mHeaderContent to mHeaderView with LinearLayout
		// params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/** 开始刷新 */
	private void startRefresh() {
		mPullRefreshing = true;
		// Snaps the header to its full height in case the user pulled further, and keeps it there
		// until stopRefresh.
		setHeaderHeight(mHeaderHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/** 开始加载更多；无数据或没有更多时不再加载 */
	private void startLoadMore() {
		// A load never starts while a refresh is running, and never starts twice at once.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		if (mFooteState != ListFooteState.nomal) {
			updateFooter();
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when a gesture's first event arrives here without a down, so the first
		// delta is 0 instead of a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header branch: at the top, with refresh allowed and idle, a downward move, or any
			// move while the header shows, resizes it. Example: header 40 px, finger down 36 px,
			// new height 40 + 36/1.8 = 60 px.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉头部
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Returning true without calling super keeps the list from scrolling while the
				// header is resized; setSelection(0) pins the first row.
				setSelection(0);
				return true;
			} else if (mEnablePullLoad && mFooterAdded && getLastVisiblePosition() == getCount() - 1
					&& deltaY < 0) {
				// 底部上拉
				mFooterPull += (int) (-deltaY / OFFSET_RADIO);
				updateFooter();
			}
			break;
		default:
			// Any other action, including up and cancel, ends the gesture and decides what the
			// release does.
			mLastY = -1;
			// While a refresh runs, the header stays at full height. Otherwise a header taller
			// than mHeaderHeight starts a refresh and a shorter one collapses.
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// A footer pull past 50 dp starts a load, and startLoadMore then checks the enable,
			// loading and refreshing flags.
			if (mFooterPull > dp(PULL_LOAD_MORE_DELTA)) {
				mFooterPull = 0;
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Converts dp to pixels and truncates; for example, 60 dp at density 1.5 gives 90 px.
	 */
	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}
}
