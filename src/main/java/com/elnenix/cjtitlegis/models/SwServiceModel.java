/*
 * Carries one record of eleven String fields, each exposed by a getter and a setter that only
 * store or return the reference. Nothing is validated or converted, so an unset field stays null
 * and callers get back exactly the text that was stored.
 */
package com.elnenix.cjtitlegis.models;

public class SwServiceModel {
    private String fid;
    private String fname;
    /**
     * The two position values are separate strings; turning them into coordinates, and handling
     * null or malformed text, is left to whoever reads them.
     */
    private String fpositionx;
    private String fpositiony;
    private String fcode;
    private String fregion;
    private String fmileage;
    /**
     * fwaterlNow, fwaterChange, fwaterlThreeday and fwaterlFiveday are plain text with no unit or
     * sign rule enforced, so a value such as "-0.3" passes through unchanged.
     */
    private String fwaterlNow;
    private String fwaterChange;
    private String fwaterlThreeday;
    private String fwaterlFiveday;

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

    public String getFwaterChange() {
        return fwaterChange;
    }

    public String getFwaterlThreeday() {
        return fwaterlThreeday;
    }

    public String getFwaterlFiveday() {
        return fwaterlFiveday;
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

    public void setFwaterChange(String fwaterChange) {
        this.fwaterChange = fwaterChange;
    }

    public void setFwaterlThreeday(String fwaterlThreeday) {
        this.fwaterlThreeday = fwaterlThreeday;
    }

    public void setFwaterlFiveday(String fwaterlFiveday) {
        this.fwaterlFiveday = fwaterlFiveday;
    }
}
