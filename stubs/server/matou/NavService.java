/*
 * Part of the stand-in for the operator's server (see MatouServer): the offline chart catalogue and the
 * chart files themselves, seeded from nav.json.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * /navService/getNavInfo answers {"list":[map...]}, each map with its navigationChartList. Every chart's
 * navUrl is served as a file whose bytes are made from the chart's entry (so a newer operDate gives other
 * bytes), honouring a Range request with 206 and Content-Range so that a download can resume.
 */
class NavService {

    static void register(MatouServer s) {
        JsonElement maps = MatouServer.seed("nav.json").getAsJsonObject().get("maps");
        s.add("/navService/getNavInfo", r -> MatouServer.list(maps));
        for (JsonElement map : maps.getAsJsonArray()) {
            for (JsonElement chart : map.getAsJsonObject().getAsJsonArray("navigationChartList")) {
                byte[] body = chartFile(chart.getAsJsonObject());
                s.add(chart.getAsJsonObject().get("navUrl").getAsString(), r -> file(r, body));
            }
        }
    }

    /** Text lines naming the chart and its edition, about 12 KB. */
    static byte[] chartFile(JsonObject chart) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; sb.length() < 12000; i++) {
            sb.append("NM00 ").append(chart.get("navNo").getAsString()).append(' ')
                    .append(chart.get("name").getAsString()).append(" v").append(chart.get("version").getAsString())
                    .append(' ').append(chart.get("operDate").getAsString()).append(" #").append(i).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Sends the bytes, or the part a "Range: bytes=a-b" header asks for. */
    static Object file(MatouServer.Request r, byte[] body) {
        HttpExchange exchange = r.exchange;
        try {
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range == null || !range.startsWith("bytes=")) {
                send(exchange, 200, body);
                return body;
            }
            String[] ends = range.substring(6).split("-", -1);
            long from = ends[0].isEmpty() ? body.length - Long.parseLong(ends[1]) : Long.parseLong(ends[0]);
            long to = ends[0].isEmpty() || ends[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(ends[1]), body.length - 1);
            if (from < 0 || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return body;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            send(exchange, 206, Arrays.copyOfRange(body, (int) from, (int) to + 1));
            return body;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
