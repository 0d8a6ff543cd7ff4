/*
 * Drives the route and measuring screens under Robolectric and checks the map sources, labels,
 * toasts and LitePal rows that result. Each test either seeds routes with route() or draws them by
 * tapping. Screens are opened with the ChartTools helpers. A screen that returns a result is
 * chained by hand: the intent it was started with is captured, and its result is fed back to the
 * starter with receiveResult, innermost screen first. The @Before method empties both route tables
 * and fixes the last chart position, so every test starts with no routes at the same place.
 */
package com.elnenix.cjtitlegis;

import static android.app.Activity.RESULT_OK;
import static com.elnenix.cjtitlegis.ChartTools.click;
import static com.elnenix.cjtitlegis.ChartTools.map;
import static com.elnenix.cjtitlegis.ChartTools.start;
import static com.elnenix.cjtitlegis.ChartTools.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnenix.cjmc.dbmodel.Route;
import cn.elnenix.cjmc.dbmodel.RouteLocation;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.AddContentActivity;
import com.elnenix.cjtitlegis.ui.activity.LineActivity;
import com.elnenix.cjtitlegis.ui.activity.line.LineListActivity;
import com.elnenix.cjtitlegis.ui.activity.line.SelectLineActivity;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Runs before every test, so counts such as the empty tables in deleteRouteWithItsPoints and
     * the row positions in the selection tests depend on nothing left from an earlier test.
     */
    @Before
    public void noRoutesNearWuhan() {
        // the database handle of the LitePal stand-in outlives a test's files
        DataSupport.deleteAll(Route.class);
        DataSupport.deleteAll(RouteLocation.class);
        // The chart is parked at 30.0 N, 114.05 E, zoom 12; measuringOpensWhereTheMainChartWasLeft
        // moves away from this to show that the new centre wins.
        PreferenceCache.putLastLat(30.0f);
        PreferenceCache.putLastLon(114.05f);
        PreferenceCache.putLastZoom(12f);
    }

    /** A stored route through the given lat, lon pairs. */
    static Route route(String name, double... latLons) {
        Route route = new Route(name);
        // The route is saved before its points so getId has a value to give each RouteLocation as
        // its parent.
        route.save();
        // The values are read in pairs, lat then lon, so an even count is expected; route("x",
        // 30.0, 114.0, 30.02, 114.05) stores two points.
        for (int i = 0; i < latLons.length; i += 2) {
            // The fourth argument is i / 2 + 1, so the pairs at i = 0 and i = 2 get 1 and 2;
            // viewStoredRouteReadOnly relies on this order.
            new RouteLocation(route.getId(), latLons[i], latLons[i + 1], i / 2 + 1).save();
        }
        return route;
    }

    /**
     * Opens LineActivity with only a title extra; the tests pass 量算模式 to measure and a route name
     * such as 长江A to draw a route.
     */
    private static LineActivity line(String title) {
        return start(LineActivity.class, new Intent().putExtra("title", title));
    }

    @Test
    public void measureDistanceAndBearingBetweenTwoPoints() throws Exception {
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_measure));
        // Starts the intent the measure button launched, so the screen gets whatever extras
        // MainActivity set rather than ones made up here.
        LineActivity measure = start(LineActivity.class, shadowOf(main).getNextStartedActivity());
        tap(measure, new LatLng(30.0, 114.0));
        tap(measure, new LatLng(30.0, 114.1));

        // 0.1° of longitude at 30° N: 6378137 m × cos 30° × 0.1π/180 = 9640.5 m, due east
        TextView total = measure.findViewById(R.id.tv_km);
        // The 9640.5 m leg is shown in kilometres to two places.
        assertEquals("9.64公里", total.getText().toString());
        GarraRio garraRio = map(measure);
        assertTrue(garraRio.getSource("composite-measure-distance").contains("9.64公里"));
        assertTrue(garraRio.getSource("composite-measure-angle").contains("90.00°"));

        // img_return drops the last point; with one point left there is no leg, so the label falls
        // back to metres and the km text leaves the map label.
        click(measure.findViewById(R.id.img_return));
        assertEquals("0.0米", total.getText().toString());
        assertFalse(garraRio.getSource("composite-measure-distance").contains("公里"));
        // Saving in measuring mode clears the measure line, so its source is gone.
        click(measure.findViewById(R.id.img_save));
        assertNull(garraRio.getSource("composite-measure-line"));
    }

    @Test
    public void dueNorthLegReadsZeroDegrees() throws Exception {
        LineActivity measure = line("量算模式");
        tap(measure, new LatLng(30.0, 114.0));
        tap(measure, new LatLng(30.1, 114.0));
        // The quotes pin the whole label: 90.00° and 180.00° also contain 0.00°, but not "0.00°
        // with the opening quote.
        assertTrue(map(measure).getSource("composite-measure-angle").contains("\"0.00°\""));
    }

    @Test
    public void routeOfOnePointIsRefused() throws Exception {
        LineActivity draw = line("长江A");
        tap(draw, new LatLng(30.0, 114.0));
        tap(draw, new LatLng(30.01, 114.1));
        click(draw.findViewById(R.id.img_return));
        // Map coordinates are written with six decimals, so 114.100000 is the second tap; its
        // absence shows return removed that point.
        assertFalse(map(draw).getSource("composite-route-circle").contains("114.100000"));
        click(draw.findViewById(R.id.img_save));

        // With one point left, save is refused: a toast shows, the screen stays open and no Route
        // row is written.
        assertEquals("没有编辑有效的航线，无法保存！", ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing());
        assertTrue(DataSupport.findAll(Route.class).isEmpty());
    }

    @Test
    public void backOnAnUnsavedRouteAsksAndStays() throws Exception {
        LineActivity draw = line("长江A");
        tap(draw, new LatLng(30.0, 114.0));
        // A full press is sent, down then up, so the dialog shows whichever event the screen acts
        // on.
        draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(draw.isFinishing());
    }


    private static String name(LineListActivity list, int position) {
        // Reads the name label of the list row at the given position.
        return ((TextView) ChartTools.row((ListView) list.findViewById(R.id.listview), position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void addRouteByNameThenDrawIt() throws Exception {
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_line));
        LineListActivity list = start(LineListActivity.class, shadowOf(main).getNextStartedActivity());
        click(list.findViewById(R.id.btn_add));
        // The intent is kept because receiveResult below must be given the same intent that
        // started the naming screen.
        Intent toName = shadowOf(list).getNextStartedActivity();
        AddContentActivity name = start(AddContentActivity.class, toName);
        ((EditText) name.findViewById(R.id.edt_name)).setText("长江A");
        click(name.findViewById(R.id.tv_add));
        Intent toDraw = shadowOf(name).getNextStartedActivity();
        LineActivity draw = start(LineActivity.class, toDraw);
        tap(draw, new LatLng(30.0, 114.0));
        tap(draw, new LatLng(30.01, 114.1));
        click(draw.findViewById(R.id.img_save));
        // Two points make a valid route, so save finishes the drawing screen.
        assertTrue(draw.isFinishing());

        // The results pass back innermost first: the naming screen closes on the drawing screen's
        // result, and only then can its own result reach the list.
        shadowOf(name).receiveResult(toDraw, RESULT_OK, shadowOf(draw).getResultIntent());
        assertTrue(name.isFinishing());
        shadowOf(list).receiveResult(toName, RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("长江A", name(list, 0));
        Route saved = DataSupport.findAll(Route.class).get(0);
        // One RouteLocation per tap, linked by parentId to the single saved route.
        assertEquals(2, DataSupport.where("parentId = ?", String.valueOf(saved.getId())).find(RouteLocation.class).size());
    }

    @Test
    public void renameRoute() {
        Route route = route("长江A", 30.0, 114.0, 30.02, 114.05);
        LineListActivity list = start(LineListActivity.class, new Intent());
        // Tapping the name area of a row opens the naming screen filled with the current name.
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 0).findViewById(R.id.ll_name));
        Intent toName = shadowOf(list).getNextStartedActivity();
        AddContentActivity name = start(AddContentActivity.class, toName);
        EditText edit = name.findViewById(R.id.edt_name);
        assertEquals("长江A", edit.getText().toString());
        edit.setText("长江B");
        click(name.findViewById(R.id.tv_add));

        // The naming screen's own result code is passed on, so this also checks that it reports
        // the rename in the way the list accepts.
        shadowOf(list).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("长江B", name(list, 0));
        assertEquals("长江B", DataSupport.find(Route.class, route.getId()).getName());
    }

    @Test
    public void deleteRouteWithItsPoints() {
        route("长江A", 30.0, 114.0, 30.02, 114.05);
        LineListActivity list = start(LineListActivity.class, new Intent());
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 0).findViewById(R.id.ll_delete));
        // The delete only happens after the dialog's confirm button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));

        assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(DataSupport.findAll(Route.class).isEmpty());
        // The route's points go with it, not just the Route row.
        assertTrue(DataSupport.findAll(RouteLocation.class).isEmpty());
    }

    @Test
    public void viewStoredRouteReadOnly() throws Exception {
        route("长江A", 30.0, 114.0, 30.02, 114.05);
        LineListActivity list = start(LineListActivity.class, new Intent());
        click(ChartTools.row((ListView) list.findViewById(R.id.listview), 0).findViewById(R.id.ll_setting));
        LineActivity view = start(LineActivity.class, shadowOf(list).getNextStartedActivity());

        String line = map(view).getSource("composite-route-line");
        // Points appear as lon,lat; the indexOf order shows point 1 comes before point 2 in the
        // line.
        assertTrue(line.indexOf("114.000000,30.000000") < line.indexOf("114.050000,30.020000"));
        assertEquals(View.GONE, view.findViewById(R.id.rl_line).getVisibility());
    }

    @Test
    public void chosenRouteIsTheOneOnTheMainChart() throws Exception {
        route("长江A", 30.0, 114.0, 30.02, 114.05);
        Route b = route("长江B", 31.0, 115.0, 31.02, 115.05);
        // Built with a controller rather than StartTest.startMain so the test can pause and resume
        // the same MainActivity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ChartTools.idle();
        click(main.findViewById(R.id.btn_setting));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_select_line));
        SelectLineActivity select = start(SelectLineActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = select.findViewById(R.id.listview);
        // Position 1 is 长江B, the second route saved, as the id check below confirms.
        rows.performItemClick(null, 1, 1);
        click(select.findViewById(R.id.btn_subimt));
        assertEquals(String.valueOf(b.getId()), PreferenceCache.getRouteId());

        // Pause then resume makes the main chart reload the chosen route, so only B's points are
        // drawn.
        controller.pause().resume();
        String line = main.mGarraRio.getSource("composite-route-line");
        assertTrue(line.contains("115.000000,31.000000"));
        assertFalse(line.contains("114.000000,30.000000"));
    }

    @Test
    public void deletedChosenRouteIsNotShownAsChosen() {
        Route a = route("长江A", 30.0, 114.0, 30.02, 114.05);
        route("长江B", 31.0, 115.0, 31.02, 115.05);
        route("长江C", 32.0, 116.0, 32.02, 116.05);
        // The preference still names route A after A is deleted, which is the case under test.
        PreferenceCache.putRouteId(String.valueOf(a.getId()));
        DataSupport.delete(Route.class, a.getId());

        SelectLineActivity select = start(SelectLineActivity.class, new Intent());
        ListView rows = select.findViewById(R.id.listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A fresh row is built for each position with a null convert view, so the check covers
            // all rows, not just those laid out.
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(View.INVISIBLE, row.findViewById(R.id.img_select).getVisibility());
        }
    }

    @Test
    public void measuringOpensWhereTheMainChartWasLeft() throws Exception {
        MainActivity main = StartTest.startMain();
        main.mGarraRio.setZoom(9);
        main.mGarraRio.setLatLng(new LatLng(29.5, 112.5));
        // Lets the zoom and move settle before the measuring screen reads where the chart was
        // left.
        ChartTools.idle();

        LatLng centre = map(line("量算模式")).getLatLng();
        // The centre is the moved one, not the 30.0, 114.05 stored in @Before.
        assertEquals(29.5, centre.getLatitude(), 1e-4);
        assertEquals(112.5, centre.getLongitude(), 1e-4);
    }
}
