/*
 * Labelled row with a free-text kilometer field and a bottom divider that is shown by default and
 * can be removed with hideBottomLine. EdtKilometer hands out the EditText itself so callers can
 * attach listeners or preset input. getInputKilometer returns the typed text trimmed, as a String,
 * with no number parsing.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class CarInfoKilometerView extends RelativeLayout {
	
	private TextView mTvLeft;
	
	private View mBottomLine;
	
	private EditText mEdtKilometer;

	public CarInfoKilometerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CarInfoKilometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CarInfoKilometerView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_info_kilometer_view, this);
		mTvLeft = (TextView) rootLayout.findViewById(R.id.tv_left);
		mEdtKilometer = (EditText) rootLayout.findViewById(R.id.edt_kilometer);
		
		mBottomLine = rootLayout.findViewById(R.id.v_bottom_line);
		mBottomLine.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns the live field, so anything a caller changes on it shows in this view.
	 */
	public EditText EdtKilometer() {
		return mEdtKilometer;
	}

	public void setLeftTitle(String title){
		mTvLeft.setText(title);
	}
	
	public void hideBottomLine(){
		mBottomLine.setVisibility(View.GONE);
	}
	
	public String getInputKilometer(){
		// Empty input gives "", and surrounding spaces are stripped.
		return mEdtKilometer.getText().toString().trim();
	}
	
}
