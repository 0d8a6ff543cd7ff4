/*
 * Carries the point for DistrictSearch's location lookup, which refuses a null point or
 * coordinates outside ±90 latitude and ±180 longitude.
 */
package com.garrario.hdmapsdk.search;

import com.garrario.hdmapsdk.geometry.LatLng;

/**
 * 行政区划检索
 */
public class DistrictInfoSearchOption {
    private LatLng location;

    public DistrictInfoSearchOption location(LatLng location){
        this.location = location;
        return this;
    }

    public void set_location(LatLng location){
        this.location = location;
    }

    public LatLng get_location(){
        return location;
    }
}
