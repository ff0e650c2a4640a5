/*
 * Lets each row of the list be dragged sideways to open it, revealing what lies behind, or to
 * dismiss it. A down touch records the row under the finger. The row follows the finger through
 * translationX once the move passes the touch slop, is more horizontal than vertical, and canSwipe
 * allows it. On release, onSwipeEnd opens, dismisses or closes the row according to distance and
 * action. openedPosition tracks the single open row. A SwipeListViewListener can override the mode
 * per row and is told of clicks, moves, opens, closes and dismissals.
 */
package com.cyvonia.ui.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可左右滑动行的列表：滑开（露出行下面的内容）或滑动删除。
 * 整行作为前视图平移；滑动超过行宽的三分之一时打开/删除，否则复位。
 */
public class SwipeListView extends ListView {

	/** 使用列表设定的滑动模式（监听器onChangeSwipeMode返回） */
	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	/**
	 * Action values chosen per direction through swipeActionLeft and swipeActionRight; NONE makes
	 * a swipe always snap back.
	 */
	public static final int SWIPE_ACTION_REVEAL = 0;
	public static final int SWIPE_ACTION_DISMISS = 1;
	public static final int SWIPE_ACTION_NONE = 3;

	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int swipeActionRight = SWIPE_ACTION_REVEAL;
	private float offsetLeft;
	private float offsetRight;
	private long animationTime = 200;
	private boolean openOnLongPress = true;
	private SwipeListViewListener listener;

	/**
	 * Movement of this many pixels or fewer is not yet a swipe or a scroll.
	 */
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Adapter position and child view under the last down touch; the view is null when the touch
	 * hit no row.
	 */
	private int downPosition = INVALID_POSITION;
	private View downView;
	private boolean swiping;
	/**
	 * Set when the finger passes the slop or a long press opened the row; a moved gesture never
	 * counts as a click.
	 */
	private boolean moved;
	/**
	 * Translation at the down touch, so dragging an open row continues from where it rests instead
	 * of from 0.
	 */
	private float startTranslation;
	/**
	 * Position of the open row, or INVALID_POSITION; openedRight records the side it opened to.
	 */
	private int openedPosition = INVALID_POSITION;
	private boolean openedRight;

	private final Runnable longPressOpen = new Runnable() {
		@Override
		public void run() {
			// Runs after the long-press timeout unless the finger moved or the row is already
			// open. It opens to the right only for rows in SWIPE_MODE_RIGHT; BOTH and LEFT rows
			// open to the left.
			if (!moved && downView != null && openedPosition != downPosition) {
				boolean right = swipeModeOf(downPosition) == SWIPE_MODE_RIGHT;
				if (swipeModeOf(downPosition) != SWIPE_MODE_NONE) {
					closeOpenedItem();
					open(downPosition, downView, right);
					// 抬起手指时不再当作点击
					moved = true;
				}
			}
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int action) {
		this.swipeActionLeft = action;
	}

	public void setSwipeActionRight(int action) {
		this.swipeActionRight = action;
	}

	/**
	 * 向左打开后行左侧留出的宽度（像素）
	 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/**
	 * 向右打开后行右侧留出的宽度（像素）
	 */
	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	/**
	 * 动画时长（毫秒），0为立即完成
	 */
	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is recorded here because a child that takes the touch keeps it from reaching
		// onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			onDown(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downView != null) {
			// 横向滑动时由列表接管触摸事件
			float dx = ev.getX() - downX;
			// Example with slop 16: dx 20 and dy 10 intercept; dx 20 and dy 25 leave the event to
			// the row or the list.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& canSwipe(downPosition, dx)) {
				return true;
			}
		}
		// Keeps intercepting while a swipe is in progress.
		return super.onInterceptTouchEvent(ev) || swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (onMove(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressOpen);
			if (swiping) {
				// Ends the swipe with the final horizontal distance, on cancel as well as up.
				onSwipeEnd(ev.getX() - downX);
				return true;
			}
			// A click is only an up without movement on a row. On the open row it counts as a
			// back-view click and closes the row.
			if (!moved && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& downPosition != INVALID_POSITION && listener != null) {
				if (downPosition == openedPosition) {
					listener.onClickBackView(downPosition);
					close(downPosition, downView);
				} else {
					listener.onClickFrontView(downPosition);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		removeCallbacks(longPressOpen);
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		moved = false;
		downPosition = pointToPosition((int) downX, (int) downY);
		downView = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
		startTranslation = downView == null ? 0 : downView.getTranslationX();
		if (openOnLongPress && downView != null) {
			postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
		}
	}

	private boolean onMove(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (!swiping) {
			// Below the slop on both axes nothing is decided yet, and the list handles the event.
			if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
				return false;
			}
			moved = true;
			removeCallbacks(longPressOpen);
			// A vertical move, a move over no row, or a direction canSwipe rejects closes any open
			// row and lets the list scroll.
			if (downView == null || Math.abs(dx) <= Math.abs(dy) || !canSwipe(downPosition, dx)) {
				// 纵向滚动时关闭已打开的行
				closeOpenedItem();
				return false;
			}
			swiping = true;
			// Swiping a different row first closes the open one.
			if (openedPosition != downPosition) {
				closeOpenedItem();
			}
			if (listener != null) {
				boolean right = dx > 0;
				listener.onStartOpen(downPosition, right ? swipeActionRight : swipeActionLeft, right);
			}
			// A cancel copy is fed to ListView so it drops its pressed state and scroll tracking
			// while the row is dragged.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// The row follows the finger with no limit on distance.
		float x = startTranslation + dx;
		downView.setTranslationX(x);
		if (listener != null) {
			listener.onMove(downPosition, x);
		}
		return true;
	}

	private void onSwipeEnd(float dx) {
		swiping = false;
		float x = startTranslation + dx;
		boolean right = x > 0;
		int action = right ? swipeActionRight : swipeActionLeft;
		// The threshold is a third of the list width, measured on the final translation; width 900
		// needs more than 300 px. An open row at -780 dragged right by 200 rests at -580, so with
		// a reveal action it opens again.
		if (Math.abs(x) > getWidth() / 3f && canSwipe(downPosition, x) && action != SWIPE_ACTION_NONE) {
			if (action == SWIPE_ACTION_DISMISS) {
				dismiss(downPosition, downView, right);
			} else {
				open(downPosition, downView, right);
			}
		} else {
			close(downPosition, downView);
		}
	}

	private int swipeModeOf(int position) {
		// A listener may set the mode per row; SWIPE_MODE_DEFAULT, or no listener, means the
		// list-wide swipeMode.
		int mode = listener == null ? SWIPE_MODE_DEFAULT : listener.onChangeSwipeMode(position);
		return mode == SWIPE_MODE_DEFAULT ? swipeMode : mode;
	}

	// 已打开的行可以往回滑动关闭
	private boolean canSwipe(int position, float dx) {
		if (position == openedPosition) {
			return true;
		}
		// Any other mode, including NONE, allows no swipe.
		switch (swipeModeOf(position)) {
		case SWIPE_MODE_BOTH:
			return true;
		case SWIPE_MODE_LEFT:
			return dx < 0;
		case SWIPE_MODE_RIGHT:
			return dx > 0;
		default:
			return false;
		}
	}

	private void open(final int position, View view, final boolean right) {
		// Example: width 1080 with offsetLeft 300 gives a left-open target of -780, leaving 300 px
		// of the row on screen.
		float target = right ? getWidth() - offsetRight : -(getWidth() - offsetLeft);
		// openedPosition is set at once, before the animation ends, so touches during the
		// animation already treat the row as open.
		openedPosition = position;
		openedRight = right;
		view.animate().translationX(target).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onOpened(position, right);
				}
			}
		});
	}

	private void close(final int position, View view) {
		// The side is read from the current translation before animating back, so onClosed reports
		// where the row came from.
		final boolean right = view != null && view.getTranslationX() > 0;
		if (position == openedPosition) {
			openedPosition = INVALID_POSITION;
			if (listener != null) {
				listener.onStartClose(position, openedRight);
			}
		}
		// A null view (row scrolled off screen) only clears the open state; layoutChildren resets
		// its translation when it is laid out again.
		if (view == null) {
			return;
		}
		view.animate().translationX(0).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onClosed(position, right);
				}
			}
		});
	}

	private void dismiss(final int position, final View view, boolean right) {
		if (position == openedPosition) {
			openedPosition = INVALID_POSITION;
		}
		// The row slides a full width off screen. Its translation is then reset to 0 because the
		// view may be reused for another position, and removing the item is left to onDismiss.
		view.animate().translationX(right ? getWidth() : -getWidth()).setDuration(animationTime)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						view.setTranslationX(0);
						if (listener != null) {
							listener.onDismiss(new int[] { position });
						}
					}
				});
	}

	/**
	 * 关闭已打开的行
	 */
	public void closeOpenedItem() {
		if (openedPosition != INVALID_POSITION) {
			int position = openedPosition;
			// getChildAt returns null when the open row is off screen, and close handles that.
			close(position, getChildAt(position - getFirstVisiblePosition()));
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 行被复用后清除平移，只有打开的行保持打开
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The row under the finger is skipped so that a relayout does not reset a drag in
			// progress.
			if (getFirstVisiblePosition() + i != openedPosition && child != downView) {
				child.animate().cancel();
				child.setTranslationX(0);
			}
		}
	}
}
