/*
 * Wraps dialog_buy_insurance; setMessage colours one part of the text red, and the button setters
 * attach the caller's listeners. Until a setter is called, its button does nothing.
 */
package com.ms.chebixia.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * 预约门店购买保险的确认框：一段说明（其中的奖励文字用红色突出），加确定和取消两个按钮。
 * 确定时先关闭本框再执行回调；取消只执行回调，由调用方决定是否关闭。
 */
public class BuyInsuranceDialog extends Dialog {

    private TextView mTvMessage;
    private Button mBtnPositive;
    private Button mBtnNegative;

    public BuyInsuranceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_insurance);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnPositive = (Button) findViewById(R.id.btn_ensure);
        mBtnNegative = (Button) findViewById(R.id.btn_cancel);
    }

    public void setMessage(String text, String highlight) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is coloured: for text "abc reward xyz" with highlight
        // "reward", start is 4 and the span covers 4 to 10; if the highlight is not found, indexOf
        // gives -1 and the text is shown plain.
        int start = text.indexOf(highlight);
        if (start >= 0) {
            // The colour is looked up from resources at each call, so it follows the theme's
            // txt_common_red_color value.
            int color = getContext().getResources().getColor(R.color.txt_common_red_color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour to the matched characters only, without
            // extending it to text inserted at either end.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvMessage.setText(spannable);
    }

    public void setPositiveButton(final View.OnClickListener onClickListener) {
        mBtnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // The view passed on is the positive button, so the caller sees which button was
                // pressed.
                onClickListener.onClick(v);
            }
        });
    }

    public void setNegativeButton(View.OnClickListener onClickListener) {
        mBtnNegative.setOnClickListener(onClickListener);
    }
}
