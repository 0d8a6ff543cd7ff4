/*
 * Part of the stand-in for the operator's server: the inbox (/mesService/getPushInfo), seeded from message.json.
 * A message goes to the user whose phone is its pushMemberId, or to everyone when that is empty; each user gets
 * the messages meant for them, newest first and paged.
 */
package matou;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class MessageService {

    /** Messages: id, pushMemberId, title, createDate (ms), content (HTML), isRead. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();

    static MessageService register(MatouServer s) {
        MessageService service = new MessageService();
        MatouServer.seed("message.json").getAsJsonArray().forEach(e -> service.messages.add(e.getAsJsonObject()));
        s.add("/mesService/getPushInfo", r -> {
            String phone = r.phone();
            return MatouServer.page(service.messages.stream()
                    .filter(m -> m.get("pushMemberId").getAsString().isEmpty() || phone.equals(m.get("pushMemberId").getAsString()))
                    .sorted((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()))
                    .collect(Collectors.toList()), r);
        });
        return service;
    }
}
