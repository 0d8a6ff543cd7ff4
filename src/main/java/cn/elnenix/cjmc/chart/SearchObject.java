/*
 * Carries one search hit for a result list. searchType is fixed when the object is built; the hit
 * object, name, mileage and aid name are set afterwards and stay null until then.
 */
package cn.elnenix.cjmc.chart;

/**
 * One search hit: searchType "0" holds a chart place name (PlaceNameInfo), "1" a network buoy
 * (BuoyServiceModel).
 */
public class SearchObject {

    private String searchType;
    /**
     * Declared as Object, so a reader picks the cast from searchType ("0" or "1").
     */
    private Object sobj;
    private String name;
    private String mileage;
    private String aidName;

    public SearchObject(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchType() {
        return searchType;
    }

    public Object getSobj() {
        return sobj;
    }

    public void setSobj(Object sobj) {
        this.sobj = sobj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getAidName() {
        return aidName;
    }

    public void setAidName(String aidName) {
        this.aidName = aidName;
    }
}
