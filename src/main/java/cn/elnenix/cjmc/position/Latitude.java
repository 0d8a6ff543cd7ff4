package cn.elnenix.cjmc.position;

/**
 * This class implements a generic <b>latitude</b> coordinate in Earth coordinates system, always expressed in degrees.
 *
 */
@SuppressWarnings("serial")
public class Latitude extends Coords {

    public Latitude() {
    }
    public Latitude(String lat) {
        super(lat);
    }

    public Latitude(double latitude) {
        super(latitude, Cardinal.N);
    }
    /**
     * Widening keeps float precision, so 0.1f becomes 0.10000000149011612. Validity is applied
     * after construction.
     */
    public Latitude(float f, boolean b) {
        this ((double)f);
        setValid(b);
    }

}
