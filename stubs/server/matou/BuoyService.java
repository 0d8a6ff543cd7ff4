/*
 * Part of the stand-in for the operator's server: the network buoys (/buoyService/getAllBuoyInfo), seeded from
 * buoy.json; with buoyName, only the buoys whose name holds it. Each buoy keeps the key order of the seed
 * (longitude84, latitude84, databatch one after the other), which the chart's buoy refresh reads as text. The
 * aid-type words (岸别 ct, 设置位置 cb, 航标种类 cattype, 浮具类型 catbyd) are those of the chart's aid-type table.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BuoyService {

    static void register(MatouServer s) {
        List<JsonObject> buoys = new ArrayList<>();
        for (JsonElement buoy : MatouServer.seed("buoy.json").getAsJsonArray()) {
            buoys.add(buoy.getAsJsonObject());
        }
        s.add("/buoyService/getAllBuoyInfo", r -> MatouServer.list(buoys.stream()
                .filter(buoy -> buoy.get("nobjnm").getAsString().contains(r.get("buoyName")))
                .collect(Collectors.toList())));
    }
}
