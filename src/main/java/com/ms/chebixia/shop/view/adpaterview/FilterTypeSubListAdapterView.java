/*
 * A list row that shows one ChildType's name and marks it as chosen when that name matches one
 * stored beforehand. The owner should call setSelectFilterName before refreshView, because
 * refreshView compares against whatever name is stored at that moment. Each constructor inflates
 * the same layout and starts with the check mark hidden.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.product.ChildType;

/**
 * 
 * @category 分类列表适配器视图
 */
public class FilterTypeSubListAdapterView extends RelativeLayout {
    private final static String TAG = FilterTypeSubListAdapterView.class.getSimpleName();

    private TextView mTvFilterName;
    private ImageView mIvSelected;

    // 选中的过滤器名字
    private String mSelectFilterName;

    public FilterTypeSubListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public FilterTypeSubListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterTypeSubListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_filter_type_sub_list, this);

        mTvFilterName = (TextView) findViewById(R.id.tv_filter_name);
        mIvSelected = (ImageView) findViewById(R.id.iv_selected);
        mIvSelected.setVisibility(View.GONE);
    }

    /**
     * 
     * @category 刷新视图
     * @param childType
     */
    public void refreshView(ChildType childType) {
        LoggerUtil.d(TAG, "refreshView childType = " + childType);

        mTvFilterName.setText(childType.getName());
        // 当前过滤器选中的情况
        if (childType.getName().equalsIgnoreCase(mSelectFilterName)) {
            mIvSelected.setVisibility(View.VISIBLE);
            mTvFilterName.setTextColor(Color.parseColor("#E62E2E"));
        } else {
            mIvSelected.setVisibility(View.GONE);
            mTvFilterName.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Only stores the name; it takes effect on the next refreshView call.
     */
    public void setSelectFilterName(String selectFilterName) {
        mSelectFilterName = selectFilterName;
    }
}
