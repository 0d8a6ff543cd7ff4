package cn.elnenix.cjmc.position;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceTest {

    @Test
    public void distanceIsInMetresLatitudeFirst() {
        // One minute of latitude is about a nautical mile; one minute of longitude at 30° N about
        // 0.866 of it.
        assertEquals(1855, Distance.GetDistance(30.0, 114.0, 30.0 + 1 / 60.0, 114.0), 5);
        assertEquals(1607, Distance.GetDistance(30.0, 114.0, 30.0, 114.0 + 1 / 60.0), 5);
        assertEquals(1855, Distance.GetDistance(new Position(30.0, 114.0),
                new Position(30.0 + 1 / 60.0, 114.0)), 5);
    }

    @Test
    public void greatCircleGivesZeroForOnePointAndTheInitialCourse() {
        assertEquals(0, new Position(30.75, 114.30).getDistanceFrom(new Position(30.75, 114.30)), 0);
        // Along a parallel off the equator the great circle starts a little north of east.
        assertEquals(89.75, new Orthodromy(new Position(30.0, 114.0), new Position(30.0, 115.0)).getRoute(), 0.01);
        // Eastward across the 180° meridian.
        assertEquals(81.60, new Orthodromy(new Position(30.0, 170.0), new Position(31.0, -170.0)).getRoute(), 0.01);
    }
}
