/*
 * Carries one buoy record as a flat set of text fields, each with a getter and setter, and is
 * Serializable so a whole record can be handed between components. No field is parsed, validated
 * or defaulted: coordinates, heights and times are strings exactly as set, and every field reads
 * null until its setter runs. The fields come in two declaration blocks, the later one placed
 * after the first block's getters, and there is no required order of calls.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

/**
 * 浮标服务模型
 */

public class BuoyServiceModel implements Serializable{

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
     * removing or retyping a field changes it, and data serialized before such a change then fails
     * to deserialize.
     */
    private String id;
    private String nobjnm;
    private String ct;
    private String cb;
    private String atnshp;
    private String cattype;
    private String catbyd;
    private String colour1;
    /**
     * colour1, colour2 and colour3 are three separate fields, each with its own accessors.
     */
    private String colpat;
    private String height;
    private String litchr;
    private String colour2;
    private String sigseq;
    private String sigper;
    private String topshp;
    private String colour3;
    private String madeno;
    private String madetime;
    private String settime;
    private String locatetime;
    private String agencyid;
    private String departmentid;
    /**
     * Longitude and latitude are held as text, so converting them to numbers and handling null or
     * malformed values is left to the caller.
     */
    private String longitude84;
    private String latitude84;
    private String databatch;

    public String getId() {
        return id;
    }

    public String getNobjnm() {
        return nobjnm;
    }

    public String getCt() {
        return ct;
    }

    public String getCb() {
        return cb;
    }

    public String getAtnshp() {
        return atnshp;
    }

    public String getCattype() {
        return cattype;
    }

    public String getCatbyd() {
        return catbyd;
    }

    public String getColour1() {
        return colour1;
    }

    public String getColpat() {
        return colpat;
    }

    public String getHeight() {
        return height;
    }

    public String getLitchr() {
        return litchr;
    }

    public String getColour2() {
        return colour2;
    }

    public String getSigseq() {
        return sigseq;
    }

    public String getSigper() {
        return sigper;
    }

    public String getTopshp() {
        return topshp;
    }

    public String getColour3() {
        return colour3;
    }

    public String getMadeno() {
        return madeno;
    }

    public String getMadetime() {
        return madetime;
    }

    public String getSettime() {
        return settime;
    }

    public String getLocatetime() {
        return locatetime;
    }

    public String getAgencyid() {
        return agencyid;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public String getLongitude84() {
        return longitude84;
    }

    public String getLatitude84() {
        return latitude84;
    }

    public String getDatabatch() {
        return databatch;
    }

    private String catvalue;
    private String litchr2;
    /**
     * This is not the same field as colour2: getColour_2 and getColour2 read different values, and
     * renaming either would merge or break two separate accessors.
     */
    private String colour_2;
    private String sigper2;
    private String dzbw;
    /**
     * All six fields in this block start null and are read and written only through the accessors
     * below.
     */
    private String bridged;

    public void setId(String id) {
        this.id = id;
    }

    public void setNobjnm(String nobjnm) {
        this.nobjnm = nobjnm;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public void setAtnshp(String atnshp) {
        this.atnshp = atnshp;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public void setCatbyd(String catbyd) {
        this.catbyd = catbyd;
    }

    public void setColour1(String colour1) {
        this.colour1 = colour1;
    }

    public void setColpat(String colpat) {
        this.colpat = colpat;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLitchr(String litchr) {
        this.litchr = litchr;
    }

    public void setColour2(String colour2) {
        this.colour2 = colour2;
    }

    public void setSigseq(String sigseq) {
        this.sigseq = sigseq;
    }

    public void setSigper(String sigper) {
        this.sigper = sigper;
    }

    public void setTopshp(String topshp) {
        this.topshp = topshp;
    }

    public void setColour3(String colour3) {
        this.colour3 = colour3;
    }

    public void setMadeno(String madeno) {
        this.madeno = madeno;
    }

    public void setMadetime(String madetime) {
        this.madetime = madetime;
    }

    public void setSettime(String settime) {
        this.settime = settime;
    }

    public void setLocatetime(String locatetime) {
        this.locatetime = locatetime;
    }

    public void setAgencyid(String agencyid) {
        this.agencyid = agencyid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    /**
     * The argument is stored into longitude84 and read back unchanged by getLongitude84.
     */
    public void setLongitude84(String lonitude) {
        this.longitude84 = lonitude;
    }

    public void setLatitude84(String latitude84) {
        this.latitude84 = latitude84;
    }

    public void setDatabatch(String databatch) {
        this.databatch = databatch;
    }

    /**
     * Accessors for the second block follow the same plain get/set pattern. Similarly named fields
     * stay independent: litchr2 and sigper2, for example, hold values separate from litchr and
     * sigper.
     */
    public String getCatvalue() {
        return catvalue;
    }

    public String getLitchr2() {
        return litchr2;
    }

    public String getColour_2() {
        return colour_2;
    }

    public String getSigper2() {
        return sigper2;
    }

    public String getDzbw() {
        return dzbw;
    }

    public String getBridged() {
        return bridged;
    }

    public void setCatvalue(String catvalue) {
        this.catvalue = catvalue;
    }

    public void setLitchr2(String litchr2) {
        this.litchr2 = litchr2;
    }

    public void setColour_2(String colour_2) {
        this.colour_2 = colour_2;
    }

    public void setSigper2(String sigper2) {
        this.sigper2 = sigper2;
    }

    public void setDzbw(String dzbw) {
        this.dzbw = dzbw;
    }

    public void setBridged(String bridged) {
        this.bridged = bridged;
    }
}
