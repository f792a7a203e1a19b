/*
 * Shows a message above a ListView of strings, with rows served by an inline CommonBaseAdapter;
 * the click handler reads the tapped string back from the list's adapter and passes it with the
 * position to the listener. The items are fixed at construction, and the message and listener can
 * be set at any time afterwards.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.view.adpaterview.AlertListDialogAdapterView;

import java.util.List;

/**
 * A dialog with a message over a list of choices; a tap tells the listener the row's position and
 * text. The listener dismisses the dialog.
 */
public class CommonSelectDailog extends Dialog {
	private final TextView mTvMessage;
	private OnItemClickedListener mOnItemClickedListener;

	public CommonSelectDailog(Context context, List<String> items) {
		super(context);
		// The title feature has to be requested before setContentView; Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_select);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		ListView listView = (ListView) findViewById(R.id.lv_items);
		// The anonymous adapter reuses AlertListDialogAdapterView rows, which AlertListDialog also
		// uses, and builds one only when nothing is recycled.
		CommonBaseAdapter<String> adapter = new CommonBaseAdapter<String>(context) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = new AlertListDialogAdapterView(mContext);
				}
				((AlertListDialogAdapterView) view).refreshView(getItem(position));
				return view;
			}
		};
		// The list is handed to the adapter once here; this class has no way to replace the items
		// later.
		adapter.setList(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are ignored, and the dialog stays open.
				if (mOnItemClickedListener != null) {
					// getItem returns Object, so the row text is cast back to String; the id the
					// listener receives is this row position.
					mOnItemClickedListener.onItemClick(position, (String) parent.getAdapter().getItem(position));
				}
			}
		});
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		mOnItemClickedListener = onItemClickedListener;
	}

	public interface OnItemClickedListener {
		void onItemClick(int id, String data);
	}
}
