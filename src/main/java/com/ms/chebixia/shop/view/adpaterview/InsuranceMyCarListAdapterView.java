/*
 * A row for picking a car in the insurance flow, showing the brand icon, the name and type, and a
 * default-car tag. The tag starts hidden in initViews, and refreshViews sets its visibility on
 * every call, so a reused row matches the CarInfo it was last given.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @category 我的保险——选择爱车适配器视图
 */
public class InsuranceMyCarListAdapterView extends LinearLayout {
    private final static String TAG = InsuranceMyCarListAdapterView.class.getSimpleName();

    private ImageView mIvCarLogo;
    private TextView mTvCarName;
    private TextView mTvDefaultCar;


    public InsuranceMyCarListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public InsuranceMyCarListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout =
                        LayoutInflater.from(context).inflate(
                                        R.layout.adapter_view_insurance_my_car_list, this);

        mIvCarLogo = (ImageView) rootLayout.findViewById(R.id.iv_car_logo);
        mTvCarName = (TextView) rootLayout.findViewById(R.id.tv_car_name);
        mTvDefaultCar = (TextView) rootLayout.findViewById(R.id.tv_default_car);

        // 默认车辆的标志初始隐藏
        mTvDefaultCar.setVisibility(View.GONE);
    }

    public void refreshViews(CarInfo carInfo) {
        LoggerUtil.d(TAG, "CarInfo = " + carInfo);

        // 显示车品牌图标
        ImageLoader.getInstance().displayImage(
                        carInfo.getBrandIcon(),
                        mIvCarLogo,
                        ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));

        // 显示车名与车型
        mTvCarName.setText(carInfo.getName() + " " + carInfo.getCarType());

        // 显示默认车辆的标志
        if (carInfo.getDefaultcar() == 0) {
            mTvDefaultCar.setVisibility(View.VISIBLE);
        } else {
            mTvDefaultCar.setVisibility(View.GONE);
        }
    }
}
