/*
 * Shows three static lists of gold coin information, each filled from a JSON asset file parsed
 * into CoinInfoEntity rows. The lists sit inside one ScrollView, and onCreate builds the views
 * before loadListDatas hands each adapter its list and scrolls back to the top. Nothing is fetched
 * over the network, and the lists are not refilled after creation.
 */
package com.ms.chebixia.shop.ui.activity.goldcoin;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.local.CoinInfoEntity;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.adapter.CoinInfoListAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class GoldCoinIntroActivity extends BaseActivity {
	private ScrollView mScrollView;
	/**
	 * Three lists stacked in the one ScrollView, each with its own adapter.
	 */
	private ListViewForScrollView mListViewWhatIsCoin, mListViewHowToGet, mListViewHowToUse;
	private CoinInfoListAdapter mWhatIsCoinAdapter, mHowToGetAdapter, mHowToUseAdapter;
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG,"onCreate Bundle = "+savedInstanceState);
		setContentView(R.layout.activity_gold_coin_intro);
		initActionBar();
		initViews();
		loadListDatas();
	}

	private void initActionBar() {
		LoggerUtil.d(TAG,"initActionBar");
		CommonActionBar cactionBar = new CommonActionBar(mContext);
		cactionBar.setActionBarTitle( R.string.txt_title_gold_coin );
		cactionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(cactionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG,"initViews");
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mListViewWhatIsCoin = (ListViewForScrollView) findViewById(R.id.list_view_what_is_coin);
		mWhatIsCoinAdapter = new CoinInfoListAdapter(mContext);
		mListViewWhatIsCoin.setAdapter(mWhatIsCoinAdapter);

		mListViewHowToGet = (ListViewForScrollView) findViewById(R.id.list_view_how_to_get);
		mHowToGetAdapter = new CoinInfoListAdapter(mContext);
		mListViewHowToGet.setAdapter(mHowToGetAdapter);

		mListViewHowToUse = (ListViewForScrollView) findViewById(R.id.list_view_how_to_use);
		mHowToUseAdapter = new CoinInfoListAdapter(mContext);
		mListViewHowToUse.setAdapter(mHowToUseAdapter);
	}

	/**
	 * Each asset file feeds one section, in screen order: what coins are, how to get them, how to
	 * use them.
	 */
	private void loadListDatas(){
		mWhatIsCoinAdapter.setList( getTipIntroListFromAssets( "what_is_coin.txt" ) );
		mHowToGetAdapter.setList( getTipIntroListFromAssets( "how_to_get_coin.txt" ) );
		mHowToUseAdapter.setList( getTipIntroListFromAssets( "how_to_use_coin.txt" ) );
		// Runs after all three lists are filled, so the screen opens at its top rather than
		// wherever the new rows leave the scroll position.
		mScrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * 标题点击
	 */
	private void btnTitleOnClick() {
		LoggerUtil.d(TAG,"btnTitleOnClick");
		ActivityUtil.finish( this );
	}
	
	/**
	 * 获得金币介绍的列表数据
	 * @param fileName 文件名
	 */
	private List<CoinInfoEntity> getTipIntroListFromAssets( String fileName ){
    	// Reads the whole asset as text and parses it as a JSON array; each element becomes one
    	// row in the adapter.
    	String json = FileUtil.getFromAssets( mContext, fileName  );
    	return JSON.parseArray( json, CoinInfoEntity.class );
	}
	
}
