package com.cyvonia.ui.widget.swipelistview;

/**
 * Callbacks from the swipe list for open, close, click, choice and dismiss events. Every position
 * argument is a position in the adapter.
 */
public interface SwipeListViewListener {
	/**
	 * Called when open animation finishes
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 * @param toRight
	 *            If should be opened toward the right
	 */
	public void onOpened(int position, boolean toRight);

	/**
	 * Called when close animation finishes
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 * @param fromRight
	 *            If open from right
	 */
	public void onClosed(int position, boolean fromRight);

	/**
	 * Called when the user clicks on the front view
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 */
	public void onClickFrontView(int position);

	/**
	 * Called when the user clicks on the back view
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 */
	public void onClickBackView(int position);

	/**
	 * Called when close animation is about to start
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 * @param right
	 *            If the item was opened toward the right
	 */
	public void onStartClose(int position, boolean right);
	
	/**
	 * Called when open animation is about to start
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 * @param right
	 *            If should open toward the right
	 */
	public void onStartOpen(int position, int action, boolean right);

	/**
	 * User is interacting with the list (the first item is over the bounce
	 * offset). Maybe you would like to check CheckBoxes or show the image to
	 * select when "swiped".
	 */
	public void onChoiceStarted();

	/**
	 * Interacting ended, probably you'd want to get the selected ids and the
	 * amount of selected items.
	 */
	public void onChoiceEnded();

	/**
	 * Open item has been dragged (first item is over bounce offset).
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 * @param selected
	 *            If item is selected or not
	 */
	public void onChoiceChanged(int position, boolean selected);

	/**
	 * User can or not open switches. For example, maybe you don't want the user
	 * swipe to the left an item.
	 * 
	 * @param position
	 *            Position of the item in the adapter
	 */
	int onChangeSwipeMode(int position);

	/**
	 * Reports the horizontal offset x of the item at position while that item moves.
	 */
	void onMove(int position, float x);

	public void onListChanged();
	
	void onFirstListItem();
	
	void onLastListItem();
	
	/**
	 * Receives the positions of the items being dismissed, as the array reversePositions.
	 */
	public void onDismiss(int[] reversePositions);
}
