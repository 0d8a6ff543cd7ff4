package com.garrario.hdmapsdk.search;

import com.garrario.hdmapsdk.geometry.LatLng;

/**
 * One place of a search reply. In a city list (a search over the whole country) only name and num
 * are set: the city and how many places matched there.
 */
public class PoiInfo {
    private String name;//名称
    private String address;//地址
    private String city;//所在城市
    private String district;//所在区县
    private LatLng location;//位置
    private String num;//城市列表中该城市的结果数

    public String getName(){
        return name;
    }

    public String getAddress(){
        return address;
    }

    public String getCity(){
        return city;
    }

    public String getDistrict(){
        return district;
    }

    public LatLng getLocation(){
        return location;
    }

    public String getNum(){
        return num;
    }
}
