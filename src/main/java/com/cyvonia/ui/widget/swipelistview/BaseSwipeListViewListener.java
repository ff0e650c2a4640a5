/*
 * Implements every SwipeListViewListener callback as a no-op, so a subclass overrides only the
 * events it needs.
 */
package com.cyvonia.ui.widget.swipelistview;

/**
 * SwipeListViewListener的空实现，只需重写关心的回调。
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	/**
	 * @return SwipeListView.SWIPE_MODE_DEFAULT：使用列表的滑动模式
	 */
	@Override
	public int onChangeSwipeMode(int position) {
		// Returning SWIPE_MODE_DEFAULT makes swipeModeOf fall back to the list's own swipeMode for
		// every row.
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}

	/**
	 * SwipeListView passes a one-element array here and removes nothing from the adapter itself.
	 */
	@Override
	public void onDismiss(int[] reversePositions) {
	}
}
