/*
 * Wraps a grid of limited-offer services. Each cell tap opens that service's detail screen with
 * its service and enterprise ids. The grid owns one adapter, created at construction, and setList
 * passes new data into it, so callers never touch the GridView directly.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.view.adapter.LimitedServiceListAdapter;

import java.util.List;

public class LimitedServiceGridView extends RelativeLayout {

	private final static String TAG = LimitedServiceGridView.class
			.getSimpleName();

	private GridView mGridView;
	private LimitedServiceListAdapter mLimitedServiceListAdapter;

	public LimitedServiceGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public LimitedServiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public LimitedServiceGridView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(final Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.component_limited_service_grid_view, this);
		mGridView = (GridView) findViewById(R.id.grid_view);
		// Reads the item back from the grid's own adapter rather than a stored list, so the tap
		// always matches the data currently shown.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceData serviceData = (ServiceData) parent.getAdapter()
						.getItem(position);
				// A null item is skipped and nothing opens.
				if (serviceData != null) {
					Bundle bundle = new Bundle();
					// ServiceDetailActivity receives the ids under the keys "service_id" and
					// "enterprise_id". The context captured from construction must be an Activity
					// for this cast.
					bundle.putLong("service_id", serviceData.getId());
					bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
					ActivityUtil.next((Activity) context,
							ServiceDetailActivity.class, bundle);
				}
			}
		});

		mLimitedServiceListAdapter = new LimitedServiceListAdapter(context);
		mGridView.setAdapter(mLimitedServiceListAdapter);
	}

	/**
	 * Logs the list and hands it to the adapter, which is responsible for refreshing the cells.
	 */
	public void setList(List<ServiceData> serviceDataList) {
		LoggerUtil.d(TAG, "setServiceType serviceList = " + serviceDataList);
		mLimitedServiceListAdapter.setList(serviceDataList);
	}
}
