/*
 * Fills one order row from the OrderEntity passed to setData: product picture, name, price text,
 * creation date, a status caption and an optional picture tag. setData keeps that entity so the
 * status caption's click handler can read it later; for status 0 a tap opens CancleOrderActivity
 * with the order id. The caption comes from a chain of status checks in which later tests can
 * overwrite earlier text.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.ms.chebixia.shop.ui.activity.user.CancleOrderActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderItemView extends RelativeLayout {
	/**
	 * Order types whose status-1, uncommented rows reload the picture with the VIP placeholder
	 * drawable.
	 */
	private static final int TYPE_VIP_NUM_CARD = 3;
	private static final int TYPE_VIP_CASH_CARD = 4;
	private ImageView mImgProduct;
	private TextView mTxtTitle;
	private TextView mTxtLable;
	private TextView mTxtPrice;
	private TextView mTxtDate;
	private TextView mTxtStatus;
	private Context mContext;
	private TextView mImageTag;
	public OrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public OrderItemView(Context context) {
		super(context);
		initViews(context);
	}

    private void initViews(Context context){
    	mContext = context;
    	View rootLayout = LayoutInflater.from(context).inflate(R.layout.view_order_item,this);
    	mImgProduct = (ImageView) rootLayout.findViewById(R.id.iv_product);
    	mImageTag = (TextView) rootLayout.findViewById(R.id.iv_tag_reservation);
    	mTxtTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
    	mTxtPrice = (TextView) rootLayout.findViewById(R.id.tv_sale_price);
    	mTxtDate = (TextView) rootLayout.findViewById(R.id.tv_date);
    	mTxtStatus = (TextView) rootLayout.findViewById(R.id.tv_status);
    	mTxtLable = (TextView) rootLayout.findViewById(R.id.tv_lable);
    	mTxtStatus.setOnClickListener(new OnClickListener() {
			private CommonAlertDialog cancleOrderDialog;
			@Override
			public void onClick(View arg0) {
				// Status 0 passes the order id under the key "orderInfo"; the cast means the view
				// must sit in an Activity.
				if(mOrderInfo.getStatus() == 0){
					Bundle bd = new Bundle();
					bd.putLong("orderInfo", mOrderInfo.getId());
					ActivityUtil.next((Activity) getContext(), CancleOrderActivity.class, bd);
				} else if(mOrderInfo.getStatus() == 1 && mOrderInfo.getIscommented() == 0){
				}
				
			}
		});
    }
    private OrderEntity mOrderInfo;
    private int orderStatus;
    
    public int getOrderStatus() {
		return orderStatus;
	}
	public void setData(OrderEntity info){
    	mOrderInfo = info;
    	ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(info.getPicUrl()), mImgProduct, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
    	mTxtTitle.setText(info.getName());
    	// A non-null card consumption description replaces the price; otherwise the money value is
    	// shown after a yuan sign, formatted by StringUtil.
    	if(info.getCardConsumeDesc()!=null){
    		mTxtPrice.setText(info.getCardConsumeDesc());
    	}else {
    		mTxtPrice.setText("￥"+StringUtil.getShowMoneyString(info.getMoney()));
		}
    	
    	mTxtDate.setText(DateUtil.get_YYMMDD_HH_MM_String(info.getCreateDate()));
    	if(info.getLable() !=null && info.getLable().size() >0){
    		mTxtLable.setVisibility(View.GONE);
    		mTxtLable.setText(info.getLable().get(0));
    	}else {
    		mTxtLable.setVisibility(View.GONE);
		}
    	// Status captions: 0 gives the not-consumed text and 1 the consumed text, 2 refunding, 3
    	// refunded, 5 expired with refund in progress, and 6 expired. Any other status, such as 4,
    	// or status 1 with an iscommented value other than 0 or 1, leaves the caption as it was.
    	if(info.getStatus() == 1 && info.getIscommented() == 1 ){
    		mTxtStatus.setText("已消费");
    	}
    	else if(info.getStatus() == 3){
    		mTxtStatus.setText("已退款");
    	} 
    	if(info.getStatus() == 5){
    		mTxtStatus.setText("已过期，退款中");
    	} if(info.getStatus() == 6){
    		mTxtStatus.setText("已过期");
    	}
    	if(info.getStatus() == 2){
    		mTxtStatus.setText("退款中");
    	}
    	// Size and background are reset on every call, after the earlier captions and before the
    	// status 0 and 1 ones, so any earlier styling on this view is cleared each time.
    	mTxtStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	mTxtStatus.setBackgroundResource(0);
    	if(info.getStatus() == 0){
    		mTxtStatus.setText("未消费");
    	}
    	else if(info.getStatus() == 1 && info.getIscommented() == 0){
    		// VIP card types repeat the image load with the VIP placeholder; both branches set the
    		// same consumed caption.
    		if(info.getType() == TYPE_VIP_NUM_CARD || info.getType() == TYPE_VIP_CASH_CARD){
    			mTxtStatus.setText("已消费");
    			ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(info.getPicUrl()), mImgProduct, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell_vip));
    		}else{
    			mTxtStatus.setText("已消费");
    		}
    	}
    	
    	// The tag is shown only for a non-empty picture label; a null or empty label hides it.
    	if(!TextUtils.isEmpty(info.getPicLabel())){
    		mImageTag.setVisibility(VISIBLE);
    		mImageTag.setText(info.getPicLabel());
    	}else {
    		mImageTag.setVisibility(GONE);
		}
    }
}
