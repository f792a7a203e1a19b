/*
 * Lists the featured products of one shop in a grid and lets the user filter them through a
 * two-level category picker shown as a popup below the action bar. onCreate fires two independent
 * GET requests: one for the category tree, and one for the product list using the current category
 * id and page. The popup exists only once a non-empty category list has arrived. Choosing a sub
 * category there stores its id, resets the page and reloads the list. Tapping a product opens the
 * service detail screen, and local login or enterprise-status broadcasts request the categories
 * again.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.product.ChildType;
import com.ms.chebixia.shop.http.entity.product.ParentType;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.service.AllGoodsTypesTask;
import com.ms.chebixia.shop.http.task.service.EnterpriseGoodsListTask;
import com.ms.chebixia.shop.view.adapter.PreferredListAdapter;
import com.ms.chebixia.shop.view.component.TopBarSelectItemView;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class PreferredListActivity extends BaseActivity {

    /**
     * Only the shop id extra is read here, and it defaults to -1 when missing.
     */
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_TYPE = "extra_type";

    private CommonActionBar mCommonActionBar;

    private GridView mGridView;
    private DataLoadingView mDataLodingLayout;
    private PreferredListAdapter mPreferredListAdapter;

    /**
     * Copy of the last non-empty category reply; popup positions index into it.
     */
    private List<ParentType> mTypes = new ArrayList<ParentType>();
    /**
     * Sub categories of the parent last tapped in the popup.
     */
    private List<ChildType> mSubTypes = new ArrayList<ChildType>();

    private TopBarSelectItemView mTopBarSelectItemView;
    /**
     * Null until the first non-empty category reply arrives. btnFilterOnClick relies on this to
     * tell whether categories are available.
     */
    private PopupWindow mSinglePopupWindow;

    private BroadcastReceiver mServiceUpdateReceiver;
    private long mShopId;
    /**
     * Category id sent with the list request; it is -1 until a sub category is chosen.
     */
    private int mType = -1;
    /**
     * Page sent with the list request; every path shown resets it to 1.
     */
    private int mCurrentPage = 1;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initExtras();

        initActionBar();
        initViews();

        registerServiceUpdateReceiver();

        // Both requests run in parallel and the list does not wait for the categories, so the
        // first list request goes out with type -1 and page 1.
        httpRequestAllGoodsTypesTask(true);
        httpRequestEnterpriseGoodsListTask(true);
    }

    private void initExtras() {
        mShopId = getIntent().getLongExtra(EXTRA_SHOP_ID, -1);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(mContext);

        mCommonActionBar.setActionBarTitle("店内精品");
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });

        mCommonActionBar.setBtnRight("筛选");
        mCommonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterOnClick();
            }
        });

        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initViews() {
        // The layout is set here, so the view lookups below depend on this call running first.
        setContentView(R.layout.activity_preferred_list);

        mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
        mGridView = (GridView) findViewById(R.id.gv_products);

        XListEmptyView emptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        emptyView.setEmptyInfo(R.drawable.ic_blank_order, "暂无店内精品产品");

        mGridView.setEmptyView(emptyView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are cast to ServiceData, so the adapter must hold that type. The
                // enterprise id comes from the application, not from this screen's shop id.
                ServiceData data = (ServiceData) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putLong("service_id", data.getId());
                bundle.putLong("enterprise_id", TApplication.getInstance().getEnterpriseId());
                bundle.putSerializable("data_type", ServiceDetailActivity.DataType.PRODUCT);
                ActivityUtil.next(PreferredListActivity.this, ServiceDetailActivity.class, bundle);
            }
        });

        mPreferredListAdapter = new PreferredListAdapter(mContext);
        mGridView.setAdapter(mPreferredListAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterServiceUpdateReceiver();
    }

    protected void btnBackOnClick() {
        ActivityUtil.finish(this);
    }

    /**
     * Shows a toast when no categories have loaded yet. Otherwise the same button toggles the
     * popup open and closed, anchored under the action bar.
     */
    protected void btnFilterOnClick() {
        if (mSinglePopupWindow == null) {
            showToastMsg("未获取到分类信息");
        } else {
            if (mSinglePopupWindow.isShowing()) {
                mSinglePopupWindow.dismiss();
            } else {
                mSinglePopupWindow.showAsDropDown(mCommonActionBar, 0, 0);
            }
        }
    }

    /**
     * Only a non-empty reply rebuilds the picker. An empty reply or an error keeps whatever
     * categories and popup existed before.
     */
    private void httpRequestAllGoodsTypesTask(boolean showLoadingView) {
        AllGoodsTypesTask task = new AllGoodsTypesTask(mShopId);
        task.setBeanClass(ParentType.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<ParentType>>() {
            @Override
            public void onSuccess(int statusCode, List<ParentType> result) {
                if (result != null && result.size() > 0) {
                    initTypes(result);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {

            }
        });
        task.doGet(mContext);
    }

    /**
     * The type and page are read when the task is built, so they must be set before calling. With
     * showLoadingView true, the full-screen loading view tracks the request; with false, errors go
     * to a toast instead. On success the adapter receives the reply list.
     */
    private void httpRequestEnterpriseGoodsListTask(final boolean showLoadingView) {
        EnterpriseGoodsListTask task = new EnterpriseGoodsListTask(mShopId, mType,
            mCurrentPage);
        task.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onSuccess(int statusCode, List<ServiceData> result) {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadSuccess();
                }
                mPreferredListAdapter.setList(result);
            }

            @Override
            public void onStart() {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }
        });
        task.doGet(mContext);
    }

    /**
     * Needs a non-empty result, since get(0) is called on it. A first sub type is selected only
     * when the first parent has one. The first entries are only displayed; mType changes only when a sub
     * type is tapped.
     */
    protected void initTypes(List<ParentType> result) {
        mTypes.clear();
        mTypes.addAll(result);

        // Each call builds a new picker view and popup, replacing the old ones, so this must run
        // before the picker is used below.
        initPopuWindow(); // 初始化分类弹出框
        mTopBarSelectItemView.setSelection(mTypes.get(0).getName());
        mTopBarSelectItemView.setListData(mTypes);

        // The first parent's sub list is shown, but mSubTypes is not filled here; it is filled
        // only when a parent is tapped.
        List<ChildType> subTypes = mTypes.get(0).getSubTypes();
        mTopBarSelectItemView.setSubListData(subTypes);
        if (subTypes != null && !subTypes.isEmpty()) {
            mTopBarSelectItemView.setSubSelection(subTypes.get(0).getName());
        }
    }
    private void registerServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "registerServiceUpdateReceiver");

        if (mServiceUpdateReceiver == null) {
            mServiceUpdateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mServiceUpdateReceiver onReceive");
                    // Resets the page and reloads only the category tree, without the loading
                    // view. A non-empty reply rebuilds the popup through initTypes.
                    mCurrentPage = 1;
                    httpRequestAllGoodsTypesTask(false);
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("enterprise_status_changed");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mServiceUpdateReceiver,
            intentFilter);
    }

    private void unRegisterServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "unRegisterServiceUpdateReceiver");
        if (mServiceUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mServiceUpdateReceiver);
        }
    }

    private void initPopuWindow() {
        mTopBarSelectItemView = new TopBarSelectItemView(this);
        mTopBarSelectItemView.setOnActionListener(new TopBarSelectItemView.OnActionListener() {
            @Override
            public void onSelected(ParentType parentType, int position) {
                String title = parentType.getName();
                // Tapping a parent only swaps the visible sub list and clears the sub selection;
                // the product list and mType stay as they are until a sub category is tapped. The
                // position indexes mTypes, and addAll needs a non-null sub list.
                mTopBarSelectItemView.setSubSelection(null);
                mSubTypes.clear();
                mSubTypes.addAll(mTypes.get(position).getSubTypes());
                mTopBarSelectItemView.setSubListData(mSubTypes);
                mTopBarSelectItemView.setSelection(title);
            }

            @Override
            public void onClose() {
                if (mSinglePopupWindow != null && mSinglePopupWindow.isShowing()) {
                    mSinglePopupWindow.dismiss();
                }
            }
        });
        mTopBarSelectItemView.setOnSubActionListener(new TopBarSelectItemView.OnSubActionListener() {
            @Override
            public void onSelected(ChildType childType, int position) {
                // Closes the popup first, then shows the choice on the filter button. For example,
                // picking a child with id 7 sets mType to 7, resets the page to 1 and reloads the
                // list with the loading view.
                if (mSinglePopupWindow != null && mSinglePopupWindow.isShowing()) {
                    mSinglePopupWindow.dismiss();
                }
                String title = childType.getName();
                mTopBarSelectItemView.setSubSelection(title);
                mCommonActionBar.setBtnRight(title);
                mType = childType.getId();
                mCurrentPage = 1;
                httpRequestEnterpriseGoodsListTask(true);
            }

            @Override
            public void onClose() {
                if (mSinglePopupWindow != null && mSinglePopupWindow.isShowing()) {
                    mSinglePopupWindow.dismiss();
                }
            }
        });

        // The popup fills the screen over a semi-transparent background and is focusable, so it
        // receives input while open. It is closed by the picker's close callbacks, by a sub
        // selection, or by the filter button.
        mSinglePopupWindow = new PopupWindow(mTopBarSelectItemView);
        mSinglePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mSinglePopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mSinglePopupWindow.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.color_000000_alpha_50)); // 必须要给一个背景色
        mSinglePopupWindow.setTouchable(true);
        mSinglePopupWindow.setFocusable(true);
        mSinglePopupWindow.setOutsideTouchable(false);
        mSinglePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
}
