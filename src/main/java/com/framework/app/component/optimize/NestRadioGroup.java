/*
 * Gives RadioButtons anywhere inside this layout the one-checked-at-a-time rule of a RadioGroup.
 * When a child is added, hookRadioButtons walks its subtree, giving each RadioButton an id and the
 * shared child listener. check then unchecks the button checked before, records the new id and
 * tells the listener. mProtectFromCheckedChange is set while check unchecks the old button, so
 * that callback is ignored.
 */
package com.framework.app.component.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit inside nested layouts: checking one unchecks the one
 * checked before, and the listener hears the new id.
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	/**
	 * View.NO_ID means no button is checked yet.
	 */
	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// An uncheck never moves the selection; only a button turning checked calls check.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			check(buttonView.getId());
		}
	};

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				hookRadioButtons(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}

	/** Watches every RadioButton in the subtree of view. */
	private void hookRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			// check and findViewById work by id, so a button without one gets a generated id.
			if (button.getId() == View.NO_ID) {
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
			// A button already checked in the layout becomes the selection when it is hooked. If
			// several are checked, the last one hooked wins and the earlier ones are unchecked.
			if (button.isChecked()) {
				check(button.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hookRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void check(int id) {
		// Checking the current button again does nothing, so the listener hears only real changes.
		if (id == mCheckedId) {
			return;
		}
		if (mCheckedId != View.NO_ID) {
			// The old button is looked up by id in this layout's subtree; if it is no longer
			// found, nothing is unchecked.
			View old = findViewById(mCheckedId);
			if (old instanceof RadioButton) {
				mProtectFromCheckedChange = true;
				((RadioButton) old).setChecked(false);
				mProtectFromCheckedChange = false;
			}
		}
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}
}
