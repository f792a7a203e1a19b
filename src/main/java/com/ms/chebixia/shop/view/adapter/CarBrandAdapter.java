/*
 * A list adapter that shows car brands, car types or configurations from the same BrandInfo list,
 * chosen by CarAdapterType. In Brand mode the constructor records where each first letter begins,
 * and getView puts a letter header on the first row of each group. So the list should be ordered
 * by first letter, with equal letters next to each other. Type and Model rows show just one text,
 * with the header and icon hidden.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.car.BrandInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌适配器
 */
public class CarBrandAdapter extends BaseAdapter {

	// 品牌数据
	private List<BrandInfo> mBrandInfoList;

	// 汽车适配器类型
	private CarAdapterType mCarAdapterType;

	// 首字母位置记录
	private HashMap<String, Integer> mAlphaIndexerMap;

	// 字母
	private String[] mAlphaSections;

	// layout 解析类
	private LayoutInflater mLayoutInflater;

	/**
	 * Set once in the constructor; it decides whether the letter index is built and which
	 * BrandInfo field each row shows.
	 */
	public static enum CarAdapterType {
		Brand, Type, Model
	}

	public CarBrandAdapter(Context context, List<BrandInfo> brandInfoList, CarAdapterType carAdapterType) {
		mBrandInfoList = brandInfoList;
		mCarAdapterType = carAdapterType;

		mLayoutInflater = LayoutInflater.from(context);

		// Only Brand mode builds the index; in the other modes the map and the sections array both
		// stay null.
		if (CarAdapterType.Brand == mCarAdapterType) {
			mAlphaIndexerMap = new HashMap<String, Integer>();
			// One slot per row, filled only on rows that start a new letter: letters A, A, B give
			// sections [A, null, B] and the map {A=0, B=2}.
			mAlphaSections = new String[brandInfoList.size()];
			for (int i = 0; i < brandInfoList.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = brandInfoList.get(i).getFirstLetter();
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = ((i - 1) >= 0) ? brandInfoList.get(i - 1).getFirstLetter() : " ";
				// If a letter comes back after a different letter, put overwrites its entry, so
				// the map keeps the later start position.
				if (!previewStr.equals(currentStr)) {
					String name = brandInfoList.get(i).getFirstLetter();
					mAlphaIndexerMap.put(name, i);
					mAlphaSections[i] = name;
				}
			}
		}
	}

	public HashMap<String, Integer> getAlphaIndexerMap() {
		return mAlphaIndexerMap;
	}

	public String[] getAlphaSections() {
		return mAlphaSections;
	}

	@Override
	public int getCount() {
		return (mBrandInfoList == null) ? 0 : mBrandInfoList.size();
	}

	@Override
	public BrandInfo getItem(int position) {
		return mBrandInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a holder is made once per inflated view and kept in its tag, and each
		// branch below resets the visibilities so an earlier row's settings don't carry over.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_car_brand, null);
			viewHolder = new CarBrandAdapter.ViewHolder();
			viewHolder.vgAlphaZone = (ViewGroup) convertView.findViewById(R.id.ll_alpha_zone);
			viewHolder.tvAlpha = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.ivCarIcon = (ImageView) convertView.findViewById(R.id.img_contact_header);
			viewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tv_contact_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CarBrandAdapter.ViewHolder) convertView.getTag();
		}
		BrandInfo brandInfo = getItem(position);
		if (brandInfo != null) {
			if (CarAdapterType.Brand == mCarAdapterType) {
				String headerIconUrl = brandInfo.getBrandIcon();
				ImageLoader.getInstance().displayImage(headerIconUrl, viewHolder.ivCarIcon,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
				viewHolder.tvCarName.setText(brandInfo.getName());
				// 当前汉语拼音首字母
				String currentStr = brandInfo.getFirstLetter();
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = ((position - 1) >= 0) ? mBrandInfoList.get(position - 1).getFirstLetter() : " ";
				// Uses the same rule as the constructor: a header shows when the letter differs
				// from the row above, and the first row compares with " ".
				if (!previewStr.equals(currentStr)) {
					viewHolder.vgAlphaZone.setVisibility(View.VISIBLE);
					viewHolder.tvAlpha.setText(currentStr);
				} else {
					viewHolder.vgAlphaZone.setVisibility(View.GONE);
					viewHolder.tvAlpha.setText("");
				}
				viewHolder.ivCarIcon.setVisibility(View.VISIBLE);
			} else  if (CarAdapterType.Type == mCarAdapterType) {
				viewHolder.vgAlphaZone.setVisibility(View.GONE);
				viewHolder.ivCarIcon.setVisibility(View.GONE);
				viewHolder.tvCarName.setText(brandInfo.getCarType());
			} else if (CarAdapterType.Model == mCarAdapterType) {
				viewHolder.vgAlphaZone.setVisibility(View.GONE);
				viewHolder.ivCarIcon.setVisibility(View.GONE);
				viewHolder.tvCarName.setText(brandInfo.getConfigure());
			}
		}
		return convertView;
	}

	static class ViewHolder {
		private ViewGroup vgAlphaZone;
		private TextView tvAlpha;
		private ImageView ivCarIcon;
		private TextView tvCarName;
	}

}
