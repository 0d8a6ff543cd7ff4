/*
 * Holds one station record as text fields, plus a list of FwaterOreCastModel entries and a display
 * text field, and is Serializable so a station can be passed whole. Nothing here parses the
 * coordinates, mileage or level values, so callers get the strings exactly as set.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;
import java.util.List;

/**
 * 水位模型
 */

public class SWModel implements Serializable{
    private String fid;
    private String fname;// 站名，
    private String fpositionx;//站点经度，
    private String fpositiony; //站点纬度，
    private String fcode; //站点代码，
    private String fregion;// 站点所在区域，
    private String fmileage;// 站点里程，
    /**
     * Level and time are strings, so comparing or sorting them needs parsing first: as text,
     * "10.2" sorts before "9.8".
     */
    private String fwaterlNow;// 站点当前水位，
    private String ftime;
    /**
     * Starts as a fixed non-empty placeholder text rather than null, so getInfo returns that text
     * until setInfo replaces it.
     */
    private String info="里程未知";

    /**
     * Starts null. Serializing an SWModel writes this list too, so its elements must be
     * Serializable or serialization throws NotSerializableException.
     */
    private List<FwaterOreCastModel> fwaterOreCast;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<FwaterOreCastModel> getFwaterOreCast() {
        return fwaterOreCast;
    }

    public void setFwaterOreCast(List<FwaterOreCastModel> fwaterOreCast) {
        this.fwaterOreCast = fwaterOreCast;
    }

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getFpositionx() {
        return fpositionx;
    }

    public String getFpositiony() {
        return fpositiony;
    }

    public String getFcode() {
        return fcode;
    }

    public String getFregion() {
        return fregion;
    }

    public String getFmileage() {
        return fmileage;
    }

    public String getFwaterlNow() {
        return fwaterlNow;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFpositionx(String fpositionx) {
        this.fpositionx = fpositionx;
    }

    public void setFpositiony(String fpositiony) {
        this.fpositiony = fpositiony;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public void setFregion(String fregion) {
        this.fregion = fregion;
    }

    public void setFmileage(String fmileage) {
        this.fmileage = fmileage;
    }

    public void setFwaterlNow(String fwaterlNow) {
        this.fwaterlNow = fwaterlNow;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }
}
