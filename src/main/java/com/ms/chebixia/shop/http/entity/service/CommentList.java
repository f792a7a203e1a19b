/*
 * Keeps one comment as a serializable bean: author and content text, picture data, a float score
 * and a long createtime. The setters store values unchanged, so score is not limited to any range
 * and pics may be null or empty.
 */
package com.ms.chebixia.shop.http.entity.service;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a service.
 */
public class CommentList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String content;
    private String picUrl;
    private float score;
    /**
     * A long number, unlike the string times in several other beans here; this class sets no unit
     * for it.
     */
    private long createtime;
    private List<String> pics;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
