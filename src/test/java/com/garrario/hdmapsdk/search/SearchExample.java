/*
 * All listeners append into the one list got, and print blocks until an entry arrives and then
 * removes the oldest. Each printed line therefore pairs with the call just made, as long as calls
 * are made one at a time in order.
 */
package com.garrario.hdmapsdk.search;

import com.elnenix.cjtitlegis.ServerRule;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.geometry.LatLngBounds;
import com.google.gson.Gson;

import matou.MatouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Example of the SDK's search calls: starts the replacement server in-process, points PoiSearch,
 * GeoCoder and DistrictSearch at it, makes each call once and prints what its listener receives.
 * Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchExample {

    /**
     * Results from every listener land here, oldest first.
     */
    private final List<Object> got = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the one actually bound.
        URI server = URI.create(new MatouServer(0).start().url());
        // The searchers take the scheme and host apart from the port, so the server URL is split.
        String url = server.getScheme() + "://" + server.getHost();

        PoiSearch poi = PoiSearch.newInstance(url, server.getPort());
        poi.setListerner(got::add);
        print("POI in a city", poi.searchInCity(new PoiCitySearchOption().city("武汉市").keyword("港")));
        // The bounds are north 29.6, south 29.5, east 106.7 and west 106.4, in the LatLngBounds
        // constructor order, with an empty keyword.
        print("POI in bounds", poi.searchInBound(new PoiBoundSearchOption().keyword("")
                .bound(new LatLngBounds(29.6, 29.5, 106.7, 106.4))));
        print("POI nearby", poi.searchNearby(new PoiNearbySearchOption().keyword("桥")
                .location(new LatLng(30.59, 114.30)).radius(5000)));

        GeoCoder coder = GeoCoder.newInstance(url, server.getPort());
        coder.setOnGetGeoCodeResultListener(got::add);
        coder.setOnGetReverseGeoCodeResultListener(got::add);
        print("geocode", coder.geoCode(new GeoCodeOption().address("宜昌市三峡大坝").city("宜昌市")));
        print("reverse geocode", coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(32.1, 118.73))));

        DistrictSearch district = DistrictSearch.newInstance(url, server.getPort());
        district.setOnGetDistrictInfoResultListener(got::add);
        district.setOnGetDistrictBoundaryResultListener(got::add);
        district.setOnGetDistrictCenterResultListener(got::add);
        district.setOnGetMultiDistrictInfoResultListener(got::add);
        print("district at", district.searchInfoByLocation(new DistrictInfoSearchOption().location(new LatLng(29.55, 106.57))));
        print("district boundary", district.searchBoundaryByRegionCode(new DistrictBoundarySearchOption().code("420102")));
        print("district centre", district.searchCenterByRegionName(new DistrictCenterSearchOption().districtname("宜昌市")));
        print("district codes", district.searchCodeByName(new DistrictCodeSearchOption().districtname("武")));
    }

    /** Waits on the main looper for the listener's result and prints it as JSON. */
    private void print(String call, boolean started) {
        // A call that returned false sends nothing to its listener, so waiting for a result would
        // never end.
        ServerRule.waitFor(() -> !started || !got.isEmpty());
        // Removing index 0 keeps the list in step with the next call's result.
        System.out.println(call + ": " + (started ? new Gson().toJson(got.remove(0)) : "refused"));
    }
}
