/*
 * Panel that shows a brand name and, under it, the car types loaded for that brand over HTTP.
 * Calling setCarBrandName issues a GET whose callbacks move a loading view from loading to success
 * or failure, store the returned list and bind it to the ListView through an adapter. Tapping a
 * row passes that row's car type to the registered listener, and tapping the ll_trans area fires a
 * separate callback.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.BrandInfo;
import com.ms.chebixia.shop.http.task.car.GetCarBrandInfoTask;
import com.ms.chebixia.shop.view.adapter.CarBrandAdapter;

import java.util.List;

public class SelectCarTypeView extends LinearLayout {

    private TextView mTxtBrandName;
    private ListView mListView;
    /**
     * Assigned only in onSuccess; the row click handler reads it by position, so it must be the
     * same list the adapter shows.
     */
    private List<BrandInfo> mBrandInfoList;
    private OnItemViewClickListener mOnItemClickListener;
    private DataLoadingView mDataLoadingView;
    private Context mContext;

    public interface OnItemViewClickListener {
        void OnItemClick(String str);
        void onTransViewClick();
    }

    public SelectCarTypeView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectCarTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.component_select_car_type_view, this);
        mDataLoadingView = (DataLoadingView)rootLayout.findViewById(R.id.dialog_layout_loading);
        mTxtBrandName = (TextView) rootLayout.findViewById(R.id.tv_brand_name);
        mListView = (ListView) rootLayout.findViewById(R.id.lv_category);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    // position indexes mBrandInfoList, which is also the list given to the
                    // adapter, so the row and the entry match.
                    mOnItemClickListener.OnItemClick(mBrandInfoList.get(position).getCarType());
                }
            }
        });
        View view = rootLayout.findViewById(R.id.ll_trans);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTransViewClick();
                }
            }
        });
    }

    /**
     * Each call sets the title at once and issues a new request; the list is replaced only when a
     * request succeeds.
     */
    public void setCarBrandName(String brandName) {
    	mTxtBrandName.setText(brandName);
    	GetCarBrandInfoTask getCarBrandInfoTask = new GetCarBrandInfoTask(brandName);
    	// The TYPE_ARRAY mode goes with the List<BrandInfo> type that the callback below expects.
    	getCarBrandInfoTask.setBeanClass(BrandInfo.class, BaseHttpTask.TYPE_ARRAY);
    	getCarBrandInfoTask.setCallBack(new IHttpResponseHandler<List<BrandInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<BrandInfo> brandInfos) {
				mBrandInfoList = brandInfos;
				mDataLoadingView.showDataLoadSuccess();
                CarBrandAdapter carBrandAdapter = new CarBrandAdapter(mContext, brandInfos, CarBrandAdapter.CarAdapterType.Type);
                mListView.setAdapter(carBrandAdapter);
			}

			@Override
			public void onStart() {
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				// On error the previous list and adapter stay in place; only the loading view
				// shows the message.
				mDataLoadingView.showDataLoadFailed(errorMsg);
			}
		});
    	getCarBrandInfoTask.doGet(mContext);
    }

    /**
     * Null clears the listener; both click paths check for null before calling it.
     */
    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        mOnItemClickListener = onItemViewClickListener;
    }
}
