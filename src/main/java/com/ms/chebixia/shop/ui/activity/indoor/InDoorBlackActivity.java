/*
 * Shows a waiting dialog, waits one second, then asks the server for the enterprise's door-to-door
 * pickup info and hands it on to one of two screens. onCreate sets up the layout and action bar,
 * then posts initData to a Handler on the main thread. In initData's callback, a hasOrder of 0
 * opens PickCarInDoorActivity and any other value opens InDoorOrderActivity. Both receive the
 * result under the "indoor_info" key, which the order and pay screens read back.
 */
package com.ms.chebixia.shop.ui.activity.indoor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.indoor.InDoorInfo;
import com.ms.chebixia.shop.http.task.indoor.ShangMenTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/**
 * 上门取车页
 */
public class InDoorBlackActivity extends UserLogOutFinishActivity {
    private CommonActionBar	 mCommonActionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_black);
        getExtras();
        initActionBar();
        initViews();
        showProgreessDialog("请稍候...",true);
        // The 1000 ms delay runs on the main looper, so initData and its task start on the UI
        // thread. The progress dialog stays up through the delay and until the request finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 1000);
    }

    private void initData() {
        // Concatenation turns the enterprise id into a string, whatever its type, before the task
        // gets it.
        ShangMenTask shangMenTask = new ShangMenTask(""+ TApplication.getInstance().getEnterpriseId());
        shangMenTask.setBeanClass(InDoorInfo.class);
        shangMenTask.setCallBack(new IHttpResponseHandler<InDoorInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                showToastMsg(error);

            }

            @Override
            public void onSuccess(int statusCode, InDoorInfo result) {
                // A null result opens no screen and leaves the user on this page.
                if (result!=null){
                    if (result.getHasOrder()==0){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("indoor_info", result);
                        ActivityUtil.next(InDoorBlackActivity.this,PickCarInDoorActivity.class, bundle, true);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("indoor_info", result);
                        ActivityUtil.next(InDoorBlackActivity.this, InDoorOrderActivity.class, bundle, true);
                    }
                }
            }
        });
        shangMenTask.doGet(mContext);
    }


    private void initViews() {

    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle("上门取车");
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InDoorBlackActivity.this.finish();
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void getExtras() {
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

}
