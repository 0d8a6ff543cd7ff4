package com.garrario.hdmapsdk.search;

/**
 * Reply of a geocode on /v1/geocoder: the place that the address names, with its location. GeoCoder
 * passes null instead when the reply list is empty or the task was cancelled.
 */
public class GeoCodeResult {
    private int status;//查询结果，0为成功
    private String message;//描述信息
    private PoiInfo results;//地址对应的地点及其位置

    public int getStatus(){
        return status;
    }

    public String getMessage(){
        return message;
    }

    public PoiInfo getResults(){
        return results;
    }
}
