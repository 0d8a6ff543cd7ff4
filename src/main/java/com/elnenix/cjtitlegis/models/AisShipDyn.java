/*
 * Holds one ship's dynamic report together with its static details and two UI-side flags, and is
 * Serializable so it can be passed whole between components. Several getters replace null or empty
 * text with defaults, so reading through a getter can differ from the raw field.
 * getShipMessagementModel copies the fields into a ShipMessagementModel and turns numeric values
 * into strings, while toString prints the raw fields for logging.
 */
package com.elnenix.cjtitlegis.models;

import com.garrario.hdmapsdk.geometry.LatLng;

import java.io.Serializable;

/**
 * @describe 船舶动态信息实体类
 */
public class AisShipDyn implements Serializable {

    private String id;
    private String mmsi;
    private String imo;
    private String callSign;
    private String shipName;
    private String cargoType;
    private int length;
    private int width;
    private String posFix;
    /**
     * Both utc and eta are stored as long numbers with no unit stated in this class, and both read
     * 0 when never set.
     */
    private long utc;
    private long eta;//预计到港时间
    private float draft;
    private String dest;
    private String classType;
    private double longitude;
    private double latitude;
    private String course;
    private String trueheading;
    private String speed;
    private String status;
    private String vdesc;
    /**
     * These two corner points of the ship's extent stay null until set; nothing here derives them
     * from length or width.
     */
    private LatLng maxShipExt;
    private LatLng minShipExt;
    private String chName;//中文名称
    /**
     * Starts as the text "-1" rather than null, so a caller that reads it before any set gets
     * "-1".
     */
    private String exceed2hour = "-1";

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getExceed2hour() {
        return exceed2hour;
    }

    public void setExceed2hour(String exceed2hour) {
        this.exceed2hour = exceed2hour;
    }

    /**
     * Selection flag for display, false by default; it appears neither in toString nor in the
     * ShipMessagementModel copy.
     */
    private boolean isSelected = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * A null or empty name is replaced by a fixed placeholder padded with a space on each side, so
     * this never returns null; after setShipName("") this getter yields that placeholder.
     */
    public String getShipName() {
        if (shipName == null || shipName.length() == 0)
            return " 未知 ";
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getCargoType() {
        // A null or empty cargo type reads back as "1", so callers always get a non-empty code
        // even when none was reported.
        if (cargoType == null || cargoType.length() == 0) return "1";
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getPosFix() {
        return posFix;
    }

    public void setPosFix(String posFix) {
        this.posFix = posFix;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public long getEta() {
        return eta;
    }

    public void setEta(long eta) {
        this.eta = eta;
    }

    public float getDraft() {
        return draft;
    }

    public void setDraft(float draft) {
        this.draft = draft;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getTrueheading() {
        // A missing heading reads as "0", which through this getter cannot be told apart from a
        // reported heading of zero.
        if (trueheading == null || trueheading.length() == 0) return "0";
        return trueheading;
    }

    public void setTrueheading(String trueheading) {
        this.trueheading = trueheading;
    }

    public String getSpeed() {
        // Same rule as the heading: null or "" gives "0", the same value as a reported speed of
        // zero.
        if (speed == null || speed.length() == 0) return "0";
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVdesc() {
        return vdesc;
    }

    public void setVdesc(String vdesc) {
        this.vdesc = vdesc;
    }

    public LatLng getMaxShipExt() {
        return maxShipExt;
    }

    public void setMaxShipExt(LatLng maxShipExt) {
        this.maxShipExt = maxShipExt;
    }

    public LatLng getMinShipExt() {
        return minShipExt;
    }

    public void setMinShipExt(LatLng minShipExt) {
        this.minShipExt = minShipExt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Prints raw fields, not getter results, so an empty name shows as '' and a null speed as
     * 'null'. It leaves out chName, exceed2hour, the extent points and the selection flag.
     */
    @Override
    public String toString() {
        return "AisShipDyn{" +
                "id='" + id + '\'' +
                ", mmsi='" + mmsi + '\'' +
                ", imo='" + imo + '\'' +
                ", callSign='" + callSign + '\'' +
                ", shipName='" + shipName + '\'' +
                ", cargoType='" + cargoType + '\'' +
                ", length=" + length +
                ", width=" + width +
                ", posFix='" + posFix + '\'' +
                ", utc=" + utc +
                ", eta=" + eta +
                ", draft=" + draft +
                ", dest='" + dest + '\'' +
                ", classType='" + classType + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", course='" + course + '\'' +
                ", trueheading='" + trueheading + '\'' +
                ", speed='" + speed + '\'' +
                ", status='" + status + '\'' +
                ", vdesc='" + vdesc + '\'' +
                '}';
    }

    /**
     * Builds a new ShipMessagementModel on each call from the current field values. Numbers become
     * text through String.valueOf: for example, draft 3.5f gives "3.5", a length of 0 gives "0"
     * and an unset eta gives "0".
     */
    public ShipMessagementModel getShipMessagementModel() {
        ShipMessagementModel smm = new ShipMessagementModel();
        smm.setLatitude(latitude);
        smm.setChName(chName);
        smm.setCallSign(callSign);
        smm.setCargoType(cargoType);
        smm.setDest(dest);
        smm.setDraft(String.valueOf(draft));
        smm.setEta(String.valueOf(eta));
        // The same id value is passed both as the model's id and, further down, as its ship id.
        smm.setId(id);
        smm.setImo(imo);
        smm.setLongitude(longitude);
        smm.setLength(String.valueOf(length));
        smm.setMmsi(mmsi);
        smm.setPosFix(posFix);
        smm.setShipId(id);
        // Only the name goes through its getter here, so an empty name arrives as the placeholder.
        // Cargo type, course, speed and heading are passed as raw fields and can arrive as null,
        // without the getters' defaults.
        smm.setShipName(getShipName());
        smm.setUtc(String.valueOf(utc));
        smm.setWidth(String.valueOf(width));
        smm.setCourse(course);
        smm.setSpeed(speed);
        smm.setTrueheading(trueheading);
        return smm;
    }

}
