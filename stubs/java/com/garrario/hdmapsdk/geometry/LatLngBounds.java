package com.garrario.hdmapsdk.geometry;

/**
 * Stand-in for the chart SDK's LatLngBounds, which cannot be had here. Written from the app's
 * calls: a box given by its north and south latitudes and east and west longitudes, in degrees.
 */
public class LatLngBounds {
    private final double latNorth;
    private final double latSouth;
    private final double lonEast;
    private final double lonWest;

    public LatLngBounds(double latNorth, double latSouth, double lonEast, double lonWest) {
        this.latNorth = latNorth;
        this.latSouth = latSouth;
        this.lonEast = lonEast;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }
}
