/*
 * Horizontal pager of service-type grids that splits a service list into pages of eight.
 * setServiceType walks the list, starts a new sublist at every multiple of eight, and adds a grid
 * view whenever a sublist fills or the list ends. It then sets a fresh pager adapter holding those
 * views.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceList;
import com.ms.chebixia.shop.view.adapter.ServiceTypePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeGridBar extends RelativeLayout {

    private static final int PAGE_SIZE = 8;

    private ViewPager mViewPager;
    private ServiceTypePagerAdapter mServiceTypePagerAdapter;

    public ServiceTypeGridBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ServiceTypeGridBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceTypeGridBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_service_type_grid_bar, this);
        mViewPager = (ViewPager)rootLayout.findViewById(R.id.view_pager);
        mServiceTypePagerAdapter = new ServiceTypePagerAdapter();
        mViewPager.setAdapter(mServiceTypePagerAdapter);
    }

    public void setServiceType(List<ServiceList> serviceListList) {
        List<View> viewList = new ArrayList<View>();
        // Null or empty input produces no pages, and the pager is still reset with an empty
        // adapter.
        if(serviceListList != null && serviceListList.size() > 0) {
            List<ServiceList> pageServiceList = null;
            for (int i = 0; i < serviceListList.size(); i++){
                // Opens a new page at indexes 0, 8, 16 and so on.
                if(i % PAGE_SIZE == 0){
                    pageServiceList = new ArrayList<ServiceList>();
                }

                pageServiceList.add(serviceListList.get(i));

                // Closes a page at indexes 7, 15 and so on, or at the last element; 10 items close
                // pages at 7 and 9, giving two pages.
                if(i % PAGE_SIZE == PAGE_SIZE - 1
                        || i == serviceListList.size() - 1){
                    ServiceTypeGridView serviceTypeGridView = new ServiceTypeGridView(getContext());
                    viewList.add(serviceTypeGridView);
                }
            }
        }
        // A new adapter is set on every call instead of reusing the one created in initViews.
        mServiceTypePagerAdapter = new ServiceTypePagerAdapter();
        mServiceTypePagerAdapter.setViewList(viewList);
        mViewPager.setAdapter(mServiceTypePagerAdapter);
    }
}
