package com.garrario.hdmapsdk.geometry;

import java.io.Serializable;

/**
 * Stand-in for the chart SDK's LatLng, which cannot be had here. Written from the app's calls:
 * a latitude/longitude pair in degrees, latitude first.
 */
public class LatLng implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    /** For Gson. */
    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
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
}
