/*
 * Displays a list of image address strings as fixed-size, center-cropped thumbnails, loading each
 * through Universal Image Loader into a reused ImageView.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderShowCommentImageAdapter extends CommonBaseAdapter<String> {

    public OrderShowCommentImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        if (conView == null) {
            conView = new ImageView(mContext);
            // Thumbnails are 56 by 45 dp, converted to pixels for the screen density;
            // AbsListView.LayoutParams is the params type that list and grid parents expect from
            // their children.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(DensityUtil.dip2px(mContext, 56), DensityUtil.dip2px(mContext, 45));
            conView.setLayoutParams(param);
            ((ImageView) conView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The string is passed to the loader as its image URI, and default_cell is the drawable
        // given to the display options.
        ImageLoader.getInstance().displayImage(getList().get(position), (ImageView) conView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
        LoggerUtil.i("","get pics:"+getList().get(position));
        return conView;
    }


}
