/*
 * Receives a forward geocoding result on the main thread; the result may be null.
 */
package com.garrario.hdmapsdk.search;

public interface OnGetGeoCoderResultListener {
    public void onGetGeoCodeResult(GeoCodeResult result);
}
