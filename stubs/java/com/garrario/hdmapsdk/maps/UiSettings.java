package com.garrario.hdmapsdk.maps;

/**
 * Stand-in for the chart SDK's UiSettings, which cannot be had here. Written from the app's
 * calls: the gesture switches. The stand-in map has no tilt or rotation, so they are only kept.
 */
public class UiSettings {
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
