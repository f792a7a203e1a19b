/*
 * A two-level filter panel with a parent-type list and a child-type list, each backed by its own
 * adapter. A selection in either list is sent to that level's listener together with the item
 * position. The caller fills each level with setListData or setSubListData, which also hide a
 * level whose data is null. The caller marks the highlighted entry by name with setSelection or
 * setSubSelection. A tap on the surrounding container is reported as onClose through the
 * first-level listener.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.product.ChildType;
import com.ms.chebixia.shop.http.entity.product.ParentType;
import com.ms.chebixia.shop.view.adapter.FilterTypeListAdapter;
import com.ms.chebixia.shop.view.adapter.FilterTypeSubListAdapter;

import java.util.List;

public class TopBarSelectItemView extends RelativeLayout {
	/** 一级列表选择监听事件 */
	private OnActionListener mOnActionListener;
	/** 二级列表选择监听事件 */
	private OnSubActionListener mOnSubActionListener;

	private ListView mListView;
	private ListView mListViewSub;
	/** 一级分类列表adapter */
	private FilterTypeListAdapter mFilterTypeListAdapter;
	/** 二级分类列表adapter */
	private FilterTypeSubListAdapter mFilterTypeListAdapterSub;

	private ViewGroup mContainer;

	public TopBarSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopBarSelectItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.component_top_bar_select_item_view, this);

		mListView = (ListView) findViewById(R.id.lv_list);
		mListViewSub = (ListView) findViewById(R.id.lv_list_sub);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is cast to ParentType, so the first-level adapter must return
				// ParentType from getItem. Nothing happens when no listener is set.
				if (mOnActionListener != null)
					mOnActionListener
							.onSelected(
									(ParentType) parent.getAdapter().getItem(
											position), position);
			}
		});

		mListViewSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same pattern for the second level: the item is cast to ChildType and is dropped
				// when no sub listener is set.
				if (mOnSubActionListener != null)
					mOnSubActionListener
							.onSelected(
									(ChildType) parent.getAdapter().getItem(
											position), position);
			}
		});

		
		mContainer = (ViewGroup) findViewById(R.id.rl_container);
		// Container taps report close through mOnActionListener only, so a caller must set that
		// listener to learn about a close.
		mContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnActionListener != null) {
					mOnActionListener.onClose();
				}
			}
		});

		mFilterTypeListAdapter = new FilterTypeListAdapter(context);
		mFilterTypeListAdapterSub = new FilterTypeSubListAdapter(context);

		mListView.setAdapter(mFilterTypeListAdapter);
		mListViewSub.setAdapter(mFilterTypeListAdapterSub);
	}

	/**
	 * The selection is given by display name rather than by position, and the name is passed to
	 * the first-level adapter.
	 */
	public void setSelection(final String selectionName) {
		mFilterTypeListAdapter.setSelectFilterName(selectionName);
	}

	public void setSubSelection(final String selectionName) {
		mFilterTypeListAdapterSub.setSelectFilterName(selectionName);
	}

	/**
	 * The adapter gets the list first, even when it is null. A null list then hides this level
	 * with GONE, and any non-null list, even an empty one, makes it visible.
	 */
	public void setListData(List<ParentType> datas) {
		mFilterTypeListAdapter.setList(datas);
		if (datas == null) {
			mListView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Follows the same null-hides and non-null-shows rule as setListData, applied to the
	 * second-level list.
	 */
	public void setSubListData(List<ChildType> datas){
		mFilterTypeListAdapterSub.setList(datas);
		if (datas == null) {
			mListViewSub.setVisibility(View.GONE);
		} else {
			mListViewSub.setVisibility(View.VISIBLE);
		}
	}


	public void setOnActionListener(OnActionListener onActionListener) {
		mOnActionListener = onActionListener;
	}

	public void setOnSubActionListener(
			OnSubActionListener onSubActionListener) {
		mOnSubActionListener = onSubActionListener;
	}

	public interface OnActionListener {
		void onSelected(ParentType type, int position);
		
		void onClose();
	}
	
	public interface OnSubActionListener {
		void onSelected(ChildType type, int position);
		
		void onClose();
	}
}
