package cn.elnenix.cjmc.position;

import android.graphics.PointF;

import com.garrario.hdmapsdk.models.shapes.ShapeCoordPoint;

import java.io.Serializable;

public class Position implements Serializable {

    private static final String POSITION_SEPARATOR = "/";

    /**
     * The latitude coordinate.
     */
    private Coords latitude;

    /**
     * The longitude coordinate.
     */
    private Coords longitude;

    /**
     * If lat is not a latitude or lon is not a longitude, the two are stored swapped.
     */
    public Position(Coords lat, Coords lon) {
        if (lat.isLatitude() && lon.isLongitude()) {
            setLat(lat);
            setLon(lon);
        } else {
            setLat(lon);
            setLon(lat);
        }
    }

    public Position(ShapeCoordPoint scd) {
        this(new Latitude(scd.getLatCoord()), new Longitude(scd.getLonCoord()));
    }
    /**
     * Check if latitude is actually latitude and longitude is actually longitude. If not, swap it
     */
    private void check() {
        // Rebuilding the old latitude from its text gives a fresh Coords for the longitude slot.
        if (latitude.isLongitude() && longitude.isLatitude()) {
            String oldLat = latitude.toString();
            setLat(longitude);
            setLon(new Coords(oldLat));
        }
    }

    public Position(String aLat, String aLon) {
        setLat(new Coords(aLat));
        setLon(new Coords(aLon));
        check();
    }

    /**
     * Expects "latitude/longitude". Any other field count leaves both coordinates at zero and
     * invalid.
     */
    public Position(String aPos) {
        Fields f = new Fields(aPos, POSITION_SEPARATOR);
        if (f.length() == 2) {
            setLat(new Coords(f.atPos(0)));
            setLon(new Coords(f.atPos(1)));
            check();
        } else {
            setLat(new Latitude(0.0f, false));
            setLon(new Longitude(0.0f, false));
        }
    }

    public Position(double lat, double lon) {
        this(new Latitude(lat), new Longitude(lon));
    }

    public Position(float lat, float lon) {
        this(new Latitude(lat), new Longitude(lon));
    }

    /**
     * Copies values into the existing coordinate objects, so anyone holding them from getLat or
     * getLon sees the change.
     */
    public void set(Coords lat, Coords lon) {
        latitude.setAsDegree(lat.toDegrees());
        latitude.setValid(lat.isValid());
        longitude.setAsDegree(lon.toDegrees());
        longitude.setValid(lon.isValid());
    }

    /**
     * @param aPos position as "latitude/longitude"
     */
    public void set(String aPos) {
        Fields f = new Fields(aPos, POSITION_SEPARATOR);
        if (f.length() == 2) {
            setLat(new Coords(f.atPos(0)));
            setLon(new Coords(f.atPos(1)));
            check();
        } else {
            // Unlike the constructor, a malformed string gives default Coords without marking them
            // invalid.
            setLat(new Coords());
            setLon(new Coords());
        }
    }

    /**
     * @return the latitude
     */
    public Coords getLat() {
        return latitude;
    }

    /**
     * @param lat the latitude to set
     */
    public void setLat(Coords lat) {
        this.latitude = lat;
    }

    /**
     * @return the longitude
     */
    public Coords getLon() {
        return longitude;
    }

    /**
     * @param lon the longitude to set
     */
    public void setLon(Coords lon) {
        this.longitude = lon;
        // A zero longitude tagged north is stored as 0 E instead.
        if (lon.isNorth() && lon.value == 0.0) longitude.setAsDegree(0.0, Cardinal.E);
    }

    /**
     * Formats the position as latitude/longitude.
     */
    @Override
    public String toString() {
        return latitude.toString() + POSITION_SEPARATOR + longitude.toString();
    }

    /**
     * Formats the position as latitude/longitude, using the given coordinate format.
     */
    public String toString(Coords.STRING_FORMAT format) {
        return this.latitude.toString(format) + POSITION_SEPARATOR + this.longitude.toString(format);
    }

    /**
     * Returns a signed number which will be positive if "p" is located north of this position
     *
     * @param from Position
     * @return the delta latitude, in degrees
     */
    public double getDeltaLatInDeg(Position from) {
        double l1 = latitude.toDegrees();
        double l2 = from.getLat().toDegrees();
        return l2 - l1;
    }

    /**
     * Returns a signed number which will be positive if "p" is located east of this position
     *
     * @param from Position
     * @return the delta longitude, in degrees
     */
    public double getDeltaLonInDeg(Position from) {
        double d1 = longitude.toDegrees();
        double d2 = from.getLon().toDegrees();
        double res = d2 - d1;
        // Across the 180° meridian the short way round is used: this at 170 and from at -170 gives
        // 20, this at -170 and from at 170 gives -20.
        if (isCrossingDayNightLine(from)) {
            res = res - Math.signum(res) * 360;
        }
        return res;
    }

    /**
     * Return true if theline from <code>this</code> to <code>other</code> will cross the 180° meridian
     * @param from
     * @return
     */
    public boolean isCrossingDayNightLine(Position from) {
        boolean res = false;
        double l1 = longitude.toDegrees();
        double l2 = from.getLon().toDegrees();
        // Only opposite signs can cross. Math.signum(0) is 0, so 0 against a negative value counts
        // here, but the gap is then at most 180 and the result is false. For example, 170 and -170
        // differ by 340, giving true; 10 and -10 differ by 20, giving false.
        if (Math.signum(l1) != Math.signum(l2)) {
            double delta = Math.abs((l2 - l1));
            if (delta > 180 && delta < 360) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Returns a signed number which will be positive if "p" is located north of this position
     *
     * @param from Position
     * @return the delta latitude, in minutes
     */
    public double getDeltaLatInMinutes(Position from) {
        return (getDeltaLatInDeg(from)) * 60.0;
    }

    /**
     * Returns a signed number which will be positive if "p" is located east of this position
     *
     * @param from Position
     * @return the delta longitude, in minutes
     */
    public double getDeltaLonInMinutes(Position from) {
        return (getDeltaLonInDeg(from)) * 60.0;
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        if (o instanceof Position) {
            Position p = (Position) o;
            // Degrees are compared as exact doubles, and validity is not compared.
            if (this.latitude.toDegrees() == p.getLat().toDegrees() &&
                    this.longitude.toDegrees() == p.getLon().toDegrees()) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals counts as the same degree.
        return 31 * Double.hashCode(latitude.toDegrees() + 0.0) + Double.hashCode(longitude.toDegrees() + 0.0);
    }

    public boolean equals(Object o, double precision) {
        boolean res = false;
        if (o instanceof Position) {
            Position p = (Position) o;
            // The tolerance is in degrees, inclusive, and is checked on each axis separately.
            if (Math.abs(this.latitude.toDegrees() - p.getLat().toDegrees()) <= precision &&
                    Math.abs(this.longitude.toDegrees() - p.getLon().toDegrees()) <= precision) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Return true if this position is located inside the provided sector
     *
     * @param sector
     * @return
     */
    public boolean isInside(Sector sector) {
        // Sector takes longitude before latitude.
        return Sector.isPositionInsideSector(sector, getLon().toDegrees(), getLat().toDegrees());
    }

    /**
     * The clone() method
     */
    @Override
    public Position clone() {
        // The copy gets new coordinate objects, and the validity flags are not carried over.
        return new Position(latitude.value, longitude.value);
    }

    public boolean isValid() {
        return (latitude.isValid() && longitude.isValid());
    }

    /**
     * Sets a new value for the position.
     */
    public void set(Position from) {
        set(from.latitude, from.longitude);
    }

    /**
     * Returns the distance [nm] from the provided position, using the Orhodromy math
     */
    public double getDistanceFrom(Position from) {
        // Great-circle distance from 'from' to this position, in nautical miles.
        return new Orthodromy(from, this).getDistance();
    }

    public PointF toDouble() {
        PointF pf = new PointF();
        // PointF x is longitude and y is latitude, both narrowed to float.
        pf.set((float) longitude.value, (float) latitude.value);
        return pf;
    }

    /**
     * @param position
     * @param routeRd [radians]
     * @param dst     [nm]
     * @return
     */
    public static Position computeDestination(Position position, double routeRd, double dst) {
        double lat, lon;
        lat = position.getLat().toRadian();
        lon = position.getLon().toRadian();
        // Converts nautical miles to radians of arc: 60 nm is 1°, about 0.01745 rad.
        double distance = Math.toRadians(dst / 60);
        // A zero distance returns the same instance, not a copy. The result longitude is not
        // wrapped into -180..180.
        if (distance != 0) {
            double endLatRadians = Math.asin(Math.sin(lat) * Math.cos(distance) + Math.cos(lat) * Math.sin(distance) * Math.cos(routeRd));
            double endLonRadians = lon + Math.atan2(Math.sin(distance) * Math.sin(routeRd), Math.cos(lat) * Math.cos(distance) - Math.sin(lat) * Math.sin(distance) * Math.cos(routeRd));
            position = new Position(Math.toDegrees(endLatRadians), Math.toDegrees(endLonRadians));
        }
        return position;
    }

    /**
     * @param position 起算点
     * @param degree   route [degrees]
     * @param miter    distance [m]
     * @return
     */
    public static Position computeDestination2(Position position, double degree, double miter) {
        double lat, lon;
        lat = position.getLat().toRadian();
        lon = position.getLon().toRadian();
        // Metres to nautical miles
        double A = 0.00054;
        // 0.00054 rounds 1/1852, so 1852 m gives 1.00008 nm rather than exactly 1.
        double distance = Math.toRadians((miter * A) / 60);
        // With zero distance the given instance itself is returned.
        if (distance != 0) {
            double routeRd = Math.toRadians(degree);
            double endLatRadians = Math.asin(Math.sin(lat) * Math.cos(distance) + Math.cos(lat) * Math.sin(distance) * Math.cos(routeRd));
            double endLonRadians = lon + Math.atan2(Math.sin(distance) * Math.sin(routeRd), Math.cos(lat) * Math.cos(distance) - Math.sin(lat) * Math.sin(distance) * Math.cos(routeRd));
            position = new Position(Math.toDegrees(endLatRadians), Math.toDegrees(endLonRadians));
        }
        return position;
    }
}
