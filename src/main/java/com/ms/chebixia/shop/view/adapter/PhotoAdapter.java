/*
 * Backs a four-cell photo picker: the leading cells show local image files from mList, each with a
 * delete button, and the remaining cells show the add-picture drawable. addData, setData and
 * removeData change the list and call notifyDataSetChanged to redraw. A delete tap only reports
 * the file path to OnDelBtnClickListener; the adapter removes nothing by itself.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private static final String TAG = "PhotoAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Local file paths; null until addData or setData runs, and setData keeps the caller's list
     * instance.
     */
    private List<String> mList;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public PhotoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void addData(String url) {
        // The list is created lazily so the first added path works before any setData.
        if (mList == null) {
            mList = new ArrayList<String>();
        }
        mList.add(url);
        notifyDataSetChanged();
    }

    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void removeData(String url) {
        mList.remove(url);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        // The cell count is fixed at four whatever the list size; positions with no path render as
        // add placeholders.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list, and every position while the list is null, yield
        // null.
        if (mList != null && mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_picture_show, null);

            mHolder = new ViewHolder();
            mHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            mHolder.del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        if (mList != null && position < mList.size()) {
            String img = mList.get(position);
            // The path is turned into a file URI so the image loader reads it from local storage.
            String uri = ImageLoaderUtil.getUriFromLocalFile(new File(img));

            ImageLoader.getInstance().displayImage(uri, mHolder.photo, ImageLoaderUtil.getDisplayImageOptions(R.drawable.btn_add_pic));
            mHolder.del.setVisibility(View.VISIBLE);
            // The path travels in the button's tag so the listener reports the path of the row
            // currently bound to this recycled view.
            mHolder.del.setTag(img);
            mHolder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnDelBtnClickListener != null) {
                        String url = (String) v.getTag();
                        mOnDelBtnClickListener.onDelImage(url);
                    }
                }
            });
        } else {
            // Resetting the image and hiding the delete button clears whatever a recycled cell
            // showed before.
            mHolder.photo.setImageResource(R.drawable.btn_add_pic);
            mHolder.del.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView photo;
        ImageView del;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener l) {
        mOnDelBtnClickListener = l;
    }

    public interface OnDelBtnClickListener {
        public void onDelImage(String url);
    }

}
