/*
 * Displays VIP count records in one of two layouts picked by mType. TYPE_ABLE and TYPE_DISABLE
 * show remaining-count rows with the consume type, the count and the expiry date. Any other value,
 * including the default TYPE_HISTORY, shows consumption history with either a count or a money
 * amount, plus the creation date.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.utils.StringUtil;

public class VipHistoryAdapter extends CommonBaseAdapter<VipCounts> {
    public static final int TYPE_HISTORY = 0;

    public static final int TYPE_ABLE = 1;

    public static final int TYPE_DISABLE = 2;


    /**
     * Defaults to 0, which is TYPE_HISTORY.
     */
    private int mType;

    public VipHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipCounts vipConsumes = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the row's XML layout params
            // while leaving attachment to the list.
            convertView = mLayoutInflater.inflate(R.layout.adapter_view_vip_history_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mType == TYPE_ABLE || mType == TYPE_DISABLE) {
            //剩余次数界面
            viewHolder.tv_name.setText(vipConsumes.getConsumeType());
            viewHolder.tv_count.setText(vipConsumes.getConsumeCount() + "次");
            viewHolder.tv_time.setText("过期时间:" + vipConsumes.getExpirationDate());
            // Usable counts are coloured red and disabled ones get the info colour, so both
            // branches set a colour on recycled rows.
            if (mType == TYPE_ABLE){
                viewHolder.tv_count.setTextColor(mContext.getResources().getColor(R.color.txt_common_red_color));
            }else{
                viewHolder.tv_count.setTextColor(mContext.getResources().getColor(R.color.txt_info_color));
            }
        } else {
            //消费历史界面
            if (vipConsumes.getConsumeCategory() == 1){
                viewHolder.tv_count.setText(vipConsumes.getConsumeCount() + "次");
            }else{
                viewHolder.tv_count.setText("￥" + StringUtil.getShowMoneyString(vipConsumes.getConsumeCount()));
            }
            viewHolder.tv_name.setText(vipConsumes.getConsumeType());
            viewHolder.tv_time.setText(vipConsumes.getCreateDate());
        }
        return convertView;
    }


    private final class ViewHolder {
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_time;
        public ImageView iv_right;
    }

    /**
     * Does not notify the list, so set it before the data is shown.
     */
    public void setType(int type) {
        mType = type;
    }


}
