package cn.elnenix.cjmc.chart;

/**
 * 底高点: a height in metres at a position. HeitInfo.txt holds the rows as name,lon,lat,heit,
 * ordered from east to west.
 */
public class HeitElement {

    private float lon;
    private float lat;
    private int heit;

    public HeitElement(float lon, float lat, int heit) {
        this.lon = lon;
        this.lat = lat;
        this.heit = heit;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }

    public int getHeit() {
        return heit;
    }
}
