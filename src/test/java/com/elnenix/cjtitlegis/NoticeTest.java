/*
 * Drives the notice screens from the main screen's buttons against the local server held by
 * ServerRule, whose seeded rows some tests extend before opening a screen. open clicks a
 * main-screen button and builds the activity it started; list finds a tab's pull-to-refresh list;
 * rows waits until the list holds a given number of data rows; pullUp drags the list to load the
 * next page; and content builds the detail screen from the intent a row click started. In these
 * tests the first page holds 20 rows and pulling up fetches the rest. Rows are read by building a
 * fresh row view from the adapter, so the text comes from the data and not from recycled views.
 */
package com.elnenix.cjtitlegis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnenix.cjtitlegis.models.SWModel;
import com.elnenix.cjtitlegis.models.UpDataModel;
import com.elnenix.cjtitlegis.ui.activity.CDActivity;
import com.elnenix.cjtitlegis.ui.activity.HDGGActivity;
import com.elnenix.cjtitlegis.ui.activity.SWListActivity;
import com.elnenix.cjtitlegis.ui.activity.UpContentActivity;
import com.elnenix.cjtitlegis.ui.activity.UpdataActivity;
import com.elnenix.cjtitlegis.ui.fragment.BottomFragment;
import com.elnenix.cjtitlegis.ui.fragment.MatterFragment;
import com.elnenix.cjtitlegis.ui.fragment.WeekCDFragment;
import com.elnenix.cjtitlegis.ui.fragment.YearWaterFragment;
import com.elnenix.cjtitlegis.ui.webview.WebViewActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Waterway notices, maintenance scales, update notices and water levels, each opened from the main screen's
 * button bar against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The started intent is checked against the expected class before building, so a wrong button
     * fails here with a clear message.
     */
    static <T extends Activity> T open(int button, Class<T> type) {
        MainActivity main = StartTest.startMain();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static PullToRefreshListView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        // Idling first runs pending fragment transactions, so the tab's fragment is attached and
        // has a view to search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (PullToRefreshListView) fragment.getView().findViewById(R.id.pull_listview);
            }
        }
        // This is reached when no fragment of the given type is in the manager.
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /** The list's rows once the server's answer has arrived. */
    static int rows(PullToRefreshListView pull, int expected) {
        ListView list = pull.getRefreshableView();
        // The count includes the pull-to-refresh header and any footer, so these are subtracted.
        // The wait is needed because the server's answer arrives off the main thread.
        ServerRule.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == expected);
        return expected;
    }

    static String text(PullToRefreshListView pull, int position, int id) {
        ListView list = pull.getRefreshableView();
        // Adapter positions count the header, so the first data row is position 1. With 23 rows,
        // the last one is position 23.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Scrolls to the list's end and drags it up. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Selecting the last row puts the list at its end, which a pull-up needs. The 100 ms idle
        // lets the scroll and layout settle.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the view's centre and moves 300 px upward over 50 ms before
        // lifting at 100 ms. It therefore needs a laid-out view with a non-zero size.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Adds count older rows of a type, so the list has more than one page of 20. */
    static void addOld(List<JsonObject> rows, String type, String timeField, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("title", "旧通告" + i);
            // Each row is one day (86400000 ms) older than the one before, counted down from a
            // fixed epoch-millisecond base. Old notice 0 is newest and old notice 19 is oldest, so
            // 19 ends up last in the list.
            row.addProperty(timeField, String.valueOf(1600000000000L - i * 86400000L));
            row.addProperty("content", "<p>旧</p>");
            rows.add(row);
        }
    }

    /**
     * The type extra is the screen's category code and not the row's type: type-1 waterway rows
     * open as "0", type-2 scale rows as "1", and type-5 update rows as "2".
     */
    static UpContentActivity content(Activity from, String type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UpContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        return Robolectric.buildActivity(UpContentActivity.class, intent).setup().get();
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void waterwayNoticesPageOpenAndSwitchTab() {
        // Twenty old type-1 rows are added. The first page shows 20 rows, and after pulling up
        // there are 23, so three type-1 rows come from the server's own seed.
        addOld(rule.server.notices.hdNotices, "1", "time", 20);
        HDGGActivity hdgg = open(R.id.btn_hdgg, HDGGActivity.class);
        PullToRefreshListView first = list(hdgg, MatterFragment.class);
        rows(first, 20);
        assertEquals("关于长江干线汛期航行安全的通告", text(first, 1, R.id.tv_name));
        // Position 1 holds the server's own notice, which sorts ahead of the older added ones. Its
        // date text is DateUtil.getData1 applied to its millisecond string.
        UpDataModel newest = (UpDataModel) first.getRefreshableView().getItemAtPosition(1);
        assertEquals(DateUtil.getData1(Long.parseLong(newest.getTime())), text(first, 1, R.id.tv_date));

        pullUp(first);
        rows(first, 23);
        assertEquals("旧通告19", text(first, 23, R.id.tv_name));

        first.getRefreshableView().performItemClick(null, 1, 1);
        UpContentActivity content = content(hdgg, "0");
        assertEquals("航道通告", shown(content, R.id.tv_title));
        assertEquals("关于长江干线汛期航行安全的通告", shown(content, R.id.tv_name));
        assertEquals(DateUtil.getData1(Long.parseLong(newest.getTime())), shown(content, R.id.tv_date));
        WebView web = (WebView) content.findViewById(R.id.web_content);
        // The body is passed as HTML through loadDataWithBaseURL, so the check reads that call's
        // data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("加强值班瞭望"));

        hdgg.findViewById(R.id.radio_btn4).performClick();
        assertEquals("4", hdgg.getType());
        PullToRefreshListView lower = list(hdgg, BottomFragment.class);
        rows(lower, 3);
        assertEquals("九江水域航标灯质调整的通告", text(lower, 1, R.id.tv_name));
        assertEquals(View.VISIBLE, hdgg.findViewById(R.id.top_line4).getVisibility());
        assertEquals(View.INVISIBLE, hdgg.findViewById(R.id.top_line1).getVisibility());
    }

    @Test
    public void maintenanceScalesPageOpenAndEmptyTab() {
        addOld(rule.server.notices.notices, "2", "pubtime", 20);
        // Every type-4 row is removed, so the tab opened by the third radio button gets no rows
        // and must show its empty view.
        rule.server.notices.notices.removeIf(n -> n.get("type").getAsString().equals("4"));
        CDActivity cd = open(R.id.btn_cd, CDActivity.class);
        PullToRefreshListView week = list(cd, WeekCDFragment.class);
        rows(week, 20);
        assertEquals("长江干线航道维护尺度周预告（6月10日至6月16日）", text(week, 1, R.id.tv_name));
        pullUp(week);
        rows(week, 23);

        // Position 2 is the second data row, whose title and publish time must reach the detail
        // screen.
        week.getRefreshableView().performItemClick(null, 2, 2);
        UpContentActivity content = content(cd, "1");
        UpDataModel second = (UpDataModel) week.getRefreshableView().getItemAtPosition(2);
        assertEquals("维护尺度", shown(content, R.id.tv_title));
        assertEquals(second.getTitle(), shown(content, R.id.tv_name));
        assertEquals(DateUtil.getData1(Long.parseLong(second.getPubtime())), shown(content, R.id.tv_date));

        cd.findViewById(R.id.radio_btn3).performClick();
        PullToRefreshListView year = list(cd, YearWaterFragment.class);
        // The empty view is only set once the answer arrives, so the test waits for it to be
        // non-null.
        ServerRule.waitFor(() -> year.getRefreshableView().getEmptyView() != null);
        View empty = year.getRefreshableView().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", ((TextView) empty).getText().toString());
    }

    @Test
    public void updateNoticesPageAndOpenFromDetail() {
        addOld(rule.server.notices.notices, "5", "pubtime", 20);
        UpdataActivity updata = open(R.id.btn_updata, UpdataActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) updata.findViewById(R.id.pull_listview);
        rows(list, 20);
        assertEquals("长江航道图 2.1 版更新公告", text(list, 1, R.id.tv_name));
        pullUp(list);
        rows(list, 23);

        ListView rows = list.getRefreshableView();
        // On this screen the detail link inside a row opens the content, not a click on the row
        // itself.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_detail).performClick();
        UpContentActivity content = content(updata, "2");
        assertEquals("更新公告", shown(content, R.id.tv_title));
        assertEquals("长江航道图 2.1 版更新公告", shown(content, R.id.tv_name));
    }

    @Test
    public void aTurnedScreenShowsOneTab() {
        // recreate runs a configuration change. The fragment manager then holds the restored
        // fragments, and exactly one may be visible.
        for (Class<? extends FragmentActivity> type : List.of(HDGGActivity.class, CDActivity.class)) {
            ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type).setup();
            screen.recreate();
            int shown = 0;
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                shown += fragment.isHidden() ? 0 : 1;
            }
            assertEquals(type.getSimpleName(), 1, shown);
        }
    }

    @Test
    public void leavingAScreenBeforeItsAnswerArrives() throws Exception {
        for (Class<? extends FragmentActivity> type : List.of(HDGGActivity.class, CDActivity.class)) {
            // The request count is recorded first, so the wait detects this screen's own request.
            // The activity is destroyed before the answer lands, the sleep lets the answer arrive,
            // and idle runs its callbacks. The test passes if nothing throws.
            int asked = rule.server.requests.size();
            Robolectric.buildActivity(type).create().start().stop().destroy();
            ServerRule.waitFor(() -> rule.server.requests.size() > asked);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void waterLevelsPageAndForecast() throws Exception {
        // Copies of the first five stations are added with new names, 20 in all. The first page
        // shows 20 rows, and after pulling up there are 25, so the server holds five stations of
        // its own.
        for (int i = 0; i < 20; i++) {
            JsonObject station = rule.server.water.stations.get(i % 5).deepCopy();
            station.addProperty("fname", "站" + i);
            rule.server.water.stations.add(station);
        }
        SWListActivity sw = open(R.id.btn_sw, SWListActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) sw.findViewById(R.id.pull_listview);
        rows(list, 20);
        // Position 3 is the third data row, a seeded station whose level and river-kilometre text
        // are checked.
        assertEquals("武汉", text(list, 3, R.id.tv_name));
        assertEquals("21.36", text(list, 3, R.id.tv_num));
        assertEquals("长江中游1033公里", text(list, 3, R.id.tv_kilometer));
        pullUp(list);
        rows(list, 25);

        // The row click passes the station as a serializable SWModel extra to the web page screen.
        list.getRefreshableView().performItemClick(null, 3, 3);
        Intent intent = shadowOf(sw).getNextStartedActivity();
        assertEquals("武汉", ((SWModel) intent.getSerializableExtra("model")).getFname());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("武汉", shown(page, R.id.tv_name));
        assertEquals(View.GONE, page.findViewById(R.id.tv_data).getVisibility());
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("index.html")) {
            // The loaded asset must define setDate, the function the later javascript URL calls.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function setDate(data)"));
        }
        // The shadow WebView loads nothing, so onPageFinished is called by hand. The screen then
        // pushes the five-day forecast into the page as a javascript URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setDate([{name:'06-04',value:21.45},{name:'06-05',value:21.60},{name:'06-06',value:21.82},"
                + "{name:'06-07',value:21.90},{name:'06-08',value:21.75}])", shadowOf(web).getLastLoadedUrl());
    }
}
