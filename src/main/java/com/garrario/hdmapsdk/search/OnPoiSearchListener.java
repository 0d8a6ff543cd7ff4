/*
 * A single callback that receives a PoiResult, which carries one page of POI matches.
 */
package com.garrario.hdmapsdk.search;

public interface OnPoiSearchListener {
    void onGetPoiResult(PoiResult result);
}
