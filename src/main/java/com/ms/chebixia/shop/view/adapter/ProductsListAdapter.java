/*
 * Binds ServiceData entries to product rows: prices, name, sales and comment counts, star rating,
 * distance from the user's stored location, up to two labels and the first picture. Child views
 * are looked up once per inflated row and cached in a ViewHolder kept in the row's tag, so
 * recycled rows skip findViewById. Each bind rewrites every displayed value, so a recycled row
 * does not show the previous item's data.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductsListAdapter extends CommonBaseAdapter<ServiceData> {

    public ProductsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceData serviceData = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_view_product_list, parent, false);
            holder = new ViewHolder();
            holder.tv_origin_price = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.iv_pic_product = (ImageView) convertView.findViewById(R.id.iv_pic_product);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_t_price = (ImageView) convertView.findViewById(R.id.iv_t_price);
            holder.rb = (RatingBar) convertView.findViewById(R.id.rb);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_had_buy = (TextView) convertView.findViewById(R.id.tv_had_buy);
            holder.tv_lable1 = (TextView) convertView.findViewById(R.id.tv_lable1);
            holder.tv_lable2 = (TextView) convertView.findViewById(R.id.tv_lable2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount is multiplied by 100 before StringUtil formats it, so a full price of 12.5
        // reaches getShowMoneyString as 1250.
        holder.tv_origin_price.setText("￥"+StringUtil.getShowMoneyString(serviceData.getFullmoney()*100));
        // setFlags replaces the paint's flags rather than adding to them, leaving the original
        // price struck through and drawn anti-aliased on every bind.
        holder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰

        holder.tv_now_price.setText("￥"+StringUtil.getShowMoneyString(serviceData.getMoney()*100));
        holder.tv_product_name.setText(serviceData.getContent());

        // Sold count, comment count and score are shown with Chinese unit suffixes; the same star
        // rate also drives the RatingBar.
        holder.tv_had_buy.setText("已售"+serviceData.getNum()+"单");
        holder.tv_comment.setText(serviceData.getCommentCount() + "人评价");
        holder.tv_score.setText(serviceData.getStarrate() + "分");
        holder.rb.setRating(serviceData.getStarrate());
        // Distance runs from the location held in TApplication to the service's coordinates, and
        // the MapUtils result is shown as the distance text.
        holder.tv_distance.setText(MapUtils.getDistance(TApplication.getInstance().getmLatitude(),TApplication.getInstance().getmLongitude(),
                serviceData.getLat(), serviceData.getLon()));



        // Label cases: a null or empty list hides both slots, one label fills only the first slot,
        // and two or more fill both; e.g. three labels show labels 0 and 1 only. INVISIBLE keeps
        // the slots' space so the row layout does not shift.
        try {
            List<String> lables = serviceData.getLabel();
            if (lables == null || lables.size() == 0) {
                holder.tv_lable1.setVisibility(View.INVISIBLE);
                holder.tv_lable2.setVisibility(View.INVISIBLE);
            } else {
                if (lables.size() == 1) {
                    holder.tv_lable1.setText(lables.get(0));
                    holder.tv_lable1.setVisibility(View.VISIBLE);
                    holder.tv_lable2.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_lable1.setText(lables.get(0));
                    holder.tv_lable1.setVisibility(View.VISIBLE);
                    holder.tv_lable2.setText(lables.get(1));
                    holder.tv_lable2.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception while reading labels falls back to hiding both slots.
            holder.tv_lable1.setVisibility(View.INVISIBLE);
            holder.tv_lable2.setVisibility(View.INVISIBLE);
        }
        // Only the first picture taken from picUrl by StringUtil.getFirstPic is loaded, with
        // default_details as the drawable given to the display options.
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), holder.iv_pic_product, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_details));

        return convertView;
    }


    /**
     * Holds the row's child views found once at inflation.
     */
    private final class ViewHolder {
        private TextView tv_had_buy;
        private TextView tv_origin_price;
        private TextView tv_lable2;
        private TextView tv_comment;
        private ImageView iv_pic_product;
        private RatingBar rb;
        private TextView tv_now_price;
        private ImageView iv_t_price;
        private TextView tv_distance;
        private TextView tv_lable1;
        private TextView tv_score;
        private TextView tv_product_name;

    }


}
