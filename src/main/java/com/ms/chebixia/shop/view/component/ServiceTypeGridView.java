/*
 * Hosts a grid of menu entries and turns a tap on an entry into navigation. The click listener
 * reads the tapped Menu's integer type and calls one handler per known type. Most handlers start
 * another activity through ActivityUtil, and some put the enterprise id from TApplication into the
 * Bundle. Menu data and the message and notify flags are passed in from outside and forwarded to a
 * ServiceTypeGridAdapter, which holds the list. The handlers cast getContext() to Activity, and
 * the fallback casts it to BaseActivity, so the view only works when inflated with such an
 * activity as its context.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.index.Menu;
import com.ms.chebixia.shop.http.entity.index.MenuParam;
import com.ms.chebixia.shop.ui.activity.indoor.InDoorBlackActivity;
import com.ms.chebixia.shop.ui.activity.insurance.InsuranceMyCarsActivity;
import com.ms.chebixia.shop.ui.activity.secondhandcar.QuerySecondHandCarActivity;
import com.ms.chebixia.shop.ui.activity.service.PreferredListActivity;
import com.ms.chebixia.shop.ui.activity.service.RescueListActivity;
import com.ms.chebixia.shop.ui.activity.service.ServiceListActivity;
import com.ms.chebixia.shop.ui.activity.service.WashListActivity;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.ui.activity.user.GetCouponActivity;
import com.ms.chebixia.shop.ui.activity.user.MessageActivity;
import com.ms.chebixia.shop.view.adapter.ServiceTypeGridAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

public class ServiceTypeGridView extends RelativeLayout {
	private static final String TAG = ServiceTypeGridView.class.getSimpleName();

	private GridView mGridView;
	private ServiceTypeGridAdapter mServiceTypeGridAdapter;
	private ShareItemBar mShareItemBar;
	private Context mContext;


	public ServiceTypeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		mContext=context;
	}

	public ServiceTypeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		mContext=context;
	}

	public ServiceTypeGridView(Context context) {
		super(context);
		initViews(context);
		mContext=context;
	}

	/**
	 * Hands the list straight to the adapter without storing it here, so the grid shows whatever
	 * the adapter holds after setList.
	 */
	public void setDatas(List<Menu> menuList){
		LoggerUtil.d(TAG, "setDatas menuList = " + menuList);
		mServiceTypeGridAdapter.setList(menuList);
	}

	/**
	 * Reduces an unread count to a flag for the adapter. Any positive count, for example 3, turns
	 * the message marker on, while 0 or a negative count turns it off.
	 */
	public void setMessageCount(int left) {
		if(left>0){
			mServiceTypeGridAdapter.setHasMessage(true);
		}
		else{
			mServiceTypeGridAdapter.setHasMessage(false);
		}
	}

	public void setHasNotify(boolean hasMsg){
		mServiceTypeGridAdapter.setHasNotify(hasMsg);
	}

	/**
	 * Inflates the layout into this view, wires the click dispatch, then attaches a new adapter.
	 * Because the adapter is created here, setDatas and the flag setters work right after
	 * construction.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_service_type_grid_view, this);

		mGridView = (GridView)findViewById(R.id.gv_service_type);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item comes from whichever adapter is attached, so its getItem must return
				// Menu objects or this cast throws.
				Menu menu=(Menu) parent.getAdapter().getItem(position);
				int type = menu.getType();
				// Only the listed type codes have a handler. For example, a menu of type 7 opens a
				// private chat, while any unlisted code, such as 3, falls to default and shows a
				// toast.
				switch (type) {
				case 2:
					itemServiceOnClick(menu);
					break;
				case 5:
					itemDNJPOnClick(menu);
					break;
				case 6:
					itemShopDetailOnClick(menu);
					break;
				case 7:
					itemChatOnClick(menu);
					break;
				case 8:
					itemSecondHandCarOnClick(menu);
					break;
				case 10:
					itemMessageCenterOnClick(menu);
					break;
				case 18:
					itemLqzxOnClick(menu);
					break;
				case 30:
					itemSmfwOnClick(menu);
					break;
				case 31:
					itemMsxcOnClick(menu);
					break;
				default:
					// A BaseActivity is needed for showToastMsg; a context of any other class
					// makes this cast throw ClassCastException.
					BaseActivity activity = (BaseActivity) getContext();
					activity.showToastMsg("商家暂不支持此功能");
					break;
				}
			}
		});
		mServiceTypeGridAdapter = new ServiceTypeGridAdapter(context);
		mGridView.setAdapter(mServiceTypeGridAdapter);
	}
	protected void itemSecondHandCarOnClick(Menu menu) {
		ActivityUtil.next((Activity)getContext(), QuerySecondHandCarActivity.class);
	}

	/**
	 * Parses the menu's parmas string as JSON into MenuParam and passes its type on as
	 * extra_service_type. If the string is empty or the parse gives null, no screen is opened.
	 */
	protected void itemMsxcOnClick(Menu menu) {
		String parmas = menu.getParmas();
		if(!TextUtils.isEmpty(parmas)){
			MenuParam param = JSON.parseObject(parmas, MenuParam.class);
			if(param!=null){
				Bundle bundle = new Bundle();
				bundle.putInt("extra_service_type", param.getType());
				ActivityUtil.next((Activity) getContext(), WashListActivity.class,bundle);
			}
		}
	}

	protected void itemActivityOnClick(Menu menu) {
	}

	protected void itemDNJPOnClick(Menu menu) {
		Bundle bundle = new Bundle();
		// The list screen gets the current enterprise id from the application singleton under
		// extra_shop_id.
		bundle.putLong("extra_shop_id", TApplication.getInstance().getEnterpriseId());
		ActivityUtil.next((Activity)getContext(), PreferredListActivity.class,bundle);
	}

	protected void itemServiceOnClick(Menu menu) {
		Bundle bundle = new Bundle();
		// Uses the same extra_shop_id key and enterprise id source as the handler above.
		bundle.putLong("extra_shop_id", TApplication.getInstance().getEnterpriseId());
		ActivityUtil.next((Activity)getContext(), ServiceListActivity.class,bundle);
	}

	/**
	 * Opens the chat only when enterprise data is loaded. The target id is the mobile number with
	 * an enterprise_ prefix and the title is the enterprise name. The message marker is then
	 * cleared through setMessageCount(0).
	 */
	protected void itemChatOnClick(Menu menu) {
		if(TApplication.getInstance().getEnterpriseData() != null){
			RongIM.getInstance().startPrivateChat(getContext(), "enterprise_"+TApplication.getInstance().getEnterpriseData().getMobilenum(),TApplication.getInstance().getEnterpriseData().getName());
			setMessageCount(0);
		}
	}

	protected void itemMessageCenterOnClick(Menu menu) {
		ActivityUtil.next((Activity)getContext(), MessageActivity.class);
	}

	protected void itemShopDetailOnClick(Menu menu) {
		ActivityUtil.next((Activity)getContext(), ShopDetailActivity.class);
	}

	protected void itemInsuranceOnClick(Menu menu) {
		ActivityUtil.next((Activity)getContext(), InsuranceMyCarsActivity.class);
	}
	
	protected void itemRescueOnClick(Menu menu) {
		ActivityUtil.next((Activity)getContext(), RescueListActivity.class);
	}

	private void itemLqzxOnClick(Menu menu) {//领取中心
		ActivityUtil.next((Activity)getContext(), GetCouponActivity.class);
	}
	//上门服务
	private void itemSmfwOnClick(Menu menu) {
		ActivityUtil.next((Activity)getContext(), InDoorBlackActivity.class);
	}

	/**
	 * Connects the RongIM client with the given token and stores the result in TApplication. On
	 * success the connect flag is set true and, if enterprise data exists, a private chat is
	 * opened; on an error or a rejected token the flag is set false and the cause is logged.
	 */
	private void connectRongCloud(String Rongtoken) {
		//链接融云服务器
		RongIM.connect(Rongtoken, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String s) {
				LoggerUtil.e(TAG,"connect rongCloud success.."+s);
				TApplication.getInstance().setRongCloudConnectSuccess(true);
				if(TApplication.getInstance().getEnterpriseData() != null){
					RongIM.getInstance().startPrivateChat(getContext(), TApplication.getInstance().getEnterpriseData().getMobilenum(),TApplication.getInstance().getEnterpriseData().getName());
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LoggerUtil.e(TAG,"rongcloud connect error:"+ errorCode.getValue());
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}

			@Override
			public void onTokenIncorrect() {
				LoggerUtil.e(TAG,"rongcloud tokenIncorrect:");
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}
		});

	}
}
