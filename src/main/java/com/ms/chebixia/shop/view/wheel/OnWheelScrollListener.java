package com.ms.chebixia.shop.view.wheel;

/**
 * Listener told once when wheel scrolling starts and once when it ends.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose scrolling is started
	 */
	void onScrollingStarted(AbstractWheel wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose scrolling is ended
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
