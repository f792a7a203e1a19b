/*
 * Backs a list of second-hand car entries in one of three modes (brand, series or model), chosen
 * once at construction. In brand mode the constructor walks the list once and marks each position
 * whose initial differs from the entry before it. It records that initial both in a map from
 * initial to position and in a position-indexed sections array. getView repeats the same neighbour
 * comparison, so the letter header shows only on those marked rows. Groups are contiguous only if
 * the list arrives sorted by initial.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;

import java.util.HashMap;
import java.util.List;

public class SecondHandCarBrandAdapter extends BaseAdapter {

    private List<SecondHandCarInfo> mSecondHandCarBrandList;
    private LayoutInflater mLayoutInflater;
    /**
     * Initial to the position where its group starts; only built in brand mode, so the getter
     * returns null otherwise.
     */
    private HashMap<String, Integer> mAlphaIndexerMap;
    /**
     * Same length as the list; holds the initial at group-start positions and null everywhere
     * else.
     */
    private String[] mAlphaSections;
    private SecondHandCarAdapterType mSecondHandCarAdapterType;

    public HashMap<String, Integer> getAlphaIndexerMap() {
        return mAlphaIndexerMap;
    }

    public String[] getAlphaSections() {
        return mAlphaSections;
    }

    /**
     * Example: initials A, A, B give the map {A:0, B:2} and sections [A, null, B]. If an initial
     * reappears later in a non-adjacent run, the later put overwrites its earlier position.
     */
    public SecondHandCarBrandAdapter(Context context, List<SecondHandCarInfo> secondHandCarBrandList, SecondHandCarAdapterType secondHandCarAdapterType) {
        mSecondHandCarBrandList = secondHandCarBrandList;
        mSecondHandCarAdapterType = secondHandCarAdapterType;
        mLayoutInflater = LayoutInflater.from(context);
        if (SecondHandCarAdapterType.Brand == mSecondHandCarAdapterType) {
            mAlphaIndexerMap = new HashMap<>();
            mAlphaSections = new String[secondHandCarBrandList.size()];
            for (int i = 0; i < secondHandCarBrandList.size(); i++) {
                String currentStr = secondHandCarBrandList.get(i).getInitial();
                // The first entry is compared against a single space, so it starts a group unless
                // its own initial is that space.
                String previewStr = (i - 1) >= 0 ? secondHandCarBrandList.get(i - 1).getInitial() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = secondHandCarBrandList.get(i).getInitial();
                    mAlphaIndexerMap.put(name, i);
                    mAlphaSections[i] = name;
                }
            }

        }
    }
    @Override
    public int getCount() {
        // A null list is reported as empty rather than failing.
        return mSecondHandCarBrandList == null ? 0 : mSecondHandCarBrandList.size();
    }

    @Override
    public SecondHandCarInfo getItem(int position) {
        return mSecondHandCarBrandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_car_brand, null);
            viewHolder = new ViewHolder();
            viewHolder.vgAlphaZone = (ViewGroup) convertView.findViewById(R.id.ll_alpha_zone);
            viewHolder.tvAlpha = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.ivCarIcon = (ImageView) convertView.findViewById(R.id.img_contact_header);
            viewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tv_contact_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SecondHandCarInfo secondHandCarBrand = getItem(position);
        if (null != secondHandCarBrand) {
            if (SecondHandCarAdapterType.Brand == mSecondHandCarAdapterType) {
                viewHolder.ivCarIcon.setVisibility(View.GONE);
                viewHolder.tvCarName.setText(secondHandCarBrand.getBrand_name());
                String currentStr = secondHandCarBrand.getInitial();
                // Uses the same rule as the constructor so the visible headers line up with the
                // positions in the indexer map.
                String previewStr = (position - 1) >= 0 ? mSecondHandCarBrandList.get(position - 1).getInitial() : " ";
                if (!previewStr.equals(currentStr)) {
                    viewHolder.vgAlphaZone.setVisibility(View.VISIBLE);
                    viewHolder.tvAlpha.setText(currentStr);
                } else {
                    // A recycled row may have had its header shown, so it is hidden and cleared
                    // explicitly.
                    viewHolder.vgAlphaZone.setVisibility(View.GONE);
                    viewHolder.tvAlpha.setText("");
                }
            } else if (SecondHandCarAdapterType.Series == mSecondHandCarAdapterType) {
                // Series and model rows never show headers or icons; series rows join the group
                // name and series name with a space.
                viewHolder.vgAlphaZone.setVisibility(View.GONE);
                viewHolder.ivCarIcon.setVisibility(View.GONE);
                viewHolder.tvCarName.setText(secondHandCarBrand.getSeries_group_name() + " " + secondHandCarBrand.getSeries_name());
            } else if (SecondHandCarAdapterType.Model == mSecondHandCarAdapterType) {
                viewHolder.vgAlphaZone.setVisibility(View.GONE);
                viewHolder.ivCarIcon.setVisibility(View.GONE);
                viewHolder.tvCarName.setText(secondHandCarBrand.getModel_name());
            }

        }
        return convertView;
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private ViewGroup vgAlphaZone;
        private TextView tvAlpha;
        private ImageView ivCarIcon;
        private TextView tvCarName;
    }

    public enum SecondHandCarAdapterType {
        Brand, Series, Model
    }
}
