/*
 * Serves an array's elements to WheelView by their toString, with null for an index outside the
 * array, which WheelView skips when drawing.
 */
package com.ms.chebixia.shop.view.timepicker;

/**
 * The given array's items, as their strings, as wheel items.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;
	private final int length;

	/**
	 * length is only the width hint that getMaximumLength returns. It is -1 by default, which
	 * WheelView's measuring raises to 2 characters.
	 */
	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
