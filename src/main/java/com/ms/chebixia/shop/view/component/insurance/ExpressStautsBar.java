/*
 * Wraps a list of delivery status entries in a relative layout. Each constructor inflates the
 * layout and binds a new adapter to the list view. refreshViews can therefore be called any time
 * after construction, and it passes the given list straight to that adapter, which drives what the
 * list shows.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.StatusLog;
import com.ms.chebixia.shop.view.adapter.ExpressStatusAdapter;

import java.util.List;

/**
 * Description: // 快递配送状态
 */
public class ExpressStautsBar extends RelativeLayout {

	private ListView mLvExpressStatus;
	
	private ExpressStatusAdapter mExpressStatusAdapter;
	

	public ExpressStautsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ExpressStautsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ExpressStautsBar(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * The layout is inflated with this view as root, so its children become children of this bar
	 * and findViewById can find the list view.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_express_status_bar, this);
		
		mLvExpressStatus = (ListView)findViewById(R.id.lv_express_status);
		
		mExpressStatusAdapter = new ExpressStatusAdapter(context);
		mLvExpressStatus.setAdapter(mExpressStatusAdapter);
	}
	
	public void refreshViews(List<StatusLog> statusLogList) {
		mExpressStatusAdapter.setList(statusLogList);
	}
	
}
