/*
 * Receives a boundary lookup result on the main thread; the result may be null.
 */
package com.garrario.hdmapsdk.search;

public interface OnGetDistrictBoundaryResultListener {
    public void OnGetDistrictBoundaryResult(DistrictBoundaryResult result);
}
