/*
 * Shows one collected product in a list row and adds a selection checkbox. The product display
 * itself is delegated to an embedded ServiceListAdapterView. Edit mode and per-position selection
 * are held by the owning CollectProductListAdapter, not by this view. setAdapter must therefore
 * run before refreshView, which reads isEditMode and getHasSelected and writes checkbox changes
 * back through setHasSelected.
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
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adapter.CollectProductListAdapter;

/**
 * @Description: 收藏商品列表 Adapter
 *
 */
public class CollectProductListAdapterView extends RelativeLayout {
    private static final String TAG = CollectProductListAdapterView.class
            .getSimpleName();
    private ServiceListAdapterView mServiceListAdapterView;
    private RelativeLayout mLayCb;
    private CheckBox mCb;
    private CollectProductListAdapter mCollectProductListAdapter;

    public CollectProductListAdapterView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CollectProductListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public void setAdapter(CollectProductListAdapter mCollectProductListAdapter) {
        this.mCollectProductListAdapter = mCollectProductListAdapter;
    }

    private void initViews(Context context) {
        final View rootLayout = LayoutInflater.from(context).inflate(
                R.layout.adapter_view_collect_product_list, this);
        mLayCb = (RelativeLayout) rootLayout.findViewById(R.id.mLayCb);
        mCb = (CheckBox) rootLayout.findViewById(R.id.mCb);
        mServiceListAdapterView = (ServiceListAdapterView) rootLayout
                .findViewById(R.id.service_list_adapter_view);
    }

    /**
     * The checkbox container is visible only in edit mode. Outside edit mode the checked state is
     * still restored below, but it is not shown.
     */
    public void refreshView(ServiceData product, final int position,
            final int totalCount) {
        LoggerUtil.d(TAG, "refreshView string = " + product);
        mServiceListAdapterView.refreshView(product);
        // The listener is replaced before the setChecked call below. The programmatic check
        // therefore fires it with this row's position and the value just read from the adapter,
        // which writes the same state back. It does not land on whatever position this recycled
        // row showed before.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                mCollectProductListAdapter.setHasSelected(position, arg1);

            }
        });
        // 判断是否是编辑模式
        if (mCollectProductListAdapter.isEditMode()) {
            mLayCb.setVisibility(View.VISIBLE);
        } else {
            mLayCb.setVisibility(View.GONE);
        }

        if (mCollectProductListAdapter.getHasSelected(position)) {
            mCb.setChecked(true);
        } else {
            mCb.setChecked(false);
        }

    }

}
