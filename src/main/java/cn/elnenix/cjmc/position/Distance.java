package cn.elnenix.cjmc.position;

/**
 * Great-circle distance in metres (haversine on a sphere of the WGS-84 equatorial radius).
 */
public class Distance {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Latitude before longitude for each point, in degrees.
     */
    public static double GetDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    public static double GetDistance(Position p1, Position p2) {
        return GetDistance(p1.getLat().toDegrees(), p1.getLon().toDegrees(),
                p2.getLat().toDegrees(), p2.getLon().toDegrees());
    }
}
