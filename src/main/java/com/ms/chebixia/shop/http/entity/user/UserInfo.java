/*
 * Holds the logged-in user's session and profile as a serializable bean: token strings, personal
 * and shop display data, an int defaultCar and two flags. The setters store values unchanged, so
 * nothing here checks that haveShop agrees with whether enterpriseName is set. Serializing the
 * object writes both token strings as they are.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

/**
 * The logged-in user, as the login answers it.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    /**
     * The underscore stays in the accessor names, so the JavaBeans property name is rongyun_token,
     * not a camel-case form.
     */
    private String rongyun_token;
    private String name;
    /**
     * An int, not an enum, so any number is kept; it reads 0 until set.
     */
    private int sex;
    private String picUrl;
    private String mobilenum;
    private String enterpriseName;
    private String enterprisePicUrl;
    /**
     * An int with no range check; it reads 0 until set.
     */
    private int defaultCar;
    /**
     * These boolean getters use the is prefix, while CurrentInsuranceType uses get; under
     * JavaBeans rules both forms give plain property names, here haveShop and showAd.
     */
    private boolean haveShop;
    private boolean showAd;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRongyun_token() {
        return rongyun_token;
    }

    public void setRongyun_token(String rongyun_token) {
        this.rongyun_token = rongyun_token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public void setMobilenum(String mobilenum) {
        this.mobilenum = mobilenum;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterprisePicUrl() {
        return enterprisePicUrl;
    }

    public void setEnterprisePicUrl(String enterprisePicUrl) {
        this.enterprisePicUrl = enterprisePicUrl;
    }

    public int getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(int defaultCar) {
        this.defaultCar = defaultCar;
    }

    public boolean isHaveShop() {
        return haveShop;
    }

    public void setHaveShop(boolean haveShop) {
        this.haveShop = haveShop;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }
}
