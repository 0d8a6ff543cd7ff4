/*
 * Bundles a function code, a location and a time in one object; only the constructor sets these
 * values.
 */
package com.elnenix.cjtitlegis.models;

/**
 * 操作记录：功能代码、位置、时间
 */
public class UpdataLocationModel {
    private String code;
    private String location;
    private String time;

    public UpdataLocationModel(String code, String location, String time) {
        this.code = code;
        this.location = location;
        this.time = time;
    }
}
