/*
 * Checks Position text round trips and degree-minute parsing, plus axis order when the longitude
 * comes first. It also checks longitude differences across the 180 degree meridian.
 */
package cn.elnenix.cjmc.position;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordsTest {

    @Test
    public void positionReadsBackItsTextAndPutsSwappedAxesRight() {
        Position p = new Position(-29.58, -106.58);
        assertEquals(p, new Position(p.toString()));
        // The degree-minute text loses precision, so it is compared within 1e-5 degrees rather
        // than exactly.
        Position dm = new Position(p.toString(Coords.STRING_FORMAT.DEG_MIN));
        assertEquals(-29.58, dm.getLat().toDegrees(), 1e-5);
        assertEquals(-106.58, dm.getLon().toDegrees(), 1e-5);
        // The hemisphere letters let the constructor put each value on its own axis, even when the
        // longitude is passed first.
        Position swapped = new Position("106.58E", "29.58N");
        assertEquals(29.58, swapped.getLat().toDegrees(), 0);
        assertEquals(106.58, swapped.getLon().toDegrees(), 0);
    }

    @Test
    public void deltaLongitudeAcrossTheMeridianKeepsItsSide() {
        // Going east from 170 to -170 is +20 degrees, not -340, and the reverse direction gives
        // -20.
        assertEquals(20, new Position(30.0, 170.0).getDeltaLonInDeg(new Position(30.0, -170.0)), 1e-9);
        assertEquals(-20, new Position(30.0, -170.0).getDeltaLonInDeg(new Position(30.0, 170.0)), 1e-9);
    }
}
