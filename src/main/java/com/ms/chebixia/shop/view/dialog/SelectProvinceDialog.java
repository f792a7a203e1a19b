/*
 * Wraps a plain Dialog, rather than extending one, that slides up a full-width grid of region
 * abbreviations and reports the one tapped. The constructor inflates the layout, fills the grid
 * from DATA_PROVINCE, wires the click handler and styles the window. Callers then use show,
 * dismiss and the optional listener.
 */
package com.ms.chebixia.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.view.adapter.SelectProvinceGridAdapter;

import java.util.Arrays;

public class SelectProvinceDialog {

    /**
     * Grid order follows this array, so reordering it changes what each position returns.
     */
    private static final String[] DATA_PROVINCE = {"川", "贵", "津", "沪", "渝", "京", "新", "藏",
            "宁", "桂", "黑", "吉", "辽", "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙", "闽", "赣",
            "湘", "鄂", "粤", "琼", "甘", "陕", "滇", "蒙"};

    private Dialog mDialog;

    private GridView mGridView;

    private OnProvinceSelectListener mOnProvinceSelectListener;

    public SelectProvinceDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_province, null);
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        SelectProvinceGridAdapter adapter = new SelectProvinceGridAdapter(context);
        adapter.setList(Arrays.asList(DATA_PROVINCE));
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the value through the adapter, so it depends on SelectProvinceGridAdapter
                // returning the list element for that position.
                String province = (String) parent.getAdapter().getItem(position);
                // A listener is optional; without one, a tap just closes the dialog.
                if (mOnProvinceSelectListener != null) {
                    mOnProvinceSelectListener.onProvinceSelect(province);
                }
                dismiss();
            }
        });
        mDialog = new Dialog(context, R.style.DialogSelectProvince);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Applied after setContentView: full screen width, height wrapped to the grid, anchored to
        // the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // The isShowing guards here and in show make repeated dismiss or show calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 打开对话框
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }


    public void setOnProvinceSelectListener(OnProvinceSelectListener onProvinceSelectListener) {
        mOnProvinceSelectListener = onProvinceSelectListener;
    }


    public interface OnProvinceSelectListener {
        void onProvinceSelect(String province);
    }

}
