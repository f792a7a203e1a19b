/*
 * Renders one coin-info entry as up to three stacked text lines: title, info and example. Every
 * constructor inflates the layout and caches the three TextViews. refreshView then shows or hides
 * each line from the entity's fields, so a recycled row never keeps a stale line from an earlier
 * entry.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.local.CoinInfoEntity;

/**
 * @Description: 币种信息 Adapter
 *
 */
public class CoinInfoListAdapterView extends RelativeLayout {
	private static final String TAG = CoinInfoListAdapterView.class.getSimpleName();
	private TextView mTvTitle;
	private TextView mTvInfo;
	private TextView mTvExample;

	public CoinInfoListAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CoinInfoListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CoinInfoListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		final View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_coin_info_list, this);
		mTvTitle = (TextView)rootLayout.findViewById(R.id.tv_title);
		mTvInfo = (TextView)rootLayout.findViewById(R.id.tv_info);
		mTvExample = (TextView)rootLayout.findViewById(R.id.tv_example);
	}

	/**
	 * Each field follows the same rule. A null or empty value collapses its view with GONE, so the
	 * remaining lines close up. Any other value makes the view visible again, which is needed
	 * because an earlier call may have hidden it. Title and info are parsed as HTML, while example
	 * is set as plain text, so markup such as "<b>x</b>" appears literally only in the example
	 * line.
	 */
	public void refreshView(CoinInfoEntity coinInfoEntity) {
		LoggerUtil.d(TAG, "refreshView CoinInfoEntity = " + coinInfoEntity);
		String title = coinInfoEntity.getTitle();
		if(title != null && title.length() > 0){
			mTvTitle.setVisibility(View.VISIBLE);
			mTvTitle.setText(Html.fromHtml(title));
		}else {
			mTvTitle.setVisibility(View.GONE);
		}
		String info = coinInfoEntity.getInfo();
		if(info != null && info.length() > 0){
			mTvInfo.setVisibility(View.VISIBLE);
			mTvInfo.setText(Html.fromHtml(info));
		}else {
			mTvInfo.setVisibility(View.GONE);
		}
		String example = coinInfoEntity.getExample();
		if(example != null && example.length() > 0){
			mTvExample.setVisibility(View.VISIBLE);
			mTvExample.setText(example);
		}else {
			mTvExample.setVisibility(View.GONE);
		}
	}
}
