/*
 * Shows a list of strings as plain text rows built entirely in code, with no layout file.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.DensityUtil;
import com.ms.chebixia.shop.R;

public class SelectedDataAdapter extends CommonBaseAdapter<String> {

	public SelectedDataAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conrentView, ViewGroup parent) {
		// A fresh TextView is built for every row and the recycled view is ignored, so no state
		// carries between rows.
		TextView text = new TextView(mContext);
		// Each row fills the width and is 48dp tall, converted to pixels for the current density.
		AbsListView.LayoutParams lpfa = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(mContext, 48));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		text.setTextColor(mContext.getResources().getColor(R.color.txt_title_color));
		text.setText(getList().get(position));
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setLayoutParams(lpfa);
		// The 12dp left padding is the only inset; the text is vertically centred by the gravity
		// set above.
		text.setPadding(DensityUtil.dip2px(mContext, 12), 0, 0, 0);
		return text;
	}

}
