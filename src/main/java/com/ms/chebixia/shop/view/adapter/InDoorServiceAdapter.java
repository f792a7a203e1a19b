/*
 * Drives a NoScrollExpandableListView with a fixed count of two groups. Each group row shows a
 * name view and a toggle button whose icon follows whether that group is expanded. Tapping the
 * button expands or collapses the group on the list passed to the constructor, then calls
 * notifyDataSetChanged so the icon is redrawn. Every group reports zero children, so expanding a
 * group adds no child rows.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.NoScrollExpandableListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

public class InDoorServiceAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "InDoorServiceAdapter";

    private Context mContext;
    private List<ServiceData> serviceList;
    /**
     * Needed both to read expansion state while binding and to expand or collapse a group from the
     * button.
     */
    private NoScrollExpandableListView mNoScrollExpandableListView;
    public InDoorServiceAdapter(Context context, List<ServiceData> list, NoScrollExpandableListView expandableListView) {
        this.mContext = context;
        this.serviceList = list;
        mNoScrollExpandableListView = expandableListView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_indoor_service_child, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView countView = (TextView) convertView.findViewById(R.id.tv_count);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children per group, so expansion only changes the group's icon state.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        LoggerUtil.i(TAG,"getGroupCount");
        // Fixed at 2 and independent of the data passed in; each call is logged.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_indoor_service_parent, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        ImageButton checkBox = (ImageButton)convertView.findViewById(R.id.ib_right);
        // The icon is derived from the list's expansion state on every bind, so a recycled row
        // always shows its current group's state.
        if (mNoScrollExpandableListView.isGroupExpanded(groupPosition)) {
            checkBox.setBackgroundResource(R.drawable.icon_checked);
        } else {
            checkBox.setBackgroundResource(R.drawable.icon_unchecked);
        }

        // groupPosition is final, so the listener toggles the group this row was bound for; it is
        // replaced on each bind.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoScrollExpandableListView.isGroupExpanded(groupPosition)) {
                    mNoScrollExpandableListView.collapseGroup(groupPosition);
                } else {
                    mNoScrollExpandableListView.expandGroup(groupPosition);
                }
                // Triggers a rebind so getGroupView reads the new expansion state and swaps the
                // icon.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
