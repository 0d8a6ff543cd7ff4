/*
 * Part of the stand-in for the operator's server: the water-level stations (/wsService/getWaterStationInfo),
 * seeded from water.json, each with its current level and its forecast. The water-level screen asks for pages
 * (mysqlOffset, mysqlLength); the chart's station layer asks with no page and gets them all.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WaterService {

    /** Stations: fid, fname, fpositionx (lon), fpositiony (lat), fcode, fregion, fmileage, fwaterlNow, ftime (ms),
     * fwaterOreCast [{date, level}]. */
    public final List<JsonObject> stations = new CopyOnWriteArrayList<>();

    static WaterService register(MatouServer s) {
        WaterService service = new WaterService();
        for (JsonElement station : MatouServer.seed("water.json").getAsJsonArray()) {
            service.stations.add(station.getAsJsonObject());
        }
        s.add("/wsService/getWaterStationInfo", r -> r.get("mysqlOffset").isEmpty()
                ? MatouServer.list(service.stations) : MatouServer.page(service.stations, r));
        return service;
    }
}
