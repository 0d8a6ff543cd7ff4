package cn.elnenix.cjmc.chart;

/**
 * 里程点: a river mileage in kilometres at a position. KiloMeterInfo.txt holds the rows as
 * mileage,lon,lat.
 */
public class MileageElement {

    private int mileage;
    private float lat;
    private float lon;

    public MileageElement(int mileage, float lat, float lon) {
        this.mileage = mileage;
        this.lat = lat;
        this.lon = lon;
    }

    public int getMileage() {
        return mileage;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }
}
