/*
 * Holds one notice or update item. Its content is HTML, and pubtime and time are millisecond
 * strings that callers must parse before formatting.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

/**
 * 通告、更新信息
 */
public class UpDataModel implements Serializable {
    private String title;
    private String content;//HTML
    private String pubtime;//发布时间，毫秒
    private String time;//毫秒

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getTime() {
        return time;
    }
}
