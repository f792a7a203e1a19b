/*
 * Shows the status of an existing door-to-door pickup order: its progress steps, price, plate,
 * address, time and phone, plus a pay area when payment is due. The InDoorInfo comes from the
 * "indoor_info" extra when the previous screen passed one. Otherwise initData fetches it with
 * ShangMenTask and fills the same views from the callback. Payment is handed to InDoorPayActivity,
 * and onActivityResult reacts to its RESULT_OK by hiding the pay area and confirming success.
 */
package com.ms.chebixia.shop.ui.activity.indoor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonMsycNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.NoScrollListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.indoor.InDoorInfo;
import com.ms.chebixia.shop.http.task.indoor.ShangMenTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.InDoorOrderProgressAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/**
 * 上门取车-订单页
 */
public class InDoorOrderActivity extends UserLogOutFinishActivity {
    private CommonActionBar	 mCommonActionBar;
    private NoScrollListView lv_progress;
    private InDoorOrderProgressAdapter inDoorOrderProgressAdapter;
    private TextView tv_car_num;
    private TextView tv_pay_price;
    private TextView tv_pick_address;
    private TextView tv_pick_time;
    private TextView tv_pick_phone;
    private RelativeLayout rl_pay_btn_zone;
    /**
     * Order data shared by initData, the pay click and the fetch callback; it is null until the
     * extra is read or the fetch succeeds.
     */
    private InDoorInfo mInDoorInfo;
    private LinearLayout ll_holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_pick_car_in_door_order);
        // getExtras must run before initData, which branches on whether mInDoorInfo was set.
        // initViews must also run before it, so the adapter and the views it writes to exist.
        getExtras();
        initActionBar();
        initViews();
        initData();
    }

    private void initData() {
        if (mInDoorInfo!=null){
            // Views are filled only when hasOrder is exactly 1; any other value leaves the layout
            // as inflated.
            if (mInDoorInfo.getHasOrder()==1){
                inDoorOrderProgressAdapter.setList(mInDoorInfo.getStatusProcess());
                // Any nonzero needPay shows both the pay button zone and ll_holder, and zero hides
                // both, so the two always change together.
                if (mInDoorInfo.getNeedPay()!=0){
                    rl_pay_btn_zone.setVisibility(View.VISIBLE);
                    ll_holder.setVisibility(View.VISIBLE);
                }else{
                    rl_pay_btn_zone.setVisibility(View.GONE);
                    ll_holder.setVisibility(View.GONE);
                }
                // getMoney is divided by 100 as a float for display, so 2550 shows as "25.5" and
                // 2500 as "25.0".
                tv_pay_price.setText(String.valueOf((float)mInDoorInfo.getMoney()/100));
                // Empty or null strings leave the text view with whatever the layout set.
                if (!TextUtils.isEmpty(mInDoorInfo.getCarNo())) {
                    tv_car_num.setText(mInDoorInfo.getCarNo());
                }
                if (!TextUtils.isEmpty(mInDoorInfo.getServiceAddr())) {
                    tv_pick_address.setText(mInDoorInfo.getServiceAddr());
                }
                if (!TextUtils.isEmpty(mInDoorInfo.getServiceTime())) {
                    tv_pick_time.setText(mInDoorInfo.getServiceTime());
                }
                if (!TextUtils.isEmpty(mInDoorInfo.getMobilenum())) {
                    tv_pick_phone.setText(mInDoorInfo.getMobilenum());
                }
            }
        }else{
            // Fallback when no extra arrived: it sends the same request InDoorBlackActivity makes
            // and fills the views in onSuccess.
            ShangMenTask shangMenTask = new ShangMenTask(""+ TApplication.getInstance().getEnterpriseId());
            shangMenTask.setBeanClass(InDoorInfo.class);
            shangMenTask.setCallBack(new IHttpResponseHandler<InDoorInfo>() {
                @Override
                public void onStart() {
                    showProgreessDialog("请稍候...",true);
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
                    // The result is stored even when it is null or has no order, so a later pay
                    // click passes on whatever was received.
                    mInDoorInfo = result;
                    // Follows the same filling rules as the extra branch above, including the
                    // check for hasOrder 1 and the division by 100.
                    if (mInDoorInfo!=null && mInDoorInfo.getHasOrder()==1){
                        inDoorOrderProgressAdapter.setList(mInDoorInfo.getStatusProcess());
                        if (mInDoorInfo.getNeedPay()!=0){
                            rl_pay_btn_zone.setVisibility(View.VISIBLE);
                            ll_holder.setVisibility(View.VISIBLE);
                        }else{
                            rl_pay_btn_zone.setVisibility(View.GONE);
                            ll_holder.setVisibility(View.GONE);
                        }
                        tv_pay_price.setText(String.valueOf((float)mInDoorInfo.getMoney()/100));
                        if (!TextUtils.isEmpty(mInDoorInfo.getCarNo())) {
                            tv_car_num.setText(mInDoorInfo.getCarNo());
                        }
                        if (!TextUtils.isEmpty(mInDoorInfo.getServiceAddr())) {
                            tv_pick_address.setText(mInDoorInfo.getServiceAddr());
                        }
                        if (!TextUtils.isEmpty(mInDoorInfo.getServiceTime())) {
                            tv_pick_time.setText(mInDoorInfo.getServiceTime());
                        }
                        if (!TextUtils.isEmpty(mInDoorInfo.getMobilenum())) {
                            tv_pick_phone.setText(mInDoorInfo.getMobilenum());
                        }
                    }
                }
            });
            shangMenTask.doGet(mContext);
        }
    }

    private void initViews() {
        lv_progress = (NoScrollListView) findViewById(R.id.lv_progress);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_pick_address = (TextView) findViewById(R.id.tv_pick_address);
        tv_pick_time = (TextView) findViewById(R.id.tv_pick_time);
        tv_pick_phone = (TextView) findViewById(R.id.tv_pick_phone);
        rl_pay_btn_zone = (RelativeLayout) findViewById(R.id.rl_pay_btn_zone);
        ll_holder = (LinearLayout) findViewById(R.id.ll_holder);
        // The adapter is attached once here; initData only replaces its list with the order's
        // status steps.
        inDoorOrderProgressAdapter = new InDoorOrderProgressAdapter(mContext);
        lv_progress.setAdapter(inDoorOrderProgressAdapter);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle("订单状态");
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InDoorOrderActivity.this.finish();
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    /**
     * Returns null when the starting intent has no "indoor_info" extra, which sends initData down
     * the fetch branch.
     */
    private void getExtras() {
        mInDoorInfo = (InDoorInfo) getIntent().getSerializableExtra("indoor_info");
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // InDoorPayActivity returns RESULT_OK after a payment it treats as done. The request code
        // is not checked. Hiding the pay zone stops the paid order from
        // being offered for payment again.
        switch (resultCode){
            case RESULT_OK:
                rl_pay_btn_zone.setVisibility(View.GONE);
                ll_holder.setVisibility(View.GONE);
                // The dialog only confirms; the order info is not reloaded, so the progress list
                // keeps its earlier steps.
                new CommonMsycNoticeDialog(mContext, CommonMsycNoticeDialog.DIALOG_TYPE.SURE, "支付成功",
                        "确定").show();
                break;
        }
    }

    /**
     * Passes the current mInDoorInfo to the pay screen, whose refreshViews reads its money card,
     * pay type and amount. Its public void (View) shape fits an android:onClick binding.
     */
    public void onBtnPayClick(View v){
        Bundle bundle = new Bundle();
        bundle.putSerializable("indoor_info", mInDoorInfo);
        ActivityUtil.next(this,InDoorPayActivity.class, bundle, false,0);
    }
}
