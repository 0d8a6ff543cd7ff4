package com.garrario.hdmapsdk.maps;

/**
 * Callback that is handed the GarraRio once the map is ready to use.
 */
public interface OnMapReadyCallback {
    void onMapReady(GarraRio garrario);
}
