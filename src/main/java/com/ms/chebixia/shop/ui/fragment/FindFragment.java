/*
 * Sets up a banner pager together with a row of indicator views whose enabled state marks the
 * current page. onCreateView inflates the layout and calls initViews, which finds the pager and
 * the indicator row, gives the pager a 3000 interval and listens for page changes. mLastIndicator
 * holds the index that was enabled last, so each new selection can disable it.
 */
package com.ms.chebixia.shop.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.optimize.AutoScrollViewPager;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;

public class FindFragment extends BaseFragment {

	private RelativeLayout rl_av;
	private LinearLayout ll_indicator;
	private AutoScrollViewPager asvp;
	/**
	 * Starts at 0, so the first indicator counts as the selected one before any page change
	 * happens.
	 */
	private int mLastIndicator = 0;
	private int mCurPostion = 0;
	private Activity mContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoggerUtil.i(TAG, "onCreateView");
		// The host activity is captured once, when the view is created.
		mContext = getActivity();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_find, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		rl_av = (RelativeLayout) view.findViewById(R.id.rl_av);
		asvp = (AutoScrollViewPager) view.findViewById(R.id.asvp);
		ll_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
		asvp.setInterval(3000);
		asvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The indicator row needs a child at every page position, because getChildAt
				// returns null past the last child. The new indicator is enabled before the
				// previous one is disabled, and then the index is remembered for the next change.
				ll_indicator.getChildAt(position).setEnabled(true);
				ll_indicator.getChildAt(mLastIndicator).setEnabled(false);
				mLastIndicator = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

}
