package com.framework.app.component.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * A list adapter over a List of T; subclasses build the rows in getView. setList replaces the
 * rows (a refresh), addList appends a page (load-more); both refresh the list.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	private List<T> mList = new ArrayList<T>();

	public CommonBaseAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/** Replaces the rows; null clears them. */
	public void setList(List<T> list) {
		mList = new ArrayList<T>();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addList(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** Removes the rows at the given positions. */
	public void removeItems(List<Integer> positions) {
		List<Integer> sorted = new ArrayList<Integer>(positions);
		Collections.sort(sorted, Collections.reverseOrder());
		for (Integer position : sorted) {
			mList.remove(position.intValue());
		}
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
