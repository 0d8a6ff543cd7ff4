/*
 * Mutable record of one named place: its name, integer latitude and longitude, a file path and an
 * object id, each with a plain getter and setter.
 */
package com.garrario.hdmapsdk.models.chart;

public class PlaceNameInfo {
    private String mPlaceName;
    /**
     * Coordinates are ints here, unlike the doubles in ShapeCoordPoint; this class does no unit
     * conversion or range check.
     */
    private int mLatitude;
    private int mLongitude;
    private String mFilePath;
    private int mObjectId;

    /**
     * Stores the arguments as given; null strings are accepted.
     */
    public PlaceNameInfo(String placeName, int latitude, int longitude, String filePath, int objectId) {
        this.mPlaceName = placeName;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mFilePath = filePath;
        this.mObjectId = objectId;
    }

    public String getPlaceName() {
        return mPlaceName;
    }

    public void setPlaceName(String placeName) {
        this.mPlaceName = placeName;
    }

    public int getLatitude() {
        return mLatitude;
    }

    public void setLatitude(int latitude) {
        this.mLatitude = latitude;
    }

    public int getLongitude() {
        return mLongitude;
    }

    public void setLongitude(int longitude) {
        this.mLongitude = longitude;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public int getObjectId() {
        return mObjectId;
    }

    public void setObjectId(int objectId) {
        this.mObjectId = objectId;
    }
}
