/*
 * Builds a row of step labels from the fw_step_bar_titles string array and colours them by
 * progress. The constructor makes one label per title and marks the first step; each setStep call
 * recolours every label, so the bar shows the last value passed.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;
import com.ms.chebixia.shop.R;

/**
 * The steps of the insurance flow in a row; the steps up to the current one are marked done.
 */
public class StepBar extends LinearLayout {

	/**
	 * One label per title, in title order; the array length fixes how many steps there are.
	 */
	private final TextView[] mStepViews;

	public StepBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		String[] titles = context.getResources().getStringArray(R.array.fw_step_bar_titles);
		mStepViews = new TextView[titles.length];
		int padding = DensityUtil.dip2px(context, 10);
		for (int i = 0; i < titles.length; i++) {
			TextView step = new TextView(context);
			step.setText((i + 1) + "." + titles[i]);
			step.setGravity(Gravity.CENTER);
			step.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			step.setPadding(0, padding, 0, padding);
			// Zero width with weight 1 makes the labels share the row width equally.
			addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mStepViews[i] = step;
		}
		setStep(1);
	}

	/** Marks steps 1 to step as reached. */
	public void setStep(int step) {
		for (int i = 0; i < mStepViews.length; i++) {
			// Index i is step i+1, so step 2 marks indices 0 and 1 as reached; 0 or less marks
			// none, and any value at or above the count marks all.
			boolean reached = i < step;
			mStepViews[i].setBackgroundResource(reached ? R.color.fw_step_reached_bg : R.color.fw_step_todo_bg);
			mStepViews[i].setTextColor(getResources().getColor(reached ? R.color.fw_step_reached_text
					: R.color.fw_text_gray));
		}
	}
}
