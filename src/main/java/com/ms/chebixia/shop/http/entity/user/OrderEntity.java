/*
 * Keeps one order row for a list as a serializable bean: an id, int codes and counters, several
 * text fields, a float money, a long createDate and a list of label strings. The setters keep
 * values as given, so the list is shared with the caller and no field is derived from another.
 * Only some fields overlap with OrderDetail, and createDate has a different type there.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * An order or booking in a list; money in fen.
 */
public class OrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private int status;
    private int iscommented;
    private int type;
    /**
     * An int with no bound applied here; it reads 0 until set and keeps a negative value if one is
     * given.
     */
    private int yuyueCnt;
    private String message;
    private String name;
    private String picUrl;
    /**
     * cardConsumeDesc and picLabel are plain text returned as stored; no formatting happens here.
     */
    private String cardConsumeDesc;
    private String picLabel;
    private String serviceTime;
    private float money;
    /**
     * A long, so it sorts numerically, while OrderDetail.createDate is a string and needs
     * conversion to match.
     */
    private long createDate;
    /**
     * The field and both accessors are spelled lable, so the JavaBeans property name taken from
     * getLable and setLable is lable.
     */
    private List<String> lable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIscommented() {
        return iscommented;
    }

    public void setIscommented(int iscommented) {
        this.iscommented = iscommented;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYuyueCnt() {
        return yuyueCnt;
    }

    public void setYuyueCnt(int yuyueCnt) {
        this.yuyueCnt = yuyueCnt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCardConsumeDesc() {
        return cardConsumeDesc;
    }

    public void setCardConsumeDesc(String cardConsumeDesc) {
        this.cardConsumeDesc = cardConsumeDesc;
    }

    public String getPicLabel() {
        return picLabel;
    }

    public void setPicLabel(String picLabel) {
        this.picLabel = picLabel;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<String> getLable() {
        return lable;
    }

    public void setLable(List<String> lable) {
        this.lable = lable;
    }
}
