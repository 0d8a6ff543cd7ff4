/*
 * Tests the search screen that the main chart opens. It covers place names found among the bundled
 * chart objects, network buoys that the replacement server answers with, attribute details, search
 * history and moving the chart to a chosen result. Rows are read through ChartTools.items and row,
 * which unwrap the pull-to-refresh header. Buoy positions are compared after the same
 * PositionTrans conversion the app applies. buoySearches counts matching requests the server
 * recorded, which lets one test wait for two overlapping searches.
 */
package com.elnenix.cjtitlegis;

import static com.elnenix.cjtitlegis.ChartTools.click;
import static com.elnenix.cjtitlegis.ShipTest.back;
import static com.elnenix.cjtitlegis.ChartTools.items;
import static com.elnenix.cjtitlegis.ChartTools.next;
import static com.elnenix.cjtitlegis.ChartTools.open;
import static com.elnenix.cjtitlegis.ShipTest.pullList;
import static com.elnenix.cjtitlegis.ChartTools.row;
import static com.elnenix.cjtitlegis.ShipTest.search;
import static com.elnenix.cjtitlegis.ChartTools.text;
import static com.elnenix.cjtitlegis.ShipTest.waitForPoll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;

import com.elnenix.cjtitlegis.models.SearchRecordModel;
import com.elnenix.cjtitlegis.ui.activity.WBDetailActivity;
import com.elnenix.cjtitlegis.ui.activity.WBSearchActivity;
import com.garrario.hdmapsdk.geometry.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chart search from the main screen: place names from the bundled chart objects, network buoys from the
 * replacement server (buoy.json), details, history, and the chosen place on the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSearchTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void placeNameIsFoundWithItsDetailsAndShownOnTheChart() throws Exception {
        MainActivity main = AlarmTest.startChart();
        click(main.findViewById(R.id.btn_wb_search));
        WBSearchActivity search = next(main, WBSearchActivity.class);
        search(search, "汉口港");
        ListView list = pullList(search);
        assertEquals(1, items(list).getCount());
        assertEquals("汉口港", text(row(list, 0), R.id.tv_name));
        assertEquals("港口设施", text(row(list, 0), R.id.tv_num));
        assertTrue(text(row(list, 0), R.id.tv_meleage).endsWith("水道:武桥水道"));
        assertEquals("汉口港", CJGISApp.db.findAll(SearchRecordModel.class).get(0).getSearch_name());

        click(row(list, 0).findViewById(R.id.ll_detail));
        WBDetailActivity detail = next(search, WBDetailActivity.class);
        ListView rows = detail.findViewById(R.id.list);
        Map<String, String> attributes = new HashMap<>();
        // Detail rows are gathered into a label-to-value map, so the checks do not depend on row
        // order.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            attributes.put(text(row(rows, i), R.id.tv_name), text(row(rows, i), R.id.tv_center));
        }
        assertEquals("汉口港", attributes.get("中文名称"));
        assertEquals("Hankou Port", attributes.get("名称"));
        assertEquals("1", attributes.get("港口设施类别"));

        click(row(list, 0).findViewById(R.id.ll_position));
        // After the search screen's result goes back to main, the chart centre must be the place's
        // chart position.
        back(main, search);
        LatLng centre = main.mGarraRio.getLatLng();
        assertEquals(30.5820, centre.getLatitude(), 1e-6);
        assertEquals(114.2985, centre.getLongitude(), 1e-6);
    }

    @Test
    public void networkBuoysAreFoundByNameWithTheirAidTypeAndChartPosition() {
        AlarmTest.startChart();
        // Opened directly with an empty text extra; startChart above still runs the splash and the
        // chart first.
        WBSearchActivity search = open(WBSearchActivity.class, new Intent().putExtra("text", ""));
        search(search, "汉口");
        ListView list = pullList(search);
        // The wait ends at four rows: the chart place first, then three network buoys whose types
        // end with the network suffix.
        waitForPoll(() -> items(list).getCount() == 4 && text(row(list, 3), R.id.tv_num).endsWith("(网络更新)"));
        String[] names = {"汉口港", "汉口沿岸标", "汉口3号红浮", "汉口4号白浮"};
        String[] types = {"港口设施", "左岸沿岸标(网络更新)", "左岸侧面浮标(网络更新)", "右岸侧面浮标(网络更新)"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(list, i), R.id.tv_name));
            assertEquals(types[i], text(row(list, i), R.id.tv_num));
        }

        click(row(list, 2).findViewById(R.id.ll_position));
        TransResult chart = LocationTransUtil.getSingleton().PositionTrans(30.5702, 114.2921, 0, System.currentTimeMillis());
        // The buoy's converted position comes back as string extras, which are parsed and compared
        // within 1e-9.
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(chart.getLat(), Double.parseDouble(result.getStringExtra("lat")), 1e-9);
        assertEquals(chart.getLon(), Double.parseDouble(result.getStringExtra("lon")), 1e-9);
        assertEquals("汉口3号红浮", result.getStringExtra("name"));
    }

    @Test
    public void buoysOfAnEarlierSearchStayOutOfTheNextOne() throws Exception {
        AlarmTest.startChart();
        WBSearchActivity search = open(WBSearchActivity.class, new Intent().putExtra("text", ""));
        long asked = buoySearches();
        // the second search goes out before the first one's answer is taken in
        for (String word : new String[]{"汉口", "汉口3号红浮"}) {
            ((EditText) search.findViewById(R.id.edt_search)).setText(word);
            search.findViewById(R.id.img_search).performClick();
        }
        // Both searches are counted against the total from before they were sent. The sleep then
        // gives both answers time to be handled before the list is read.
        ServerRule.waitFor(() -> buoySearches() == asked + 2);
        Thread.sleep(300);
        ListView list = pullList(search);
        waitForPoll(() -> items(list).getCount() > 0);
        assertEquals(1, items(list).getCount());
        assertEquals("汉口3号红浮", text(row(list, 0), R.id.tv_name));
    }

    long buoySearches() {
        // Matches only buoy requests whose buoyName parameter is not empty, so loads of all buoys
        // without a name are left out of the count.
        return rule.server.requests.stream().filter(r -> r.matches(".*/buoyService/getAllBuoyInfo.*buoyName=[^&].*")).count();
    }

    @Test
    public void positionOnABuoysDetailsCentresTheMainChart() {
        MainActivity main = AlarmTest.startChart();
        click(main.findViewById(R.id.btn_wb_search));
        WBSearchActivity search = next(main, WBSearchActivity.class);
        search(search, "汉口3号红浮");
        ListView list = pullList(search);
        waitForPoll(() -> items(list).getCount() == 1);
        click(row(list, 0).findViewById(R.id.ll_detail));
        WBDetailActivity detail = next(search, WBDetailActivity.class);
        click(detail.findViewById(R.id.ll_position));
        back(search, detail);
        back(main, search);
        TransResult chart = LocationTransUtil.getSingleton().PositionTrans(30.5702, 114.2921, 0, System.currentTimeMillis());
        assertEquals(chart.getLat(), main.mGarraRio.getLatLng().getLatitude(), 1e-9);
        assertEquals(chart.getLon(), main.mGarraRio.getLatLng().getLongitude(), 1e-9);
    }

    @Test
    public void historyShowsTheNewestWordsAndDeletesTheTappedOne() throws Exception {
        // Twelve records are saved in order. The screen lists the ten newest, newest first: 12
        // down to 3.
        for (int i = 1; i <= 12; i++) {
            SearchRecordModel record = new SearchRecordModel();
            record.setSearch_name("地名" + i);
            CJGISApp.db.save(record);
        }
        WBSearchActivity search = open(WBSearchActivity.class, new Intent().putExtra("text", ""));
        ListView records = search.findViewById(R.id.record_list);
        assertEquals(10, items(records).getCount());
        assertEquals("地名12", text(row(records, 0), R.id.record_name));
        assertEquals("地名3", text(row(records, 9), R.id.record_name));

        // The first click on row 1 deletes 地名11. The list then reads 12, 10, 9 and so on, so the
        // second click deletes 地名10. That leaves 1 to 9 and 12, which findAll returns in insertion
        // order with 12 last.
        click(row(records, 1).findViewById(R.id.ll_clear));
        click(row(records, 1).findViewById(R.id.ll_clear));
        List<SearchRecordModel> left = CJGISApp.db.findAll(SearchRecordModel.class);
        assertEquals(10, left.size());
        assertEquals("地名12", left.get(9).getSearch_name());
        assertEquals("地名9", left.get(8).getSearch_name());
    }
}
