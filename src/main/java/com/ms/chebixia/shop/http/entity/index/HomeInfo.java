/*
 * Bundles the data behind one home screen into a serializable bean. It holds the current
 * enterprise, an activity, the user's card and grade, a Yuyue entry, menus, shop groups, tejia
 * service items, picture links, and flags for shop paging, shop switching and unread messages.
 * Every accessor just stores or returns its field, with no checks or derived values, and toString
 * nests each part's own toString into one line.
 */
package com.ms.chebixia.shop.http.entity.index;

import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.io.Serializable;
import java.util.List;

public class HomeInfo implements Serializable {

    private static final long serialVersionUID = -3317231780554936035L;
    private EnterpriseData enterprise;
    private NewActivity newActivity;
    /**
     * Kept as an int rather than a boolean; it is 0 when the value was never set.
     */
    private int isCardUser;
    /**
     * The card's getConsumeCount converts a money card's stored balance from cents, so read
     * balances through that getter rather than from the card's toString.
     */
    private UserCard userCard;
    private Yuyue yuyue;
    private List<Menu> menus;
    /**
     * Each list field is null when never set, so callers must check it before looping.
     */
    private List<Shop> shops;
    /**
     * Boolean flags default to false, so an object built without them reports no further shops, no
     * shop change mark and no unread messages.
     */
    private boolean hasNextShop;
    private boolean canChangeShop;// 是否显示更改门店标记 true可以更改 false不显示更改门店的标记
    private UserGrade userGrade;
    private List<ServiceData> tejia;
    private List<String> picShow;
    private boolean hasMsg;//是否有未读消息

    public EnterpriseData getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(EnterpriseData enterprise) {
        this.enterprise = enterprise;
    }

    public NewActivity getNewActivity() {
        return newActivity;
    }

    public void setNewActivity(NewActivity newActivity) {
        this.newActivity = newActivity;
    }

    public int getIsCardUser() {
        return isCardUser;
    }

    public void setIsCardUser(int isCardUser) {
        this.isCardUser = isCardUser;
    }

    public UserCard getUserCard() {
        return userCard;
    }

    public void setUserCard(UserCard userCard) {
        this.userCard = userCard;
    }

    public Yuyue getYuyue() {
        return yuyue;
    }

    public void setYuyue(Yuyue yuyue) {
        this.yuyue = yuyue;
    }

    /**
     * Getters hand out the stored list itself, so a caller that changes it changes this object's
     * data too.
     */
    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public boolean isHasNextShop() {
        return hasNextShop;
    }

    public void setHasNextShop(boolean hasNextShop) {
        this.hasNextShop = hasNextShop;
    }

    public boolean isCanChangeShop() {
        return canChangeShop;
    }

    public void setCanChangeShop(boolean canChangeShop) {
        this.canChangeShop = canChangeShop;
    }

    public UserGrade getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(UserGrade userGrade) {
        this.userGrade = userGrade;
    }


    public List<ServiceData> getTejia() {
		return tejia;
	}

	public void setTejia(List<ServiceData> tejia) {
		this.tejia = tejia;
	}

	public List<String> getPicShow() {
		return picShow;
	}

	public void setPicShow(List<String> picShow) {
		this.picShow = picShow;
	}

	public boolean isHasMsg() {
		return hasMsg;
	}

	public void setHasMsg(boolean hasMsg) {
		this.hasMsg = hasMsg;
	}

	@Override
    public String toString() {
        return "HomeInfo [enterprise=" + enterprise + ", newActivity="
                + newActivity + ", isCardUser=" + isCardUser + ", userCard="
                + userCard + ", yuyue=" + yuyue + ", menus=" + menus
                + ", shops=" + shops + ", hasNextShop=" + hasNextShop
                + ", canChangeShop=" + canChangeShop + ", userGrade="
                + userGrade + ", tejia=" + tejia + ", picShow=" + picShow
                + ", hasMsg=" + hasMsg + "]";
    }

}
