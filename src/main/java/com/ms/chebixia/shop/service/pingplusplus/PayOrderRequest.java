package com.ms.chebixia.shop.service.pingplusplus;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a charge request; GetPingPlusPlusChargeObject sends each of them.
 */
public class PayOrderRequest {

    private Map<String, Object> params = new HashMap<String, Object>();

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
