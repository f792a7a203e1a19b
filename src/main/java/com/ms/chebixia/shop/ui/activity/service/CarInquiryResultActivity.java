/*
 * Shows the result of a car price inquiry passed in as an AssessmentCarResult and lets the user
 * switch among three condition tabs, each showing a different price. The tabs sit in a row in the
 * order best, good, common, and an indicator image slides under the chosen one. Each click builds
 * a TranslateAnimation whose distance is a multiple of the good tab's measured width, then moves
 * the indicator for real when the animation ends. selected, width and anim are shared by the click
 * handlers, initAnimation and setClickable. Dealer prices are shown with two decimals, and tapping
 * the phone text passes it to AndroidUtil.callPhone.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.assessment.AssessmentCarResult;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

@SuppressLint("ResourceAsColor")
public class CarInquiryResultActivity extends BaseActivity {
    public static final String EXTRA_ASSESSMENT_CAR_RESULT = "extra_assessment_car_result";

    private AssessmentCarResult mAssessmentCarResult;

    private CommonActionBar mCommonActionBar;
    private ImageView mImageLogo;
    private TextView mTxtTitle, mTxtDetail, mTxtPrice, mTxtCity, mTxtStatusBest,
            mTxtStatusGood, mTxtStatusCommon, mTxtCarDealerPrice, mTxtCarDealerBuyPrice, mTxtCarSecondTel;
    /**
     * Last built indicator animation; a tab click that changes the selection replaces it through
     * initAnimation before starting it.
     */
    private TranslateAnimation anim;
    /**
     * Size of the good tab, set once after the first layout and used as the step between
     * neighbouring tabs; width stays 0 until then, so an earlier click would slide by 0.
     */
    private int height, width;
    private ImageView mImageIndircor;
    private static final int STATUS_BEST = 1;
    private static final int STATUS_GOOD = 2;
    private static final int STATUS_COMMON = 3;
    private int selected = STATUS_GOOD; //默认选中良好
    private boolean isAniming;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_result);
        initExtras();
        // initExtras has already called finish() in this case; returning here keeps the view setup
        // from reading the null result.
        if (mAssessmentCarResult == null) {
            return;
        }
        initActionBar();
        initView();
        refrashView();
    }

    private void refrashView() {
        ImageLoader.getInstance().displayImage(mAssessmentCarResult.getCar_logo_url(), mImageLogo);
        mTxtTitle.setText(mAssessmentCarResult.getTitle());
        mTxtDetail.setText(mAssessmentCarResult.getKilometerAndTime());
        // The starting price matches the default good tab; tab clicks later swap in the high or
        // low price.
        mTxtPrice.setText(String.valueOf(mAssessmentCarResult.getGood_price()));
        mTxtCity.setText(mAssessmentCarResult.getCity());
        // DecimalFormat("0.00") always gives two decimals, so 12.5 is shown as "12.50万".
        mTxtCarDealerPrice.setText(new DecimalFormat("0.00").format(mAssessmentCarResult.getDealer_price()) + "万");
        mTxtCarDealerBuyPrice.setText(new DecimalFormat("0.00").format(mAssessmentCarResult.getDealer_buy_price()) + "万");
    }

    private void initExtras() {
        mAssessmentCarResult = (AssessmentCarResult) getIntent().getSerializableExtra(EXTRA_ASSESSMENT_CAR_RESULT);
        if (mAssessmentCarResult == null) {
            showToastMsg("数据有误");
            finish();
        }
        LoggerUtil.d(TAG, "initExtras mAssessmentCarprice = " + mAssessmentCarResult);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle("询价结果");
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initView() {
        mTxtCarSecondTel = (TextView) this.findViewById(R.id.txt_car_second_tel);
        // Underlines the phone number text so it reads as tappable.
        mTxtCarSecondTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTxtCarSecondTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.callPhone(CarInquiryResultActivity.this, mTxtCarSecondTel.getText().toString());
            }
        });

        mImageLogo = (ImageView) this.findViewById(R.id.iv_item_photo);
        mTxtTitle = (TextView) this.findViewById(R.id.tv_car_title);
        mTxtDetail = (TextView) this.findViewById(R.id.tv_detail);
        mTxtCity = (TextView) this.findViewById(R.id.tv_city);

        mTxtPrice = (TextView) this.findViewById(R.id.tv_price);
        mTxtStatusGood = (TextView) this.findViewById(R.id.tv_car_status_good);
        mTxtStatusBest = (TextView) this.findViewById(R.id.tv_car_status_best);
        mTxtStatusCommon = (TextView) this.findViewById(R.id.tv_car_status_common);
        mTxtCarDealerBuyPrice = (TextView) this.findViewById(R.id.tv_car_dealerbuy_price);
        mTxtCarDealerPrice = (TextView) this.findViewById(R.id.tv_car_dealer_price);
        // Views have no size until layout, so the good tab is measured in a global layout listener
        // that removes itself on its first call.
        ViewTreeObserver vto = mTxtStatusGood.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTxtStatusGood.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mTxtStatusGood.getHeight();
                width = mTxtStatusGood.getWidth();
            }
        });

        mImageIndircor = (ImageView) this.findViewById(R.id.image_indirctor);
        mTxtStatusGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerUtil.e(TAG, "width: " + width);
                // Good is the middle tab: from best, to its left, the shift is +width; from
                // common, to its right, it is -width.
                if (selected == STATUS_BEST) {
                    initAnimation(width);
                } else if (selected == STATUS_COMMON) {
                    initAnimation(-width);
                }
                selected = STATUS_GOOD;
                mImageIndircor.startAnimation(anim);
                setClickable();
                mTxtStatusGood.setTextColor(Color.parseColor("#ff6666"));
                mTxtStatusCommon.setTextColor(Color.parseColor("#242c33"));
                mTxtStatusBest.setTextColor(Color.parseColor("#242c33"));
                mTxtPrice.setText(String.valueOf(mAssessmentCarResult.getGood_price()));
            }
        });
        mTxtStatusBest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerUtil.e(TAG, "width: " + width);
                // Best is the leftmost tab: one width left of good, two of common, so with width
                // 150 and common selected the shift is -300.
                if (selected == STATUS_GOOD) {
                    initAnimation(-width);
                } else if (selected == STATUS_COMMON) {
                    initAnimation(-2 * width);
                }
                selected = STATUS_BEST;
                mImageIndircor.startAnimation(anim);
                setClickable();
                mTxtStatusBest.setTextColor(Color.parseColor("#ff6666"));
                mTxtStatusCommon.setTextColor(Color.parseColor("#242c33"));
                mTxtStatusGood.setTextColor(Color.parseColor("#242c33"));
                mTxtPrice.setText(String.valueOf(mAssessmentCarResult.getHigh_price()));
            }
        });
        mTxtStatusCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerUtil.e(TAG, "width: " + width);
                // Common is the rightmost tab: one width right of good, two of best.
                if (selected == STATUS_GOOD) {
                    initAnimation(width);
                } else if (selected == STATUS_BEST) {
                    initAnimation(2 * width);
                }
                selected = STATUS_COMMON;
                mImageIndircor.startAnimation(anim);
                setClickable();
                mTxtStatusCommon.setTextColor(Color.parseColor("#ff6666"));
                mTxtStatusBest.setTextColor(Color.parseColor("#242c33"));
                mTxtStatusGood.setTextColor(Color.parseColor("#242c33"));
                mTxtPrice.setText(String.valueOf(mAssessmentCarResult.getLow_price()));
            }
        });
        // the initially selected tab must not be clickable before any animation exists
        setClickable();
    }

    private void initAnimation(final int width) {
        // TranslateAnimation moves only the drawing, not the view's layout position, which
        // onAnimationEnd updates.
        anim = new TranslateAnimation(0, width, 0, 0);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // All tabs are blocked during the 200 ms slide, so a second click cannot start
                // from a half-moved indicator.
                mTxtStatusBest.setClickable(false);
                mTxtStatusCommon.setClickable(false);
                mTxtStatusGood.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Here width is still the parameter, the shift distance; the local width declared
                // on the next lines shadows it only from there on. Example: indicator left 150 and
                // shift -150 give left 0.
                int left = mImageIndircor.getLeft() + (width + 0);
                int top = mImageIndircor.getTop();
                int width = mImageIndircor.getWidth();
                int height = mImageIndircor.getHeight();
                // Clearing the animation and then calling layout() makes the shift lasting;
                // without layout() the indicator would jump back to its old spot once the
                // animation ends.
                mImageIndircor.clearAnimation();
                mImageIndircor.layout(left, top, left + width, top + height);
                // Restores the clickable pattern for the new selection after onAnimationStart
                // blocked every tab.
                setClickable();
            }
        });
    }

    /**
     * Only the selected tab is made unclickable, so a tab is never clicked while it is already
     * selected, which would reuse the previous animation from the wrong position.
     */
    private void setClickable() {
        if (selected == STATUS_BEST) {
            mTxtStatusBest.setClickable(false);
            mTxtStatusCommon.setClickable(true);
            mTxtStatusGood.setClickable(true);
        } else if (selected == STATUS_COMMON) {
            mTxtStatusCommon.setClickable(false);
            mTxtStatusBest.setClickable(true);
            mTxtStatusGood.setClickable(true);
        } else if (selected == STATUS_GOOD) {
            mTxtStatusGood.setClickable(false);
            mTxtStatusBest.setClickable(true);
            mTxtStatusCommon.setClickable(true);
        }
    }
}
