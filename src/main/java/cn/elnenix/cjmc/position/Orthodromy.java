package cn.elnenix.cjmc.position;

/**
 * Compute Distance between two positions.
 *
 */
public class Orthodromy {

    /**
     * The distance [nm] calculated from the points
     */
    private final double distance;

    /**
     * The angle AB, if A is the first point
     */
    private double route;

    public Position vertex;

    /**
     * The distance is in nautical miles: the central angle in degrees times 60, so 1° of arc gives
     * 60 nm.
     */
    public Orthodromy(Position A, Position B) {
        double latA = A.getLat().toRadian();
        double latB = B.getLat().toRadian();
        double lonA = A.getLon().toRadian();
        double lonB = B.getLon().toRadian();
        double dLon = lonB - lonA;
        // The short way round the 180° meridian: 170 to -170 is 20° east.
        if (Math.abs(dLon) > Math.PI) dLon -= Math.signum(dLon) * 2 * Math.PI;
        double dLat = latB - latA;
        double cosD = Math.sin(latA) * Math.sin(latB) + Math.cos(latA) * Math.cos(latB) * Math.cos(dLon);
        // Rounding can put cosD just past 1 for equal points; kept within [-1, 1] they give 0.
        this.distance = 60 * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosD))));
        // Pure north-south moves, and east-west moves along the equator, skip the general formula,
        // which divides by tan and sin of dLon. In those cases vertex stays null.
        if (dLon == 0) {
            this.route = dLat > 0 ? 0 : 180;
        } else if (dLat == 0 && latA == 0) {
            this.route = dLon > 0 ? 90 : 270;
        } else {
            double cotanV = (Math.sin(latA) / Math.tan(dLon)) - ((Math.cos(latA) * Math.tan(latB)) / Math.sin(dLon));
            // atan returns a value between -90° and 90°, so the quadrant is fixed below.
            this.route = Math.atan(1 / cotanV);
            // This needs route in radians, so it must run before the next line converts route to
            // degrees.
            double latVertex = Math.acos(Math.sin(route) * Math.cos(latA));
            this.route = Math.abs(Math.toDegrees(route));
            // Bring the route into the right quadrant
            if (dLon > 0) {
                if (Math.abs(latVertex) < Math.PI / 2) {
                    route = 180 - route;
                }
            } else {
                if (Math.abs(latVertex) >= Math.PI / 2) {
                    route = 180 + route;
                } else {
                    route = 360 - route;
                }
            }
            if (Double.isNaN(route) || Double.isInfinite(route)) {
                route = 0;
            }
            double routeRd = Math.toRadians(route);
            // This is the point reached at half the distance along the initial route.
            vertex = Position.computeDestination(A, routeRd, distance / 2);
        }
    }


    /**
     * Returns distance in [nm]
     *
     * @return double.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Returns route in [degree°]
     *
     * @return double.
     */
    public double getRoute() {
        return route;
    }

}
