/*
 * Shows a help screen of question and answer entries read from a bundled JSON asset, with an
 * action-bar button that dials a fixed service number. onCreate builds the action bar, then the
 * list, then fills the adapter, so the adapter exists before loadListDatas uses it. The title
 * closes the screen, and the right button hands PHONE_NUMBER to AndroidUtil.callPhone.
 */
package com.ms.chebixia.shop.ui.activity.goldcoin;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.local.QAEntity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.adapter.QAInfoListAdapter;
import com.ms.chebixia.shop.view.widget.ClientHelpActionBar;

import java.util.List;

/** QA列表信息*/
public class QaInfoListActivity extends BaseActivity {
	/**
	 * Fixed number dialed by the right action-bar button.
	 */
	private static final String PHONE_NUMBER = "400-000-0000";
	private ListViewForScrollView mListViewQa;
	private QAInfoListAdapter mQAInfoListAdapter;
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG,"onCreate Bundle = "+savedInstanceState);
		setContentView(R.layout.activity_qa_info_list);
		initActionBar();
		initViews();
		loadListDatas();
	}

	private void initActionBar() {
		LoggerUtil.d(TAG,"initActionBar");
		ClientHelpActionBar cactionBar = new ClientHelpActionBar(mContext);
		cactionBar.setActionBarTitle( R.string.txt_title_qa );
		cactionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		// The phone icon goes on the right button, whose click starts a call through
		// btnDialOnClick.
		cactionBar.setBtnRight( R.drawable.icon_phone_filled );
		cactionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDialOnClick();
			}
		});
		mSupportActionBar.setCustomView(cactionBar);
	}
	
	/** 拨打电话 */
	protected void btnDialOnClick() {
		LoggerUtil.d(TAG,"btnDialOnClick");
		AndroidUtil.callPhone( this, PHONE_NUMBER );
	}

	private void initViews() {
		LoggerUtil.d(TAG,"initViews");
		mListViewQa = (ListViewForScrollView) findViewById(R.id.list_view_qa);
		mQAInfoListAdapter = new QAInfoListAdapter(mContext);
		mListViewQa.setAdapter(mQAInfoListAdapter);
	}

	private void loadListDatas(){
		// The list is filled once from client_service.txt and is not reloaded afterwards.
		mQAInfoListAdapter.setList( getTipIntroListFromAssets( "client_service.txt" ) );
	}
	
	/**
	 * 标题点击
	 */
	private void btnTitleOnClick() {
		LoggerUtil.d(TAG,"btnTitleOnClick");
		ActivityUtil.finish( this );
	}
	
	/**
	 * 获得QA列表数据
	 * @param fileName 文件名
	 */
	private List<QAEntity> getTipIntroListFromAssets( String fileName ){
    	// Reads the whole asset as text and parses it as a JSON array, one QAEntity per element,
    	// kept in file order.
    	String json = FileUtil.getFromAssets( mContext, fileName  );
    	return JSON.parseArray( json, QAEntity.class );
	}
	
}
