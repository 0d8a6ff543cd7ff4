/*
 * Single-method callback that is handed an android Location when notified.
 */
package com.garrario.hdmapsdk.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
