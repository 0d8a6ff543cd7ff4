/*
 * Drives the main chart under Robolectric and checks which voice alarms the speech shadow records
 * as simulated GPS fixes arrive. startChart grants location, runs the splash and starts the main
 * screen. voice() marks the speech engine ready, and fix() turns a chart position back into a GPS
 * fix that it feeds to the shadow location manager. said() searches only the texts spoken after a
 * recorded index, and each test records that index before acting so start-up speech cannot satisfy
 * its checks.
 */
package com.elnenix.cjtitlegis;

import static com.elnenix.cjtitlegis.ChartTools.click;
import static com.elnenix.cjtitlegis.ShipTest.waitForPoll;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.elnenix.cjmc.baidutts.TTSUtil;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.ship.ShipManager;
import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.VoiceSettingActivity;
import com.garrario.hdmapsdk.maps.GarraRio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Voice alarms from position fixes, the settings dialog and ShipManager's overlays on the main chart, against the
 * replacement server (fence.json, water.json, buoy.json, channel.json) and the bundled chart objects (a wreck
 * 400 m and an obstruction 600 m ahead of a ship at 30.5600, 114.2880 heading 30°).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Holds the replacement server named in the class comment; other test classes read this rule's
     * server field to count requests or inspect what was stored.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** The main chart over the unpacked chart package, with the location service. */
    static MainActivity startChart() {
        // Granted before any screen starts so that the main screen finds fine location already
        // allowed and the fixes sent by fix() can reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the splash's side effects are kept; the activity itself is discarded and the main
        // screen is built next with an empty intent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // ChartTools.start also hands the real LocationService binder to bindService and then
        // idles the looper for 500 ms, so map-loaded callbacks have run before the caller
        // continues.
        return ChartTools.start(MainActivity.class, new Intent());
    }

    /** The voice's engine, reported ready. */
    static ShadowTextToSpeech voice() throws Exception {
        // TTSUtil keeps its engine in a private field named tts, and reflection reaches it so that
        // its shadow can be driven directly.
        Field field = TTSUtil.class.getDeclaredField("tts");
        field.setAccessible(true);
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) field.get(TTSUtil.getSingleton()));
        // Calls the engine's own init listener with SUCCESS, as the platform would after start-up,
        // so TTSUtil can treat the voice as ready.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** Whether a text spoken after the first ones holds the words. */
    static boolean said(ShadowTextToSpeech voice, int from, String words) {
        // Only texts at index from and later count, and a match is any substring. For example,
        // with from = 3 and five texts spoken, indices 3 and 4 are searched.
        List<String> texts = voice.getSpokenTextList();
        return texts.subList(from, texts.size()).stream().anyMatch(text -> text.contains(words));
    }

    /** A GPS fix (WGS-84) whose chart position is the given one, heading 30°. */
    static void fix(Position chart, float metresPerSecond) {
        double lat = chart.getLat().toDegrees();
        double lon = chart.getLon().toDegrees();
        double wLat = lat;
        double wLon = lon;
        // Inverts PositionTrans by fixed-point iteration: the chart coordinates are the first
        // guess, and each pass shifts the guess by how far its conversion misses. If the transform
        // only added an offset d to latitude, the first pass gives wLat = lat − d, which converts
        // exactly to lat. Four passes allow for a transform that is only nearly a shift.
        for (int i = 0; i < 4; i++) {
            TransResult t = LocationTransUtil.getSingleton().PositionTrans(wLat, wLon, 0, System.currentTimeMillis());
            wLat += lat - t.getLat();
            wLon += lon - t.getLon();
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(wLat);
        fix.setLongitude(wLon);
        fix.setBearing(30);
        fix.setSpeed(metresPerSecond);
        fix.setTime(System.currentTimeMillis());
        // a second after the last fix, which the location manager needs between updates
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Stamped after the idle, so this fix's elapsed time is one second past the previous
        // one's.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }

    /** Settings, voice alarm settings: flips the alarm type with this label and saves. */
    static void toggleVoiceType(MainActivity main, String label) {
        // The settings button opens a dialog, and its voice row starts VoiceSettingActivity. That
        // screen is built from the captured intent, because starting an activity here only records
        // the intent.
        click(main.findViewById(R.id.btn_setting));
        Dialog settings = ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.rl_voice_setting));
        Intent intent = shadowOf(main).getNextStartedActivity();
        VoiceSettingActivity voice = Robolectric.buildActivity(VoiceSettingActivity.class, intent).setup().get();
        // Check boxes are found as siblings of radio_0 and matched by label. Every box whose label
        // equals the argument is clicked, so a second call with the same label restores the
        // earlier state.
        ViewGroup boxes = (ViewGroup) voice.findViewById(R.id.radio_0).getParent();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof CheckBox && label.equals(((CheckBox) boxes.getChildAt(i)).getText().toString())) {
                boxes.getChildAt(i).performClick();
            }
        }
        click(voice.findViewById(R.id.img_save));
        assertTrue(voice.isFinishing());
        // ll_left closes the dialog. The third test shows that switch changes take effect on the
        // chart at this point.
        click(settings.findViewById(R.id.ll_left));
    }

    @Test
    public void fixesAheadOfHazardsFenceStationAndChannelAreSpokenAndAnAlarmTypeCanBeSilenced() throws Exception {
        MainActivity main = startChart();
        ShipManager._instance.getEleFences();
        ShipManager._instance.getAllWaterStation();
        // Waits until the fence label source is on the chart and at least one water station has
        // arrived.
        waitForPoll(() -> main.mGarraRio.getSource("composite-fence-label") != null
                && ShipManager._instance.getMapWater().size() > 0);
        // The fence label source is built from fence.json and must hold the named fence.
        assertTrue(main.mGarraRio.getSource("composite-fence-label").contains("汉阳禁锚区"));
        ShadowTextToSpeech voice = voice();
        // Texts spoken during start-up are skipped by remembering how many there already are.
        int from = voice.getSpokenTextList().size();

        // The first toggle silences this alarm type, which the assertFalse after the first fix
        // confirms.
        toggleVoiceType(main, "乱石");
        Position ship = new Position(30.5600, 114.2880);
        fix(ship, 3);
        // The fence announcement is waited for first; the wreck alarm and the fence text are then
        // expected among the same fix's speech.
        waitForPoll(() -> said(voice, from, "电子围栏"));
        assertTrue(said(voice, from, "米有沉船。"));
        assertTrue(said(voice, from, "禁止抛锚"));
        assertFalse(said(voice, from, "乱石"));
        // The fix is also stored as the last location, written with its latitude first.
        assertTrue(PreferenceCache.getLocation().startsWith("30.56"));

        // Toggling the same label again brings this alarm type back for the following fixes.
        toggleVoiceType(main, "乱石");
        fix(Position.computeDestination2(ship, 30, 45), 3);
        waitForPoll(() -> said(voice, from, "米有乱石。") && said(voice, from, "武汉水位21.4米"));

        // The last fix is at speed 0; the channel announcement and its maintained width and depth
        // are still spoken.
        fix(Position.computeDestination2(ship, 30, 90), 0);
        waitForPoll(() -> said(voice, from, "您已进入武桥水道"));
        assertTrue(said(voice, from, "维护航宽：200米，维护尺度：4.5米"));
    }

    @Test
    public void networkBuoyAheadIsSpoken() throws Exception {
        startChart();
        ShipManager._instance.getAllBuoys(0);
        waitForPoll(() -> ShipManager._instance.getMapBuoy().size() > 0);
        ShadowTextToSpeech voice = voice();
        int from = voice.getSpokenTextList().size();
        TransResult buoy = LocationTransUtil.getSingleton().PositionTrans(30.5702, 114.2921, 0, System.currentTimeMillis());
        // The buoy's position from buoy.json is converted to chart coordinates, and the ship is
        // placed from it with 210 and 250. 210 is the reverse of the 30° heading that fix() gives,
        // so the buoy lies ahead of the ship.
        fix(Position.computeDestination2(new Position(buoy.getLat(), buoy.getLon()), 210, 250), 3);
        waitForPoll(() -> said(voice, from, "米有网络航标<汉口3号红浮>"));
    }

    @Test
    public void switchesInTheSettingsDialogReachTheChartAndRefreshBuoysAndStations() {
        MainActivity main = startChart();
        GarraRio map = main.mGarraRio;
        assertNotNull(map.getSource("web-buoy"));

        click(main.findViewById(R.id.btn_setting));
        Dialog settings = ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.switch_internet));
        click(settings.findViewById(R.id.switch_water_level));
        click(settings.findViewById(R.id.ll_left));
        assertNull(map.getSource("web-buoy"));
        assertNull(map.getSource("web-watmea"));

        click(main.findViewById(R.id.btn_setting));
        settings = ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.switch_internet));
        click(settings.findViewById(R.id.switch_water_level));
        click(settings.findViewById(R.id.ll_left));
        waitForPoll(() -> map.getSource("web-buoy") != null && map.getSource("web-buoy").contains("汉口3号红浮")
                && map.getSource("web-watmea") != null);
        TransResult buoy = LocationTransUtil.getSingleton().PositionTrans(30.5702, 114.2921, 0, System.currentTimeMillis());
        // The converted longitude is formatted to six decimals and parsed back, which drops
        // trailing zeros: 114.292100 becomes "114.2921". The source text must contain that form.
        assertTrue(map.getSource("web-buoy").contains(String.valueOf(Double.parseDouble(String.format("%.6f", buoy.getLon())))));
        assertTrue(map.getSource("web-watmea").contains("武汉"));
    }
}
