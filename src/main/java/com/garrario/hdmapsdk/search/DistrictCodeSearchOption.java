/*
 * Carries the district name for DistrictSearch's name-to-code lookup, sent as the districtname
 * parameter; the search is refused while the name is null.
 */
package com.garrario.hdmapsdk.search;

public class DistrictCodeSearchOption {
    private String districtname;

    public DistrictCodeSearchOption districtname(String districtname){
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
