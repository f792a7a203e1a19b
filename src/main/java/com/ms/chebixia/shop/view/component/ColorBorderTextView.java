/*
 * TextView that styles itself at construction with a bordered drawable background, small padding,
 * and centred white 12sp text. setBgColor lets callers recolour the background's fill.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class ColorBorderTextView extends TextView {

	public ColorBorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorBorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorBorderTextView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.setBackgroundResource(R.drawable.bg_color_border_textview);
		// These padding values are raw pixels, not dp.
		this.setPadding(5, 1, 5, 1);
		this.setGravity(Gravity.CENTER);
		this.setTextColor(Color.WHITE);
		this.setTextSize(12);
	}
	
	public void setBgColor(int color){
		// The cast requires the background to still be a GradientDrawable. mutate() gives this
		// view its own drawable state, so recolouring one instance leaves other users of the same
		// resource unchanged.
		GradientDrawable gradientDrawable=(GradientDrawable) this.getBackground().mutate();
		gradientDrawable.setColor(color);
	}

}
