/*
 * Carries the district code for DistrictSearch's boundary lookup; code() sets it and returns this
 * for chaining.
 */
package com.garrario.hdmapsdk.search;

public class DistrictBoundarySearchOption {
    private String code;

    public DistrictBoundarySearchOption code(String code){
        this.code = code;
        return this;
    }

    public void set_code(String code){
        this.code = code;
    }

    public String get_code(){
        return code;
    }
}
