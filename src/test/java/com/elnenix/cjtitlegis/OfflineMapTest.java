/*
 * Tests the offline chart screen and the download service against the local server in ServerRule.
 * The screen lists three maps, and UpdataNewMapService stores each chart as mapId/navNo.NM00 under
 * CJGISApp.NEW_MAP, while each row shows a state text. network sets the connection type the app
 * sees; open grants storage permission, builds the screen and waits for its rows; tap clicks a
 * row; and runService takes the service intent the screen started and runs it. Tests then poll
 * shown until a row reaches an expected state, and compare stored files byte for byte with what
 * the server serves. downloadedEarlier fakes an earlier download of map 1001, both in the database
 * and on disk, for the update and delete tests.
 */
package com.elnenix.cjtitlegis;

import static com.elnenix.cjtitlegis.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.elnenix.cjtitlegis.broadcast.NetBroadcastReceiver;
import com.elnenix.cjtitlegis.models.NewMapDownloadModel;
import com.elnenix.cjtitlegis.models.NewMapListModel;
import com.elnenix.cjtitlegis.service.UpdataNewMapService;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.storage.Switch;
import com.elnenix.cjtitlegis.ui.activity.OfflineMapNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    @Rule
    public ServerRule rule = new ServerRule();

    // the seeded maps (nav.json): 1001 with three charts, 1002 with two
    static final String[] MAP_1001 = {"CN2A1001", "CN2A1002", "CN2A1003"};
    /**
     * Map 1001's three charts give progress steps of a third each, which the first test checks.
     */
    static final String[] MAP_1002 = {"CN2A2001", "CN2A2002"};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected network of the given type, ConnectivityManager.TYPE_WIFI
        // or TYPE_MOBILE, to every later query.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static OfflineMapNewActivity open() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OfflineMapNewActivity screen = Robolectric.buildActivity(OfflineMapNewActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.map_listview);
        // The state texts fill in after the list appears, so the test waits for three rows and a
        // non-empty state on the last one.
        waitFor(() -> list.getAdapter().getCount() == 3 && !shown(screen, 2).isEmpty());
        return screen;
    }

    /** The state text of a row, as the list shows it. */
    static String shown(OfflineMapNewActivity screen, int row) {
        ListView list = screen.findViewById(R.id.map_listview);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_map_type)).getText().toString();
    }

    static void tap(OfflineMapNewActivity screen, int row) {
        ListView list = screen.findViewById(R.id.map_listview);
        // The click is passed a freshly built row view, with the row number as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Runs the service that the screen started, as the system would: with a copy of the intent. */
    static Intent runService() {
        Intent started = shadowOf(app()).getNextStartedService();
        // Robolectric lists the LocationService that MainActivity binds among the started services
        while (!UpdataNewMapService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app()).getNextStartedService();
        }
        // Writing the intent to a parcel, rewinding with setDataPosition(0) and reading it back
        // gives the service a copy, so its changes do not touch the screen's intent.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // This runs the service's create step and then one start command, with flags 0 and start
        // id 1.
        Robolectric.buildService(UpdataNewMapService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    /** The dialog just shown, once it is on the screen (a frame later), so that it takes taps. */
    static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    static File chart(String mapId, String navNo) {
        // The relative path mapId/navNo.NM00 matches the server path in served and the url set in
        // downloadedEarlier.
        return new File(CJGISApp.NEW_MAP, mapId + "/" + navNo + ".NM00");
    }

    byte[] served(String mapId, String navNo) throws Exception {
        // The expected bytes are fetched straight from the server, so the comparison does not rely
        // on the test's own copy.
        try (InputStream in = new URL(rule.server.url() + "/navFile/" + mapId + "/" + navNo + ".NM00").openStream()) {
            return in.readAllBytes();
        }
    }

    void assertDownloaded(String mapId, String... navNos) throws Exception {
        for (String navNo : navNos) {
            // The chart name is the failure message, so a mismatch says which file differs.
            assertArrayEquals(navNo, served(mapId, navNo), Files.readAllBytes(chart(mapId, navNo).toPath()));
        }
    }

    /** Map 1001 as downloaded earlier: its first chart of an older edition than the server's. */
    static void downloadedEarlier(String typeName) throws Exception {
        NewMapListModel map = new NewMapListModel();
        map.setMap_id("1001");
        map.setMap_name("宜宾至重庆段");
        map.setType_name(typeName);
        CJGISApp.db.save(map);
        // The first chart's date is older than the other two, which leaves it as the only chart
        // the server has a newer edition of.
        String[] dates = {"2023-12-01 08:00:00", "2024-01-15 08:00:00", "2024-01-15 08:00:00"};
        for (int i = 0; i < MAP_1001.length; i++) {
            NewMapDownloadModel row = new NewMapDownloadModel();
            row.setMap_id("1001");
            row.setDownload_mapname(MAP_1001[i]);
            row.setUrl("/navFile/1001/" + MAP_1001[i] + ".NM00");
            row.setOperDate(dates[i]);
            CJGISApp.db.save(row);
            chart("1001", MAP_1001[i]).getParentFile().mkdirs();
            // Placeholder bytes show later which files were replaced and which were left alone.
            Files.write(chart("1001", MAP_1001[i]).toPath(), "old edition".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void chartIsDownloadedFromTheMainScreenWithProgressToHundred() throws Exception {
        // Wi-Fi is set, so the download goes ahead without the mobile-data prompt.
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.btn_offline_map).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflineMapNewActivity.class.getName(), started.getComponent().getClassName());
        OfflineMapNewActivity screen = open();
        assertEquals("下载", shown(screen, 0));

        tap(screen, 0);
        // The row shows 0% as soon as it is tapped, before the service runs.
        assertEquals("0%", shown(screen, 0));
        runService();
        waitFor(() -> "已下载".equals(shown(screen, 0)));

        assertDownloaded("1001", MAP_1001);
        List<String> progress = new ArrayList<>();
        // One progress broadcast is sent per finished chart. With three charts, after 1, 2 and 3
        // done the values are 33, 66 and 100, whole percents rounded down.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("wifiUpdata_map".equals(intent.getAction())) {
                progress.add(intent.getStringExtra("progress"));
            }
        }
        assertEquals(List.of("33", "66", "100"), progress);
        // type_name 100 marks a map as fully downloaded. The delete test expects 0 once the files
        // are gone.
        assertEquals("100", CJGISApp.db.findAll(NewMapListModel.class).get(0).getType_name());
    }

    @Test
    public void pausedChartResumesWhenTheNextInTheQueueIsDone() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        OfflineMapNewActivity screen = open();
        tap(screen, 0);
        runService();
        // one message at a time, to stop while the second chart is on its way
        long end = System.currentTimeMillis() + 10000;
        // The pattern matches 10% to 99%, so the loop stops after the first chart and before the
        // last. Running one main-looper task at a time keeps progress from racing past that point,
        // and sleeping while idle lets the download thread post more.
        while (!shown(screen, 0).matches("[1-9]\\d%")) {
            assertTrue(System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // A tap on a row that is downloading pauses it, and the row then offers to resume.
        tap(screen, 0);
        assertEquals("继续下载", shown(screen, 0));

        // Map 1002 is started while 1001 is paused. A second tap on 1001 then only queues it, so
        // it waits.
        tap(screen, 1);
        runService();
        tap(screen, 0);
        assertEquals("等待下载", shown(screen, 0));
        waitFor(() -> "已下载".equals(shown(screen, 1)));

        // The queued map runs once 1002 is done, and both maps must end up complete.
        runService();
        waitFor(() -> "已下载".equals(shown(screen, 0)));
        assertDownloaded("1001", MAP_1001);
        assertDownloaded("1002", MAP_1002);
    }

    @Test
    public void newerEditionIsUpdatedAfterAnotherDownload() throws Exception {
        downloadedEarlier("100");
        // The Wi-Fi update option is turned off, so opening the screen does not start an update by
        // itself.
        PreferenceCache.putWifiUpdata(false);
        network(ConnectivityManager.TYPE_WIFI);
        OfflineMapNewActivity screen = open();
        assertEquals("待更新", shown(screen, 0));
        tap(screen, 1);
        runService();
        waitFor(() -> "已下载".equals(shown(screen, 1)));

        tap(screen, 0);
        // The intent for a map marked for update carries isUpdata set to true.
        assertTrue(runService().getBooleanExtra("isUpdata", false));
        waitFor(() -> "已下载".equals(shown(screen, 0)));
        // Only the outdated chart is fetched again. The second chart still holds the placeholder
        // bytes.
        assertDownloaded("1001", MAP_1001[0]);
        assertEquals("old edition", new String(Files.readAllBytes(chart("1001", MAP_1001[1]).toPath()), StandardCharsets.UTF_8));
        assertTrue(CJGISApp.mapNewList.isEmpty());
        for (NewMapDownloadModel row : CJGISApp.db.findAll(NewMapDownloadModel.class)) {
            if (MAP_1001[0].equals(row.getDownload_mapname())) {
                // The outdated chart's stored date becomes the server edition's time.
                assertEquals("2024-03-01 08:00:00", row.getOperDate());
            }
        }
    }

    @Test
    public void wifiOptionUpdatesByItselfUntilSwitchedOff() throws Exception {
        downloadedEarlier("100");
        network(ConnectivityManager.TYPE_WIFI);
        OfflineMapNewActivity screen = open();
        Switch option = screen.findViewById(R.id.switch_isupdata);
        // No preference was set, so the option starts switched on. With Wi-Fi and an outdated
        // chart, the screen starts an update at once that lists only that chart's URL.
        assertTrue(option.isOpen());
        Intent update = shadowOf(app()).getNextStartedService();
        assertTrue(update.getBooleanExtra("isUpdata", false));
        assertEquals(List.of("/navFile/1001/CN2A1001.NM00"), update.getStringArrayListExtra("list"));

        option.performClick();
        assertFalse(option.isOpen());
        // Switching the option off is saved, so a reopened screen marks the map for update and
        // starts no service.
        assertFalse(PreferenceCache.isWifiUpdata());
        OfflineMapNewActivity again = open();
        assertEquals("待更新", shown(again, 0));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void downloadedChartIsDeleted() throws Exception {
        downloadedEarlier("100");
        network(ConnectivityManager.TYPE_WIFI);
        PreferenceCache.putWifiUpdata(false);
        OfflineMapNewActivity screen = open();
        ListView list = screen.findViewById(R.id.map_listview);
        // The long-click listener is called directly. It opens a confirmation dialog that names
        // the map.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = shownDialog();
        assertEquals("确定删除宜宾至重庆段的离线航道图？", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.tv_delete).performClick();
        // lets ButterKnife take taps again, which it allows from a task it posts
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming empties the map's directory, resets the row to its download state and stores
        // type_name 0.
        assertEquals(0, new File(CJGISApp.NEW_MAP, "1001").list().length);
        assertEquals("下载", shown(screen, 0));
        assertEquals("0", CJGISApp.db.findAll(NewMapListModel.class).get(0).getType_name());
    }

    @Test
    public void mobileDataDuringDownloadAsksBeforeGoingOn() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        OfflineMapNewActivity screen = open();
        tap(screen, 0);
        runService();
        // the phone leaves Wi-Fi when the first chart is written and its completion not yet handled
        byte[] first = served("1001", MAP_1001[0]);
        File file = chart("1001", MAP_1001[0]);
        long end = System.currentTimeMillis() + 10000;
        // The loop waits until the file has its full length and a non-zero last byte, taken as the
        // whole first chart being on disk. The extra 50 ms comes before the network switch.
        while (file.length() != first.length || Files.readAllBytes(file.toPath())[first.length - 1] == 0) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        Thread.sleep(50);
        network(ConnectivityManager.TYPE_MOBILE);
        // The receiver is called directly with the connectivity action, as the system broadcast
        // would call it.
        new NetBroadcastReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Dialog dialog = shownDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前正在使用移动网络下载离线航道图，是否继续？", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // The download stays paused while the dialog asks. Confirming lets it resume and finish
        // all three charts.
        assertFalse(UpdataNewMapService.isDownload);
        dialog.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "已下载".equals(shown(screen, 0)));
        assertDownloaded("1001", MAP_1001);
    }
}
