package cn.elnenix.cjmc.position;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * One coordinate in degrees. value holds signed decimal degrees (north and east positive); the
 * cardinal holds the axis (N/S latitude, E/W longitude) and the side that matches the sign.
 */
@SuppressWarnings("serial")
public class Coords implements Serializable {

    public enum STRING_FORMAT {
        /** "29.58N" */
        DECIMAL,
        /** "29°34.800'N" */
        DEG_MIN
    }

    double value;
    private Cardinal cardinal = Cardinal.N;
    private boolean valid = true;

    public Coords() {
    }

    /**
     * Reads the forms toString writes, "29.58N" or "29°34.800'N", and a plain signed number such
     * as "-29.58", which is taken as a latitude. Text that does not parse gives 0 and invalid.
     */
    public Coords(String text) {
        String s = text == null ? "" : text.trim().toUpperCase(Locale.US);
        Cardinal c = Cardinal.N;
        if (s.length() > 0 && "NSEW".indexOf(s.charAt(s.length() - 1)) >= 0) {
            c = Cardinal.valueOf(s.substring(s.length() - 1));
            s = s.substring(0, s.length() - 1).trim();
        }
        try {
            double d;
            int deg = s.indexOf('°');
            if (deg >= 0) {
                double minutes = Double.parseDouble(s.substring(deg + 1).replace("'", "").trim());
                d = Math.abs(Double.parseDouble(s.substring(0, deg))) + minutes / 60.0;
                if (s.startsWith("-")) d = -d;
            } else {
                d = Double.parseDouble(s);
            }
            setAsDegree(d, c);
        } catch (NumberFormatException e) {
            setAsDegree(0.0, c);
            valid = false;
        }
    }

    public Coords(double degrees, Cardinal c) {
        setAsDegree(degrees, c);
    }

    /**
     * Degrees toward the given side: (30, S) and (-30, N) both give -30. The side then follows the
     * sign on the same axis.
     */
    public void setAsDegree(double degrees, Cardinal c) {
        value = (c == Cardinal.S || c == Cardinal.W) ? -degrees : degrees;
        boolean lat = c == Cardinal.N || c == Cardinal.S;
        if (lat) {
            cardinal = value < 0 ? Cardinal.S : Cardinal.N;
        } else {
            cardinal = value < 0 ? Cardinal.W : Cardinal.E;
        }
    }

    /**
     * Signed degrees on the axis this coordinate already has.
     */
    public void setAsDegree(double degrees) {
        setAsDegree(degrees, isLatitude() ? Cardinal.N : Cardinal.E);
    }

    public double toDegrees() {
        return value;
    }

    public double toRadian() {
        return Math.toRadians(value);
    }

    public boolean isLatitude() {
        return cardinal == Cardinal.N || cardinal == Cardinal.S;
    }

    public boolean isLongitude() {
        return !isLatitude();
    }

    public boolean isNorth() {
        return cardinal == Cardinal.N;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        return toString(STRING_FORMAT.DECIMAL);
    }

    public String toString(STRING_FORMAT format) {
        double abs = Math.abs(value);
        if (format == STRING_FORMAT.DEG_MIN) {
            int deg = (int) abs;
            return String.format(Locale.US, "%d°%06.3f'%s", deg, (abs - deg) * 60.0, cardinal);
        }
        return BigDecimal.valueOf(abs).toPlainString() + cardinal;
    }
}
