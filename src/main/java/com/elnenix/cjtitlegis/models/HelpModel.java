/*
 * Carries one help or feedback item together with its reply, position and image links. It has only
 * getters and no constructor, so its values arrive through deserialization.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

/**
 * 帮助与反馈信息
 */
public class HelpModel implements Serializable {
    private String title;
    private String content;
    private String type;//反馈类型
    /**
     * Creation and reply times are millisecond values kept as strings, so they need parsing before
     * any date arithmetic.
     */
    private String createDate;//毫秒
    private String replyDate;//毫秒
    private String replyContent;
    private String parentId;//"-1" 为顶层反馈
    private String lat;
    private String lon;
    /**
     * One item can hold several image links, and getImageUrl returns this same array object.
     */
    private String[] imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getParentId() {
        return parentId;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String[] getImageUrl() {
        return imageUrl;
    }
}
