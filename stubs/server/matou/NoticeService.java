/*
 * Part of the stand-in for the operator's server: waterway notices (/notiService/getHdNoticeInfo, types 1 to 4:
 * important notices, upper, middle and lower reaches) and notices (/notiService/getNoticeInfo, types 2 to 4:
 * weekly, monthly and yearly maintenance scales, type 5: update notices), seeded from notice.json, newest first
 * and paged.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class NoticeService {

    /** Waterway notices: type, title, time (ms), content (HTML). */
    public final List<JsonObject> hdNotices = new CopyOnWriteArrayList<>();
    /** Maintenance scales and update notices: type, title, pubtime (ms), content (HTML). */
    public final List<JsonObject> notices = new CopyOnWriteArrayList<>();

    static NoticeService register(MatouServer s) {
        NoticeService service = new NoticeService();
        JsonObject seed = MatouServer.seed("notice.json").getAsJsonObject();
        for (JsonElement notice : seed.getAsJsonArray("hdNotices")) {
            service.hdNotices.add(notice.getAsJsonObject());
        }
        for (JsonElement notice : seed.getAsJsonArray("notices")) {
            service.notices.add(notice.getAsJsonObject());
        }
        s.add("/notiService/getHdNoticeInfo", r -> MatouServer.page(ofType(service.hdNotices, r.get("type"), "time"), r));
        s.add("/notiService/getNoticeInfo", r -> MatouServer.page(ofType(service.notices, r.get("type"), "pubtime"), r));
        return service;
    }

    /** The rows of one type, newest first by the time field. */
    private static List<JsonObject> ofType(List<JsonObject> rows, String type, String timeField) {
        return rows.stream()
                .filter(row -> type.equals(row.get("type").getAsString()))
                .sorted(Comparator.comparingLong((JsonObject row) -> row.get(timeField).getAsLong()).reversed())
                .collect(Collectors.toList());
    }
}
