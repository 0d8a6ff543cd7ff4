/*
 * Tests PoiSearch, GeoCoder and DistrictSearch against answers from one shared MatouServer. Each
 * test points every listener at the instance list got, and next() waits for and removes the oldest
 * result. Each call is therefore asserted straight after it is made. The url and port are set once
 * in the static fields, because the searchers keep the first address given.
 */
package com.garrario.hdmapsdk.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnenix.cjtitlegis.ServerRule;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.geometry.LatLngBounds;

import matou.MatouServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's searchers against the replacement search server, each answer taken from its listener. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The searchers are singletons bound to the first url and port they are given, so one server,
     * left running, serves every test here.
     */
    private static String url;
    private static int port;

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private final List<Object> got = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // A server is only started while no address has been stored, so every test keeps using the
        // same server.
        if (url == null) {
            URI server = URI.create(new MatouServer(0).start().url());
            url = server.getScheme() + "://" + server.getHost();
            port = server.getPort();
        }
    }

    /** The next result a listener received, waiting for it on the main looper. */
    @SuppressWarnings("unchecked")
    private <T> T next() {
        ServerRule.waitFor(() -> !got.isEmpty());
        return (T) got.remove(0);
    }

    /**
     * Turns a page of POIs into their names, in server order, for list comparisons.
     */
    private static List<String> names(List<PoiInfo> pois) {
        List<String> names = new ArrayList<>();
        pois.forEach(p -> names.add(p.getName()));
        return names;
    }

    @Test
    public void poiSearchInACityInBoundsAndNearby() {
        PoiSearch search = PoiSearch.newInstance(url, port);
        search.setListerner(got::add);

        assertTrue(search.searchInCity(new PoiCitySearchOption().city("武汉市").keyword("港").pageSize(10)));
        PoiResult city = next();
        // Keyword "港" in 武汉市 has exactly one match, and its district is 江岸区.
        assertEquals(1, city.getTotalPoiNum());
        assertEquals("江岸区", city.getPoiList().get(0).getDistrict());

        search.searchInBound(new PoiBoundSearchOption().keyword("").bound(new LatLngBounds(29.6, 29.5, 106.7, 106.4)));
        PoiResult bound = next();
        // With an empty keyword, every place in the box is returned, in the order listed.
        assertEquals(Arrays.asList("朝天门码头", "重庆长江大桥"), names(bound.getPoiList()));

        // Two places lie within 3 km, nearest first; the second page of one holds the farther.
        search.searchNearby(new PoiNearbySearchOption().keyword("").location(new LatLng(30.59, 114.30)).radius(3000)
                .pageSize(1).pageNum(1));
        PoiResult near = next();
        // With one result per page, two matches give a total page count of 2.
        assertEquals(2, near.getTotalPageNum());
        assertEquals(Arrays.asList("武汉长江二桥"), names(near.getPoiList()));
    }

    @Test
    public void keywordWithNoMatchGivesAnEmptyPage() {
        PoiSearch search = PoiSearch.newInstance(url, port);
        search.setListerner(got::add);
        search.searchInCity(new PoiCitySearchOption().city("武汉市").keyword("机场"));
        PoiResult none = next();
        assertEquals(0, none.getTotalPoiNum());
        assertTrue(none.getPoiList().isEmpty());
    }

    @Test
    public void scopeIsForTheWholeCountryWhichAnswersCities() {
        PoiSearch search = PoiSearch.newInstance(url, port);
        search.setListerner(got::add);

        PoiCitySearchOption outside = new PoiCitySearchOption().city("武汉市").keyword("长江大桥");
        // The country scope combined with a single city yields a null result passed to the
        // listener, even though the call itself returns true.
        outside.setSearchScope(1);
        assertTrue(search.searchInCity(outside));
        assertNull(next());

        PoiCitySearchOption country = new PoiCitySearchOption().city("全国").keyword("长江大桥");
        country.setSearchScope(1);
        search.searchInCity(country);
        PoiResult cities = next();
        // A country-wide search answers with cities instead of POIs. There are three cities, the
        // second is 重庆市, and its match count "1" comes back as text.
        assertNull(cities.getPoiList());
        assertEquals("重庆市", cities.getCityList().get(1).getName());
        assertEquals("1", cities.getCityList().get(1).getNum());
        assertEquals(3, cities.getCityList().size());
    }

    @Test
    public void geoCodeAndReverseGeoCode() {
        GeoCoder coder = GeoCoder.newInstance(url, port);
        coder.setOnGetGeoCodeResultListener(got::add);
        coder.setOnGetReverseGeoCodeResultListener(got::add);

        assertTrue(coder.geoCode(new GeoCodeOption().address("宜昌市三峡大坝").city("宜昌市")));
        GeoCodeResult geo = next();
        assertEquals("三峡大坝", geo.getResults().getName());
        assertEquals(30.823, geo.getResults().getLocation().getLatitude(), 1e-9);

        // Reverse geocoding at 30.6, 114.3 must give the full province, city and district address
        // and 武汉港 as the first POI.
        assertTrue(coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(30.6, 114.3))));
        ReverseGeoCodeResult reverse = next();
        assertEquals("湖北省武汉市江岸区", reverse.getResults().getAddress());
        assertEquals("武汉港", reverse.getResults().getPois().get(0).getName());
    }

    @Test
    public void districtInfoBoundaryCentreAndCodes() {
        DistrictSearch search = DistrictSearch.newInstance(url, port);
        search.setOnGetDistrictInfoResultListener(got::add);
        search.setOnGetDistrictBoundaryResultListener(got::add);
        search.setOnGetDistrictCenterResultListener(got::add);
        search.setOnGetMultiDistrictInfoResultListener(got::add);

        assertTrue(search.searchInfoByLocation(new DistrictInfoSearchOption().location(new LatLng(29.55, 106.57))));
        DistrictInfoResult info = next();
        // 29.55, 106.57 lies in district 500103.
        assertEquals("500103", info.getResults().getDistrict_code());

        search.searchBoundaryByRegionCode(new DistrictBoundarySearchOption().code("420102"));
        DistrictBoundaryResult boundary = next();
        assertEquals("江岸区", boundary.getResults().getDistrictProperty().getName());
        // The first ring of 江岸区's boundary holds five positions.
        assertEquals(5, boundary.getResults().getGeometry().getCoordinates().get(0).size());

        search.searchCenterByRegionName(new DistrictCenterSearchOption().districtname("湖北省武汉市"));
        DistrictCenterResult centre = next();
        assertEquals("420100", centre.getResults().getDistrictProperty().getCode());
        // The centre comes back as longitude then latitude, 114.4 then 30.67.
        assertEquals(Arrays.asList(114.4, 30.67), centre.getResults().getGeometry().getCoordinates());

        search.searchCodeByName(new DistrictCodeSearchOption().districtname("区"));
        MultiDistrictInfoResult codes = next();
        // The name fragment "区" matches three districts.
        assertEquals(3, codes.getResults().size());
    }
}
