/*
 * Creates item views for AbstractWheel. Each view is inflated from the item layout, or built as a
 * centered TextView when no layout is set, and is filled by getItemText. The empty item gets null
 * text. Subclasses supply only the text for each index.
 */
package com.ms.chebixia.shop.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items show text: each item is the item layout (a plain TextView when none
 * is set) with getItemText in its text view. The empty item is the same layout with no text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private final LayoutInflater inflater;
	private final DataSetObservable observable = new DataSetObservable();
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newItemView(parent);
		// With no text id set, the item view itself is cast to TextView, so a custom item layout
		// must then have a TextView root.
		TextView textView = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
		textView.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newItemView(parent);
		TextView textView = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
		// Empty items reuse the same layout with no text, so they take a row's place at the
		// wheel's ends.
		textView.setText(null);
		return view;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResourceId == 0) {
			TextView textView = new TextView(context);
			textView.setGravity(android.view.Gravity.CENTER);
			// Raw 12-pixel vertical padding, not scaled by density.
			textView.setPadding(0, 12, 0, 12);
			return textView;
		}
		// Inflated with parent for layout params but not attached; AbstractWheel adds the view
		// itself.
		return inflater.inflate(itemResourceId, parent, false);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
