package com.ms.chebixia.shop.view.adapter;

import com.framework.app.component.adapter.CommonPagerAdapter;

/**
 * Pages of the service type grid: one ready-made view per page, as the framework's pager adapter
 * holds them.
 */
public class ServiceTypePagerAdapter extends CommonPagerAdapter {
}
