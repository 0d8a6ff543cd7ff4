package com.garrario.hdmapsdk.search;

import java.util.List;

/**
 * Reply of /v1/district/code: every district whose name holds the keyword. DistrictSearch passes
 * null instead when the reply list is empty or the task was cancelled.
 */
public class MultiDistrictInfoResult {
    private int status;//查询结果，0为成功
    private String message;//描述信息
    private List<DistrictInfo> results;//行政区信息列表

    public int getStatus(){
        return status;
    }

    public String getMessage(){
        return message;
    }

    public List<DistrictInfo> getResults(){
        return results;
    }
}
