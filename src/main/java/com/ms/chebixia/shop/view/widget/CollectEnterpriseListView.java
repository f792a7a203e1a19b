/*
 * List of favourited enterprises built on an XListView with pull refresh and load-more turned off
 * and an empty view for an empty list. A caller passes data through setData, toggles edit mode
 * with setEditMode, and deletes checked rows with onDelete. The adapter is handed this view, and
 * onSelectChanged forwards to the registered OnCollectItemSelectedListener. In edit mode a row tap
 * flips the row's checkbox; otherwise it opens ShopDetailActivity for items whose status is 1.
 */
package com.ms.chebixia.shop.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.interf.OnCollectItemSelectedListener;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.view.adapter.CollectEnterPriseListAdapter;

import java.util.List;

public class CollectEnterpriseListView extends RelativeLayout {

    private static final String TAG = "CollectEnterPriseListView";
    private Context mContext;
    private CollectEnterPriseListAdapter mAdapter;
    private List<EnterpriseData> mEnterpriseList;
    private XListView mListView;
    private boolean mEditMode = false;
    private OnCollectItemSelectedListener mOnCollectItemSelectedListener;

    public CollectEnterpriseListView(Context context) {
        super(context);
        mContext = context;
        // initViews runs before the adapter exists; the adapter is attached to the list only
        // later, in initData.
        initViews();
        mAdapter = new CollectEnterPriseListAdapter(mContext);
        mAdapter.setCollectEnterpriseListView(this);
    }

    public CollectEnterpriseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
        mAdapter = new CollectEnterPriseListAdapter(mContext);
        mAdapter.setCollectEnterpriseListView(this);
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.view_service_list, this);
        mListView = (XListView) rootLayout.findViewById(R.id.iv_list);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        // Looked up on this view rather than rootLayout; both refer to the same inflated tree.
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_fav, mContext.getString(R.string.txt_collect_list_empty));
        mListView.setEmptyView(xListEmptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row's mCb checkbox and stops. If the lookup or
                // cast throws, the exception is swallowed and the tap falls through to the normal
                // handling below.
                if (mEditMode) {
                    try {
                        CheckBox cb = (CheckBox) view.findViewById(R.id.mCb);
                        cb.setChecked(!cb.isChecked());
                        return;
                    } catch (Exception e) {
                    }
                }
                // List positions count header views, so the header count is subtracted to get the
                // adapter index: with one header, tapping position 1 reads item 0.
                EnterpriseData enterpriseData = getAdapter().getItem(position - mListView.getHeaderViewsCount());
                if (enterpriseData.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    ActivityUtil.next((Activity) mContext, ShopDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * A null list leaves the adapter and list untouched; otherwise the adapter is re-attached on
     * every call.
     */
    private void initData() {
        if (mEnterpriseList != null) {
            mAdapter.setList(mEnterpriseList);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Order matters: the selected positions are read before the selection map is cleared, and the
     * list is redrawn afterwards.
     */
    public void onDelete() {
        mAdapter.removeItems(mAdapter.getHasSelectedPositions());
        mAdapter.clearHasSelectedHashMap();
        mAdapter.notifyDataSetChanged();
    }
    
    public void onSelectChanged() {
    	mOnCollectItemSelectedListener.onDeleteItemSelected();
    }
    
    public void setOnCollectItemSelectedListener(OnCollectItemSelectedListener onDeleteItemSelectedListener) {
    	this.mOnCollectItemSelectedListener = onDeleteItemSelectedListener;
    }
    
    public CollectEnterPriseListAdapter getAdapter() {
    	return mAdapter;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
        mAdapter.setEditMode(mEditMode);
    }
    
    public void setData(List<EnterpriseData> enterpriseList) {
        mEnterpriseList = enterpriseList;
        initData();
    }

    public XListView getListView() {
        return mListView;
    }
}
