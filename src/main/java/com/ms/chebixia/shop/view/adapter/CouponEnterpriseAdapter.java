/*
 * Binds each ServiceData to a row showing the enterprise name, service content, coupon label, sold
 * count, a status tag and the first picture. Each row also has a button that opens the service
 * detail screen. The rows come from the base adapter's item list. The coupon label comes from the
 * single Coupons object passed to setCoupons, so that setter must run before the list draws. Views
 * are recycled through a ChildViewHolder kept in the view tag.
 */
package com.ms.chebixia.shop.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 优惠券-点击“适用网点”列表显示品牌名称
 */
public class CouponEnterpriseAdapter extends CommonBaseAdapter<ServiceData> {

    /**
     * Kept for inflating rows and for the Activity cast in the button handler.
     */
    private Context mContext;
    /**
     * Shared by every row; only its label is read, and it is shown in the price slot.
     */
    private Coupons mCoupons;

    public CouponEnterpriseAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ServiceData serviceData = getItem(position);
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_coupon_enterprise_el_child, null);
            holder.used_coupon_merchant_name = (TextView) convertView.findViewById(R.id.used_coupon_merchant_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_people_consume = (TextView) convertView.findViewById(R.id.tv_people_consume);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.btn_use = (Button) convertView.findViewById(R.id.btn_use);
            holder.iv_tag_reservation = (TextView) convertView.findViewById(R.id.iv_tag_reservation);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.used_coupon_merchant_name.setText(serviceData.getEnterpriseName());
        holder.tv_title.setText(serviceData.getContent());
        // Every row shows the same coupon label; the field stays null until setCoupons has been
        // called.
        holder.tv_original_price.setText(getCoupons().getLabel()); //优惠券标签
        // For example, num 25 gives "已售25单".
        holder.tv_people_consume.setText("已售" + serviceData.getNum() + "单");

        // Both branches set visibility, so a recycled row never keeps the previous item's tag.
        if (serviceData.getPicLabel() != null) {
            holder.iv_tag_reservation.setVisibility(View.VISIBLE);
            holder.iv_tag_reservation.setText(serviceData.getPicLabel());
        } else {
            holder.iv_tag_reservation.setVisibility(View.INVISIBLE);
        }
        // Because this runs after the picLabel branch, any status other than 1 replaces the label
        // with 已下架 and forces the tag visible.
        if (serviceData.getStatus() != 1) {
            holder.iv_tag_reservation.setVisibility(View.VISIBLE);
            holder.iv_tag_reservation.setText("已下架");
        }
        // Only the URL picked by getFirstPic from picUrl is loaded, with display options built
        // around default_cell.
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), holder.iv_product, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
        // A fresh listener is attached on each bind and captures this row's serviceData, so a
        // recycled button opens the item it now shows.
        holder.btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceData.getId());
                bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
                // The cast requires that the adapter was built with an Activity context.
                ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bundle);

            }
        });
        return convertView;
    }

    private final class ChildViewHolder {
        private TextView used_coupon_merchant_name;
        private TextView tv_title;
        private TextView tv_people_consume;
        private Button btn_use;
        private TextView tv_original_price;
        private ImageView iv_product;
        private TextView iv_tag_reservation;
    }

    public Coupons getCoupons() {
        return mCoupons;
    }

    public void setCoupons(Coupons mCoupons) {
        this.mCoupons = mCoupons;
    }

}
