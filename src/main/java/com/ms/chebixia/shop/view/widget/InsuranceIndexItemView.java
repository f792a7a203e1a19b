/*
 * Card for one insurance offer on an index screen. setData copies a CompanyMessage into the
 * inflated text views, picks a title background from the message type, and wires the buy button to
 * open InsurancePriceActivity. The button's bundle combines the setData arguments with the type of
 * the message stored in mMessage, so each card launches with its own offer.
 */
package com.ms.chebixia.shop.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.CompanyMessage;
import com.ms.chebixia.shop.http.entity.insurance.InSuranceType;
import com.ms.chebixia.shop.ui.activity.insurance.InsurancePriceActivity;
import com.ms.chebixia.shop.utils.StringUtil;

public class InsuranceIndexItemView extends RelativeLayout {
    private Context mContext;
    private TextView mTxtType;
    private TextView mTxtInfo;
    private TextView mTxtInfo1;
    private TextView mTxtInfo2;
    private TextView mTxtInfo3;
    private TextView mTxtInfo4;
    private TextView mTxtMoney;
    private Button mBtnBuy;
    private CompanyMessage mMessage;
    
    
    public InsuranceIndexItemView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public InsuranceIndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }
    
    /**
     * Child references are looked up once here and reused on every setData call.
     */
    private void initViews(){
        LayoutInflater.from(mContext).inflate(R.layout.item_index_insurance, this);
        mTxtType = (TextView)findViewById(R.id.tv_type);
        mTxtInfo = (TextView)findViewById(R.id.tv_title);
        mTxtInfo1 = (TextView)findViewById(R.id.tv_info1);
        mTxtInfo2 = (TextView)findViewById(R.id.tv_info2);
        mTxtInfo3 = (TextView)findViewById(R.id.tv_info3);
        mTxtInfo4 = (TextView)findViewById(R.id.tv_info4);
        mTxtMoney = (TextView)findViewById(R.id.tv_money);
        mBtnBuy = (Button)findViewById(R.id.btn_buy);
        
    }
    
    /**
     * message must be non-null, and its info list must hold at least three entries, since get(0),
     * get(1) and get(2) are read unconditionally.
     */
    public void setData( CompanyMessage message,final long grageId,final long companyNameId,final InSuranceType message2,final String CarNo){
        LoggerUtil.i("test", "setData  message:" + message);
        mMessage = message;
        mTxtType.setText(message.getName());
        mTxtInfo.setText(message.getContains());
        // The price is divided by 100 before formatting; for example, 12345 becomes 123.45 and is
        // shown after the ￥ sign.
        mTxtMoney.setText("￥"+StringUtil.toRetainTwoDecimal(message.getPrice()/100.0f));
        // Types 1, 2 and 3 each select a background; any other type keeps whatever background the
        // view already has.
        if(message.getType()==1){
            mTxtType.setBackgroundResource(R.drawable.insurance_title_basic);
        }else if(message.getType()==2){
            mTxtType.setBackgroundResource(R.drawable.insurance_title_sale);
        }else if(message.getType()==3){
            mTxtType.setBackgroundResource(R.drawable.insurance_title_full);
        }
        // Each entry is parsed as HTML; the third entry goes to mTxtInfo4.
        mTxtInfo1.setText(Html.fromHtml(message.getInfo().get(0)));
        mTxtInfo2.setText(Html.fromHtml(message.getInfo().get(1)));
        mTxtInfo4.setText(Html.fromHtml(message.getInfo().get(2)));
        mBtnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putLong(InsurancePriceActivity.GRAGE_ID_KEY, grageId);
                bd.putLong(InsurancePriceActivity.COMPANY_ID_KEY, companyNameId);
                // Reads mMessage at click time, which holds the message from the latest setData
                // call.
                bd.putInt(InsurancePriceActivity.TYPE_ID_KEY, mMessage.getType());
                // message2 goes in under the literal key company_info, while the other extras use
                // InsurancePriceActivity constants.
                bd.putSerializable("company_info", message2);
                bd.putString(InsurancePriceActivity.CAR_NUM_ID_KEY, CarNo);
                ActivityUtil.next((Activity)getContext(),InsurancePriceActivity.class,bd);
            }
        });
        
    }
}
