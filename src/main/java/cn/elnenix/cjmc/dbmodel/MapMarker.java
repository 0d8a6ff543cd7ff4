package cn.elnenix.cjmc.dbmodel;

import java.io.Serializable;

/**
 * A mark the user set on the chart. Stored with Gson in files/garrario_offline_map/mapmarkers.json
 * as one JSON array on the first line, so the field names are the file's keys.
 */
public class MapMarker implements Serializable {
    private String name;
    private String describ;
    private double lat;
    private double lon;

    public MapMarker(String name, String describ, double lat, double lon) {
        this.name = name;
        this.describ = describ;
        this.lat = lat;
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public String getDescrib() {
        return describ;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
