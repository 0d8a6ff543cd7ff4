/*
 * Holds one location for a reverse geocode request, which location() sets before returning the
 * same object for chaining.
 */
package com.garrario.hdmapsdk.search;

import com.garrario.hdmapsdk.geometry.LatLng;

public class ReverseGeoCodeOption {
    private LatLng _location;

    public void set_location(LatLng location) {
        this._location = location;
    }

    public LatLng get_location() {
        return this._location;
    }

    /**
     * Sets the same field as set_location and returns this so calls can be chained.
     */
    public ReverseGeoCodeOption location(LatLng location) {
        this._location = location;
        return this;
    }
}
