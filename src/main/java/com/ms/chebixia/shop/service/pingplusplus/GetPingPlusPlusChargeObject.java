/*
 * Builds the payment request that asks the server for a Ping++ charge. The constructor copies
 * every entry of a PayOrderRequest's parameter map into the request parameters. The type code
 * chosen at construction selects which of four payment endpoints getUrl returns, and the task is
 * typed to yield a PingResult.
 */
package com.ms.chebixia.shop.service.pingplusplus;

import com.alibaba.fastjson.JSONException;
import com.framework.app.component.utils.LoggerUtil;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

import java.util.Set;

public class GetPingPlusPlusChargeObject extends BaseHttpTask<PingResult>
{
    /**
     * Type codes accepted by the constructor; each maps to exactly one endpoint in getUrl.
     */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_ORDER = 2;
    public static final int TYPE_VIP = 3;
    public static final int TYPE_SHANGMEN = 4;
    private int mType;

    public GetPingPlusPlusChargeObject(Object request, int type)
    {
        mType = type;
        mRequestParams = new RequestParams();

        // Any other request object is skipped, leaving the parameter set empty.
        if (request instanceof PayOrderRequest)
        {
            PayOrderRequest OrderRequest = (PayOrderRequest) request;
            Set<String> keys = OrderRequest.getParams().keySet();
            
            for (String keyName : keys)
            {
                LoggerUtil.e("GetPingPlusPlusChargeObject", "keyName: " + keyName);
                // String.valueOf turns each map value into text, so 12.5 is sent as "12.5" and a
                // null value as the string "null".
                mRequestParams.add(keyName, String.valueOf(OrderRequest.getParams().get(keyName)));
            }
        }

    }

    @Override
    public String getUrl()
    {
        if (mType == TYPE_ORDER)
        {
            return ServerUrl.URL_BUY_ORDER;
        }
        else if(mType==TYPE_SHANGMEN)
        {
            return ServerUrl.URL_SHANGMEN_PAY;
        }
        else if (mType == TYPE_BOOK)
        {
            return ServerUrl.URL_BOOK_SERVER;
        }
        else if (mType == TYPE_VIP)
        {
            return ServerUrl.URL_VIP_BUY;
        }
        // A type outside 1 to 4 gets an empty URL.
        return "";
    }

    @Override
    public PingResult parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }
}
