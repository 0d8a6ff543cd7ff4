/*
 * Receives a reverse geocoding result on the main thread; the result may be null.
 */
package com.garrario.hdmapsdk.search;

public interface OnGetReverseGeoCoderResultListener {
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
