/*
 * Part of the stand-in for the operator's server: the electronic fences (/fenceService/getFenc), seeded from
 * fence.json. A fence's polygon is text, "[[lon,lat],...]" in WGS-84, and its distance the alarm distance in
 * metres, as text.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FenceService {

    static void register(MatouServer s) {
        List<JsonObject> fences = new ArrayList<>();
        for (JsonElement fence : MatouServer.seed("fence.json").getAsJsonArray()) {
            fences.add(fence.getAsJsonObject());
        }
        s.add("/fenceService/getFenc", r -> MatouServer.list(fences));
    }
}
