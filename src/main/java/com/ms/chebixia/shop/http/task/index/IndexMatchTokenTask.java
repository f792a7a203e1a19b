/*
 * Builds an HTTP task for the INDEX_NEWMATCH_TOKEN address. Longitude, latitude and city come from
 * the application singleton when the task is built, and the device token and shop id are added
 * only when they carry a value.
 */
package com.ms.chebixia.shop.http.task.index;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.index.HomeInfo;

public class IndexMatchTokenTask extends BaseHttpTask<HomeInfo> {

	public IndexMatchTokenTask(long shopId){
		mRequestParams = new RequestParams();
		// Coordinates are sent as decimal strings through String.valueOf, so a longitude of 116.4
		// becomes "116.4".
		mRequestParams.add("lon",String.valueOf(TApplication.getInstance().getmLongitude()));
		mRequestParams.add("lat", String.valueOf(TApplication.getInstance().getmLatitude()));
		mRequestParams.add("city", TApplication.getInstance().getCity());
		String strDeviceToken = TApplication.getInstance().getDeviceToken();
		// TextUtils.isEmpty treats both null and "" as absent, so neither case sends a deviceToken
		// key.
		if(!TextUtils.isEmpty(strDeviceToken))
			mRequestParams.add("deviceToken", strDeviceToken);
		mRequestParams.add("deviceType", "android");
		// A shopId of 0 means no shop, and the key is left out.
		if(shopId != 0)
			mRequestParams.add("shopId", String.valueOf(shopId));
	}

	@Override
	public String getUrl() {
		return ServerUrl.INDEX_NEWMATCH_TOKEN;
	}

	@Override
	public HomeInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
