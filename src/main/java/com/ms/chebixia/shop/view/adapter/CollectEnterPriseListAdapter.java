/*
 * An adapter for a list of saved enterprises with an edit mode in which rows can be selected. The
 * selection is a map from row position to true, which the row views read and change through the
 * adapter passed to them with setAdapter. Each selection change is reported to the owning
 * CollectEnterpriseListView, so that view must be set with setCollectEnterpriseListView first.
 * Leaving edit mode clears the selection.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.view.adpaterview.CollectEnterpriseListAdapterView;
import com.ms.chebixia.shop.view.widget.CollectEnterpriseListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 收藏企业列表适配器
 */
public class CollectEnterPriseListAdapter extends CommonBaseAdapter<EnterpriseData> {

	/**
	 * Keys are row positions, not item ids, so a stored selection points at whatever item sits at
	 * that position after the data changes. Unselected rows are removed, so every stored value is
	 * true.
	 */
	private HashMap<Integer, Boolean> mHasSelected = new HashMap<Integer, Boolean>();
	private CollectEnterpriseListView mCollectEnterpriseListView;
	
	private boolean mEditMode = false;

	public CollectEnterPriseListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row view gets this adapter once; recycled rows keep it and are only refreshed
			// with the item, its position and the row count.
			convertView = new CollectEnterpriseListAdapterView(mContext);
			((CollectEnterpriseListAdapterView) convertView).setAdapter(this);
		}
		((CollectEnterpriseListAdapterView) convertView).refreshView(getItem(position), position, getCount());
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
		// Only the list view is told here; unlike setAllHasSelected, this does not call
		// notifyDataSetChanged, so rows are not redrawn.
		getCollectEnterpriseListView().onSelectChanged();
	}

	public void setAllHasSelected() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			// Marks positions 0 to count - 1, so with 3 rows the map becomes {0=true, 1=true,
			// 2=true}.
			mHasSelected.put(i, true);
		}
		getCollectEnterpriseListView().onSelectChanged();
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getHasSelectedHashMap() {
		return mHasSelected;
	}

	/**
	 * The order follows HashMap iteration, not row order; each id is the item's getId() turned
	 * into a string.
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

	public CollectEnterpriseListView getCollectEnterpriseListView() {
		return mCollectEnterpriseListView;
	}

	public void setCollectEnterpriseListView(CollectEnterpriseListView collectEnterpriseListView) {
		this.mCollectEnterpriseListView = collectEnterpriseListView;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	/**
	 * Turning edit mode off clears the selection before the redraw, so no row shows as selected
	 * afterwards.
	 */
	public void setEditMode(boolean editMode) {
		this.mEditMode = editMode;
		if (!editMode) {
			clearHasSelectedHashMap();
		}
		this.notifyDataSetChanged();
	}
	
	public void clearHasSelectedHashMap() {
		mHasSelected.clear();
	}

}
