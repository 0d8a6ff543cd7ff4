package com.elnenix.cjtitlegis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnenix.cjmc.service.LocationService;

import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test helpers for the chart screens: start one, reach its map, tap the map at a position. */
final class ChartTools {

    /** Starts the screen; LineActivity's binding reaches the real LocationService. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).create().get().onBind(null));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has, the map-loaded delays included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A click, then the looper: ButterKnife's click debouncer is shared by all views and opens again
     * only when its posted runnable has run.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static GarraRio map(Activity activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("mGarraRio");
        field.setAccessible(true);
        return (GarraRio) field.get(activity);
    }

    /** A finger down and up on the map view where the position is shown. */
    static void tap(Activity activity, LatLng position) throws Exception {
        PointF p = map(activity).toScreenLocation(position);
        View view = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("mapfragment").getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The list's own adapter, without a pull-to-refresh list's header and footer. */
    static Adapter items(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(ListView list, int position) {
        return ((ListAdapter) items(list)).getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
