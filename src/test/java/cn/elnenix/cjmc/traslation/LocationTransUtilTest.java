/*
 * Checks the native coordinate offset transform and the side and angle helpers of
 * LocationTransUtil, each through the singleton.
 */
package cn.elnenix.cjmc.traslation;

import static org.junit.Assert.assertEquals;

import cn.elnenix.cjmc.alarm.AlarmResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric like every other user of the native library: a JNI library binds to one
 * class loader.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTransUtilTest {

    @Test
    public void offsetTransformMovesChinaOnly() {
        // A point in China comes back shifted with result 0: here 30.58,114.30 becomes about
        // 30.577577,114.305437. A point in Paris comes back unchanged.
        TransResult wuhan = LocationTransUtil.getSingleton().PositionTrans(30.58, 114.30, 0, System.currentTimeMillis());
        assertEquals(0, wuhan.getResult());
        assertEquals(30.577577, wuhan.getLat(), 1e-5);
        assertEquals(114.305437, wuhan.getLon(), 1e-5);
        TransResult paris = LocationTransUtil.getSingleton().PositionTrans(48.85, 2.35, 0, System.currentTimeMillis());
        assertEquals(48.85, paris.getLat(), 1e-6);
        assertEquals(2.35, paris.getLon(), 1e-6);
    }

    @Test
    public void sideAndAngleFollowTheHeading() {
        LocationTransUtil u = LocationTransUtil.getSingleton();
        // Ship at (100,100) heading up the screen to (100,50).
        AlarmResult right = u.alarmTest(100, 100, 100, 50, 130, 60, 0);
        assertEquals(0, right.getResult());
        assertEquals("右", right.getDescrib());
        assertEquals("左", u.alarmTest(100, 100, 100, 50, 70, 60, 4).getDescrib());
        assertEquals("正", u.alarmTest(100, 100, 100, 50, 101, 20, 1).getDescrib());
        // A target at (130,140) lies behind the ship and gives result -1.
        assertEquals(-1, u.alarmTest(100, 100, 100, 50, 130, 140, 0).getResult());
        // A point straight to the right at (150,100) gives 90 degrees, and one up and to the left
        // at (50,50) gives 45.
        assertEquals(90, u.angleTest(100, 100, 100, 50, 150, 100));
        assertEquals(45, u.angleTest(100, 100, 100, 50, 50, 50));
    }
}
