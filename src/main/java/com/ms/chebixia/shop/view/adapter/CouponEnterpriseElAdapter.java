/*
 * Backs an ExpandableListView in which every ServiceData forms its own group. The group row shows
 * the enterprise name, and the group's single child row shows the service name, price, consumer
 * count, tag and first picture. The child row also has a button that opens the service detail
 * screen. getGroup and getChild both read the same list entry by group position, so the group
 * count equals the list size and each group holds one child. The constructor keeps the list by
 * reference, so later edits to it show after notifyDataSetChanged.
 */
package com.ms.chebixia.shop.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 优惠券- 适用网点 ExpandableList
 */
public class CouponEnterpriseElAdapter extends BaseExpandableListAdapter {

    /**
     * One entry per group; the same entry feeds both the group header and its child.
     */
    private List<ServiceData> mServiceDataList;
    private Context mContext;

    public CouponEnterpriseElAdapter(Context context, List<ServiceData> serviceDataList) {
        this.mContext = context;
        this.mServiceDataList = serviceDataList;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has a single child; the group's own entry is
        // returned.
        return mServiceDataList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is 0 for every child.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ServiceData serviceData = (ServiceData) getChild(groupPosition, childPosition);
        ChildViewHolder holder;


        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated with a null parent, so the XML root layout parameters are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_coupon_enterprise_el_child, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_people_consume = (TextView) convertView.findViewById(R.id.tv_people_consume);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.btn_use = (Button) convertView.findViewById(R.id.btn_use);
            holder.iv_tag_reservation = (TextView) convertView.findViewById(R.id.iv_tag_reservation);
            // The holder kept in the tag lets recycled child views skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(serviceData.getName());
        // For example, money 88 gives "88元".
        holder.tv_original_price.setText(serviceData.getMoney() + "元");
        // For example, num 12 gives "12人已消费".
        holder.tv_people_consume.setText(serviceData.getNum() + "人已消费");

        // Visibility is set in both branches, so a recycled child view never keeps the previous
        // entry's tag.
        if (serviceData.getPicLabel() != null) {
            holder.iv_tag_reservation.setVisibility(View.VISIBLE);
            holder.iv_tag_reservation.setText(serviceData.getPicLabel());
        } else {
            holder.iv_tag_reservation.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), holder.iv_product, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
        // Rebound on each bind, capturing the current serviceData so the button opens the entry
        // now shown.
        holder.btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceData.getId());
                bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
                // The cast requires the adapter to be constructed with an Activity context.
                ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bundle);

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 每组一个子视图
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the same entry that getChild returns for this group.
        return mServiceDataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // An empty list yields no groups and therefore no rows.
        return mServiceDataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // 返回组ID
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_coupon_enterprise_el_parent, null);
            holder.used_coupon_merchant_name = (TextView) convertView.findViewById(R.id.used_coupon_merchant_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Only the enterprise name is shown, so two entries from the same enterprise each get
        // their own header.
        holder.used_coupon_merchant_name.setText(((ServiceData) getGroup(groupPosition)).getEnterpriseName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // Positions double as IDs, so the list does not rely on IDs staying valid across data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Child rows do not deliver list clicks; the child's button is the way to open the detail
        // screen.
        return false;
    }

    private final class ChildViewHolder {
        private TextView tv_title;
        private TextView tv_people_consume;
        private Button btn_use;
        private TextView tv_original_price;
        private ImageView iv_product;
        private TextView iv_tag_reservation;
    }

    /**
     * Holds the single header view so recycled group rows skip the lookup.
     */
    private final class GroupViewHolder {
        private TextView used_coupon_merchant_name;
    }

}
