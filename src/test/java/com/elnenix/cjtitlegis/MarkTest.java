/*
 * Tests the chart-mark feature: marks are kept in a JSON file under the app's files directory,
 * listed by MarkListActivity, edited in MarkEditActivity with a position picked in LineActivity,
 * and drawn as markers on the main screen's chart. seed writes two marks straight into that file
 * so a test starts from known rows, and saved reads the file back to check what the screens
 * stored. Each screen is built from the intent its caller started, taken from the caller's shadow.
 * Results are handed back by hand with receiveResult, since every activity here is built on its
 * own. markers reads the chart's marker list by reflection so that tests can compare titles and
 * positions.
 */
package com.elnenix.cjtitlegis;

import static android.app.Activity.RESULT_OK;
import static com.elnenix.cjtitlegis.ChartTools.click;
import static com.elnenix.cjtitlegis.ChartTools.idle;
import static com.elnenix.cjtitlegis.ChartTools.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.LineActivity;
import com.elnenix.cjtitlegis.ui.activity.MarkEditActivity;
import com.elnenix.cjtitlegis.ui.activity.MarkListActivity;
import com.garrario.hdmapsdk.annotations.Marker;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkTest {

    private static File file() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "garrario_offline_map/mapmarkers.json");
    }

    private static void seed() throws Exception {
        // The subdirectory may not exist yet, and Files.write would then throw instead of creating
        // it.
        file().getParentFile().mkdirs();
        // Order matters to the tests: the anchorage mark is row 0 and the quay mark is row 1, and
        // the keys name, describ, lat and lon are the ones the asserts read back.
        Files.write(file().toPath(), ("[{\"name\":\"锚地\",\"describ\":\"避风\",\"lat\":30.1,\"lon\":114.1},"
                + "{\"name\":\"码头\",\"describ\":\"加油\",\"lat\":30.2,\"lon\":114.2}]").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The file is parsed anew on each call, so every assert sees the latest write.
     */
    private static JSONArray saved() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
    }


    @Test
    public void addMarkWithAPositionPickedOnTheChart() throws Exception {
        // The stored last position differs from the point tapped later (30.51, 114.32), so the
        // asserts on lat and lon show that the tapped point was saved and not this one.
        PreferenceCache.putLastLat(30.5f);
        PreferenceCache.putLastLon(114.3f);
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_mark));
        MarkListActivity list = start(MarkListActivity.class, shadowOf(main).getNextStartedActivity());
        click(list.findViewById(R.id.btn_add));
        // This intent is kept so the edit result can be delivered to the list later against the
        // same request.
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        MarkEditActivity edit = start(MarkEditActivity.class, toEdit);
        ((EditText) edit.findViewById(R.id.edt_name)).setText("锚地");
        ((EditText) edit.findViewById(R.id.edt_describ)).setText("避风");

        // Tapping the position field opens the picker, and its title extra must carry the add-mark
        // title.
        click(edit.findViewById(R.id.tv_position));
        Intent toPicker = shadowOf(edit).getNextStartedActivity();
        assertEquals("标注添加", toPicker.getStringExtra("title"));
        LineActivity picker = start(LineActivity.class, toPicker);
        // The tap picks the point on the picker's chart. Save must then finish the picker, and the
        // picker's result intent carries the point back.
        ChartTools.tap(picker, new LatLng(30.51, 114.32));
        click(picker.findViewById(R.id.img_save));
        assertTrue(picker.isFinishing());
        // This plays the part of onActivityResult, giving the edit screen the picked position
        // before it is saved.
        shadowOf(edit).receiveResult(toPicker, RESULT_OK, shadowOf(picker).getResultIntent());

        click(edit.findViewById(R.id.btn_save));
        assertEquals(RESULT_OK, shadowOf(edit).getResultCode());
        // The list gets the edit result, and idle drains the main looper before row 0 is read.
        shadowOf(list).receiveResult(toEdit, RESULT_OK, null);
        idle();
        assertEquals("锚地", ((TextView) ChartTools.row((ListView) list.findViewById(R.id.listview), 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("避风", saved().getJSONObject(0).getString("describ"));
        assertEquals(30.51, saved().getJSONObject(0).getDouble("lat"), 1e-6);
        assertEquals(114.32, saved().getJSONObject(0).getDouble("lon"), 1e-6);
        // The main screen received no result here, yet its chart must show the new mark at the
        // picked point.
        assertEquals(Arrays.asList("锚地"), markerTitles(main.mGarraRio));
        Marker onChart = markers(main.mGarraRio).get(0);
        assertEquals(30.51, onChart.getPosition().getLatitude(), 1e-6);
        assertEquals(114.32, onChart.getPosition().getLongitude(), 1e-6);
    }

    @Test
    public void editMarkReplacesItInPlace() throws Exception {
        seed();
        MarkListActivity list = start(MarkListActivity.class, new Intent());
        // Clicking row 0's detail area opens the editor filled with the first seeded mark.
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 0).findViewById(R.id.ll_detail));
        MarkEditActivity edit = start(MarkEditActivity.class, shadowOf(list).getNextStartedActivity());
        EditText name = edit.findViewById(R.id.edt_name);
        assertEquals("锚地", name.getText().toString());
        name.setText("新锚地");
        click(edit.findViewById(R.id.btn_save));

        assertEquals(RESULT_OK, shadowOf(edit).getResultCode());
        // The file still holds two entries, entry 0 is renamed and its latitude is unchanged: an
        // edit replaces the mark in place and does not append a copy.
        assertEquals(2, saved().length());
        assertEquals("新锚地", saved().getJSONObject(0).getString("name"));
        assertEquals(30.1, saved().getJSONObject(0).getDouble("lat"), 1e-9);
    }

    @Test
    public void deleteMarkAfterConfirming() throws Exception {
        seed();
        MarkListActivity list = start(MarkListActivity.class, new Intent());
        // Delete on row 1 only opens a confirmation dialog, and its tv_delete confirms. Afterwards
        // only the first seeded mark is left.
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 1).findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));

        assertEquals(1, saved().length());
        assertEquals("锚地", saved().getJSONObject(0).getString("name"));
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GarraRio garraRio) throws Exception {
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets invoke
        // call it.
        Method markers = GarraRio.class.getDeclaredMethod("getMarkers");
        markers.setAccessible(true);
        return (List<Marker>) markers.invoke(garraRio);
    }

    /** The titles of the markers on a chart, in the order they were added. */
    static List<String> markerTitles(GarraRio garraRio) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(garraRio)) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void savedMarksAreOnTheMainChartAndARemovedOneLeavesIt() throws Exception {
        seed();
        MainActivity main = StartTest.startMain();
        // Idle lets the main screen load the saved marks, which must appear on the chart in file
        // order.
        idle();
        assertEquals(Arrays.asList("锚地", "码头"), markerTitles(main.mGarraRio));

        // The list is started apart from the main screen and no result reaches main. The chart
        // must still lose the deleted mark.
        MarkListActivity list = start(MarkListActivity.class, new Intent());
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 1).findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(Arrays.asList("锚地"), markerTitles(main.mGarraRio));
    }

    @Test
    public void showMarkCentresTheMainChart() throws Exception {
        seed();
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_mark));
        Intent toList = shadowOf(main).getNextStartedActivity();
        MarkListActivity list = start(MarkListActivity.class, toList);
        // Clicking row 1's position area finishes the list. Its result code and intent are
        // forwarded to main, which must centre on that mark's 30.2, 114.2.
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 1).findViewById(R.id.ll_position));
        assertTrue(list.isFinishing());

        shadowOf(main).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(30.2, main.mGarraRio.getLatLng().getLatitude(), 1e-9);
        assertEquals(114.2, main.mGarraRio.getLatLng().getLongitude(), 1e-9);
    }
}
