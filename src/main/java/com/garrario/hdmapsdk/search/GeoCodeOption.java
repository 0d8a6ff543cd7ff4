/*
 * Carries the address and city for GeoCoder.geoCode, which refuses the search if either is null;
 * the city is sent as the region parameter. address() and city() return this for chaining.
 */
package com.garrario.hdmapsdk.search;

/**
 * 地理编码检索
 */
public class GeoCodeOption {
    private String address;
    private String city;

    public GeoCodeOption address(String address){
        this.address = address;
        return this;
    }

    public GeoCodeOption city(String city){
        this.city = city;
        return this;
    }

    public void set_address(String address){
        this.address = address;
    }

    public void set_city(String city){
        this.city = city;
    }

    public String get_address(){
        return this.address;
    }

    public String get_city(){
        return this.city;
    }
}
