/*
 * Binds LocationService through its Messenger and asks it, with message 3003, for the latest fix.
 * Before any fix it answers NO_FIX. After a simulated GPS fix it answers OK with the position
 * passed through LocationTransUtil.PositionTrans. Robolectric's main looper is idled after each
 * step, so the service's handlers and the reply handler run inside the test thread.
 */
package cn.elnenix.cjmc.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Set by the reply handler on the main looper. request clears it first, so a missing reply
     * shows up as null.
     */
    private Bundle reply;

    private Bundle request(Messenger service) throws Exception {
        reply = null;
        // Request and reply both use 3003, and replies with any other what are ignored.
        Message msg = Message.obtain(null, 3003, 0, 0);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                if (m.what == 3003) reply = m.getData();
            }
        });
        service.send(msg);
        // Runs the queued request on the service side and then its reply, so reply is filled
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void repliesWithTheLatestFixInChartCoordinates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the service is created, so the service starts with access to fine
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(null));
        assertEquals("NO_FIX", request(messenger).getString("RESULT"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.58);
        fix.setLongitude(114.30);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        // Delivers the simulated fix to the registered listeners before the next request is sent.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle data = request(messenger);
        assertEquals("OK", data.getString("RESULT"));
        // The expected values come from the same transform with heading 0 and the fix time, so the
        // test holds whatever offset that transform applies.
        TransResult expected = LocationTransUtil.getSingleton().PositionTrans(30.58, 114.30, 0, fix.getTime());
        assertEquals(expected.getLat(), data.getDouble("lat"), 1e-9);
        assertEquals(expected.getLon(), data.getDouble("lon"), 1e-9);
    }
}
