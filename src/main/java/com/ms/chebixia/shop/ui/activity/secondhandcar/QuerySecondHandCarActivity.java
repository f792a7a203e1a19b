/*
 * Collects a second-hand car's model, plate registration month, mileage and city, then requests a
 * price assessment and opens the result screen. The model comes back from
 * SelectSecondCarBrandActivity as a SecondHandCarInfo. The month comes from a wheel picker dialog
 * that is built on first use, and the city from a dialog listing OPEN_CITYS; mileage is typed in.
 * Each change to these fields runs checkedAllText, which enables the query button only when all
 * four are filled. btnQueryOnClick checks the fields again, stores a summary in mKilometerAndTime
 * and sends a GET request. On success the summary and city are attached to the result, which is
 * passed to CarInquiryResultActivity.
 */
package com.ms.chebixia.shop.ui.activity.secondhandcar;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.assessment.AssessmentCarResult;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;
import com.ms.chebixia.shop.http.task.assessment.AssessmentCarprice;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.service.CarInquiryResultActivity;
import com.ms.chebixia.shop.view.component.CarInfoItemView;
import com.ms.chebixia.shop.view.component.CarInfoKilometerView;
import com.ms.chebixia.shop.view.component.CommonSelectDailog;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelDateManager;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.Arrays;

/**
 * 二手车询价
 */
public class QuerySecondHandCarActivity extends UserLogOutFinishActivity {

	/**
	 * Ties the brand selection started in itemSelectCarBrandOnClick to its branch in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_SELECT_BRAND = 100;
	/**
	 * The only cities the city dialog offers; the chosen one is sent to the server as the zone.
	 */
	private static final String[] OPEN_CITYS = { "成都", "贵阳" };

	private CommonActionBar mCommonActionBar;
	private CarInfoItemView mCarInfoMyCar, mCarInfoTime, mItemSelectCity;
	private CarInfoKilometerView mCarInfoKilometerView;
	private Button mBtnQuery;
	/**
	 * One watcher shared by the model, date and city item views, so a change in any of them reruns
	 * checkedAllText.
	 */
	private CarInfoItemView.OnTextChangeWatcher mOnTextChangeWatcher;
	
	/**
	 * The picker view, its manager and the dialog are created on the first showTimePickerDialog
	 * call and reused afterwards.
	 */
	private View mTimePickerView;
	private WheelDateManager mWheelDateManager;
	private AlertDialog mAlertDialog;
	private CommonSelectDailog mSelectCityDialog;

	// data
	private SecondHandCarInfo mSecondHandCarInfo;
	/**
	 * Built in btnQueryOnClick just before the request and read back in onSuccess; for example
	 * "2015-06" and "3" give "2015-06上牌，3万公里".
	 */
	private String mKilometerAndTime;	// 行驶里程+ 车上牌日期
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_query_second_hand_car);
		getExtras();
		initActionBar();
		initViews();
		freshViews();
	}

	private void getExtras() {
		LoggerUtil.d(TAG, "getExtras");
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		mCommonActionBar = new CommonActionBar(mContext);
		mCommonActionBar.setActionBarTitle("二手车询价");
		mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mOnTextChangeWatcher = new CarInfoItemView.OnTextChangeWatcher() {
			@Override
			public void onTextChange() {
				QuerySecondHandCarActivity.this.checkedAllText();
			}
		};
		
		mCarInfoMyCar = (CarInfoItemView) findViewById(R.id.car_info_item_view_my_car);
		mCarInfoMyCar.setTextWatcher(mOnTextChangeWatcher);
		mCarInfoMyCar.setLeftTitle("我的车型");
		mCarInfoMyCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelectCarBrandOnClick();
			}
		});
		
		mCarInfoTime = (CarInfoItemView) findViewById(R.id.car_info_item_view_brand);
		mCarInfoTime.setTextWatcher(mOnTextChangeWatcher);
		mCarInfoTime.setLeftTitle("上牌日期");
		mCarInfoTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelectTimeOnClick();
			}
		});
		
		mCarInfoKilometerView = (CarInfoKilometerView) findViewById(R.id.car_info_item_kilometer_view);
		mCarInfoKilometerView.setLeftTitle("行驶里程");
		mCarInfoKilometerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// The kilometer view does not get the shared watcher, so its edit text is watched directly
		// and every keystroke rechecks the button state.
		mCarInfoKilometerView.EdtKilometer().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				QuerySecondHandCarActivity.this.checkedAllText();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// This view holds the city even though its layout id says model.
		mItemSelectCity = (CarInfoItemView) findViewById(R.id.car_info_item_view_model);
		mItemSelectCity.setTextWatcher(mOnTextChangeWatcher);
		mItemSelectCity.setLeftTitle("所在城市");
		mItemSelectCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelectCityOnClick();
			}
		});
		mItemSelectCity.hideBottomLine();
		mBtnQuery = (Button) findViewById(R.id.btn_save);
		mBtnQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnQueryOnClick();
			}
		});
	}

	/**
	 * 检查Text是否为空
	 */
	protected void checkedAllText() {
		// Runs on every field change, so the query button follows the fields: any empty value
		// disables it.
		if(TextUtils.isEmpty(mCarInfoMyCar.getRightInfo())
				|| TextUtils.isEmpty(mItemSelectCity.getRightInfo())
				|| TextUtils.isEmpty(mItemSelectCity.getRightInfo())
				|| TextUtils.isEmpty(mCarInfoTime.getRightInfo())
				|| TextUtils.isEmpty(mCarInfoKilometerView.getInputKilometer())) {
			mBtnQuery.setEnabled(false);
		} else {
			mBtnQuery.setEnabled(true);
		}
	}

	private void freshViews() {
		
	}
	
	private void itemSelectCarBrandOnClick() {
		LoggerUtil.d(TAG, "itemSelectCarBrandOnClick");
		ActivityUtil.next(this, SelectSecondCarBrandActivity.class, REQUEST_CODE_SELECT_BRAND);
	}

	private void itemSelectTimeOnClick() {
		LoggerUtil.d(TAG, "itemSelectTimeOnClick");
		showTimePickerDialog();
	}

	private void itemSelectCityOnClick() {
		LoggerUtil.d(TAG, "itemSelectCityOnClick");
		showSelectCityDialog();
	}
	
	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}
	
	private void btnQueryOnClick() {
		LoggerUtil.d(TAG, "btnQueryOnClick");
		
		// These checks repeat what checkedAllText enforces and show a toast naming the first
		// missing field.
		if(mSecondHandCarInfo == null) {
			showToastMsg("请选择我的车型");
			return;
		}
		long model_id = mSecondHandCarInfo.getModel_id();

		String cardate = mCarInfoTime.getRightInfo();
		if(TextUtils.isEmpty(cardate)) {
			showToastMsg("请选择上牌日期");
			return;
		}
		String mile = mCarInfoKilometerView.getInputKilometer();
		if(TextUtils.isEmpty(mile)) {
			showToastMsg("请输入行驶里程");
			return;
		}
		// Any mileage starting with 0, such as "0" or "05", is refused before a request is made.
		if(mile.startsWith("0")) {
			showToastMsg("行驶里程格式不正确");
			return;
		}
		String zone = mItemSelectCity.getRightInfo();
		if(TextUtils.isEmpty(zone)) {
			showToastMsg("请选择所在城市");
			return;
		}
		
		// Must be set before the request starts, because the asynchronous onSuccess reads this
		// field rather than a local value.
		mKilometerAndTime = cardate + "上牌，" + mile + "万公里";
		httpRequestAssessmentCarprice(model_id, cardate, mile, zone, mSecondHandCarInfo.getModel_name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the brand screen gives a different result code, so the previous selection
		// stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SELECT_BRAND:
				// Reads the extra that the brand screen stores under EXTRA_RETURN_BRAND, which is
				// the series object with the brand fields copied onto it.
				mSecondHandCarInfo = (SecondHandCarInfo) data.getSerializableExtra(SelectSecondCarBrandActivity.EXTRA_RETURN_BRAND);
				LoggerUtil.d(TAG, "onActivityResult mSecondHandCarInfo = " + mSecondHandCarInfo);
				mCarInfoMyCar.setRightInfo(mSecondHandCarInfo.getModel_name());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 显示时间选择对话框
	 */
	private void showTimePickerDialog() {
		// Builds the picker layout, the two button handlers and the wheel manager once, so later
		// openings keep the wheel's last position.
		if(mWheelDateManager == null) {
			// 初始化滚轮
			mTimePickerView = LayoutInflater.from(mContext).inflate(R.layout.widget_wheel_datatime_picker, null,
					false);

			// 取消
			mTimePickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAlertDialog != null) {
						mAlertDialog.cancel();
					}
				}
			});
			// 确定
			mTimePickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAlertDialog != null) {
						mAlertDialog.cancel();
					}
					// The manager's time string is in yyyyMMddHHmmss form and is reformatted to
					// year-month, so 20150612000000 becomes 2015-06.
					String dateStr = DateUtil.format(mWheelDateManager.getTime(), "yyyyMMddHHmmss", "yyyy-MM");
					mCarInfoTime.setRightInfo(dateStr);
				}
			});
			ScreenInfo screenInfo = new ScreenInfo(QuerySecondHandCarActivity.this);
			mWheelDateManager = new WheelDateManager(mTimePickerView);
			mWheelDateManager.setScreenheight(screenInfo.getHeight());
			mWheelDateManager.initDateTimePicker(false);
		}
		
		// The dialog is shown once before its window content is replaced with the picker view;
		// later calls only show it again.
		if(mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(QuerySecondHandCarActivity.this).create();
			mAlertDialog.show();
			
		    Window window = mAlertDialog.getWindow();
		    // 用滚轮视图作为对话框内容
		    window.setContentView(mTimePickerView);
		}
		mAlertDialog.show();
	}
	
	/**
	 * 选择城市对话框
	 */
	public void showSelectCityDialog() {
		// The dialog is created once; picking an item writes that city into the city row and
		// closes the dialog.
		if (mSelectCityDialog == null) {
			mSelectCityDialog = new CommonSelectDailog(mContext, Arrays.asList(OPEN_CITYS));
			mSelectCityDialog.setMessage("选择城市");
			mSelectCityDialog.setOnItemClickedListener(new CommonSelectDailog.OnItemClickedListener() {
				
				@Override
				public void onItemClick(int id, String data) {
					mItemSelectCity.setRightInfo(data);
					mSelectCityDialog.dismiss();
				}
			});
		}
		mSelectCityDialog.show();
	}
	
	/**
	 * 请求二手车/旧车询价
	 */
	private void httpRequestAssessmentCarprice(long model_id, String cardate, String mile, String zone,
			final String carInfo) {
		LoggerUtil.d(TAG, "httpRequestAssessmentCarprice");
		// The model name is passed along as the last argument, and the result type is set to a
		// single AssessmentCarResult object.
		AssessmentCarprice task = new AssessmentCarprice(model_id, cardate, mile, zone, carInfo);
		task.setBeanClass(AssessmentCarResult.class, BaseHttpTask.TYPE_OBJ);
		task.setCallBack(new IHttpResponseHandler<AssessmentCarResult>() {
			
			@Override
			public void onSuccess(int statusCode, AssessmentCarResult result) {
				// The summary and the city currently shown are attached to the server result
				// before it is handed to the result screen.
				Bundle bundle = new Bundle();
				result.setKilometerAndTime(mKilometerAndTime);
				result.setCity(mItemSelectCity.getRightInfo());
				bundle.putSerializable("extra_assessment_car_result", result);
				ActivityUtil.next(QuerySecondHandCarActivity.this, CarInquiryResultActivity.class, bundle);
			}
			
			@Override
			public void onStart() {
				// The progress dialog shown in onStart is dismissed in onFinish, and onError shows
				// the server's message as a toast.
				showProgreessDialog("正在询价中，请稍等", false);
			}
			
			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
			
			@Override
			public void onError(int statusCode, String strErrorMessage) {
				showToastMsg(strErrorMessage);
			}
		});
		task.doGet(this);
	}
}
