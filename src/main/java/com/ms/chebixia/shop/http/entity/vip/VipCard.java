/*
 * Describes one member card as a serializable bean: int ids and category codes, a float
 * consumeCount and money, an int count and three lists of VipCounts. Every setter stores what it
 * is given, so count, money and the lists are not kept consistent with one another here. All three
 * lists, including the one called name, have the element type VipCounts and are null until set.
 */
package com.ms.chebixia.shop.http.entity.vip;

import java.io.Serializable;
import java.util.List;

/**
 * A member card. category 1 count card, 2 money card; money in fen.
 */
public class VipCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * An int, while EnterpriseData.id is a long, so ids above 2147483647 cannot be stored here
     * unchanged.
     */
    private int enterpriseId;
    private int category;
    private int consumeCategory;
    /**
     * A float here but an int in VipCounts, so copying the value there with a cast drops the
     * fraction; for example 2.7 becomes 2.
     */
    private float consumeCount;
    private float money;
    private int count;
    /**
     * A list, not text: getName returns List<VipCounts>.
     */
    private List<VipCounts> name;
    private List<VipCounts> userConsumes;
    private List<VipCounts> expirationConsumes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getConsumeCategory() {
        return consumeCategory;
    }

    public void setConsumeCategory(int consumeCategory) {
        this.consumeCategory = consumeCategory;
    }

    public float getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(float consumeCount) {
        this.consumeCount = consumeCount;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VipCounts> getName() {
        return name;
    }

    public void setName(List<VipCounts> name) {
        this.name = name;
    }

    public List<VipCounts> getUserConsumes() {
        return userConsumes;
    }

    public void setUserConsumes(List<VipCounts> userConsumes) {
        this.userConsumes = userConsumes;
    }

    public List<VipCounts> getExpirationConsumes() {
        return expirationConsumes;
    }

    public void setExpirationConsumes(List<VipCounts> expirationConsumes) {
        this.expirationConsumes = expirationConsumes;
    }
}
