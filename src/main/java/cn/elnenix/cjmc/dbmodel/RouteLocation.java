package cn.elnenix.cjmc.dbmodel;

import org.litepal.crud.DataSupport;

/**
 * One point of a Route: parentId is the route's id, index the point's place in it from 1.
 */
public class RouteLocation extends DataSupport {
    private long id;
    private long parentId;
    private double lat;
    private double lon;
    private int index;

    public RouteLocation() {
    }

    public RouteLocation(long parentId, double lat, double lon, int index) {
        this.parentId = parentId;
        this.lat = lat;
        this.lon = lon;
        this.index = index;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
