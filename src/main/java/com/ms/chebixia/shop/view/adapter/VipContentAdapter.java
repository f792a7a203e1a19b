package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.utils.StringUtil;

/**
 * The lines of a member card's detail. Type 1 (a card on sale) lists the counts the card holds; type 0
 * (the user's own card) lists the remaining counts of a count card (category 1) or the use history
 * of a recharge card.
 */
public class VipContentAdapter extends CommonBaseAdapter<VipCounts> {
	private int mCategory;
	private int mType;

	public VipContentAdapter(Context context) {
		super(context);
	}

	public void setCategory(int category) {
		mCategory = category;
	}

	public void setType(int type) {
		mType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_view_vip_history_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView count = (TextView) convertView.findViewById(R.id.tv_count);
		TextView time = (TextView) convertView.findViewById(R.id.tv_time);
		VipCounts vipCounts = getItem(position);
		if (mType == 1) {
			name.setText(vipCounts.getName());
			count.setText((int) vipCounts.getValue() + "次");
			time.setText("");
		} else if (mCategory == 1) {
			name.setText(vipCounts.getConsumeType());
			count.setText(vipCounts.getConsumeCount() + "次");
			time.setText("过期时间:" + vipCounts.getExpirationDate());
		} else {
			name.setText(vipCounts.getConsumeType());
			count.setText("￥" + StringUtil.getShowMoneyString(vipCounts.getConsumeCount()));
			time.setText(vipCounts.getCreateDate());
		}
		return convertView;
	}
}
