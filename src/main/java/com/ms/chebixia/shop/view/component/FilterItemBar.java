/*
 * Panel holding a sub-category ListView backed by one FilterTypeSubListAdapter, inside a clickable
 * container. Tapping a row reports the adapter's ChildType and position through
 * OnSubActionListener.onSelected, and tapping the container reports onClose. Callers supply rows
 * with setSubListData and highlight the current choice by name with setSubSelection. Both taps are
 * ignored until a listener is set.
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
import com.ms.chebixia.shop.view.adapter.FilterTypeSubListAdapter;

import java.util.List;

public class FilterItemBar extends RelativeLayout {
	
    private FilterTypeSubListAdapter mFilterTypeListAdapterSub;
    
    private ViewGroup mContainer;
    
    private ListView mListViewSub;

    private OnSubActionListener mOnSubActionListener;
    
    public FilterItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterItemBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_filter_item_bar, this);
        
        mListViewSub = (ListView) findViewById(R.id.lv_list_sub);
        mListViewSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mOnSubActionListener != null){
					// The cast requires every adapter item to be a ChildType.
					mOnSubActionListener.onSelected((ChildType)parent.getAdapter().getItem(position), position);
				}
			}
		});
        
        mContainer = (ViewGroup) findViewById(R.id.rl_container);
        mContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps on the container area itself close the panel through onClose.
				if(mOnSubActionListener != null){
					mOnSubActionListener.onClose();
				}
			}
		});
        
        mFilterTypeListAdapterSub = new FilterTypeSubListAdapter(context);
        mListViewSub.setAdapter(mFilterTypeListAdapterSub);
    }
    
    public void setSubSelection(String selectionName){
    	// The adapter matches the selection by name, so two rows with the same name are treated
    	// alike.
    	mFilterTypeListAdapterSub.setSelectFilterName(selectionName);
    }
    
    public void setSubListData(List<ChildType> datas){
    	// The data, including null, goes to the adapter before visibility is decided.
    	mFilterTypeListAdapterSub.setList(datas);
    	
    	// Null hides the list completely, while an empty non-null list keeps it visible with no
    	// rows.
    	if(datas == null){
    		mListViewSub.setVisibility(View.GONE);
    	}else{
    		mListViewSub.setVisibility(View.VISIBLE);
    	}
    }
    
    public void setOnSubActionListener(OnSubActionListener onSubActionListener){
    	mOnSubActionListener = onSubActionListener; 
    }
    
    public static interface OnSubActionListener {
    	
    	public void onSelected(ChildType childType, int position);
    	
    	public void onClose();
    }
    
}
