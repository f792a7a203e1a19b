/*
 * Shows one car with its brand logo, its name plus type, and a status badge. initViews inflates
 * the row into this LinearLayout and caches four views. refreshViews loads the logo, joins the
 * name and type, and maps the car's numeric status onto two badge images. Only the one- and
 * two-argument constructors exist.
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
 * 选择爱车列表项
 * 
 * 
 */
public class SelectMyCarListAdapterView extends LinearLayout {
    /** 日志 TAG */
    private static final String TAG = SelectMyCarListAdapterView.class.getSimpleName();

    /** 车标 */
    private ImageView mIvCarLogo;

    /** 车名称 */
    private TextView mTvCarName;

    /** 车形象是否审核通过 */
    private ImageView mIvCheckPassed;

    /** 在审核状态 */
    private ImageView mIvCheckingStatus;

    public SelectMyCarListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    public SelectMyCarListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_view_select_my_car_list, this);
        mIvCarLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
        mTvCarName = (TextView) view.findViewById(R.id.tv_car_name);
        // These two lookups go through this instead of view; since inflate returned this, both
        // forms search the same children.
        mIvCheckPassed = (ImageView) findViewById(R.id.car_logo_authentication);
        mIvCheckingStatus = (ImageView) findViewById(R.id.iv_drive_on_checking);
    }

    public void refreshViews(CarInfo carInfo) {
        LoggerUtil.d(TAG, "CarInfo = " + carInfo);
        ImageLoader.getInstance().displayImage(carInfo.getBrandIcon(), mIvCarLogo,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
        // Name and type are joined with no separator, so "A" and "B" show as "AB".
        mTvCarName.setText(carInfo.getName() + carInfo.getCarType());
        int carStatus = carInfo.getStatus();
        // Status 3 shows the passed badge and hides the checking badge. Statuses 1 and 2 hide the
        // passed badge, show the checking badge, and switch its image to the failed or the
        // in-review drawable. Status 0 hides both badges. Any other status hides the passed badge
        // and leaves the checking badge with whatever visibility and image an earlier call set.
        if (3 == carStatus) {
            // 认证状态
            mIvCheckPassed.setVisibility(View.VISIBLE);
            mIvCheckingStatus.setVisibility(View.GONE);
        } else {
            mIvCheckPassed.setVisibility(View.GONE);
            if (1 == carStatus) {
                // 未通过
                mIvCheckingStatus.setVisibility(View.VISIBLE);
                mIvCheckingStatus.setImageResource(R.drawable.icon_tag_check_failed);
            } else if (2 == carStatus) {
                // 正在审核
                mIvCheckingStatus.setVisibility(View.VISIBLE);
                mIvCheckingStatus.setImageResource(R.drawable.icon_tag_check);
            } else if (0 == carStatus) {
                // 未审核
                mIvCheckingStatus.setVisibility(View.GONE);
            }
        }
    }
}
