package com.garrario.hdmapsdk.search;

/**
 * Reply of /v1/district/info: the smallest district that holds the location. DistrictSearch passes
 * null instead when the reply list is empty or the task was cancelled.
 */
public class DistrictInfoResult {
    private int status;//查询结果，0为成功
    private String message;//描述信息
    private DistrictInfo results;//行政区信息

    public int getStatus(){
        return status;
    }

    public String getMessage(){
        return message;
    }

    public DistrictInfo getResults(){
        return results;
    }
}
