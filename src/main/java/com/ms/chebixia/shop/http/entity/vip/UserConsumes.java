/*
 * Plain data holder pairing a list of VipCounts entries with a runtime string. Both fields start
 * null and are filled through the setters, and toString prints both values.
 */
package com.ms.chebixia.shop.http.entity.vip;

import java.util.List;

public class UserConsumes {

    private List<VipCounts> userConsumes;
    private String runtime;

    public String toString() {
        return "UserConsumes [userConsumes=" + userConsumes + ", runtime="
                + runtime + "]";
    }

    public UserConsumes() {
        super();
    }

    public List<VipCounts> getUserConsumes() {
        return userConsumes;
    }

    public void setUserConsumes(List<VipCounts> userConsumes) {
        this.userConsumes = userConsumes;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }


}
