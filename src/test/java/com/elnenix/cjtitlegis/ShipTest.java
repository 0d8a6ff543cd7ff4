/*
 * Tests fleets, fleet ships, ship search and details, and AIS drawing on the chart. Each test gets
 * its own server from ServerRule and most log in first, so requests carry a token that server
 * issued. Screens are driven with the ChartTools helpers, and the results of closed screens are
 * handed back with back, in the order the screens close. Because answers arrive on the main
 * looper, checks wait with waitFor; anything that depends on ShipManager's polling thread waits
 * with the longer waitForPoll. Assertions read the views, the server's fleet store
 * (rule.server.ships) and map sources whose names carry a hex colour.
 */
package com.elnenix.cjtitlegis;

import static com.elnenix.cjtitlegis.ChartTools.click;
import static com.elnenix.cjtitlegis.ChartTools.items;
import static com.elnenix.cjtitlegis.ChartTools.next;
import static com.elnenix.cjtitlegis.ChartTools.open;
import static com.elnenix.cjtitlegis.ChartTools.row;
import static com.elnenix.cjtitlegis.ChartTools.text;
import static com.elnenix.cjtitlegis.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnenix.cjmc.ship.ShipManager;
import cn.elnenix.cjmc.util.Constants;

import com.elnenix.cjtitlegis.models.AisShipDyn;
import com.elnenix.cjtitlegis.models.ShipSearchRecordModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.AddContentActivity;
import com.elnenix.cjtitlegis.ui.activity.LoginActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipDetailActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipMessagementActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipSearchActivity;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Fleets, the ships of a fleet, ship search and details, and AIS ships on the chart, through the screens
 * against the replacement server (seed: stubs/server/matou/ship.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ShipTest {

    /**
     * PHONE is the account the server issues a token for. FLEET is the fleet whose ships the
     * server reports: after the first listed fleet, 武汉船队, is deleted, ships(FLEET) is null.
     */
    static final String PHONE = "13800000001";
    static final String FLEET = "1";

    /**
     * A new server per test, with the app's URL pointed at it, so fleets changed by one test do
     * not reach another.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    void login() {
        // The token is stored where the app reads it, so the screens' requests are accepted; tests
        // that skip this run without a session or with a bad one.
        PreferenceCache.putToken(rule.server.login(PHONE));
    }



    /** Hands the result of a closed screen to the screen that started it. */
    static void back(Activity to, Activity closed) {
        // Checked first so a result is handed over only from a screen that has really closed.
        assertTrue(closed.isFinishing());
        // The closed screen's own start intent is passed as the request, which lets the starter
        // match the result to the request it made.
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }





    static ListView pullList(Activity activity) {
        // The pull-to-refresh widget wraps a ListView, and the rows live in that inner list.
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_listview)).getRefreshableView();
    }

    static void search(Activity activity, String word) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(word);
        // The search is sent on the icon tap and answered later, so callers wait on the list
        // afterwards.
        click(activity.findViewById(R.id.img_search));
    }

    /** As waitFor, for what waits on ShipManager's polling thread (every 5 s, AIS at most every 20 s). */
    static void waitForPoll(BooleanSupplier condition) {
        // 40 s allows two full AIS intervals of 20 s.
        long end = System.currentTimeMillis() + 40000;
        // The condition is tested first, so the method returns at once if it already holds.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Unlike waitFor's idle, idleFor moves the looper clock 50 ms, so delayed main-thread
            // posts also run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                // Real time passes as well, so the polling thread can take its next turn.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** How many AIS redraws ShipManager has asked for. */
    static long mapRefreshes() {
        // All broadcasts since the test began are counted, so the number only grows; callers
        // compare it with an earlier count.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> intent.getSerializableExtra("MESS_TYPE") == Constants.MessageType.MAP_REFRESH).count();
    }

    @Test
    public void fleetsAreListedAddedRenamedAndDeleted() {
        login();
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_ship));
        ShipActivity fleets = next(main, ShipActivity.class);
        ListView list = fleets.findViewById(R.id.listview);
        // The server starts with one fleet.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("武汉船队", text(row(list, 0), R.id.tv_name));

        click(fleets.findViewById(R.id.btn_addship));
        AddContentActivity add = next(fleets, AddContentActivity.class);
        ((EditText) add.findViewById(R.id.edt_name)).setText("九江船队");
        click(add.findViewById(R.id.tv_add));
        // The naming screen closes only after the server has answered the add.
        waitFor(add::isFinishing);
        back(fleets, add);
        // The list reloads once the result is handed back, showing the new fleet second.
        waitFor(() -> list.getAdapter().getCount() == 2);

        click(row(list, 1).findViewById(R.id.ll_name));
        AddContentActivity rename = next(fleets, AddContentActivity.class);
        EditText name = rename.findViewById(R.id.edt_name);
        assertEquals("九江船队", name.getText().toString());
        name.setText("南京船队");
        click(rename.findViewById(R.id.tv_add));
        waitFor(rename::isFinishing);
        back(fleets, rename);
        // The row keeps its position after the rename, so row 1 now shows the new name.
        waitFor(() -> "南京船队".equals(text(row(list, 1), R.id.tv_name)));

        click(row(list, 0).findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("南京船队", text(row(list, 0), R.id.tv_name));
        // Deleting row 0, 武汉船队, removes FLEET from the server.
        assertEquals(null, rule.server.ships.ships(FLEET));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        // The server rejects this token.
        PreferenceCache.putToken("expired");
        ShipActivity fleets = open(ShipActivity.class, new Intent());
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can read
        // it next.
        waitFor(() -> shadowOf(fleets).peekNextStartedActivity() != null);
        Intent login = shadowOf(fleets).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("type", false));
        // The stale token is cleared as the login screen opens.
        assertEquals("", PreferenceCache.getToken());
    }

    @Test
    public void shipsOfAFleetAreListedDeletedAndShownOnTheChart() {
        login();
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_ship));
        ShipActivity fleets = next(main, ShipActivity.class);
        ListView teams = fleets.findViewById(R.id.listview);
        waitFor(() -> teams.getAdapter().getCount() == 1);
        // Tapping the fleet row opens that fleet's ships.
        teams.performItemClick(row(teams, 0), 0, 0);
        ShipMessagementActivity fleet = next(fleets, ShipMessagementActivity.class);
        ListView list = pullList(fleet);
        // The wait also needs waterway text on both rows, so the checks below do not run before
        // that text is set.
        waitFor(() -> items(list).getCount() == 2 && text(row(list, 0), R.id.tv_hdinfo).length() > 0
                && text(row(list, 1), R.id.tv_hdinfo).length() > 0);
        View first = row(list, 0);
        assertEquals("长航货12", text(first, R.id.tv_name));
        assertEquals("413800001", text(first, R.id.tv_num));
        assertEquals("下游1043公里,水道:武桥水道", text(first, R.id.tv_hdinfo));

        // Position 1 opens the first ship row's details, as the mmsi in the extra shows.
        list.performItemClick(first, 1, 0);
        Intent detail = shadowOf(fleet).getNextStartedActivity();
        assertEquals(ShipDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra named shipTeamId carries the ship's mmsi.
        assertEquals("413800001", detail.getStringExtra("shipTeamId"));

        click(row(list, 1).findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        waitFor(() -> items(list).getCount() == 1);
        // Deleting the second ship leaves only 413800001 on the server.
        assertEquals(Arrays.asList("413800001"), rule.server.ships.ships(FLEET));

        click(row(list, 0).findViewById(R.id.ll_position));
        waitFor(fleet::isFinishing);
        // Positioning closes the fleet screen with the chosen ship as JSON.
        AisShipDyn chosen = new Gson().fromJson(shadowOf(fleet).getResultIntent().getStringExtra("SEL_SHIP_JSON"), AisShipDyn.class);
        assertEquals("413800001", chosen.getMmsi());
        back(fleets, fleet);
        // Fleet ships to fleets, then fleets to main, innermost first.
        back(main, fleets);
        LatLng centre = main.mGarraRio.getLatLng();
        // The chart centres on the ship's reported position.
        assertEquals(30.5632, centre.getLatitude(), 1e-6);
        assertEquals(114.2956, centre.getLongitude(), 1e-6);
        // The selection frame is drawn only after a poll, hence the longer wait.
        waitForPoll(() -> main.mGarraRio.getSource("composite-select-rect") != null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchFindsShipsByNameAndAddsOneToTheFleet() throws Exception {
        login();
        ShipSearchActivity search = open(ShipSearchActivity.class,
                new Intent().putExtra("type", "1").putExtra("shipTeamId", FLEET));
        search(search, "长航");
        ListView list = pullList(search);
        // Two ships match 长航.
        waitFor(() -> items(list).getCount() == 2);
        View second = row(list, 1);
        assertEquals("413800004", text(second, R.id.tv_num));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_add_ship).getVisibility());
        click(second.findViewById(R.id.ll_add_ship));
        // The add button puts the ship into FLEET on the server.
        waitFor(() -> rule.server.ships.ships(FLEET).contains("413800004"));
        // The search word is saved to the local history.
        assertEquals("长航", CJGISApp.db.findAll(ShipSearchRecordModel.class).get(0).getSearch_name());

        search(search, "不存在的船");
        waitFor(() -> items(list).getCount() == 0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        // With no matches, the list's empty view shows its text.
        assertEquals("暂无数据", ((TextView) list.getEmptyView()).getText().toString());
    }

    @Test
    public void historyShowsTheNewestWordsAndDeletesTheTappedOne() throws Exception {
        for (int i = 1; i <= 12; i++) {
            ShipSearchRecordModel record = new ShipSearchRecordModel();
            record.setSearch_name("船" + i);
            CJGISApp.db.save(record);
        }
        ShipSearchActivity search = open(ShipSearchActivity.class, new Intent());
        ListView records = search.findViewById(R.id.record_list);
        // Of 12 saved words only the 10 newest show, newest first: row 0 is 船12 and row 9 is 船3.
        assertEquals(10, items(records).getCount());
        assertEquals("船12", text(row(records, 0), R.id.record_name));
        assertEquals("船3", text(row(records, 9), R.id.record_name));

        click(row(records, 1).findViewById(R.id.ll_clear));
        // The row is fetched again after the first delete, so the second click hits the new row 1:
        // 船11 goes, then 船10.
        click(row(records, 1).findViewById(R.id.ll_clear));
        List<ShipSearchRecordModel> left = CJGISApp.db.findAll(ShipSearchRecordModel.class);
        // 12 minus 2 leaves 10 stored: 船1 to 船9 and 船12, oldest first, so 船12 is last and 船9
        // before it.
        assertEquals(10, left.size());
        assertEquals("船12", left.get(9).getSearch_name());
        assertEquals("船9", left.get(8).getSearch_name());
    }

    @Test
    public void detailsShowTheLiveReportAndAddTheShipToTheFleet() {
        login();
        ShipSearchActivity search = open(ShipSearchActivity.class,
                new Intent().putExtra("type", "1").putExtra("shipTeamId", FLEET));
        // Searching by mmsi gives a single match.
        search(search, "413800003");
        ListView list = pullList(search);
        waitFor(() -> items(list).getCount() == 1);
        // In this list the ll_delete area opens the ship's details.
        click(row(list, 0).findViewById(R.id.ll_delete));
        ShipDetailActivity detail = next(search, ShipDetailActivity.class);
        ListView rows = detail.findViewById(R.id.list);
        // The adapter is set only once the live report arrives.
        waitFor(() -> rows.getAdapter() != null);
        // One value per detail row, in row order; two rows are expected to be empty.
        String[] expected = {"413800003", "", "BOWH3", "武汉客3", "WUHAN KE 3", "客船", "48米", "9米", "1.8米", "汉口",
                "下游1043公里", "武桥水道", "141°", "", "4.0节/7.4km/h"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(row(rows, i), R.id.tv_center));
        }

        click(detail.findViewById(R.id.ll_add_ship));
        waitFor(detail::isFinishing);
        // Adding from the details closes the screen with RESULT_OK once the server has the ship.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(rule.server.ships.ships(FLEET).contains("413800003"));
    }

    @Test
    public void positionOnTheDetailsSelectsTheShipOnTheChart() {
        login();
        MainActivity main = StartTest.startMain();
        click(main.findViewById(R.id.btn_ship_search));
        ShipSearchActivity search = next(main, ShipSearchActivity.class);
        search(search, "413800001");
        ListView list = pullList(search);
        waitFor(() -> items(list).getCount() == 1);
        // As in the fleet list, position 1 is the first row.
        list.performItemClick(row(list, 0), 1, 0);
        ShipDetailActivity detail = next(search, ShipDetailActivity.class);
        waitFor(() -> ((ListView) detail.findViewById(R.id.list)).getAdapter() != null);
        click(detail.findViewById(R.id.ll_position));
        // Details to search, then search to main.
        back(search, detail);
        back(main, search);
        assertEquals(30.5632, main.mGarraRio.getLatLng().getLatitude(), 1e-6);
        assertEquals(114.2956, main.mGarraRio.getLatLng().getLongitude(), 1e-6);
        // The selection frame follows on a later poll.
        waitForPoll(() -> main.mGarraRio.getSource("composite-select-rect") != null);
    }

    @Test
    public void aisShipIsDrawnAfterAPollAndATapOpensItsDetails() {
        MainActivity main = StartTest.startMain();
        // Zoom 14 over the seeded ship, so the next AIS fetch covers it.
        main.mGarraRio.setZoom(14);
        main.mGarraRio.setLatLng(new LatLng(30.5632, 114.2956));
        waitForPoll(() -> main.mGarraRio.getSource("composite-aisship-#95b3d7-fill") != null);
        // The ship is drawn in the #95b3d7 source and none in #a6a6a6.
        assertTrue(main.mGarraRio.getSource("composite-aisship-#95b3d7-fill").contains("114.29"));
        assertEquals(null, main.mGarraRio.getSource("composite-aisship-#a6a6a6-fill"));

        // The map view is the first child of the frame container.
        View map = ((ViewGroup) main.findViewById(R.id.frame_container)).getChildAt(0);
        PointF ship = main.mGarraRio.toScreenLocation(new LatLng(30.5632, 114.2956));
        // A down and up 10 ms apart, 5 px from the ship's screen point, make a short tap near the
        // ship.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ship.x + 5, ship.y + 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, ship.x + 5, ship.y + 5, 0));
        waitFor(() -> main.mGarraRio.getSource("composite-select-rect") != null);
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // The details are opened for a result with request code 2, for the ship 413800001.
        assertEquals(2, forResult.requestCode);
        Intent detail = forResult.intent;
        assertEquals(ShipDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("413800001", detail.getStringExtra("shipTeamId"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aisSourcesFollowTheShipsInViewAndStopInHistoryMode() throws Exception {
        MainActivity main = StartTest.startMain();
        main.mGarraRio.setZoom(14);
        main.mGarraRio.setLatLng(new LatLng(30.5632, 114.2956));
        // Waits for the first draw, so the Wuhan source exists before the move.
        waitForPoll(() -> main.mGarraRio.getSource("composite-aisship-#95b3d7-fill") != null);

        // To Nanjing, where only a ship of type 52 is in view, with a chosen ship of no numeric cargo type.
        ShipManager._instance.setSelShipJson("{\"mmsi\":\"413800009\",\"chName\":\"宁拖9\",\"cargoType\":\"N/A\","
                + "\"length\":30,\"width\":8,\"latitude\":32.0530,\"longitude\":118.7710,\"course\":\"90\","
                + "\"speed\":\"3.0\",\"utc\":" + System.currentTimeMillis() + "}");
        // Moves next to the chosen ship set above.
        main.mGarraRio.setLatLng(new LatLng(32.0521, 118.7703));
        waitForPoll(() -> main.mGarraRio.getSource("composite-aisship-#366092-fill") != null);
        // The #00ff00 source holds 118.77, which matches the chosen ship's longitude of 118.7710.
        assertTrue(main.mGarraRio.getSource("composite-aisship-#00ff00-fill").contains("118.77"));
        // The Wuhan ship is out of view, so its source is dropped.
        assertEquals(null, main.mGarraRio.getSource("composite-aisship-#95b3d7-fill"));

        // History mode: the fetch of the switch is answered and nothing is drawn; back to navigation, it is.
        // Each switch waits a second, as a fetch is skipped within a second of the last.
        Thread.sleep(1000);
        // Taken before the switch, so the wait below sees a broadcast that comes after it.
        long refreshes = mapRefreshes();
        ShipManager._instance.onSwitchNavMode(false);
        waitFor(() -> mapRefreshes() > refreshes);
        // Runs the redraw that the broadcast asked for before checking that nothing is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, main.mGarraRio.getSource("composite-aisship-#366092-fill"));
        Thread.sleep(1000);
        ShipManager._instance.onSwitchNavMode(true);
        // Back in navigation mode, the next fetch draws the type-52 ship again.
        waitFor(() -> main.mGarraRio.getSource("composite-aisship-#366092-fill") != null);
    }
}
