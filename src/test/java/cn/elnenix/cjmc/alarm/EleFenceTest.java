package cn.elnenix.cjmc.alarm;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import cn.elnenix.cjmc.position.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EleFenceTest {

    @Test
    public void shipEastOfTheFenceWithinItsDistanceAlarms() {
        // A north-south fence; the ship 450 m east of its centre, inside the 500 m alarm distance.
        EleFence fence = new EleFence();
        fence.setName("测试围栏");
        fence.setDistance("500");
        fence.setPolygon("[[114.30,30.580],[114.30,30.581]]");
        fence.generatePoses();
        Position ship = Position.computeDestination2(fence.getCenterPoint(), 90, 450);
        SystemClock.sleep(10);
        assertTrue(fence.isNeedAlarm(ship.getLon().toDegrees(), ship.getLat().toDegrees()));
    }

    @Test
    public void shipNearAnyEdgeOfAFenceWiderThanItsDistanceAlarms() throws InterruptedException {
        // About 2.2 km north-south and 1.9 km east-west, corners south-west, south-east,
        // north-east, north-west; a ship 300 m off the south edge, then one 300 m off the west
        // edge, the one that closes the ring. Both are farther than 500 m from the centre.
        double[][] offsets = {{180, 1109 + 300}, {270, 957 + 300}};
        for (double[] offset : offsets) {
            EleFence fence = new EleFence();
            fence.setDistance("500");
            fence.setPolygon("[[114.30,30.58],[114.32,30.58],[114.32,30.60],[114.30,30.60]]");
            fence.generatePoses();
            Position ship = Position.computeDestination2(fence.getCenterPoint(), offset[0], offset[1]);
            // a fence can alarm from a millisecond after it is made
            Thread.sleep(10);
            assertTrue(fence.isNeedAlarm(ship.getLon().toDegrees(), ship.getLat().toDegrees()));
        }
    }
}
