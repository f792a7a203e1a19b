/*
 * Shows the models of one car series as a list and returns the tapped model to the caller. The
 * caller must pass a SecondHandCarInfo under EXTRA_SECOND_HAND_CAR_INFO, and without it the screen
 * closes at once. onCreate reads the extra, builds the action bar and list, then starts the model
 * list request keyed by the series id. The request's callbacks drive the loading view and fill the
 * list through a SecondHandCarBrandAdapter in Model mode. A tap puts the item into the result
 * Intent under EXTRA_RETURN_MODEL with RESULT_OK and finishes.
 */
package com.ms.chebixia.shop.ui.activity.secondhandcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;
import com.ms.chebixia.shop.http.task.assessment.AssessmentModelList;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.SecondHandCarBrandAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 选择二手车评估车型
 */
public class SelectSecondCarModelActivity extends UserLogOutFinishActivity {
    /**
     * Extra key for the series whose models are listed; the series screen fills it with the series
     * the user tapped.
     */
    public static final String EXTRA_SECOND_HAND_CAR_INFO = "second_hand_car_info";
    /**
     * Result key the series screen reads in onActivityResult to pick up the chosen model.
     */
    public static final String EXTRA_RETURN_MODEL = "EXTRA_RETURN_MODEL";

    private DataLoadingView mDataLoadingView;
    private ListView mListView;
    private SecondHandCarInfo mSecondHandCarInfo;

    @Override
    protected boolean isHideActionbar(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_select_second_car_model);
        initExtras();
        initActionBar();
        initViews();
        // Only the series id of the passed info is used; when the extra is missing, finish() runs
        // after the views are built, so no request is made.
        if(mSecondHandCarInfo != null)
            httpRequestAssessmentModelList(mSecondHandCarInfo.getSeries_id());
        else
            finish();
    }

    private void initExtras(){
        LoggerUtil.d(TAG, "initExtras");
        mSecondHandCarInfo = (SecondHandCarInfo) getIntent().getSerializableExtra(EXTRA_SECOND_HAND_CAR_INFO);
    }

    private void initActionBar(){
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("选择车型");
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnTitleOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews(){
        LoggerUtil.d(TAG, "initViews");
        mDataLoadingView = (DataLoadingView) findViewById(R.id.layout_loading);
        mListView = (ListView) findViewById(R.id.list_view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast back to SecondHandCarInfo, which holds because the adapter was
                // built from the List<SecondHandCarInfo> given to onSuccess.
                SecondHandCarInfo secondHandCarInfo = (SecondHandCarInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RETURN_MODEL, secondHandCarInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void btnTitleOnClick(){
        LoggerUtil.d(TAG, "btnTitleOnClick");
        ActivityUtil.finish(this);
    }

    private void httpRequestAssessmentModelList(long seriesId) {
        LoggerUtil.d(TAG, "httpRequestAssessmentModelList");
        AssessmentModelList assessmentModelList = new AssessmentModelList(seriesId);
        // TYPE_ARRAY has the task parse the body as an array of SecondHandCarInfo, matching the
        // List type of the callback below.
        assessmentModelList.setBeanClass(SecondHandCarInfo.class, BaseHttpTask.TYPE_ARRAY);
        assessmentModelList.setCallBack(new IHttpResponseHandler<List<SecondHandCarInfo>>() {
            @Override
            public void onSuccess(int statusCode, List<SecondHandCarInfo> result) {
                mDataLoadingView.showDataLoadSuccess();
                SecondHandCarBrandAdapter secondHandCarBrandAdapter = new SecondHandCarBrandAdapter(mContext, result, SecondHandCarBrandAdapter.SecondHandCarAdapterType.Model);
                mListView.setAdapter(secondHandCarBrandAdapter);
            }

            @Override
            public void onStart() {
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int statusCode, String error) {
                // The list is left as it was and only the loading view shows the error text.
                mDataLoadingView.showDataLoadFailed(error);
            }
        });
        assessmentModelList.doGet(mContext);
    }
}
