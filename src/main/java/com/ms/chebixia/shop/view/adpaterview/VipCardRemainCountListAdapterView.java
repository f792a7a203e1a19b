/*
 * Shows one remaining-use entry of a membership card as a selectable row. The constructors inflate
 * the layout and cache a radio button and a count label, and refreshView writes one VipCounts into
 * them. The checked state is passed in by the caller rather than kept here, so which row is
 * selected is decided outside this view.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;

public class VipCardRemainCountListAdapterView extends RelativeLayout {

	private static final String TAG = VipCardRemainCountListAdapterView.class.getSimpleName();
	
	private TextView mTvRemainCount;
	private RadioButton mRbVipCard;

	public VipCardRemainCountListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public VipCardRemainCountListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VipCardRemainCountListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.adapter_view_vip_card_remain_count_list, this);
		mTvRemainCount = (TextView) this.findViewById(R.id.tv_remain_count);
		mRbVipCard = (RadioButton) this.findViewById(R.id.rb_vip_card);
	}
	
	/**
	 * The consume type becomes the radio label, and the count is shown with the literal 次
	 * appended, e.g. 4 becomes 4次.
	 */
	public void refreshView(VipCounts vipCounts,boolean checked) {
		LoggerUtil.d(TAG, "refreshView VipCounts = " + vipCounts);
		mRbVipCard.setChecked(checked);
		mRbVipCard.setText(vipCounts.getConsumeType());
		mTvRemainCount.setText(vipCounts.getConsumeCount() + "次");
	}

}
