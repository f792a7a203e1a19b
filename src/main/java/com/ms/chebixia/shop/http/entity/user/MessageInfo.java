/*
 * Keeps one message as a serializable bean: two long ids, title, time and content text, and two
 * int codes. The setters store values unchanged, and nothing here limits type or isRead to a fixed
 * set of values.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

/**
 * A message or notice of the shop.
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * A long like EnterpriseData.id, so the two compare without conversion.
     */
    private long enterpriseId;
    private String title;
    private String createTime;
    private String content;
    private int type;
    /**
     * An int, not a boolean, so any number can be stored; it reads 0 until set.
     */
    private int isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
