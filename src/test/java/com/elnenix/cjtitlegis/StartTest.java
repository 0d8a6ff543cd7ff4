/*
 * Robolectric tests of the app's start-up path. The splash screen unpacks the bundled chart
 * package into files/garrario_offline_map. On a first run, control then passes to the guide, then
 * the agreement, then the chart screen, while on a later run it goes straight to the chart. Two
 * more tests cover refusing the agreement and a legend entry that moves the camera. The guide and
 * consent flags in PreferenceCache decide the route. The helpers next and startMain run the main
 * looper so that posted and delayed work happens before the assertions.
 */
package com.elnenix.cjtitlegis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.garrario.hdmapsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advances the main looper five seconds of simulated time so delayed navigation fires, then
     * takes the next started activity, or null if none was started.
     */
    static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Setup runs the activity through create, start and resume, and the idle runs the work it
     * posted to the main looper, such as map-change callbacks.
     */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void firstRunGoesThroughGuideAndAgreementToTheChart() throws Exception {
        // The file checks that follow run right after setup, so unpacking must be complete when
        // setup returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "garrario_offline_map");
        assertEquals("24", new String(Files.readAllBytes(new File(root, "sourceversion.txt").toPath())));
        assertTrue(new File(root, "chart_objects.json").exists());
        assertTrue(new File(root, "cjinfo.db").exists());
        assertTrue(new File(root, "data/SENC/CN2A00CJ.NM00").exists());
        assertTrue(new File(root, "data/SENC/chartlist.e").exists());
        assertTrue(new File(root, "web_bouy_data.json").exists());

        // This is the first run with default preferences, so the splash must route to the guide.
        Intent intent = next(splash);
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        guide.findViewById(R.id.tv_start).performClick();
        assertFalse(PreferenceCache.isShowGuide());

        intent = next(guide);
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is checked as the same "type" value that disagreeingLeavesWithoutConsent
        // supplies by hand.
        assertEquals("2", intent.getStringExtra("type"));
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        agreement.findViewById(R.id.tv_agree).performClick();
        assertTrue(PreferenceCache.isConsent());

        intent = next(agreement);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Reaching the chart means the main activity built its map controller during setup.
        assertNotNull(startMain().mGarraRio);
    }

    @Test
    public void laterRunGoesStraightToTheChartWithoutUnpackingAgain() {
        // The first splash unpacks the package. Deleting one unpacked file afterwards turns a
        // second unpack into something visible, because the file would reappear.
        Robolectric.buildActivity(SplashActivity.class).setup();
        File objects = new File(RuntimeEnvironment.getApplication().getFilesDir(), "garrario_offline_map/chart_objects.json");
        assertTrue(objects.delete());
        // These are the flags the guide and agreement clicks would leave, so the second splash
        // should skip both screens.
        PreferenceCache.putShowGuide(false);
        PreferenceCache.putConsent(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        // The deleted file staying absent proves the second start did not unpack again.
        assertFalse(objects.exists());
    }

    @Test
    public void disagreeingLeavesWithoutConsent() {
        Intent intent = new Intent().putExtra("type", "2");
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        agreement.findViewById(R.id.tv_disagree).performClick();
        assertFalse(PreferenceCache.isConsent());
        assertTrue(agreement.isFinishing());
        // A null next activity means refusing consent only closes the screen, with no onward
        // navigation.
        assertEquals(null, shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void legendPlaceMovesTheChart() {
        MainActivity main = startMain();
        View bar = main.findViewById(R.id.ll_btns);
        // Opening the legend hides the button bar while its popup is showing.
        main.findViewById(R.id.btn_legend).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // The third legend entry must centre the camera on 30.686708, 111.291928 within 1e-6
        // degrees, dismiss the popup and bring the bar back.
        popup.getContentView().findViewById(R.id.ll_item3).performClick();
        LatLng centre = main.mGarraRio.getLatLng();
        assertEquals(30.686708, centre.getLatitude(), 1e-6);
        assertEquals(111.291928, centre.getLongitude(), 1e-6);
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
