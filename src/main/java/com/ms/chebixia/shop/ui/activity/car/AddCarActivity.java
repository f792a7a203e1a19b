/*
 * Shows a form for adding, editing or deleting one of the user's cars, with fields for the plate
 * number, the brand, type and model, and a driving-licence photo. The car passed in the launch
 * intent decides the mode. With no car the form adds a new one. With a car it fills the fields,
 * updates that car, and may lock the form or offer deletion. Brand and photo choices come back
 * from other screens through onActivityResult. A photo is uploaded as soon as it is picked, and
 * its returned URL is kept until save. A successful add, update or delete sends the
 * "user_car_info_change" broadcast and finishes the activity.
 */
package com.ms.chebixia.shop.ui.activity.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.BrandInfo;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.task.car.AddCarTask;
import com.ms.chebixia.shop.http.task.car.DeleteCarTask;
import com.ms.chebixia.shop.http.task.car.UpdateCarTask;
import com.ms.chebixia.shop.http.task.other.UploadImageTask;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.CarDriveLicenceBar;
import com.ms.chebixia.shop.view.component.CarInfoItemView;
import com.ms.chebixia.shop.view.component.CarInfoSelectNumberView;
import com.ms.chebixia.shop.view.component.CarTipsView;
import com.ms.chebixia.shop.view.dialog.SelectProvinceDialog;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelSelectCarManager;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.io.File;

public class AddCarActivity extends UserLogOutFinishActivity {

    public static final String EXTRA_CAR_INFO = "car_info";

    public static final String EXTRA_USER_INFO = "user_info";

    //是否不允许退出
    public static final String EXTRA_CAN_NOT_EXIT = "can_not_exit";

    /**
     * Car being edited, read from EXTRA_CAR_INFO. Null means add mode. It decides the title,
     * whether a delete button appears, whether the fields are locked, and whether saving calls the
     * add or the update request.
     */
    private CarInfo mCarInfo;

    /**
     * When true, the system back key is refused with a toast in onBackPressed instead of leaving
     * the screen.
     */
    private boolean mCanNotExit;

    private CommonActionBar mCommonActionBar;
    private TextView mTvFailedReason;
    private CarInfoSelectNumberView mCarInfoSelectNumberView;
    private SelectProvinceDialog mSelectProvinceDialog;
    private CarInfoItemView mCarInfoItemViewBrand;
    private CarInfoItemView mCarInfoItemViewType;
    private CarInfoItemView mCarInfoItemViewModel;
    private CarDriveLicenceBar mCarDriveLicenceBar;
    private Button mBtnSave;
    private CarTipsView mCarTipsView;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras must run before initActionBar, because the title and delete button depend on
        // mCarInfo. initViews must run before freshViews, which writes the car's data into the
        // views it looks up.
        super.onCreate(savedInstanceState);

        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_add_car);
        getExtras();
        initActionBar();
        initViews();
        freshViews();
    }

    private void getExtras() {
        LoggerUtil.d(TAG, "getExtras");
        mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
        mCanNotExit = getIntent().getBooleanExtra(EXTRA_CAN_NOT_EXIT, false);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle(getString(R.string.txt_title_add_my_car));
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTitleOnClick();
            }
        });

        // Without a car the default add title stays. A car whose getDefaultcar() is 0 gets the
        // default-car title and never a delete button. Any other value gets the additional-car
        // title, plus a delete button only while getStep() is zero or negative, the same range in
        // which freshViews leaves the form editable.
        if (mCarInfo != null) {
            if (mCarInfo.getDefaultcar() == 0) {
                mCommonActionBar.setActionBarTitle(getString(R.string.txt_title_default_car));
            } else {
                mCommonActionBar.setActionBarTitle(getString(R.string.txt_title_additional_car));

                if (mCarInfo.getStep() <= 0) {
                    mCommonActionBar.setBtnRight(getString(R.string.txt_btn_delete));
                    mCommonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnDeleteOnClick();
                        }
                    });
                }
            }
        }

        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");


        mTvFailedReason = (TextView) findViewById(R.id.tv_failed_reason);
        // Hidden at start; nothing shown here makes it visible again.
        mTvFailedReason.setVisibility(View.GONE);

        mCarInfoSelectNumberView = (CarInfoSelectNumberView) findViewById(R.id.car_info_item_view_number);
        mCarInfoSelectNumberView.setLeftTitle(getString(R.string.txt_item_car_number));
        mCarInfoSelectNumberView.setProvinceInfoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectProvinceDialog();
            }
        });
        mCarInfoSelectNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Brand, type and model all open the same brand screen. Its result fills all three rows at
        // once in onActivityResult, so none of them is picked on its own.
        mCarInfoItemViewBrand = (CarInfoItemView) findViewById(R.id.car_info_item_view_brand);
        mCarInfoItemViewBrand.setLeftTitle(getString(R.string.txt_item_car_brand));
        mCarInfoItemViewBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carInfoItemViewOnClick();
            }
        });

        mCarInfoItemViewType = (CarInfoItemView) findViewById(R.id.car_info_item_view_type);
        mCarInfoItemViewType.setLeftTitle(getString(R.string.txt_item_car_type));
        mCarInfoItemViewType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carInfoItemViewOnClick();
            }
        });

        mCarInfoItemViewModel = (CarInfoItemView) findViewById(R.id.car_info_item_view_model);
        mCarInfoItemViewModel.setLeftTitle(getString(R.string.txt_item_car_model));
        mCarInfoItemViewModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carInfoItemViewOnClick();
            }
        });
        // The model row is the last in its group, so its separator line is removed.
        mCarInfoItemViewModel.hideBottomLine();

        mCarDriveLicenceBar = (CarDriveLicenceBar) findViewById(R.id.car_drive_licence_bar);
        mCarDriveLicenceBar.setPhotoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrivePhotoOnClick();
            }
        });

        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSaveOnClick();
            }
        });

        mCarTipsView = (CarTipsView) findViewById(R.id.car_tips_view);
    }

    /**
     * 显示车牌省份选择对话框
     */
    protected void showSelectProvinceDialog() {
        LoggerUtil.d(TAG, "showSelectCarNumDialog");
        // The dialog is created lazily on first use and then reused, so its listener is attached
        // only once.
        if (mSelectProvinceDialog == null) {
            mSelectProvinceDialog = new SelectProvinceDialog(mContext);
            mSelectProvinceDialog.setOnProvinceSelectListener(new SelectProvinceDialog.OnProvinceSelectListener() {
                @Override
                public void onProvinceSelect(String provinceStr) {
                    mCarInfoSelectNumberView.setProvinceInfo(provinceStr);

                    // After a province is chosen, the keyboard is toggled only when the number
                    // view reports that the rest of the plate still needs typing.
                    if (mCarInfoSelectNumberView.isNeedToEidtCarNumber()) {
                        toggleSoftInput();
                    }
                }
            });
        }
        mSelectProvinceDialog.show();
    }

    /**
     * 上传行驶执照照片
     */
    protected void btnDrivePhotoOnClick() {
        LoggerUtil.d(TAG, "btnDrivePhotoOnClick");
        // Asks the photo screen for a 480×320 crop. The 3:2 aspect ratio matches that size,
        // because 480/320 = 1.5. The chosen file path comes back under "flag_image_path" with
        // REQUEST_CODE_SELECT_DRIVE_PHOTO.
        Bundle mBundle = new Bundle();
        mBundle.putString("dialog_title", getString(R.string.txt_btn_upload_driving_license));
        mBundle.putInt("photo_crop_width", 480);
        mBundle.putInt("photo_crop_height", 320);
        mBundle.putInt("photo_aspect_x", 3);
        mBundle.putInt("photo_aspect_y", 2);
        ActivityUtil.next(this, SelectPhotoActivity.class, mBundle, false, REQUEST_CODE_SELECT_DRIVE_PHOTO);
    }

    private void freshViews() {
        LoggerUtil.d(TAG, "mCarInfo = " + mCarInfo);
        // In add mode nothing is filled, and the rows keep whatever the layout and initViews gave
        // them.
        if (mCarInfo != null) {
            String carNumber = mCarInfo.getCarNo();
            // The first character of the stored number is taken as the province, and the rest as
            // the plate. For example, a 7-character "PA12345" gives province "P" and number
            // "A12345". A number of six characters or fewer is not split, and those fields stay
            // unfilled.
            if (carNumber != null && carNumber.length() > 6) {
                mCarInfoSelectNumberView.setProvinceInfo(carNumber.substring(0, 1));
                mCarInfoSelectNumberView.setCarNumberInfo(carNumber.substring(1, carNumber.length()));
            }
            mCarInfoItemViewBrand.setRightInfo(mCarInfo.getName());
            mCarInfoItemViewType.setRightInfo(mCarInfo.getCarType());
            mCarInfoItemViewModel.setRightInfo(mCarInfo.getConfigure());
            mCarDriveLicenceBar.setPhotoUrl(mCarInfo.getDirverUrl());

            // A step above zero locks every input, disables the photo and hides the save button,
            // so the car can only be viewed. Step 6 is the single value that passes true to the
            // tips view; every other positive step passes false.
            int step = mCarInfo.getStep();
            if (step > 0) {
                mCarInfoSelectNumberView.setBarEnable(false);
                mCarInfoItemViewBrand.setEnabled(false);
                mCarInfoItemViewType.setEnabled(false);
                mCarInfoItemViewModel.setEnabled(false);
                mCarDriveLicenceBar.setPhotoClickEnable(false);
                mBtnSave.setVisibility(View.GONE);

                if (step == 6) {
                    mCarTipsView.setDisableEditReason(true);
                } else {
                    mCarTipsView.setDisableEditReason(false);
                }
            }
        }
    }

    private void carInfoItemViewOnClick() {
        LoggerUtil.d(TAG, "carInfoItemViewOnClick");
        ActivityUtil.next(AddCarActivity.this, SelectCarBrandActivity.class, REQUEST_CODE_SELECT_BRAND);
    }

    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        ActivityUtil.finish(this);
    }

    /**
     * 保存车辆信息
     */
    private void btnSaveOnClick() {
        LoggerUtil.d(TAG, "btnSaveOnClick");

        //获取车牌
        String carNumber = mCarInfoSelectNumberView.getTotalCarNumber();

        if (carNumber == null || carNumber.length() != 7 || !Character.isLetter(carNumber.charAt(1))) {
            showNoticeMsg("车牌号格式不正确，请检查");
            return;
        }

        //获取品牌名称
        String carBrand = mCarInfoItemViewBrand.getRightInfo();
        // The brand row must hold a real choice. Null, empty and the "请选择" placeholder all count
        // as no brand. Type and model are sent as they are, with no check.
        if (carBrand == null || carBrand.length() == 0 || carBrand.equalsIgnoreCase("请选择")) {
            showNoticeMsg(getString(R.string.txt_tip_please_select_car_brand));
            return;
        }

        //获取类别
        String carType = mCarInfoItemViewType.getRightInfo();

        //获取车型
        String carModel = mCarInfoItemViewModel.getRightInfo();

        // When adding, mUploadImageUrl may still be null if no photo was uploaded. When updating,
        // the car's existing licence URL is kept unless a new upload has succeeded in this
        // session.
        if (mCarInfo == null) {
            httpRequestAddCarTask(carNumber, carBrand, carType, carModel, mUploadImageUrl);
        } else {
            String imageUrl = mCarInfo.getDirverUrl();
            if (mUploadImageUrl != null) {
                imageUrl = mUploadImageUrl;
            }
            httpRequestUpdateCarTask(mCarInfo.getId(), carNumber, carBrand, carType, carModel, imageUrl);
        }
    }

    /**
     * 删除车辆信息
     */
    protected void btnDeleteOnClick() {
        LoggerUtil.d(TAG, "btnDeleteOnClick");

        showChoiceDialog("提示", getString(R.string.txt_tip_delete_car_message), new CommonNoticeDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonNoticeDialog.DialogResult din) {
                // Only the Yes button deletes. The null check means a dialog answered after
                // mCarInfo is gone sends nothing.
                if (din == CommonNoticeDialog.DialogResult.Yes) {
                    if (mCarInfo != null) {
                        httpRequestDeleteCarTask(mCarInfo.getId());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its previous brand and photo.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_BRAND:
                    // A single BrandInfo supplies the brand name, the car type and the
                    // configuration, so one selection overwrites all three rows.
                    BrandInfo brandInfo = (BrandInfo) data.getSerializableExtra("car_brand");
                    mCarInfoItemViewBrand.setRightInfo(brandInfo.getName());
                    mCarInfoItemViewType.setRightInfo(brandInfo.getCarType());
                    mCarInfoItemViewModel.setRightInfo(brandInfo.getConfigure());
                    break;
                case REQUEST_CODE_SELECT_DRIVE_PHOTO:
                    String path = data.getStringExtra("flag_image_path");
                    // The upload starts right away. The save button later uses only the URL that
                    // the upload returns.
                    httpRequestUploadImageTask(path);
                    break;
            }
        }
    }

    /**
     * Remote URL of the last successful licence upload, or null if none has succeeded. It is set
     * only in the upload success callback and read when saving.
     */
    private String mUploadImageUrl;

    /**
     * Request codes that tell apart the two kinds of result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_BRAND = 100;

    private static final int REQUEST_CODE_SELECT_DRIVE_PHOTO = 101;


    private void showSelectCarNumDialog() {
        LoggerUtil.d(TAG, "showSelectCarNumDialog");
        // The wheel dialog is built once. On the first call show() already runs during
        // construction, so the isShowing check at the end keeps it from being shown a second time.
        if (mSelectCarNumberDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.component_select_car_number_view, null, false);
            ScreenInfo screenInfo = new ScreenInfo(this);
            mWheelSelectCarManager = new WheelSelectCarManager(view, screenInfo.getHeight());
            if (mCarInfo != null) {
                // In edit mode the wheels start at the car's stored number.
                mWheelSelectCarManager.initCarNumber(mCarInfo.getCarNo());
            }

            mSelectCarNumberDialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced. show() creates the
            // AlertDialog's window and default layout, and the custom view set next takes their
            // place.
            mSelectCarNumberDialog.show();
            Window window = mSelectCarNumberDialog.getWindow();
            window.setContentView(view);

            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCarNumberDialog.dismiss();
                }
            });

            // Both the ensure button and the cancel button only dismiss the dialog. Nothing read
            // from the wheels is written back to the form here.
            view.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectCarNumberDialog.dismiss();
                }
            });
        }

        if (!mSelectCarNumberDialog.isShowing()) {
            mSelectCarNumberDialog.show();
        }
    }

    private AlertDialog mSelectCarNumberDialog;

    private WheelSelectCarManager mWheelSelectCarManager;

    /**
     * 添加车辆
     */
    private void httpRequestAddCarTask(String number, String brand, String type, String model, String imageUrl) {
        LoggerUtil.d(TAG, "httpRequestAddCarTask imageUrl = " + imageUrl);
        AddCarTask task = new AddCarTask(number, brand, type, model, imageUrl);
        // The response body is parsed as CarInfo. onSuccess only logs it and relies on the
        // broadcast so that other screens reload their car data.
        task.setBeanClass(CarInfo.class);
        task.setCallBack(new IHttpResponseHandler<CarInfo>() {
            @Override
            public void onSuccess(int statusCode, CarInfo CarInfo) {
                LoggerUtil.d(TAG, "httpRequestAddCarTask onSuccess statusCode = " + statusCode + " CarInfo = " + CarInfo);

                BroadCastUtil.sendBroadCast(mContext, "user_car_info_change");
                ActivityUtil.finish(AddCarActivity.this);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestAddCarTask onStart");
                // The save button stays disabled from onStart until onFinish, together with the
                // progress dialog, which blocks a second submit while this one is in flight.
                mBtnSave.setEnabled(false);
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestAddCarTask onFinish");
                mBtnSave.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestAddCarTask onError statusCode = " + statusCode + " error = " + error);
                // On error the activity stays open with the form intact, so the user can fix the
                // input and save again.
                showToastMsg(error);
            }
        });
        task.doGet(mContext);
    }

    /**
     * 更新车辆信息
     */
    private void httpRequestUpdateCarTask(long id, String number, String brand, String type, String model, String imageUrl) {
        LoggerUtil.d(TAG, "httpRequestUpdateCarTask imageUrl = " + imageUrl);
        // Same flow as the add request, but it also sends the car id, so the server changes the
        // existing record instead of creating one.
        UpdateCarTask task = new UpdateCarTask(id, number, brand, type, model, imageUrl);
        task.setBeanClass(CarInfo.class);
        task.setCallBack(new IHttpResponseHandler<CarInfo>() {
            @Override
            public void onSuccess(int statusCode, CarInfo CarInfo) {
                LoggerUtil.d(TAG, "httpRequestUpdateCarTask onSuccess statusCode = " + statusCode + " CarInfo = " + CarInfo);

                BroadCastUtil.sendBroadCast(mContext, "user_car_info_change");
                ActivityUtil.finish(AddCarActivity.this);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestUpdateCarTask onStart");
                mBtnSave.setEnabled(false);
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestUpdateCarTask onFinish");
                mBtnSave.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestUpdateCarTask onError statusCode = " + statusCode + " error = " + error);
                showToastMsg(error);
            }
        });
        task.doGet(mContext);
    }


    /**
     * 删除车辆信息
     */
    private void httpRequestDeleteCarTask(long id) {
        LoggerUtil.d(TAG, "httpRequestDeleteCarTask id = " + id);
        DeleteCarTask task = new DeleteCarTask(id);
        // No bean class is set and the success value is typed as Object. Only success or failure
        // matters for a delete.
        task.setCallBack(new IHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Object CarInfo) {
                LoggerUtil.d(TAG, "httpRequestDeleteCarTask onSuccess statusCode = " + statusCode + " myCarsInfo = " + CarInfo);

                // A delete confirms itself with a toast. Add and update finish without one.
                showToastMsg(getString(R.string.txt_tip_delete_car_success));
                BroadCastUtil.sendBroadCast(mContext, "user_car_info_change");
                ActivityUtil.finish(AddCarActivity.this);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestDeleteCarTask onStart");
                // The right action-bar button is the delete button added in initActionBar. It is
                // disabled between onStart and onFinish, as save is for the other requests.
                mCommonActionBar.setBtnRightEnable(false);
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestDeleteCarTask onFinish");
                mCommonActionBar.setBtnRightEnable(true);
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestDeleteCarTask onError statusCode = " + statusCode + " error = " + error);

                showToastMsg(error);
            }
        });
        task.doGet(mContext);
    }

    private void httpRequestUploadImageTask(final String path) {
        LoggerUtil.d(TAG, "httpRequestUploadImageTask path = " + path);
        UploadImageTask task = new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
            @Override
            public void onSuccess(String url) {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onSuccess url = " + url);
                // This listener has no finish callback, so both onSuccess and onError dismiss the
                // progress dialog shown in onStart.
                dismissProgressDialog();
                mUploadImageUrl = url;
                // The bar shows the local file that was picked, not the remote URL. This avoids
                // downloading the image that was just uploaded, while the URL is kept in
                // mUploadImageUrl for the save request.
                mCarDriveLicenceBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
            }

            @Override
            public void onError(String error) {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onError error = " + error);
                dismissProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onStart");
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }
        });

        // The path is the one returned by the photo screen in onActivityResult. The false argument
        // is passed to the upload task unchanged.
        task.httpRequestQiNiuUploadImageTask(path, mContext, false);
    }

    @Override
    public void onBackPressed() {
        // Only the system back key is guarded here. The title click in btnTitleOnClick calls
        // ActivityUtil.finish directly and does not read mCanNotExit.
        if (mCanNotExit) {
            showToastMsg("请填写车辆信息");
        } else {
            super.onBackPressed();
        }
    }
}
