/*
 * Row for one enterprise: setData copies name, address and discount text from an EnterpriseData
 * into the inflated view_map_insurance layout, and fills the distance from the application's
 * stored position to the enterprise's coordinates via MapUtils. Click listeners are routed only to
 * the buy button, not to the row. Both constructors run initViews, so the views exist before
 * setData is called.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.utils.MapUtils;

public class InsuranecItemView extends LinearLayout {
    private TextView mTxtName;
    private TextView mTxtAddress;
    private TextView mTxtMessage;
    private TextView mTxtDistance;
    private Button mBtnBuy;

    private Context mContext;

    public InsuranecItemView(Context context) {
        super(context);
        initViews(context);
    }

    public InsuranecItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.view_map_insurance, this);
        mTxtName = (TextView) rootLayout.findViewById(R.id.tv_name);
        mTxtAddress = (TextView) rootLayout.findViewById(R.id.tv_info);
        mTxtDistance = (TextView) rootLayout.findViewById(R.id.tv_distance);
        mTxtMessage = (TextView) rootLayout.findViewById(R.id.tv_message);
        mBtnBuy = (Button) rootLayout.findViewById(R.id.buy_btn);
    }

    public void setData(EnterpriseData enterpriseData) {
        mTxtName.setText(enterpriseData.getName());
        mTxtAddress.setText(enterpriseData.getAddress());
        // Distance is recomputed on every setData call from the latitude and longitude
        // TApplication holds at that moment, so it reflects the last position stored there.
        mTxtDistance.setText(MapUtils.getDistance(
                TApplication.getInstance().getmLatitude(),
                TApplication.getInstance().getmLongitude(),
                enterpriseData.getLatitude(),
                enterpriseData.getLongitude()));
        // A null or empty discount clears the text, so a reused row never keeps the previous
        // enterprise's message.
        if (enterpriseData.getInsuranceDiscount() != null && !TextUtils.isEmpty(enterpriseData.getInsuranceDiscount())) {
            mTxtMessage.setText(enterpriseData.getInsuranceDiscount());
        } else {
            mTxtMessage.setText("");
        }

    }

    /**
     * Overriding here redirects the listener to the buy button, so a tap on the rest of the row
     * does not fire it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mBtnBuy.setOnClickListener(listener);
    }
}
