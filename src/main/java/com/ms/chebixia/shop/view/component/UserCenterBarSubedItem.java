/*
 * Shows the user-center header: avatar, name, phone and an optional VIP label, or a login prompt
 * when there is no user. setUserInfo switches between the logged-in and logged-out states, loading
 * the avatar with Universal Image Loader. setUserGrade controls the VIP label separately; the
 * label starts hidden and appears only after a grade is given.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.index.UserGrade;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户中心用户信息控件
 *
 */
public class UserCenterBarSubedItem extends LinearLayout {
    
    /** 用户头像 */
    private ImageView mIvHeader;
    /** vip级别 */
    private TextView mTvVipLevel;
    /** 用户姓名 */
    private TextView mTvName;
    /** 电话 */
    private TextView mTvPhone;
    /** 立即登陆 */
    private TextView mTvLogin;

    public UserCenterBarSubedItem(Context context) {
        super(context);
        initViews(context);
    }
    
    public UserCenterBarSubedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.component_user_center_subed_item, this);
        mIvHeader = (ImageView)findViewById(R.id.iv_header);
        mTvVipLevel = (TextView)findViewById(R.id.tv_vip_level);
        // Hidden until setUserGrade receives a grade other than -1.
        mTvVipLevel.setVisibility(View.GONE);
        mTvName = (TextView)findViewById(R.id.tv_name);
        mTvPhone = (TextView)findViewById(R.id.tv_phone);
        mTvLogin = (TextView)findViewById(R.id.tv_login);
    }
    
    /**
     * 设置用户信息
     * 
     * @param userInfo    用户信息
     */
    public void setUserInfo(UserInfo userInfo){
        // A null userInfo is treated as logged out.
        if(userInfo != null){
            mTvName.setText(userInfo.getName());
            mTvPhone.setText(userInfo.getMobilenum());
            // The image loads asynchronously; the options are built around the default_avatar
            // drawable.
            ImageLoader.getInstance().displayImage(userInfo.getPicUrl()
                    , mIvHeader
                    , ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_avatar));
            mTvLogin.setVisibility(View.GONE);
        }else{
            // Name, phone and avatar are not cleared here, so whatever was last shown stays beside
            // the login prompt.
            mTvLogin.setVisibility(View.VISIBLE);
            // Each call sets a new listener that replaces the old one, so repeated calls do not
            // stack handlers.
            mTvLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs this view to have an Activity as its context; any other
                    // context type throws ClassCastException on tap.
                    ActivityUtil.next((Activity)getContext(), LoginActivity.class);
                }
            });
        }
    }
    
    /**
     * 设置用户等级
     * 
     * @param userGrade   用户等级信息
     */
    public void setUserGrade(UserGrade userGrade){
        if(userGrade != null){
            // A grade of -1 hides the label, and any other value shows its name; for example,
            // grade 0 is shown.
            if(-1 == userGrade.getGrade()){
                mTvVipLevel.setVisibility(View.GONE);
            }else{
                mTvVipLevel.setText(userGrade.getName());
                mTvVipLevel.setVisibility(View.VISIBLE);
            }
        }else{
            mTvVipLevel.setVisibility(View.GONE);
        }
    }
}
