/*
 * Carries the district name for DistrictSearch's center lookup, which refuses to start while the
 * name is null; districtname() returns this for chaining.
 */
package com.garrario.hdmapsdk.search;

public class DistrictCenterSearchOption {
    private String districtname;

    public DistrictCenterSearchOption districtname(String districtname){
        this.districtname = districtname;
        return this;
    }

    public void set_districtname(String districtname){
        this.districtname = districtname;
    }

    public String get_districtname(){
        return districtname;
    }

}
