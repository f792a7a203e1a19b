/*
 * Renders one row of the user-center list: an icon and name on the left, an optional dot, and on
 * the right a text, an arrow or a non-arrow icon. initViews inflates the row into this
 * LinearLayout and caches the child views, and the public setters then change their content or
 * visibility. The only view the setters ever hide is the arrow. The dot, right text and non-arrow
 * icon stay visible once shown.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * 用户中心Item组件类
 *
 */
public class UserCenterBarItem extends LinearLayout {
    
    private Context mContext;
    
    /** Item图标ImageView */
    private ImageView mImgIcon;
    /** Item文本TextView */
    private TextView mTxtName;
    /** Item显示提示点ImageView*/
    private ImageView mImgPoint;
    /** 右部提示文本TextView */
    private TextView mTxtRight;
    /** 右部箭头ImageView */
    private ImageView mImgRight;
    /** 右部非箭头图标 */
    private ImageView mImgNotArrowRight;

    public UserCenterBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public UserCenterBarItem(Context context) {
        super(context);
        initViews(context);
    }
    
    /**
     * 初始化布局
     * 
     * @param context
     */
    private void initViews(Context context){
        this.mContext = context;
        // Because a root is passed, inflate attaches to this view and returns it, so root is this
        // row itself.
        View root = LayoutInflater.from(context).inflate(R.layout.component_user_center_item, this);
        mImgIcon = (ImageView)root.findViewById(R.id.iv_icon);
        mTxtName = (TextView)root.findViewById(R.id.tv_name);
        mImgPoint = (ImageView)root.findViewById(R.id.iv_point);
        mImgRight = (ImageView)root.findViewById(R.id.iv_right);
        mImgNotArrowRight = (ImageView)root.findViewById(R.id.iv_right_not_arrow);
        mTxtRight = (TextView)root.findViewById(R.id.tv_right);
    }
    
    /** 设置右部文本 */
    public void setRightText(String text){
        // Leaves visibility alone; if the layout hides this TextView, the text stays unseen, so
        // use the two-argument overload to also show it.
        mTxtRight.setText(text);
    }
    
    /** 设置右部文本 */
    public void setRightText(String text,int color){
        // color is an ARGB color value as taken by setTextColor(int), not a color resource id.
        mTxtRight.setVisibility(View.VISIBLE);
        mTxtRight.setText(text);
        mTxtRight.setTextColor(color);
    }
    
    /** 设置右部图片 */
    public void setRightImage(int resId){
        mImgRight.setVisibility(View.VISIBLE);
        // A resId of 0 still reveals the arrow but keeps whatever drawable the layout gave it.
        if(resId != 0){
            mImgRight.setImageResource(resId);
        }
    }
    
    /** 设置右部非箭头图标 */
    public void setRightNotArrowImage(int resId){
        // Hides the arrow so the two right-side icons do not show together; a later setRightImage
        // shows the arrow again without hiding this icon.
        mImgRight.setVisibility(View.GONE);
        mImgNotArrowRight.setVisibility(View.VISIBLE);
        if(resId != 0){
            mImgNotArrowRight.setImageResource(resId);
        }
    }
    
    /**
     * 设置Icon和文本
     * 
     * @param resId     图标资源id
     * @param nameTxt   文本
     */
    public void setIconAndName(int resId,String nameTxt){
        // Unlike the right-side setters, there is no check for 0 here, so the resId is always
        // applied.
        mImgIcon.setImageResource(resId);
        mTxtName.setText(nameTxt);
    }
    
    /**
     * 显示提示点
     */
    public void showPoint(){
        mImgPoint.setVisibility(View.VISIBLE);
    }
}
