/*
 * Part of the stand-in for the operator's server: help and feedback (/fbService/*), seeded from feedback.json.
 * The help topics are public and paged; each user's feedback is kept per session phone, newest first, with the
 * paths of its images, which are served under the same base URL as small PNG pictures of one colour each.
 */
package matou;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class FeedbackService {

    /** Help topics, in the order shown. */
    public final List<JsonObject> help = new CopyOnWriteArrayList<>();
    /** Feedback of every user: phone, title, content, type, lat, lon, createDate (ms), parentId ("-1": not
     * replied yet), replyDate, replyContent, imageUrl [paths]. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    static FeedbackService register(MatouServer s) {
        FeedbackService service = new FeedbackService();
        JsonObject seed = MatouServer.seed("feedback.json").getAsJsonObject();
        seed.getAsJsonArray("help").forEach(e -> service.help.add(e.getAsJsonObject()));
        seed.getAsJsonArray("feedback").forEach(e -> service.feedback.add(e.getAsJsonObject()));
        for (Map.Entry<String, JsonElement> image : seed.getAsJsonObject("images").entrySet()) {
            byte[] png = png(Integer.parseInt(image.getValue().getAsString(), 16));
            s.add(image.getKey(), r -> {
                try {
                    MatouServer.send(r.exchange, 200, "image/png", png);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return png;
            });
        }
        s.add("/fbService/getHelpInfo", r -> MatouServer.page(service.help, r));
        s.add("/fbService/getUserFeedback", r -> {
            String phone = r.phone();
            return MatouServer.list(service.feedback.stream()
                    .filter(f -> phone.equals(f.get("phone").getAsString()))
                    .sorted((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()))
                    .collect(Collectors.toList()));
        });
        s.add("/fbService/insertUserFeedback", service::insert);
        return service;
    }

    /** Stores a feedback of the session's user: a suggestion (title, content, contact phone) or a report (content,
     * type, lat, lon); a feedback without a title is listed under the start of its text. */
    Object insert(MatouServer.Request r) throws MatouServer.Refusal {
        String phone = r.phone();
        String content = r.require("content", "反馈内容不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("phone", phone);
        f.addProperty("title", r.get("title").isEmpty() ? content.substring(0, Math.min(20, content.length())) : r.get("title"));
        f.addProperty("content", content);
        f.addProperty("contact", r.get("phone"));
        f.addProperty("type", r.get("type"));
        f.addProperty("lat", r.get("lat"));
        f.addProperty("lon", r.get("lon"));
        f.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
        f.addProperty("parentId", "-1");
        f.addProperty("replyDate", "");
        f.addProperty("replyContent", "");
        f.add("imageUrl", new JsonArray());
        feedback.add(f);
        return null;
    }

    /** A 96 x 64 picture of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
