package com.ms.chebixia.shop.http.entity.other;

import com.ms.chebixia.shop.http.entity.index.Menu;
import com.ms.chebixia.shop.http.entity.service.ServiceList;
import java.io.Serializable;
import java.util.List;

/**
 * The city data of the old home page.
 */
public class IndexInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> citys;
    private Menu activity;
    private List<ServiceList> serviceList;

    public List<String> getCitys() {
        return citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }

    public Menu getActivity() {
        return activity;
    }

    public void setActivity(Menu activity) {
        this.activity = activity;
    }

    public List<ServiceList> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceList> serviceList) {
        this.serviceList = serviceList;
    }
}
