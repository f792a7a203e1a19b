/*
 * Lists the insurance companies for the user's current city inside a scrolling page. onCreate
 * builds the action bar and views, then starts the request; the request's callbacks switch the
 * DataLoadingView between its loading, success and failure states and hand the result to the
 * adapter. Tapping a company opens InsuranceIndexActivity with that company's name and id, but
 * only for a logged-in user; anyone else is sent to LoginActivity.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.insurance.CompanyMessage;
import com.ms.chebixia.shop.http.task.insurance.GetCompanyMessageTask;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.view.adapter.InsuranceIntroListAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 功能：保险首页 Activity
 */
public class InsuranceActivity extends BaseActivity
{

	/**
	 * A list view meant to sit inside mScrollView, so the whole page scrolls as one.
	 */
	private ListViewForScrollView mListViewForScrollView;
	private InsuranceIntroListAdapter mInsuranceIntroListAdapter;
	private DataLoadingView mDataLoadingView;
	private ScrollView mScrollView;

	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");

		setContentView(R.layout.activity_insurance);

		initActionBar();
		initViews();

		// Called after initViews because its callbacks use mDataLoadingView and the adapter.
		httpRequestGetInsuranceCompanyMessage();
	}

	private void initActionBar()
	{
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_insurance);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				btnTitleOnClick();
			}
		});

		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews()
	{
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		mListViewForScrollView = (ListViewForScrollView) findViewById(R.id.list_view_insurance_products);
		mInsuranceIntroListAdapter = new InsuranceIntroListAdapter(mContext);
		mListViewForScrollView.setAdapter(mInsuranceIntroListAdapter);
		mListViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Login is checked at tap time, so a user who logs in and comes back can open the
				// company directly.
				if(TApplication.getInstance().isUserLogin()) {
					// The item comes from the adapter, which holds the list passed to it in
					// onSuccess.
					CompanyMessage companyMessage = (CompanyMessage) adapterView.getAdapter().getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("company_name",companyMessage.getName());
					bundle.putLong("company_id", companyMessage.getId());
					ActivityUtil.next(InsuranceActivity.this, InsuranceIndexActivity.class, bundle);
				}else{
					ActivityUtil.next(InsuranceActivity.this, LoginActivity.class);
				}
			}
		});
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		// Scrolls the page back to its top.
		mScrollView.smoothScrollTo(0, 0);
	}

	private void btnTitleOnClick()
	{
		LoggerUtil.d(TAG, "btnTitleOnClick");
		finish();
	}

	private void httpRequestGetInsuranceCompanyMessage()
	{
		LoggerUtil.d(TAG, "httpRequestGetInsuranceCompanyMessage");
		// The query is limited to the city currently held by TApplication.
		GetCompanyMessageTask getInsuranceCompanyMessage = new GetCompanyMessageTask(TApplication.getInstance().getCity());
		// TYPE_ARRAY makes the task parse the response as a list of CompanyMessage rather than a
		// single object.
		getInsuranceCompanyMessage.setBeanClass(CompanyMessage.class, BaseHttpTask.TYPE_ARRAY);//返回的数据是List<CompanyMessage>
		getInsuranceCompanyMessage.setCallBack(new IHttpResponseHandler<List<CompanyMessage>>(){
					@Override
					public void onSuccess(int statusCode, List<CompanyMessage> companyMessageList) {
						LoggerUtil.d(TAG, "httpRequestGetInsuranceCompanyMessage onSuccess companyMessageList = " + companyMessageList);
						// The success state is shown even when the list is empty.
						mDataLoadingView.showDataLoadSuccess();
						mInsuranceIntroListAdapter.setList(companyMessageList);
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "httpRequestGetInsuranceCompanyMessage onStart");
						mDataLoadingView.showDataLoading();
					}

					@Override
					public void onFinish() {
						// Only logs; the loading view is left to onSuccess or onError.
						LoggerUtil.d(TAG, "httpRequestGetInsuranceCompanyMessage onFinish");
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "httpRequestGetInsuranceCompanyMessage onError error = " + error);
						// The server's error text is shown in place of the list.
						mDataLoadingView.showDataLoadFailed(error);
					}
				}

		);

		getInsuranceCompanyMessage.doGet(this);
	}

}
