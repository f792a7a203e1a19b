/*
 * Lists a shop's services and opens a service's detail screen when a row is tapped. refreshViews
 * feeds the shop's product list to the adapter created in initViews. It hides the bar when there
 * is nothing to list.
 */
package com.ms.chebixia.shop.view.component.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.view.adapter.ShopAllServiceListAdapter;

import java.util.List;

public class ShopServiceBar extends RelativeLayout {
	private static final String TAG = ShopServiceBar.class.getSimpleName();

	private ShopAllServiceListAdapter mShopAllServiceListAdapter;
	private ListViewForScrollView mListViewForScrollView;

	public ShopServiceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ShopServiceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ShopServiceBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.component_shop_service_bar, this);
		mListViewForScrollView = (ListViewForScrollView) rootLayout
				.findViewById(R.id.list_view_services);
		mListViewForScrollView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter's items are cast to ServiceData, matching the product list
						// that refreshViews hands to it.
						ServiceData serviceData = (ServiceData) parent
								.getAdapter().getItem(position);
						Bundle bundle = new Bundle();
						// The detail screen receives both the service id and its enterprise id
						// under these two keys.
						bundle.putLong("service_id",
								serviceData.getId());
						bundle.putLong(
								"enterprise_id",
								serviceData.getEnterpriseId());
						// The view's context must be an Activity here; any other context makes
						// this cast fail on tap.
						ActivityUtil.next((Activity) getContext(),
								ServiceDetailActivity.class, bundle);
					}
				});
		// One adapter is made per bar and reused, so later refreshes only swap its list.
		mShopAllServiceListAdapter = new ShopAllServiceListAdapter(context);
		mListViewForScrollView.setAdapter(mShopAllServiceListAdapter);
	}

	public void refreshViews(EnterpriseData enterpriseDetail) {
		LoggerUtil
				.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);
		if (enterpriseDetail != null) {
			List<ServiceData> productsList = enterpriseDetail.getProducts();
			// A null or empty list hides the bar and leaves the adapter's previous list in place.
			if (productsList != null && productsList.size() > 0) {
				mShopAllServiceListAdapter.setList(productsList);
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}
}
