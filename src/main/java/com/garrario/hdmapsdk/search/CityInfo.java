package com.garrario.hdmapsdk.search;

/**
 * A city of a country-wide POI search and how many places matched in it.
 */
public class CityInfo {
    private String name;//城市名称
    private String num;//结果数

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getNum(){
        return num;
    }

    public void setNum(String num){
        this.num = num;
    }
}
