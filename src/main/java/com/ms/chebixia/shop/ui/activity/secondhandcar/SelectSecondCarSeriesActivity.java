/*
 * Lists the series of the brand passed in, opens the model screen for the tapped series, and
 * returns the chosen model, with series fields added, to its own caller. The series list comes
 * from the series request keyed by the brand id of the passed SecondHandCarInfo, and a missing
 * extra finishes the screen. mSecondHandCarInfo is shared state: it starts as the passed brand
 * info and is replaced by the tapped series before the model screen opens, so onActivityResult
 * later copies series data from it. Only RESULT_OK under request code CODE_GET_MODEL produces a
 * result here.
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
import com.ms.chebixia.shop.http.task.assessment.AssessmentSeriesList;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.SecondHandCarBrandAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 选择二手车评估车系
 */
public class SelectSecondCarSeriesActivity extends UserLogOutFinishActivity {
    public static final String EXTRA_SECOND_HAND_CAR_INFO = "second_hand_car_info";
    public static final String EXTRA_RETURN_SERIES = "extra_return_series";

    /**
     * Request code passed when opening the model screen and matched in onActivityResult; RESULT_OK
     * under any other code is ignored.
     */
    private static final int CODE_GET_MODEL = 100;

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
        setContentView(R.layout.activity_select_second_car_series);
        initExtras();
        initActionBar();
        initViews();
        if(mSecondHandCarInfo != null)
            httpRequestAssessmentSeriesList(mSecondHandCarInfo.getBrand_id());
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
        commonActionBar.setActionBarTitle("选择车系");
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
                // Overwrites the brand info from the extras; from now on the field holds the
                // tapped series, which onActivityResult relies on.
                mSecondHandCarInfo = (SecondHandCarInfo) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(SelectSecondCarModelActivity.EXTRA_SECOND_HAND_CAR_INFO, mSecondHandCarInfo);
                // CODE_GET_MODEL is passed so that the model screen's reply comes back to
                // onActivityResult under that code.
                ActivityUtil.next(SelectSecondCarSeriesActivity.this, SelectSecondCarModelActivity.class, bundle, false, CODE_GET_MODEL);
            }
        });
    }

    private void btnTitleOnClick(){
        LoggerUtil.d(TAG, "btnTitleOnClick");
        ActivityUtil.finish(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the model screen with back gives RESULT_CANCELED, so this screen stays open and
        // another series can be picked.
        if(resultCode == Activity.RESULT_OK){
            SecondHandCarInfo secondHandCarInfo;
            Intent intent;
            switch (requestCode) {
                case CODE_GET_MODEL:
                    // On RESULT_OK the model screen always attaches an Intent holding the chosen
                    // model under EXTRA_RETURN_MODEL.
                    secondHandCarInfo = (SecondHandCarInfo) data.getSerializableExtra(SelectSecondCarModelActivity.EXTRA_RETURN_MODEL);
                    // The tapped series' id, name and group name are copied onto the returned
                    // model, so the caller gets both levels in one object; for example, a tapped
                    // series with id 12 gives a model whose series_id is 12.
                    if(mSecondHandCarInfo != null){
                        secondHandCarInfo.setSeries_id(mSecondHandCarInfo.getSeries_id());
                        secondHandCarInfo.setSeries_name(mSecondHandCarInfo.getSeries_name());
                        secondHandCarInfo.setSeries_group_name(mSecondHandCarInfo.getSeries_group_name());
                    }
                    intent = new Intent();
                    // Returned under this screen's own key, so the caller reads
                    // EXTRA_RETURN_SERIES rather than EXTRA_RETURN_MODEL.
                    intent.putExtra(EXTRA_RETURN_SERIES, secondHandCarInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    private void httpRequestAssessmentSeriesList(long brandId) {
        LoggerUtil.d(TAG, "httpRequestAssessmentSeriesList");
        AssessmentSeriesList assessmentSeriesList = new AssessmentSeriesList(brandId);
        assessmentSeriesList.setBeanClass(SecondHandCarInfo.class, BaseHttpTask.TYPE_ARRAY);
        assessmentSeriesList.setCallBack(new IHttpResponseHandler<List<SecondHandCarInfo>>() {
            @Override
            public void onSuccess(int statusCode, List<SecondHandCarInfo> result) {
                mDataLoadingView.showDataLoadSuccess();
                // Series mode of the shared adapter; the model screen uses the same adapter in
                // Model mode.
                SecondHandCarBrandAdapter secondHandCarBrandAdapter = new SecondHandCarBrandAdapter(mContext, result, SecondHandCarBrandAdapter.SecondHandCarAdapterType.Series);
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
                mDataLoadingView.showDataLoadFailed(error);
            }
        });
        assessmentSeriesList.doGet(mContext);
    }

}
