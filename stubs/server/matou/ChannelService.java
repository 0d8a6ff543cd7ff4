/*
 * Part of the stand-in for the operator's server: the channel notices (/notiService/getChannelInfo), seeded
 * from channel.json. The chart frame's code (navNo) and waterway (aqueductName) pick one; the answer is
 * {"aqueductInfo": {...}}, or no aqueductInfo when the waterway has none.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChannelService {

    static void register(MatouServer s) {
        Map<String, JsonObject> notices = new HashMap<>();
        for (JsonElement notice : MatouServer.seed("channel.json").getAsJsonArray()) {
            JsonObject row = notice.getAsJsonObject();
            notices.put(row.get("navNo").getAsString() + "/" + row.get("aqueductName").getAsString(), row);
        }
        s.add("/notiService/getChannelInfo", r -> {
            Map<String, Object> data = new HashMap<>();
            JsonObject notice = notices.get(r.get("navNo") + "/" + r.get("aqueductName"));
            if (notice != null) {
                data.put("aqueductInfo", notice.get("aqueductInfo"));
            }
            return data;
        });
    }
}
