/*
 * Keeps one history entry as three strings in a serializable bean; it is the element type of
 * InsuranceOrder's statusLogs list.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

/**
 * One step of an insurance order.
 */
public class StatusLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusDesc;
    /**
     * Stored as text with no parsing, so sorting by it compares characters, not times.
     */
    private String createTime;
    private String note;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
