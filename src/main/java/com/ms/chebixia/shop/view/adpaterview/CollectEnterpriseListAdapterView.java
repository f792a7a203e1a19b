/*
 * Shows one collected enterprise in a list row and adds a selection checkbox. The enterprise
 * display itself is delegated to an embedded ShopListAdapterView. Edit mode and per-position
 * selection are held by the owning CollectEnterPriseListAdapter, not by this view. setAdapter must
 * therefore run before refreshView, which reads isEditMode and getHasSelected and writes checkbox
 * changes back through setHasSelected.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.view.adapter.CollectEnterPriseListAdapter;

public class CollectEnterpriseListAdapterView extends RelativeLayout {
    private static final String TAG = CollectEnterpriseListAdapterView.class.getSimpleName();
    private ShopListAdapterView mShopListAdapterView;
    private RelativeLayout mLayCb;
    private CheckBox mCb;
    private CollectEnterPriseListAdapter mCollectEnterPriseListAdapter;

    public CollectEnterpriseListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CollectEnterpriseListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public void setAdapter(
            CollectEnterPriseListAdapter collectEnterPriseListAdapter) {
        mCollectEnterPriseListAdapter = collectEnterPriseListAdapter;
    }

    private void initViews(Context context) {
        final View rootLayout = LayoutInflater.from(context).inflate(
                R.layout.adapter_view_collect_enterprise_list, this);
        mShopListAdapterView = (ShopListAdapterView) rootLayout
                .findViewById(R.id.shop_list_adapter_view);
        mLayCb = (RelativeLayout) rootLayout.findViewById(R.id.mLayCb);
        mCb = (CheckBox) rootLayout.findViewById(R.id.mCb);
    }

    /**
     * The checkbox container is visible only in edit mode. Outside edit mode the checked state is
     * still restored below, but it is not shown.
     */
    public void refreshView(EnterpriseData enterprise, final int position,
            final int totalCount) {
        LoggerUtil.d(TAG, "refreshView string = " + enterprise);
        mShopListAdapterView.refreshView(enterprise);
        // The listener is replaced before the setChecked call below. The programmatic check
        // therefore fires it with this row's position and the value just read from the adapter,
        // which writes the same state back. It does not land on whatever position this recycled
        // row showed before.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                mCollectEnterPriseListAdapter.setHasSelected(position, arg1);

            }
        });
        // 判断是否是编辑模式
        if (mCollectEnterPriseListAdapter.isEditMode()) {
            mLayCb.setVisibility(View.VISIBLE);
        } else {
            mLayCb.setVisibility(View.GONE);
        }

        if (mCollectEnterPriseListAdapter.getHasSelected(position)) {
            mCb.setChecked(true);
        } else {
            mCb.setChecked(false);
        }

    }

}
