package cn.elnenix.cjmc.traslation;

/**
 * Result of the native coordinate translation: result 0 for success, lat and lon in decimal
 * degrees of the chart's offset coordinates. Built by the native library through this constructor.
 */
public class TransResult {
    private int result;
    private double lat;
    private double lon;

    public TransResult(int result, double lat, double lon) {
        this.result = result;
        this.lat = lat;
        this.lon = lon;
    }

    public int getResult() {
        return result;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
