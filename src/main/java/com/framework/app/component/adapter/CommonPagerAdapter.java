/*
 * Hands a ViewPager views it already holds. instantiateItem adds the view at a position to the
 * container and returns that view as the page key, so isViewFromObject compares by identity and
 * destroyItem removes the same view.
 */
package com.framework.app.component.adapter;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager over a fixed list of views, one page each, in order.
 */
public class CommonPagerAdapter extends PagerAdapter {

	private List<View> mViewList = new ArrayList<View>();

	public void setViewList(List<View> viewList) {
		mViewList = viewList == null ? new ArrayList<View>() : viewList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// After setViewList, a page keeps its new index, or gets POSITION_NONE once its view has
		// left the list, so the pager drops it.
		int index = mViewList.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
