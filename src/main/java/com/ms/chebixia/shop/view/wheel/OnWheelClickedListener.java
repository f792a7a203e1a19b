package com.ms.chebixia.shop.view.wheel;

/**
 * Listener told which item index of the wheel was clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view whose state has changed
	 * @param index the index of clicked item
	 */
	void onItemClicked(AbstractWheel wheel, int index);
}
