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
}
