/*
 * Runs the search screen: it shows saved search history, sends a search on each text change and
 * shows matching services and shops. The history is read from the "search_record" file once in
 * onCreate, passed to both adapters, and cleared in place rather than replaced. Three panels share
 * the screen: results (mLLSearchRecord), history (mLLSearchHistory) and a tip with text
 * (mLLTipInfo, mTxtInfo). The action bar listener, the search callback and the clear footer switch
 * between these panels. Tapping a history entry opens a service or shop detail screen, chosen by
 * the entry's type.
 */
package com.ms.chebixia.shop.ui.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.SearchData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.service.SearchDataTask;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.adapter.SearchHistoryAdapter;
import com.ms.chebixia.shop.view.adapter.SearchRecordAdapter;
import com.ms.chebixia.shop.view.component.SearchActionBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:搜索Activity
 * 
 */
public class SearchActivity extends BaseActivity {

	/** 记录搜索记录 */
	private List<Object> searchRecord;
	/** 结果信息展示 */
	private TextView mTxtInfo;
	/** 搜索记录 */
	private LinearLayout mLLSearchHistory;
	/** 显示信息 */
	private LinearLayout mLLTipInfo;
	/** 数据listview展示 */
	private ListView mListRecordView;

	/**
	 * Adapter for the history list, filled from searchRecord.
	 */
	private SearchHistoryAdapter mSearchRecoAdapter;

	/** 分类搜索展示 */
	private RelativeLayout mLLSearchRecord;
	/** 分类搜索展示 */
	private TextView mTxtTitleView;
	/** 分类搜索展示 */
	private ExpandableListView mRecordListView;

	/**
	 * Adapter for the grouped results in mRecordListView; it is built with searchRecord and later
	 * given each SearchData reply.
	 */
	private SearchRecordAdapter mSearchRecordAdapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_search);
		initActionBar();

		// History must be loaded before initViews, which hands searchRecord to both adapters and
		// picks the starting panel from its size.
		getLocalRecord();
		initViews();

	}

	/** 从文件中获取搜索记录 */
	private void getLocalRecord() {
		// readFile yields whatever was saved under "search_record", cast unchecked to a list; when
		// nothing is saved it returns null and an empty list takes its place, so the field is
		// never null after this method.
		searchRecord = (List<Object>) FileUtil.readFile(mContext,
				"search_record");
		LoggerUtil.i(TAG, "getLocalRecord searchRecord:" + searchRecord);
		if (searchRecord == null) {
			searchRecord = new ArrayList<Object>();
		}
	}

	private void initViews() {
		mRecordListView = (ExpandableListView) findViewById(R.id.lv_record);
		mTxtTitleView = (TextView) findViewById(R.id.tv_service_title);
		mTxtTitleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoggerUtil.i(TAG, "mTxtTitleView onClick");
				int ind = 0;
				// The tag is set by the scroll listener below: 0 scrolls back to the top, and 1
				// scrolls to position 10, the same boundary that listener uses.
				ind = (Integer) v.getTag();
				if (ind == 0) {
					mRecordListView.smoothScrollToPosition(0);
				} else {
					mRecordListView.smoothScrollToPosition(10);
				}
			}
		});
		mRecordListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				LoggerUtil.i(TAG, arg1 + "  arg2:" + arg2 + " arg3:" + arg3);

				// arg1 is the first visible position in the flattened list. The title is hidden at
				// the top; past it, a fixed boundary of 10 picks the label. For example, first
				// visible 4 shows "服务" with tag 0, and first visible 12 shows "商家" with tag 1.
				if (arg1 > 0) {
					mTxtTitleView.setVisibility(View.VISIBLE);
				} else {
					mTxtTitleView.setVisibility(View.GONE);
				}
				if (arg1 > 0 && arg1 < 10) {
					mTxtTitleView.setText("服务");
					mTxtTitleView.setTag(0);
				} else if (arg1 >= 10) {
					mTxtTitleView.setTag(1);
					mTxtTitleView.setText("商家");
				}

			}
		});
		// Removes the expand arrow; instead, the code keeps every group expanded.
		mRecordListView.setGroupIndicator(null);
		mSearchRecordAdapter = new SearchRecordAdapter(mContext, searchRecord);
		mRecordListView.setAdapter(mSearchRecordAdapter);
		// Expands every group so children show without a tap; the same loop runs again after each
		// new SearchData reply.
		for (int i = 0; i < mSearchRecordAdapter.getGroupCount(); i++) {
			mRecordListView.expandGroup(i);
		}

		// 搜索记录
		mLLSearchRecord = (RelativeLayout) findViewById(R.id.ll_search_record);

		// 搜索历史
		mLLSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);

		// 提示信息展示
		mLLTipInfo = (LinearLayout) findViewById(R.id.ll_tip_info);
		mTxtInfo = (TextView) findViewById(R.id.tv_msg);

		mListRecordView = (ListView) findViewById(R.id.lv_searchRecord);
		// SearchHistoryAdapter
		mSearchRecoAdapter = new SearchHistoryAdapter(mContext);
		mSearchRecoAdapter.setList(searchRecord);

		// Footer row built in code; tapping it clears the history and saves the empty list.
		TextView mTxtView = new TextView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mTxtView.setLayoutParams(params);
		mTxtView.setBackgroundColor(mContext.getResources().getColor(
				R.color.color_ffffff));
		mTxtView.setTextColor(mContext.getResources().getColor(
				R.color.txt_common_red_color));
		// Padding is 0dp on the left and 10dp on the other sides, converted to pixels for the
		// screen density.
		mTxtView.setPadding(DensityUtil.dip2px(mContext, 0),
				DensityUtil.dip2px(mContext, 10),
				DensityUtil.dip2px(mContext, 10),
				DensityUtil.dip2px(mContext, 10));
		mTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		mTxtView.setGravity(Gravity.CENTER);
		mTxtView.setText("清除历史记录");
		mTxtView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoggerUtil.i(TAG, "onClick clean");
				// A fresh empty list replaces the history and is written back to "search_record",
				// so the cleared state survives a restart.
				// Cleared in place: SearchRecordAdapter saves new picks into this same list.
				searchRecord.clear();
				mSearchRecoAdapter.setList(searchRecord);
				FileUtil.saveFile(mContext, "search_record",
						searchRecord);
				mLLSearchHistory.setVisibility(View.GONE);
				mTxtInfo.setText("还没有搜索过内容");
				mTxtInfo.setVisibility(View.VISIBLE);
			}
		});

		// The footer is added before setAdapter, the order older ListView versions require for
		// footer views.
		mListRecordView.addFooterView(mTxtView);
		mListRecordView.setAdapter(mSearchRecoAdapter);

		// Starting panel: the history when entries exist, otherwise the tip with its text.
		if (searchRecord.size() != 0) {
			mLLSearchHistory.setVisibility(View.VISIBLE);
		} else {
			mLLTipInfo.setVisibility(View.VISIBLE);
			mTxtInfo.setText("还没有搜索过内容");
		}

		mListRecordView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Read through the parent's adapter, which also spans the footer; an entry that is
				// neither ServiceData nor EnterpriseData opens nothing.
				Object obj = parent.getAdapter().getItem(position);
				if (obj instanceof ServiceData) {
					ServiceData ser = (ServiceData) obj;
					Bundle bd = new Bundle();
					// A service screen needs both the service id and its enterprise id, while a
					// shop screen needs only the shop's id under "enterprise_id".
					bd.putLong("service_id", ser.getId());
					bd.putLong("enterprise_id", ser.getEnterpriseId());
					ActivityUtil.next((Activity) mContext,
							ServiceDetailActivity.class, bd);
				}
				if (obj instanceof EnterpriseData) {
					EnterpriseData ser = (EnterpriseData) obj;
					Bundle bd = new Bundle();
					bd.putLong("enterprise_id", ser.getId());
					ActivityUtil.next((Activity) mContext,
							ShopDetailActivity.class, bd);
				}
			}
		});
	}

	private void initActionBar() {
		SearchActionBarView actionBar = new SearchActionBarView(mContext);
		actionBar
				.setOnSearchEditChangeListener(new SearchActionBarView.OnSearchEditChangeListener() {
					@Override
					public void onTextisEmpety() {
						LoggerUtil.i(TAG, "onTextisEmpety ");
						// Text cleared: with no history the tip is shown; otherwise the history is
						// reloaded into its adapter and the results panel is hidden.
						if (searchRecord == null
								|| searchRecord.size() == 0) {
							// 没有搜索记录时显示提示信息
							showTipInfo("还没有搜索过内容");
						} else {
							mSearchRecoAdapter.setList(searchRecord);
							mLLSearchRecord.setVisibility(View.GONE);
							mLLSearchHistory.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onTextChange(String text) {
						LoggerUtil.i(TAG, "onTextChange text:" + text);

						// A new request goes out on every change of the text, and each reply
						// updates the panels when it arrives.
						SearchDataTask mSearchDataTask = new SearchDataTask(text);
						mSearchDataTask.setBeanClass(SearchData.class);
						mSearchDataTask
								.setCallBack(new IHttpResponseHandler<SearchData>() {

									@Override
									public void onStart() {

									}

									@Override
									public void onFinish() {

									}

									@Override
									public void onError(int statusCode,
											String error) {
										// A failed request shows its error text in the tip panel.
										showTipInfo(error);
									}

									@Override
									public void onSuccess(int statusCode,
											SearchData result) {
										// When both lists in the reply are empty, the no-result
										// tip replaces the other panels; otherwise the results
										// panel is shown, filled and fully expanded.
										if (result.getElist().size() == 0
												&& result.getPlist().size() == 0) {
											showTipInfo(getString(R.string.txt_search_no_result));
										} else {
											mLLSearchRecord
													.setVisibility(View.VISIBLE);
											mSearchRecordAdapter
													.setSearchData(result);
											for (int i = 0; i < mSearchRecordAdapter
													.getGroupCount(); i++) {
												mRecordListView.expandGroup(i);
											}
										}
									}
								});
						mSearchDataTask.doGet(mContext);
					}
				});
		mSupportActionBar.setCustomView(actionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/** Shows only the tip panel, with the given text. */
	private void showTipInfo(String text) {
		mLLSearchRecord.setVisibility(View.GONE);
		mLLSearchHistory.setVisibility(View.GONE);
		mLLTipInfo.setVisibility(View.VISIBLE);
		mTxtInfo.setText(text);
	}

}
