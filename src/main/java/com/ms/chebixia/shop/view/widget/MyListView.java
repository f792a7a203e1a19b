/*
 * Keeps both constructors the framework list offers, so it can be built in code or inflated from
 * XML, and adds no behaviour of its own.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.framework.app.component.optimize.ListViewForScrollView;

/**
 * 放在 ScrollView 里的列表，随内容撑开全部高度；做法与框架的 ListViewForScrollView 相同，故直接沿用它。
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
