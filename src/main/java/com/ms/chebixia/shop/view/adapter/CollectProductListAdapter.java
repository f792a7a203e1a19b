/*
 * An adapter for a list of saved products (ServiceData) with an edit mode in which rows can be
 * selected. Row views get this adapter through setAdapter, then read and change the selection,
 * which maps a row position to true. Each change is reported to the CollectProductListView, which
 * must be set with setCollectProductListView before any selection change. Switching edit mode off
 * empties the selection.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adpaterview.CollectProductListAdapterView;
import com.ms.chebixia.shop.view.widget.CollectProductListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 收藏商品列表适配器
 */
public class CollectProductListAdapter extends CommonBaseAdapter<ServiceData> {

	/**
	 * Keyed by position rather than product id, so changing the list data shifts what a stored
	 * selection refers to. Unselecting removes the key, so every stored value is true.
	 */
	private HashMap<Integer, Boolean> mHasSelected = new HashMap<Integer, Boolean>();
	private CollectProductListView mCollectProductListView;
	
	private boolean mEditMode = false;

	public CollectProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Each new row view gets this adapter once; recycled rows are only refreshed with the
			// item, its position and the total count.
			convertView = new CollectProductListAdapterView(mContext);
			((CollectProductListAdapterView) convertView).setAdapter(this);
		}
		((CollectProductListAdapterView) convertView).refreshView(getItem(position), position, getCount());
		return convertView;
	}

	public boolean getHasSelected(int position) {
		return mHasSelected.containsKey(position) ? mHasSelected.get(position) : false;
	}

	public void setHasSelected(int position, boolean isSelected) {
		if (isSelected) {
			mHasSelected.put(position, isSelected);
		} else {
			mHasSelected.remove(position);
		}
		// Only the list view is notified; no notifyDataSetChanged is called here, unlike in
		// setAllHasSelected.
		getCollectProductListView().onSelectChanged();
	}

	public void setAllHasSelected() {
		int count = getCount();
		// Selects positions 0 to count - 1; with an empty list nothing is added, but the list view
		// is still told.
		for (int i = 0; i < count; i++) {
			mHasSelected.put(i, true);
		}
		getCollectProductListView().onSelectChanged();
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getHasSelectedHashMap() {
		return mHasSelected;
	}

	/**
	 * The result follows HashMap order, not row order, with each product id turned into a string.
	 */
	public List<String> getHasSelectedIds() {
		List<String> ids = new ArrayList<String>();
		Set<Integer> set = mHasSelected.keySet();
		Iterator<Integer> iter = set.iterator();
		while (iter.hasNext()) {
			Integer key = iter.next();
			if (mHasSelected.get(key)) {
				ids.add(getItem(key).getId() + "");
			}
		}
		return ids;
	}

	public List<Integer> getHasSelectedPositions() {
		Set<Integer> set = mHasSelected.keySet();
		Iterator<Integer> iter = set.iterator();
		List<Integer> items = new ArrayList<Integer>();
		while (iter.hasNext()) {
			Integer key = iter.next();
			if (mHasSelected.get(key)) {
				items.add(key);
			}
		}
		return items;
	}
	
	public void clearHasSelectedHashMap() {
		mHasSelected.clear();
	}

	public CollectProductListView getCollectProductListView() {
		return mCollectProductListView;
	}

	public void setCollectProductListView(CollectProductListView collectProductListView) {
		this.mCollectProductListView = collectProductListView;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void setEditMode(boolean editMode) {
		this.mEditMode = editMode;
		// Clearing before notifyDataSetChanged means rows redrawn out of edit mode show no
		// selection.
		if (!editMode) {
			clearHasSelectedHashMap();
		}
		this.notifyDataSetChanged();
	}


}
