package com.garrario.hdmapsdk.annotations;

import com.garrario.hdmapsdk.geometry.LatLng;

/**
 * Stand-in for the chart SDK's Marker, which cannot be had here. Written from the app's calls:
 * the handle GarraRio.addMarker returns and removeMarker takes. The map view draws it from its
 * position and title.
 */
public class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = new LatLng(options.position.getLatitude(), options.position.getLongitude());
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
