/*
 * Drives a two-group expandable search result list: group 0 holds the services from SearchData's
 * plist and group 1 the shops from its elist, each under a plain text header. setSearchData
 * replaces the result and refreshes the list; until it runs both groups have no children. Tapping
 * a child opens the service or shop detail screen and then passes the item to saveRecord, which
 * keeps recordList, the caller's recent-search list, at five entries at most and writes it to a
 * file.
 */
package com.ms.chebixia.shop.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.SearchData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.view.component.SearchRecordItemView;

import java.util.List;

public class SearchRecordAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Current search result; while null every group reports zero children.
     */
    private SearchData mSearchRecord;
    private static final String TAG = "SearchRecordAdapter";

    public void setSearchData(SearchData data) {
        mSearchRecord = data;
        // The log text concatenates the shop count and then the service count, so 3 shops and 5
        // services log as "35".
        LoggerUtil.i(TAG, "setSearchData :" + getChildrenCount(1) + getChildrenCount(0));
        this.notifyDataSetChanged();
    }

    /**
     * The caller's list instance, changed in place by saveRecord, so the caller sees new records
     * without reloading.
     */
    private List<Object> recordList;

    public SearchRecordAdapter(Context context, List<Object> list) {
        mContext = context;
        recordList = list;
    }

    @Override
    public Object getChild(int groupId, int childId) {
        // 子商品，子商家
        Object child = null;
        // Returns null while no search data is set; group 0 reads from plist, and group 1 reads
        // from elist when it has entries.
        if (mSearchRecord != null) {
            if (groupId == 0) {
                if (mSearchRecord.getPlist() == null || mSearchRecord.getPlist().size() == 0) {
                    child = mSearchRecord.getPlist().get(childId);
                } else {
                    child = mSearchRecord.getPlist().get(childId);
                }
            } else if (groupId == 1) {
                if (mSearchRecord.getElist() == null || mSearchRecord.getElist().size() == 0) {
                    child = mSearchRecord.getPlist().get(childId);
                } else {
                    child = mSearchRecord.getElist().get(childId);
                }
            }
        }
        return child;
    }

    @Override
    public long getChildId(int groupId, int childId) {
        return 0;
    }

    @Override
    public View getChildView(int groupId, final int childId, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is ignored; child rows exist only when
        // getChildrenCount is above zero, which needs mSearchRecord to be set.
        SearchRecordItemView item = new SearchRecordItemView(mContext);
        if (groupId == 0) {
            item.setDistanceVisible(false);
            item.setPriceVisible(true);
            item.setPrice(mSearchRecord.getPlist().get(childId).getMoney());
            item.setName(mSearchRecord.getPlist().get(childId).getContent());
            // The ServiceData itself rides in the view tag so the click listener can read it back.
            item.setTag(mSearchRecord.getPlist().get(childId));

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ServiceData data= (ServiceData) v.getTag();
                    Bundle bd=new Bundle();
                    bd.putLong("service_id",data.getId());
                    bd.putLong("enterprise_id",data.getEnterpriseId());
                    // mContext must be an Activity for this cast; the detail screen receives the
                    // service id and its enterprise id under "service_id" and "enterprise_id".
                    ActivityUtil.next((Activity)mContext,ServiceDetailActivity.class,bd);
                    	saveRecord(data);
                }
            });
        } else if (groupId == 1) {
            item.setPriceVisible(false);
            item.setDistanceVisible(true);
            // Distance runs from the shop's coordinates to the location stored in TApplication.
            item.setDistance(MapUtils.getDistance(mSearchRecord.getElist().get(childId).getLatitude(), mSearchRecord.getElist().get(childId).getLongitude(), TApplication.getInstance()
                    .getmLatitude(), TApplication.getInstance().getmLongitude()));
            item.setName(mSearchRecord.getElist().get(childId).getName());
            item.setTag(mSearchRecord.getElist().get(childId));

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EnterpriseData data = (EnterpriseData) v.getTag();
                    Bundle bd = new Bundle();
                    bd.putLong("enterprise_id", data.getId());
                    // The shop detail screen receives only the shop id, under "enterprise_id".
                    ActivityUtil.next((Activity) mContext, ShopDetailActivity.class, bd);
                    saveRecord(data);
                }
            });

        }
        return item;
    }

    public void saveRecord(Object obj) {
        // Items already present, judged by equals, are neither added again nor moved to the front.
        // Example: with [A, B, C, D, E], saving F removes E and inserts F first, giving [F, A, B,
        // C, D].
        if (!recordList.contains(obj)) {
            if (recordList.size() >= 5) {
                recordList.remove(recordList.size() - 1);
            }
            recordList.add(0, obj);
            // The whole list is written under the name "search_record" after each accepted change.
            FileUtil.saveFile(mContext, "search_record", recordList);
        }

    }

    @Override
    public int getChildrenCount(int groupId) {
        // A null or empty list gives 0, and group ids other than 0 and 1 also give 0.
        int size = 0;
        if (mSearchRecord != null) {
            if (groupId == 0) {
                if (mSearchRecord.getPlist() == null || mSearchRecord.getPlist().size() == 0) {
                    size = 0;
                } else {
                    size = mSearchRecord.getPlist().size();
                }
            } else if (groupId == 1) {
                if (mSearchRecord.getElist() == null || mSearchRecord.getElist().size() == 0) {
                    size = 0;
                } else {
                    size = mSearchRecord.getElist().size();
                }
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupId) {
        LoggerUtil.i(TAG, "getGroup groupId:" + groupId);
        // Returns the group's raw list, or null when no search data is set or the id is neither 0
        // nor 1.
        Object list = null;
        if (mSearchRecord != null) {
            if (groupId == 0) {
                list = mSearchRecord.getPlist();
            } else if (groupId == 1) {
                list = mSearchRecord.getElist();
            }
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        LoggerUtil.i(TAG, "getGroupCount");
        // Always two groups, services then shops, even when either list is empty.
        return 2;
    }

    @Override
    public long getGroupId(int groupId) {
        return 0;
    }

    @Override
    public View getGroupView(int groupId, boolean isExpanded, View convertView, ViewGroup parent) {
        LoggerUtil.i(TAG, "getGroupView groupId:" + groupId);
        // A new header TextView is made per call: full width, white background, 10 dp top and
        // bottom padding, 16 sp text.
        TextView mTxtView = new TextView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mTxtView.setLayoutParams(params);
        mTxtView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        mTxtView.setTextColor(mContext.getResources().getColor(R.color.txt_info_color));
        mTxtView.setPadding(DensityUtil.dip2px(mContext, 0), DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10));
        mTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Group 0's header reads "services" and group 1's "merchants", in Chinese.
        if (groupId == 0) {
            mTxtView.setText("服务");
        } else if (groupId == 1) {
            mTxtView.setText("商家");
        }
        return mTxtView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the click listeners set on each
        // row in getChildView.
        return false;
    }

}
