package com.garrario.hdmapsdk.annotations;

import com.garrario.hdmapsdk.geometry.LatLng;

/**
 * Stand-in for the chart SDK's MarkerOptions, which cannot be had here. Written from the app's
 * calls: the position, title and snippet of a marker to add with GarraRio.addMarker.
 */
public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
