/*
 * Shows insurance types, each with a title and either a checkbox or a limit text. Types with
 * sub-options show the limit. Other types show a checkbox whose state is written back into the
 * item. For a checked type with sub-options, the limit is the name of the sub-option whose value
 * equals the type's value. An unchecked type with sub-options shows 不投保.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceType;

/**
 * 保险列表
 */
public class InsuranceItemAdapter extends CommonBaseAdapter<CurrentInsuranceType> {

    private Context mContext;


    public InsuranceItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CurrentInsuranceType currentInsuranceType = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the XML root layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_insurance_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A value of 0 shows 不投保 first; the checked branch below may replace it when the type has
        // sub-options.
        if (currentInsuranceType.getValue() == 0) {
            holder.tv_limit.setText("不投保");
        }

        // Exactly one of the two controls is visible in each row, chosen by whether the type has
        // sub-options.
        if (currentInsuranceType.getHasSub()) {
            holder.cb.setVisibility(View.GONE);
            holder.tv_limit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_limit.setVisibility(View.GONE);
            holder.cb.setVisibility(View.VISIBLE);
        }
        // Must be set before the setChecked calls below: they then fire this new listener with the
        // current item, rather than a recycled row's old listener writing the state into the item
        // it was bound to before.
        holder.cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the item's flag changes; the row is not redrawn here.
                currentInsuranceType.setChecked(isChecked);
            }
        });

        if (currentInsuranceType.getChecked()) {
            holder.cb.setChecked(true);
            if (currentInsuranceType.getHasSub()) {

                // For example, type value 50 with sub-options valued 0, 50 and 100 shows the name
                // of the 50 option; if several match, the last match's name remains.
                for (int i =0;i < currentInsuranceType.getSub().size(); i++) {
                    if( currentInsuranceType.getSub().get(i).getValue() == currentInsuranceType.getValue()){
                       String limit = currentInsuranceType.getSub().get(i).getName();
                        holder.tv_limit.setText(limit);
                    }
                }

            }
        } else {
            holder.cb.setChecked(false);
            if (currentInsuranceType.getHasSub()) {
                // An unchecked type with sub-options always reads 不投保, whatever its value.
                holder.tv_limit.setText("不投保");
            }

        }
        holder.tv_title.setText(currentInsuranceType.getName());
        return convertView;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    private final class ViewHolder {
        private TextView tv_title;
        private TextView tv_limit;
        private CheckBox cb;
    }


}
