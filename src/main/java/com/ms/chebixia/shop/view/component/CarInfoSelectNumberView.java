/*
 * Plate-number row that splits the number into a province prefix TextView (preset to "川" and
 * changed through setProvinceInfo, usually from the caller's click handler) and an EditText for
 * the rest. A text watcher upper-cases the field once it holds exactly six characters.
 * getTotalCarNumber joins the prefix and the field, and isNeedToEidtCarNumber reports whether the
 * field's trimmed length differs from six. setBarEnable enables or disables both parts together.
 */
package com.ms.chebixia.shop.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

@SuppressLint("NewApi")
public class CarInfoSelectNumberView extends RelativeLayout {
	
	private TextView mTvLeft;
	
	private TextView mTvProvince;
	
	private EditText mEdtCarNumber;
	
	private View mBottomLine;

	public CarInfoSelectNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CarInfoSelectNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CarInfoSelectNumberView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_info_select_number_view, this);
		mTvLeft = (TextView) rootLayout.findViewById(R.id.tv_left);
		
		mTvProvince = (TextView) rootLayout.findViewById(R.id.tv_province);
		mTvProvince.setText("川");
		mEdtCarNumber = (EditText) rootLayout.findViewById(R.id.edt_car_number);
		mEdtCarNumber.addTextChangedListener(new TextWatcher() {
			
			// Carries the cursor position across the setText call in afterTextChanged.
			int index = 0;
			
			@Override public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void afterTextChanged(Editable s) {
				String editText = s.toString();
				// Only a length of exactly six triggers upper-casing, so "a12345" becomes "A12345"
				// while "a1234" stays as typed.
				if(editText != null && editText.length() == 6){
					// The watcher is detached before setText and re-attached after it, because
					// otherwise setText would call afterTextChanged again on the same
					// six-character text, over and over.
					mEdtCarNumber.removeTextChangedListener(this);
					// setText replaces the content, so the cursor position is read first and
					// restored afterwards to keep the user's editing position.
					index = mEdtCarNumber.getSelectionStart();
					mEdtCarNumber.setText(editText.toUpperCase());
					mEdtCarNumber.setSelection(index);
					mEdtCarNumber.addTextChangedListener(this);
				}
			}
		});
		mEdtCarNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Shows the cursor when the field is tapped, and any exception is swallowed,
					// so the tap handler never throws.
					if(!mEdtCarNumber.isCursorVisible()){
						mEdtCarNumber.setCursorVisible(true);
					}
				} catch (Exception e) {}
			}
		});
		
		mBottomLine = rootLayout.findViewById(R.id.v_bottom_line);
		mBottomLine.setVisibility(View.VISIBLE);
	}
	
	public void setLeftTitle(String title){
		mTvLeft.setText(title);
	}
	
	public void setProvinceInfo(String deviceInfo){
		mTvProvince.setText(deviceInfo);
	}
	
	public void setProvinceInfoOnClickListener(OnClickListener onClickListener){
		mTvProvince.setOnClickListener(onClickListener);
	}

	public void hideBottomLine(){
		mBottomLine.setVisibility(View.GONE);
	}

	public void setCarNumberInfo(String carNumber){
		// A null or empty value is ignored and the field keeps its current text. Otherwise the
		// cursor goes to the end, and the watcher still runs, so a six-character value is
		// upper-cased.
		if(carNumber != null && carNumber.length() > 0){
			mEdtCarNumber.setText(carNumber);
			mEdtCarNumber.setSelection(carNumber.length());
		}
	}
	
	public String getTotalCarNumber(){
		// For example, province "川" and field "A12345" give "川A12345". The parts are trimmed but
		// not checked for length.
		return mTvProvince.getText().toString().trim() + mEdtCarNumber.getText().toString().trim();
	}
	
	public boolean isNeedToEidtCarNumber(){
		// True for any trimmed length other than six, such as "" or "A1234".
		return mEdtCarNumber.getText().toString().trim().length() != 6;
	}
	
	public void setBarEnable(boolean isEnable){
		mTvProvince.setEnabled(isEnable);
		mEdtCarNumber.setEnabled(isEnable);
	}
	
}
