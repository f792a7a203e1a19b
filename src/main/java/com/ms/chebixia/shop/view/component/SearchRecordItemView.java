/*
 * Row view for one search result that inflates its layout once and exposes setters writing a name,
 * icon, price and distance into the child views. Callers fill it field by field, and the price and
 * distance can each be hidden so they take no space.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class SearchRecordItemView extends RelativeLayout {

    private TextView mTxtName;
    private ImageView iconImgView;
    private TextView mTxtPrice;
    private TextView mTxtDistance;

    public SearchRecordItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SearchRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchRecordItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_record_item, this);
        iconImgView = (ImageView) findViewById(R.id.iv_icon);
        mTxtName = (TextView) findViewById(R.id.tv_name);
        mTxtPrice = (TextView) findViewById(R.id.search_item_price);
        mTxtDistance = (TextView) findViewById(R.id.search_item_distance);
    }

    public void setName(String name) {
        mTxtName.setText(name);
    }

    /**
     * resId must be a drawable resource id, applied directly to the icon view.
     */
    public void setIcon(int resId) {
        iconImgView.setImageResource(resId);
    }

    /**
     * Prefixes a yuan sign to Float's default string form, so 12.5f shows as ￥12.5 and 12f shows
     * as ￥12.0.
     */
    public void setPrice(float price){
        mTxtPrice.setText("￥"+String.valueOf(price));
    }

    public void setDistance(String distance){
        mTxtDistance.setText(distance);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden price frees its layout space; true brings it
     * back.
     */
    public void setPriceVisible(boolean isVisible){
        if(isVisible){
            mTxtPrice.setVisibility(VISIBLE);
        }else{
            mTxtPrice.setVisibility(GONE);
        }
    }

    public void setDistanceVisible(boolean isVisible){
        if(isVisible){
            mTxtDistance.setVisibility(VISIBLE);
        }else{
            mTxtDistance.setVisibility(GONE);
        }
    }
}
