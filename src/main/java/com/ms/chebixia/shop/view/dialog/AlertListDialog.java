/*
 * Shows a title over a ListView backed by an inner BaseAdapter that reads the mItems array
 * directly; setItems swaps the array and notifies the list, and a tap passes the row index to the
 * listener without closing the dialog.
 */
package com.ms.chebixia.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.view.adpaterview.AlertListDialogAdapterView;

/**
 * A dialog with a title and a list of choices; a tap on a row reports its index.
 */
public class AlertListDialog extends Dialog {

	private TextView mTvTitle;
	/**
	 * An empty array is the default, so the list shows no rows until setItems is called.
	 */
	private String[] mItems = new String[0];
	private OnDialogItemSelectListener mOnDialogItemSelectListener;

	/**
	 * The adapter reads mItems on every call rather than holding its own copy, so replacing the
	 * field and notifying is enough to refresh the list.
	 */
	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, since plain strings have no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// getContext() here is the dialog's context, which the enclosing Dialog supplies
				// to the inner class.
				convertView = new AlertListDialogAdapterView(getContext());
			}
			((AlertListDialogAdapterView) convertView).refreshView(mItems[position]);
			return convertView;
		}
	};

	public AlertListDialog(Context context) {
		super(context);
		// This must be requested before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert_list);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		ListView listView = (ListView) findViewById(R.id.lv_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnDialogItemSelectListener != null) {
					// The index refers to the array set at the time of the tap; the dialog is left
					// open for the caller to dismiss.
					mOnDialogItemSelectListener.onItemSelect(position);
				}
			}
		});
	}

	/**
	 * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only a String
	 * argument reaches tv_title; the window itself has no title bar.
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setItems(String[] items) {
		// items must not be null, since getCount reads its length on the next layout.
		mItems = items;
		// Notifying makes the ListView ask for the new count and rebind its visible rows.
		mAdapter.notifyDataSetChanged();
	}

	public void setOnDialogItemSelectListener(OnDialogItemSelectListener listener) {
		mOnDialogItemSelectListener = listener;
	}

	public interface OnDialogItemSelectListener {
		void onItemSelect(int position);
	}
}
