/*
 * A mutable bean holding a district's name, class and code, all strings, each read and written
 * through underscore-named accessors that perform no checks.
 */
package com.garrario.hdmapsdk.search;

public class DistrictInfo {
    private String district_name;//行政区域名称
    private String district_class;//行政区等级
    private String district_code;//行政区编码

    public String getDistrict_name(){
        return district_name;
    }

    public void setDistrict_name(String districtName){
        district_name = districtName;
    }

    public String getDistrict_class(){
        return district_class;
    }

    public void setDistrict_class(String districtClass){
        district_class = districtClass;
    }

    public String getDistrict_code(){
        return district_code;
    }

    public void setDistrict_code(String districtCode){
        district_code = districtCode;
    }

}
