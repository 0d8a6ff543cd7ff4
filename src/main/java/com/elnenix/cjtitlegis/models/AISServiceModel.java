/*
 * Holds one ship record as plain strings: identifiers, name, cargo type, size, position fix,
 * arrival, draft, destination and class type. Each has a getter and setter, with no checks or
 * conversion. Numeric values such as length, width and draft stay as text, so callers must parse
 * them and handle null or non-numeric input themselves.
 */
package com.elnenix.cjtitlegis.models;

/**
 * ais服务数据模型
 */

public class AISServiceModel {
   private String shipid;
   private String mmsi;
   private String imo;
   private String call;
   private String shipname;
   private String cargoType;
   /**
    * Length and width are kept as text here, unlike the int fields in AisShipDyn, so a value such
    * as "120" needs parsing before any arithmetic.
    */
   private String length;
   private String width;
   private String posFix;
   private String eta;
   private String draft;
   private String dest;

    public String getShipid() {
        return shipid;
    }

    public String getMmsi() {
        return mmsi;
    }

    public String getImo() {
        return imo;
    }

    public String getCall() {
        return call;
    }

    public String getShipname() {
        return shipname;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getPosFix() {
        return posFix;
    }

    public String getEta() {
        return eta;
    }

    public String getDraft() {
        return draft;
    }

    public String getDest() {
        return dest;
    }

    public String getClasstype() {
        return classtype;
    }

    /**
     * This field is declared after its getter, which Java allows, and it starts null like every
     * other field here.
     */
    private String classtype;
    public void setShipid(String shipid) {
        this.shipid = shipid;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setPosFix(String posFix) {
        this.posFix = posFix;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }
}
