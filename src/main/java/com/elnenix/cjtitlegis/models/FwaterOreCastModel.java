/*
 * Holds one water-level forecast entry, a date and a level, both as strings.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

/**
 * 水位预报：日期与预报水位（米）
 */
public class FwaterOreCastModel implements Serializable {
    private String date;
    private String level;

    public String getDate() {
        return date;
    }

    public String getLevel() {
        return level;
    }
}
