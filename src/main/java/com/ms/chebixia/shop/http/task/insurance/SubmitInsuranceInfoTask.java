/*
 * Builds an HTTP task for SUBMIT_INSURANCE_INFO by copying the fields of an InsuranceSubmitInfo
 * into request parameters. Some fields are added only under conditions, and every entry of the
 * object's insurance map is then added as well. The result is typed as a plain Object.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceSubmitInfo;

import java.util.Map;

public class SubmitInsuranceInfoTask extends BaseHttpTask<Object> {

    public SubmitInsuranceInfoTask(InsuranceSubmitInfo info) {
        mRequestParams = new RequestParams();

        mRequestParams.add("driverUrl", info.getDriverUrl());
        mRequestParams.add("identityUrl", info.getIdentityUrl());
        mRequestParams.add("carNum", info.getCarNum());
        // Numeric values go through String.valueOf, so they are sent even when zero; a garage id
        // of 5, for example, is sent as "5".
        mRequestParams.add("garageId", String.valueOf(info.getGarageId()));
        mRequestParams.add("yuedingjiaoshi", String.valueOf(info.getYuedingjiaoshi()));
        mRequestParams.add("yuedingdiqu", String.valueOf(info.getYuedingdiqu()));
        // jiashiUrl is sent only when yuedingjiaoshi equals 1. Any other value, such as 0, leaves
        // the key out.
        if (info.getYuedingjiaoshi() == 1)
            mRequestParams.add("jiashiUrl", info.getJiashiUrl());

        // A null reDriverId leaves the key out, while any non-null string, even an empty one, is
        // sent.
        if (info.getReDriverId() != null)
            mRequestParams.add("reDriverId", info.getReDriverId());

        // Every extra insurance entry is sent as its own request parameter
        Map<String, String> map = info.getInsuranceinfos();
        // The map must not be null. An empty map adds nothing, and its entries are added after all
        // the fixed keys above.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String strkey = entry.getKey();
            String strval = entry.getValue();
            mRequestParams.add(strkey, strval);
        }
    }

    @Override
    public String getUrl() {
        return ServerUrl.SUBMIT_INSURANCE_INFO;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
