/*
 * Turns a shop's bestservices text into one IntroItemView per line inside a container view, hiding
 * the bar when the text is missing or blank.
 */
package com.ms.chebixia.shop.view.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.view.component.service.IntroItemView;

public class SpecialServiceBar extends RelativeLayout {
    private static final String TAG = SpecialServiceBar.class.getSimpleName();

    private ViewGroup mSpecialItemZone;

    public SpecialServiceBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SpecialServiceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SpecialServiceBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_special_service_bar, this);
        mSpecialItemZone = (ViewGroup) rootLayout.findViewById(R.id.special_item_zone);
    }

    public void refreshViews(EnterpriseData enterpriseDetail){
        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);

        // Cleared on every refresh, even for null data, so rows from an earlier shop never pile
        // up.
        mSpecialItemZone.removeAllViews();
        if(enterpriseDetail != null){
            String bestservices = enterpriseDetail.getBestservices();
            // trim is used only for this check. Whitespace-only text hides the bar, but the lines
            // themselves are added untrimmed.
            if(bestservices != null && bestservices.trim().length() > 0){
                // Only CRLF separates items: "A\r\nB" yields two rows, while "A\nB" stays one row.
                // An empty middle segment, as in "A\r\n\r\nB", becomes an empty row, while
                // trailing empty segments are dropped by split.
                String[] serviceItems = bestservices.split("\r\n");
                for(String serviceItem : serviceItems){
                    IntroItemView introItemView = new IntroItemView(getContext());
                    introItemView.setInfo(serviceItem);
                    mSpecialItemZone.addView(introItemView);
                }
                setVisibility(View.VISIBLE);
            }else{
                setVisibility(View.GONE);
            }
        }else{
            setVisibility(View.GONE);
        }
    }
}
