package com.framework.app.component.fragment;

import android.app.Fragment;

import com.framework.app.component.utils.ToastUtil;

/**
 * Base of the app's fragments: a log tag and the toast helper.
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();

	public void showToastMsg(String msg) {
		ToastUtil.showMessage(getActivity(), msg);
	}
}
