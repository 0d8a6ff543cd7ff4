package com.garrario.hdmapsdk.search;

import java.util.List;

/**
 * Reply of a reverse geocode on /v1/geocoder: the address of a location and the places near it.
 * GeoCoder passes null instead when the reply list is empty or the task was cancelled.
 */
public class ReverseGeoCodeResult {
    private int status;//查询结果，0为成功
    private String message;//描述信息
    private AddressInfo results;//位置所在的地址

    public int getStatus(){
        return status;
    }

    public String getMessage(){
        return message;
    }

    public AddressInfo getResults(){
        return results;
    }

    public static class AddressInfo{
        protected String address;//完整地址
        protected String province;//省
        protected String city;//市
        protected String district;//区县
        protected String ad_code;//最小行政区的编码
        protected List<PoiInfo> pois;//附近的地点，由近及远

        public String getAddress(){
            return address;
        }

        public String getProvince(){
            return province;
        }

        public String getCity(){
            return city;
        }

        public String getDistrict(){
            return district;
        }

        public String getCode(){
            return ad_code;
        }

        public List<PoiInfo> getPois(){
            return pois;
        }
    }
}
