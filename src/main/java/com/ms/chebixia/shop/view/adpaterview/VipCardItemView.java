/*
 * Fills one membership card tile whose layout depends on two switches. The user argument chooses
 * between a consumption view (0) and a purchase view (any other value), and within each a category
 * field chooses between a count-based card and a stored-value card. The card background is picked
 * from four drawables by thresholds on a count or amount. The branches set visibility explicitly
 * because an earlier call may have left those views in another state.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.utils.StringUtil;

import java.util.List;

public class VipCardItemView extends LinearLayout{

	/**
	 * Kept so initViews can inflate with the same Context the constructor received.
	 */
	private Context mContext;
	
	private ImageView iv_card;
	private TextView tv_money;
	private TextView tv_name;
	private TextView tv_leave;
	private TextView tv_symbol;
	
	private LinearLayout ll_before;
	private TextView tv_before_money;
	private LinearLayout ll_line;

	public VipCardItemView(Context context) {
		super(context);
		this.mContext=context;
		initViews();
	}
	public VipCardItemView(Context context,AttributeSet attrs){
		super(context, attrs);
		this.mContext=context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.adapter_view_vip_card, this);
		tv_money=(TextView)findViewById(R.id.tv_money);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_leave=(TextView)findViewById(R.id.tv_leave);
		tv_symbol=(TextView)findViewById(R.id.tv_symbol);
		iv_card=(ImageView)findViewById(R.id.iv_card);
		ll_before=(LinearLayout)findViewById(R.id.ll_before);
		tv_before_money=(TextView)findViewById(R.id.tv_before_money);
		ll_line=(LinearLayout)findViewById(R.id.ll_line);
		
	}
	
	 /**
	  * data must be non-null. With user 0 the tile hides the symbol, money and before-money views,
	  * and it reads getConsumeCategory and getConsumeCount instead of getCategory and getMoney.
	  */
	 public void setCard(VipCard data,int user){
		if(user==0){
	    	tv_symbol.setVisibility(View.GONE);
	    	tv_money.setVisibility(View.GONE);
	    	ll_before.setVisibility(View.GONE);
	    	if(data.getConsumeCategory()==1){
	    		tv_leave.setVisibility(View.GONE);
	    		
	    		data.getUserConsumes();
	    		
	    		if(data.getConsumeCount()<10){
	    			iv_card.setImageResource(R.drawable.vip_);
	    		}else if(data.getConsumeCount()>=10&&data.getConsumeCount()<50){
	    			iv_card.setImageResource(R.drawable.vip_);
	    		}else if(data.getConsumeCount()>=50&&data.getConsumeCount()<100){
	    			iv_card.setImageResource(R.drawable.vip_);
	    		}else{
	    			iv_card.setImageResource(R.drawable.vip_);
	    		}
	    	}else{
	    		tv_leave.setVisibility(View.VISIBLE);
	    		tv_symbol.setVisibility(View.VISIBLE);
		    	tv_money.setVisibility(View.VISIBLE);
	    		tv_money.setText(StringUtil.getShowMoneyString(data.getConsumeCount()));
	    		// The same amount picks the background: below 50000 gives vip_congzi1, from 50000
	    		// below 100000 gives vip_congzi2, from 100000 below 500000 gives vip_congzi3, and
	    		// anything else gives vip_congzi4. For example, 75000 selects vip_congzi2.
	    		if (data.getConsumeCount() < 50000) {
					iv_card.setImageResource(R.drawable.vip_congzi1);
				} else if (data.getConsumeCount() >= 50000 && data.getConsumeCount() < 100000) {
					iv_card.setImageResource(R.drawable.vip_congzi2);
				} else if (data.getConsumeCount() >= 100000 && data.getConsumeCount() < 500000) {
					iv_card.setImageResource(R.drawable.vip_congzi3);
				} else {
					iv_card.setImageResource(R.drawable.vip_congzi4);
				}
	    		
	    	}
	    }else{
	    	if(data.getCategory()==1){	    		
	    		
	    		ll_before.setVisibility(View.GONE);
	    		ll_line.setVisibility(View.GONE);
	    		tv_leave.setVisibility(View.GONE);
		    	tv_symbol.setVisibility(View.VISIBLE);
		    	tv_money.setVisibility(View.VISIBLE);
		    	
		    	float money = data.getMoney();
		    	// Casting the quotient to int drops the fraction, so a money of 2550 becomes 25
		    	// and 99 becomes 0.
		    	int a = (int) (money/100);
		    	tv_money.setText(a+"");
		    	
		    	
		    	List<VipCounts> name = data.getName();
		    	String buffer="";
		    	if(data.getCategory()==1){
		    		// Joins each entry as its value truncated to int, the literal 次, then its
		    		// name, separated by slashes. Entries valued 3 and 5 named A and B give
		    		// "3次A/5次B", and an empty list leaves the name blank.
		    		for(int i=0;i<name.size();i++){
		    			if(buffer.equals("")){
		    				buffer+=(int)name.get(i).getValue()+"次"+name.get(i).getName();
		    			}else{
		    				buffer+="/"+(int)name.get(i).getValue()+"次"+name.get(i).getName();
		    			}
		    		}
		    	}
		    	
		    	
		    	
		    	tv_name.setText(buffer);
		    	
		    	// Count tiers: below 10 gives vip_cika1, from 10 below 50 gives vip_cika2, from 50
		    	// below 100 gives vip_cika3, and anything else gives vip_cika4.
		    	if (data.getCount() < 10) {
					iv_card.setImageResource(R.drawable.vip_cika1);
				} else if (data.getCount() >= 10 && data.getCount() < 50) {
					iv_card.setImageResource(R.drawable.vip_cika2);
				} else if (data.getCount() >= 50 && data.getCount() < 100) {
					iv_card.setImageResource(R.drawable.vip_cika3);
				} else {
					iv_card.setImageResource(R.drawable.vip_cika4);
				}
	    	}else{
	    		
		    	ll_line.setVisibility(View.VISIBLE);
		    	tv_leave.setVisibility(View.VISIBLE);
		    	tv_leave.setText("现价：");
		    	tv_symbol.setVisibility(View.VISIBLE);
		    	tv_money.setVisibility(View.VISIBLE);
		    	ll_before.setVisibility(View.VISIBLE);
		    	// Unlike the count-card branch, this amount goes to getShowMoneyString without the
		    	// division by 100.
		    	tv_money.setText(StringUtil.getShowMoneyString(data.getMoney()));
		    	// Requires getName to hold at least one entry. The first entry's value, truncated
		    	// to int, is shown in the before-money field.
		    	tv_before_money.setText((int)data.getName().get(0).getValue()+"");
		    	
		    	
		    	if (data.getMoney() < 50000) {
					iv_card.setImageResource(R.drawable.vip_congzi1);
				} else if (data.getMoney() >= 50000 && data.getMoney() < 100000) {
					iv_card.setImageResource(R.drawable.vip_congzi2);
				} else if (data.getMoney() >= 100000 && data.getMoney() < 500000) {
					iv_card.setImageResource(R.drawable.vip_congzi3);
				} else {
					iv_card.setImageResource(R.drawable.vip_congzi4);
				}
	    	}
	    }
	    	
	}
	
}
