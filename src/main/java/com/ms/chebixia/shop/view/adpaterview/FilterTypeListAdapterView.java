/*
 * Shows one filter-type option as a name row whose background marks the selected option. The owner
 * stores the selected name with setSelectFilterName and then calls refreshView, which compares
 * names without regard to case. The selected-check icon is hidden at construction and again on
 * each refresh.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.product.ParentType;

/**
 * @Description: 类型过滤选项列表 Adapter
 *
 */
public class FilterTypeListAdapterView extends RelativeLayout {
	private static final String TAG = FilterTypeListAdapterView.class
			.getSimpleName();
	private TextView mTvFilterName;
	private ImageView mIvSelected;
	private RelativeLayout rl_item;
	
	/** 当前选择的过滤类型名称 */
	private String mSelectFilterName;

	public FilterTypeListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public FilterTypeListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FilterTypeListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.adapter_view_filter_type_list, this);
		rl_item = (RelativeLayout) findViewById(R.id.rl_item);
		mTvFilterName = (TextView) findViewById(R.id.tv_filter_name);
		mIvSelected = (ImageView) findViewById(R.id.iv_selected);
		mIvSelected.setVisibility(View.GONE);
	}

	/**
	 * getName() must be non-null, or equalsIgnoreCase throws NullPointerException. With no
	 * selection set, equalsIgnoreCase(null) returns false, so every row gets listview_bg_color.
	 * For example, a selected name "Wash" matches a row named "wash", and that row gets
	 * color_ffffff.
	 */
	public void refreshView(ParentType parentType, int position) {
		LoggerUtil.d(TAG, "refreshView childType = " + parentType);
		mIvSelected.setVisibility(View.GONE);
		mTvFilterName.setText(parentType.getName());
		
		if (parentType.getName().equalsIgnoreCase(mSelectFilterName)) {
			rl_item.setBackgroundResource(R.color.color_ffffff);
		} else {
			rl_item.setBackgroundResource(R.color.listview_bg_color);
		}
	}
	
	/**
	 * Takes effect only on the next refreshView. Rows already bound keep their background until
	 * they are bound again.
	 */
	public void setSelectFilterName(String selectFilterName) {
		mSelectFilterName = selectFilterName;
	}
}
