package cn.elnenix.cjmc.position;

/**
 * This class implements a generic <b>longitude</b> coordinate in Earth coordinates system, always expressed in degrees.
 *
 */
@SuppressWarnings("serial")
public class Longitude extends Coords {

    public Longitude() {
    }

    public Longitude(String lon) {
        super(lon);
    }

    public Longitude(double longitude) {
        super(longitude, Cardinal.E);

    }

    /**
     * Widening keeps float precision, so 0.1f becomes 0.10000000149011612. Validity is applied
     * after construction.
     */
    public Longitude(float f, boolean b) {
        this ((double)f);
        setValid(b);
    }
}
