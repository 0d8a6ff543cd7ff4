/*
 * Stand-in for the chart SDK's search server (the PoiSearch, GeoCoder and DistrictSearch clients in
 * com.garrario.hdmapsdk.search), which can't be had here: /v1/poi, /v1/geocoder and /v1/district/* over
 * the places and districts seeded from search.json. The answers are not in the operator's envelope but
 * the JSON that the SDK's result classes map: {"status":0,"message":"ok",["total":N,]"results":...};
 * status 1 with a message when nothing is found or a parameter is wrong. Districts are polygons of
 * [longitude, latitude]; pages count from 0.
 */
package matou;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

class SearchService {

    /** Region names that stand for the whole country. */
    static final Set<String> COUNTRY = Set.of("中华人民共和国", "中国", "全国");
    /** How far reverse geocoding looks for places near the location, in metres. */
    static final int NEAR = 5000;

    static class District {
        String district_name, district_class, district_code, parent;
        double[][] boundary;
    }

    static class Location {
        double latitude, longitude;
    }

    static class Poi {
        String name, address, ad_code, city, district;
        Location location;
    }

    private static final Gson gson = new Gson();
    private final List<District> districts = new ArrayList<>();
    private final List<Poi> pois = new ArrayList<>();
    private final Map<String, District> byCode = new HashMap<>();

    static void register(MatouServer s) {
        SearchService search = gson.fromJson(MatouServer.seed("search.json"), SearchService.Seed.class).load();
        s.add("/v1/poi", r -> answer(r, () -> search.poi(r)));
        s.add("/v1/geocoder", r -> answer(r, () -> r.get("location").isEmpty() ? search.geocode(r) : search.reverse(r)));
        s.add("/v1/district/info", r -> answer(r, () -> search.info(r)));
        s.add("/v1/district/boundary", r -> answer(r, () -> search.boundary(r)));
        s.add("/v1/district/center", r -> answer(r, () -> search.center(r)));
        s.add("/v1/district/code", r -> answer(r, () -> search.code(r)));
    }

    static class Seed {
        List<District> districts;
        List<Poi> pois;

        SearchService load() {
            SearchService search = new SearchService();
            search.districts.addAll(districts);
            districts.forEach(d -> search.byCode.put(d.district_code, d));
            for (Poi p : pois) {
                List<District> chain = search.chain(search.byCode.get(p.ad_code));
                p.city = named(chain, "city");
                p.district = named(chain, "district");
                search.pois.add(p);
            }
            return search;
        }
    }

    /** Sends the answer itself, outside the envelope; a bad parameter gets status 1. */
    private static Object answer(MatouServer.Request r, Supplier<Map<String, Object>> body) {
        Map<String, Object> json;
        try {
            json = body.get();
        } catch (IllegalArgumentException e) {
            json = fail("参数错误: " + e.getMessage());
        }
        try {
            MatouServer.send(r.exchange, 200, "application/json;charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new byte[0];
    }

    private static Map<String, Object> ok(Object results) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", 0);
        json.put("message", "ok");
        json.put("results", results);
        return json;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", 1);
        json.put("message", message);
        return json;
    }

    /** query, region | bounds (south,west,north,east) | location (lat,lng) with radius, page_size, page_num. */
    Map<String, Object> poi(MatouServer.Request r) {
        String query = r.get("query");
        String region = r.get("region");
        int size = r.getInt("page_size", 10) > 0 ? r.getInt("page_size", 10) : 10;
        int from = Math.max(0, r.getInt("page_num", 0)) * size;
        List<Poi> hits = new ArrayList<>();
        for (Poi p : pois) {
            if ((p.name.contains(query) || p.address.contains(query)) && inRegion(p.ad_code, region)) {
                hits.add(p);
            }
        }
        if (!r.get("bounds").isEmpty()) {
            double[] b = numbers(r.get("bounds"), 4);
            hits.removeIf(p -> p.location.latitude < b[0] || p.location.longitude < b[1]
                    || p.location.latitude > b[2] || p.location.longitude > b[3]);
        }
        if (!r.get("location").isEmpty()) {
            double[] c = numbers(r.get("location"), 2);
            int radius = r.getInt("radius", 0);
            if (radius <= 0) {
                throw new IllegalArgumentException("radius");
            }
            hits.removeIf(p -> distance(c, p.location) > radius);
            hits.sort(Comparator.comparingDouble(p -> distance(c, p.location)));
        }
        Map<String, Integer> cities = new LinkedHashMap<>();
        hits.forEach(p -> cities.merge(p.city, 1, Integer::sum));
        Object results;
        if (COUNTRY.contains(region) && cities.size() > 1 && from < hits.size()) {
            // Over the whole country, places in more than one city come as a list of the cities.
            List<Map<String, String>> list = new ArrayList<>();
            cities.forEach((city, n) -> list.add(Map.of("name", city, "num", String.valueOf(n))));
            results = list;
        } else {
            results = hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()));
        }
        Map<String, Object> json = ok(results);
        json.put("total", hits.size());
        return json;
    }

    /** address in region: a place whose name the address holds, else the smallest district it names. */
    Map<String, Object> geocode(MatouServer.Request r) {
        String address = r.get("address");
        Poi best = null;
        for (Poi p : pois) {
            if (!address.isEmpty() && address.contains(p.name) && inRegion(p.ad_code, r.get("region"))
                    && (best == null || p.name.length() > best.name.length())) {
                best = p;
            }
        }
        District named = null;
        for (District d : districts) {
            if (!address.isEmpty() && address.contains(d.district_name) && inRegion(d.district_code, r.get("region"))
                    && (named == null || chain(d).size() > chain(named).size())) {
                named = d;
            }
        }
        if (best == null && named == null) {
            return fail("没有找到该地址");
        }
        return ok(best != null ? best : place(named));
    }

    /** location: the address of the smallest district there and the places near it, nearest first. */
    Map<String, Object> reverse(MatouServer.Request r) {
        double[] c = numbers(r.get("location"), 2);
        District d = at(c);
        if (d == null) {
            return fail("该位置不在服务范围内");
        }
        List<District> chain = chain(d);
        List<Poi> near = new ArrayList<>(pois);
        near.removeIf(p -> distance(c, p.location) > NEAR);
        near.sort(Comparator.comparingDouble(p -> distance(c, p.location)));
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("address", names(chain, 0));
        address.put("province", named(chain, "province"));
        address.put("city", named(chain, "city"));
        address.put("district", named(chain, "district"));
        address.put("ad_code", d.district_code);
        address.put("pois", near.subList(0, Math.min(5, near.size())));
        return ok(address);
    }

    Map<String, Object> info(MatouServer.Request r) {
        District d = at(numbers(r.get("location"), 2));
        return d == null ? fail("该位置不在服务范围内") : ok(info(d));
    }

    Map<String, Object> boundary(MatouServer.Request r) {
        District d = byCode.get(r.get("region"));
        if (d == null) {
            return fail("没有该行政区编码");
        }
        List<double[]> ring = new ArrayList<>(Arrays.asList(d.boundary));
        ring.add(d.boundary[0]);
        return ok(feature(d, "Polygon", List.of(ring)));
    }

    /** region: a name, or several levels of names joined (湖北省武汉市江岸区, 武汉市江岸区). */
    Map<String, Object> center(MatouServer.Request r) {
        for (District d : districts) {
            List<District> chain = chain(d);
            for (int i = 0; i < chain.size(); i++) {
                if (names(chain, i).equals(r.get("region"))) {
                    Location c = centre(d);
                    return ok(feature(d, "Point", new double[]{c.longitude, c.latitude}));
                }
            }
        }
        return fail("没有找到该行政区");
    }

    Map<String, Object> code(MatouServer.Request r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (District d : districts) {
            if (d.district_name.contains(r.get("districtname"))) {
                list.add(info(d));
            }
        }
        return ok(list);
    }

    /** The district and its parents, the largest first. */
    List<District> chain(District d) {
        List<District> chain = new ArrayList<>();
        for (; d != null; d = byCode.get(d.parent)) {
            chain.add(0, d);
        }
        return chain;
    }

    private static String names(List<District> chain, int from) {
        StringBuilder names = new StringBuilder();
        chain.subList(from, chain.size()).forEach(d -> names.append(d.district_name));
        return names.toString();
    }

    private static String named(List<District> chain, String level) {
        for (District d : chain) {
            if (d.district_class.equals(level)) {
                return d.district_name;
            }
        }
        return null;
    }

    /** Whether the district of code lies in the region, named by any of its levels (or the country). */
    private boolean inRegion(String code, String region) {
        if (region.isEmpty() || COUNTRY.contains(region)) {
            return true;
        }
        for (District d : chain(byCode.get(code))) {
            if (d.district_name.startsWith(region)) {
                return true;
            }
        }
        return false;
    }

    /** The smallest district that holds the point (lat, lng), or null. */
    private District at(double[] point) {
        District found = null;
        for (District d : districts) {
            if (contains(d.boundary, point[1], point[0]) && (found == null || chain(d).size() > chain(found).size())) {
                found = d;
            }
        }
        return found;
    }

    private Poi place(District d) {
        List<District> chain = chain(d);
        Poi p = new Poi();
        p.name = d.district_name;
        p.address = names(chain, 0);
        p.ad_code = d.district_code;
        p.city = named(chain, "city");
        p.district = named(chain, "district");
        p.location = centre(d);
        return p;
    }

    private static Map<String, String> info(District d) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("district_name", d.district_name);
        info.put("district_class", d.district_class);
        info.put("district_code", d.district_code);
        return info;
    }

    private static Map<String, Object> feature(District d, String type, Object coordinates) {
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("type", type);
        geometry.put("coordinates", coordinates);
        Map<String, Object> feature = new LinkedHashMap<>();
        feature.put("type", "Feature");
        feature.put("properties", Map.of("name_chn", d.district_name, "ad_code", d.district_code));
        feature.put("geometry", geometry);
        return feature;
    }

    /** Comma-separated numbers, exactly n of them. */
    private static double[] numbers(String text, int n) {
        String[] parts = text.split(",");
        if (parts.length != n) {
            throw new IllegalArgumentException(text);
        }
        double[] numbers = new double[n];
        for (int i = 0; i < n; i++) {
            numbers[i] = Double.parseDouble(parts[i].trim());
        }
        return numbers;
    }

    /** Metres between (lat, lng) and a location, on a sphere. */
    static double distance(double[] from, Location to) {
        double dLat = Math.toRadians(to.latitude - from[0]);
        double dLng = Math.toRadians(to.longitude - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Whether the ring of [lng, lat] points holds the point (even-odd rule). */
    static boolean contains(double[][] ring, double lng, double lat) {
        boolean in = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            if ((ring[i][1] > lat) != (ring[j][1] > lat)
                    && lng < (ring[j][0] - ring[i][0]) * (lat - ring[i][1]) / (ring[j][1] - ring[i][1]) + ring[i][0]) {
                in = !in;
            }
        }
        return in;
    }

    /** The centroid of the district's polygon. */
    static Location centre(District d) {
        double area = 0, x = 0, y = 0;
        double[][] ring = d.boundary;
        for (int i = 0; i < ring.length; i++) {
            double[] p = ring[i], q = ring[(i + 1) % ring.length];
            double cross = p[0] * q[1] - q[0] * p[1];
            area += cross;
            x += (p[0] + q[0]) * cross;
            y += (p[1] + q[1]) * cross;
        }
        Location c = new Location();
        c.longitude = Math.round(x / (3 * area) * 1e6) / 1e6;
        c.latitude = Math.round(y / (3 * area) * 1e6) / 1e6;
        return c;
    }
}
