/*
 * Holds one mileage record as text fields, each with a getter and setter. Nothing is parsed,
 * checked or defaulted, so every field reads null until it is set.
 */
package com.elnenix.cjtitlegis.models;

/**
 * 里程数据模型
 */

public class MilServiceModel {
    private String fid;
    private String ftype;
    /**
     * Coordinates are strings, so converting them to numbers and handling null or bad text is up
     * to the caller.
     */
    private String flongitude;
    private String flatitude;
    /**
     * fmileagev and fmileage are two separate values, each with its own accessors.
     */
    private String fmileagev;
    private String fmileage;
    /**
     * Kept as one string; this class does not split or parse it.
     */
    private String fpoly;

    public String getFid() {
        return fid;
    }

    public String getFtype() {
        return ftype;
    }

    public String getFlongitude() {
        return flongitude;
    }

    public String getFlatitude() {
        return flatitude;
    }

    public String getFmileagev() {
        return fmileagev;
    }

    public String getFmileage() {
        return fmileage;
    }

    public String getFpoly() {
        return fpoly;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setFlongitude(String flongitude) {
        this.flongitude = flongitude;
    }

    public void setFlatitude(String flatitude) {
        this.flatitude = flatitude;
    }

    public void setFmileagev(String fmileagev) {
        this.fmileagev = fmileagev;
    }

    public void setFmileage(String fmileage) {
        this.fmileage = fmileage;
    }

    public void setFpoly(String fpoly) {
        this.fpoly = fpoly;
    }
}
