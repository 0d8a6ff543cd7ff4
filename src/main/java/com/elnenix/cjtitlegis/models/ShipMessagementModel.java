/*
 * Holds one ship's identity, dimensions, voyage and position data. Most values are strings; only
 * latitude and longitude are doubles. Gson fills the fields by name, and the setters let code
 * build or update an entry. Because the class is Serializable, a whole entry can be written
 * through Java serialization.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

/**
 * 船舶信息：船队中的船、搜索结果和 AIS 动态，由 Gson 按字段名填写
 */
public class ShipMessagementModel implements Serializable {
    private String id;
    /**
     * shipId is a separate field from id and can be set, but it has no getter, so this class never
     * hands it back out.
     */
    private String shipId;
    /**
     * mmsi, imo and callSign are strings, so their values stay exactly as the server sent them,
     * with no numeric conversion.
     */
    private String mmsi;
    private String imo;
    private String callSign;
    private String chName;//中文船名
    private String shipName;
    private String cargoType;//AIS 船舶类型代码
    /**
     * Length, width and draft are text, so callers must parse them before any arithmetic.
     */
    private String length;
    private String width;
    private String draft;
    private String dest;//目的港
    private String eta;
    /**
     * eta and posFix have setters only, so nothing in this class reads them back.
     */
    private String posFix;
    private String utc;//船位时间，毫秒
    private String course;//航向
    private String speed;//航速，节
    private String trueheading;//船艏向，负数为未知
    /**
     * Latitude and longitude are primitives, so a value missing from the JSON leaves them at 0.0
     * instead of null, unlike the string fields.
     */
    private double latitude;
    private double longitude;
    /**
     * setInfo lets a screen attach derived text to the same object, so one instance carries both
     * server data and computed data.
     */
    private String info;//里程和水道，由界面算出

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getImo() {
        return imo;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public String getCallSign() {
        return callSign;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setPosFix(String posFix) {
        this.posFix = posFix;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTrueheading() {
        return trueheading;
    }

    public void setTrueheading(String trueheading) {
        this.trueheading = trueheading;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
