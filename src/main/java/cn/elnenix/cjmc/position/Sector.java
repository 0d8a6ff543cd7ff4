/*
 * Stores a box as sorted minimum and maximum latitude and longitude, so testing a point takes four
 * inclusive comparisons. Both constructors sort each pair of edges, so swapped corners give the
 * same box; the longitude span is always the interval from the smaller to the larger value.
 */
package cn.elnenix.cjmc.position;

import java.io.Serializable;

/**
 * A latitude/longitude box, edges included. The corners may be given in any order.
 */
@SuppressWarnings("serial")
public class Sector implements Serializable {

    private double minLat;
    private double maxLat;
    private double minLon;
    private double maxLon;

    public Sector(double northLat, double westLon, double southLat, double eastLon) {
        // Example: Sector(29.5, 106.6, 30.1, 106.4) gives latitude 29.5 to 30.1 and longitude
        // 106.4 to 106.6, whatever the parameter names say.
        minLat = Math.min(northLat, southLat);
        maxLat = Math.max(northLat, southLat);
        minLon = Math.min(westLon, eastLon);
        maxLon = Math.max(westLon, eastLon);
    }

    /**
     * Two opposite corners.
     */
    public Sector(Position pos1, Position pos2) {
        this(pos1.getLat().toDegrees(), pos1.getLon().toDegrees(),
                pos2.getLat().toDegrees(), pos2.getLon().toDegrees());
    }

    public boolean contains(Position pos) {
        return isPositionInsideSector(this, pos.getLon().toDegrees(), pos.getLat().toDegrees());
    }

    /**
     * Takes longitude before latitude, unlike the constructors. A point lying on any edge counts
     * as inside.
     */
    public static boolean isPositionInsideSector(Sector sector, double lon, double lat) {
        return lat >= sector.minLat && lat <= sector.maxLat
                && lon >= sector.minLon && lon <= sector.maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public double getMaxLon() {
        return maxLon;
    }

    @Override
    public String toString() {
        return "Sector{N=" + maxLat + ", W=" + minLon + ", S=" + minLat + ", E=" + maxLon + "}";
    }
}
