/*
 * One row of the user's car list, showing brand icon, name, type and verification marks, and
 * letting the user make a non-default car the default. refreshViews stores the car id, and the
 * click listener set up in initViews reads that id later to send SetDefaultCarTask. The request's
 * callbacks show and dismiss a progress dialog, show a toast on error, and send the
 * user_car_info_change broadcast on success. They cast the context to BaseActivity, so the view
 * must be created with such an activity.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.task.car.SetDefaultCarTask;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @category 我的爱车列表适配器视图
 */
public class MyCarListAdapterView extends LinearLayout {
    private final static String TAG = MyCarListAdapterView.class.getSimpleName();

    private ImageView mIvCarLogo;
    private TextView mTvCarName;
    private ImageView mIvSetDefault;
    private ImageView mIvCheckPassed;
    private ImageView mIvCheckingStatus;

    private TextView mTvDefaultCar;
    private ViewGroup mVgSetDefaultZone;

    // 当前条目车辆的ID
    private long mCarId;

    private Context mContext;

    public MyCarListAdapterView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public MyCarListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }


    private void initViews() {
        View rootLayout =
                        LayoutInflater.from(mContext).inflate(R.layout.adapter_view_my_car_list,
                                        this);


        mIvCarLogo = (ImageView) rootLayout.findViewById(R.id.iv_car_logo);
        mTvCarName = (TextView) rootLayout.findViewById(R.id.tv_car_name);
        mIvSetDefault = (ImageView) rootLayout.findViewById(R.id.iv_set_default);
        mTvDefaultCar = (TextView) rootLayout.findViewById(R.id.tv_default_car);
        // These three are looked up on this view rather than on rootLayout. inflate with this as
        // root returns this same view, so the result is the same.
        mIvCheckPassed = (ImageView) findViewById(R.id.car_logo_authentication);
        mIvCheckingStatus = (ImageView) findViewById(R.id.iv_drive_on_checking);
        mVgSetDefaultZone = (ViewGroup) findViewById(R.id.fl_set_default_car_zone);

        // The listener is attached once and reads mCarId at click time, so it always acts on the
        // car from the latest refreshViews call.
        mVgSetDefaultZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 != mCarId) {
                    httpRequestSetDefaultCarTask(mCarId);
                }
            }
        });
    }

    /**
     * 
     * @category 刷新视图
     * @param carInfo
     */
    public void refreshViews(CarInfo carInfo) {
        LoggerUtil.d(TAG, "CarInfo = " + carInfo);

        // 默认未选中的图片
        mIvSetDefault.setImageResource(R.drawable.icon_unchecked);

        // 显示车品牌图标
        ImageLoader.getInstance().displayImage(
                        carInfo.getBrandIcon(),
                        mIvCarLogo,
                        ImageLoaderUtil
                                        .getDisplayImageOptions(R.drawable.default_car));

        // 显示车名与车型
        mTvCarName.setText(carInfo.getName() + " " + carInfo.getCarType());

        // 隐藏认证通过标志
        mIvCheckPassed.setVisibility(View.GONE);
        // 隐藏认证中标志
        mIvCheckingStatus.setVisibility(View.GONE);

        // 显示默认车辆的标志
        if (carInfo.getDefaultcar() == 0) {
            mVgSetDefaultZone.setEnabled(false);
            mTvDefaultCar.setVisibility(View.VISIBLE);
            mIvSetDefault.setVisibility(View.GONE);
        } else {
            mVgSetDefaultZone.setEnabled(true);
            mTvDefaultCar.setVisibility(View.GONE);
            mIvSetDefault.setVisibility(View.VISIBLE);
        }

        // Stored last, after the views are updated, for the click listener to use.
        mCarId = carInfo.getId();
    }


    /**
     * 
     * @category 一键设置默认车辆--http接口
     */
    private void httpRequestSetDefaultCarTask(long id) {
        LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask id = " + id);

        // The callback is set before doGet starts the request, so every stage of the request
        // reaches it.
        SetDefaultCarTask setDefaultCarTask = new SetDefaultCarTask(id);
        setDefaultCarTask.setCallBack(new IHttpResponseHandler<Object>() {

            @Override
            public void onSuccess(int statusCode, Object object) {
                LoggerUtil.d(TAG,
                                "httpRequestSetDefaultCarTask onSuccess statusCode = "
                                                + statusCode);

                // 发送全局用户汽车信息变化广播事件
                BroadCastUtil.sendBroadCast(mContext, "user_car_info_change");
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onStart");

                ((BaseActivity) mContext)
                                .showProgreessDialog(mContext
                                                .getString(R.string.txt_tip_http_on_waiting));

            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onFinish");

                ((BaseActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onError statusCode = "
                                + statusCode + " error = " + error);

                ((BaseActivity) mContext).showToastMsg(error);

            }
        });
        setDefaultCarTask.doGet(mContext);

    }
}
