/*
 * A full-screen popup that offers five share targets in a grid, each built from an icon and a
 * title resource. The constructor fills griditem before initViews, which turns those pairs into
 * SimpleAdapter rows. A tap on a target is reported to an optional OnSubActionListener as its grid
 * position, and a tap on the container is reported as a close.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.ms.chebixia.shop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareItemBar extends PopupWindow{
	/** 监听事件 */
	private OnSubActionListener mOnSubActionListener;
	
	private GridView mGridView;
	private ViewGroup mContainer;
	
	/**
	 * Each entry is a pair of {drawable id, string id}. The order here sets the grid order, and so
	 * the position passed to onSelected; for example the third entry, the wechat icon, arrives as
	 * position 2.
	 */
	private List<int[]> griditem = new ArrayList<int[]>();

	public ShareItemBar(Context context) {
		super(context);
		griditem.add(new int[] { R.drawable.social_icon_qq,
				R.string.txt_share_qq });
		griditem.add(new int[] { R.drawable.social_icon_qzone,
				R.string.txt_share_qzone });
		griditem.add(new int[] { R.drawable.social_icon_wechat,
				R.string.txt_share_weixin });
		griditem.add(new int[] { R.drawable.social_icon_weixin,
				R.string.txt_share_friends });
		griditem.add(new int[] { R.drawable.social_icon_weibo,
				R.string.txt_share_weibo });
		// Must run after griditem is filled, because initViews reads it to build the adapter rows.
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = inflater.inflate(R.layout.component_share_bar, null);
		mGridView = (GridView) parent.findViewById(R.id.grid_share);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mOnSubActionListener != null) {
					mOnSubActionListener.onSelected(position);
				}
			}
		});
		mContainer = (ViewGroup) parent.findViewById(R.id.rl_container);
		mContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSubActionListener != null) {
					mOnSubActionListener.onClose();
				}
			}
		});
		setContentView(parent);

		// SimpleAdapter binds each row by key: "title" fills item_text and "image" fills
		// item_image, matching the from and to arrays below by index.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int[] item : griditem) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", item[0]);
			map.put("title", context.getString(item[1]));
			items.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, items,
				R.layout.dialog_grid_item, new String[] { "title", "image" },
				new int[] { R.id.item_text, R.id.item_image });
		mGridView.setAdapter(adapter);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// An ARGB color: black with alpha 0xb0, about 69% opaque, drawn behind the share grid
		// across the whole popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setTouchable(true);
		this.setFocusable(true);
		// Touches outside the popup do not count as outside taps here; the close request instead
		// comes from the container click listener.
		this.setOutsideTouchable(false);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	public void setOnSubActionListener(OnSubActionListener onSubActionListener) {
		mOnSubActionListener = onSubActionListener;
	}
	
	public interface OnSubActionListener {
		void onSelected(int position);
		
		void onClose();
	}
}
