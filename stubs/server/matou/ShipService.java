/*
 * Stand-in for the operator's fleet endpoints (/shipService/*) and its AIS feed (/aisService/*). Each
 * logged-in phone keeps its own fleets of ships (by MMSI); the AIS ships are static data with a last
 * position, seeded from ship.json beside this file. A seeded ship's report time is given as an age in
 * minutes and taken back from the time the server starts, so the feed looks live.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShipService {

    /** A fleet as the app reads it; the owner and the MMSIs of its ships are not sent. */
    static class Team {
        String id;
        String shipTeamName;
        String desc = "";
        transient String phone;
        transient List<String> mmsi = new ArrayList<>();
    }

    private final List<JsonObject> ais = new ArrayList<>();
    private final List<Team> teams = new ArrayList<>();
    private int lastTeamId;

    public static ShipService register(MatouServer s) {
        ShipService service = new ShipService();
        JsonObject seed = MatouServer.seed("ship.json").getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("ais")) {
            JsonObject ship = e.getAsJsonObject();
            ship.addProperty("utc", now - ship.remove("ageMinutes").getAsLong() * 60000L);
            service.ais.add(ship);
        }
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            Team team = service.newTeam(t.get("phone").getAsString(), t.get("shipTeamName").getAsString());
            for (JsonElement mmsi : t.getAsJsonArray("mmsi")) {
                team.mmsi.add(mmsi.getAsString());
            }
        }
        s.add("/shipService/getShipTeamList", r -> MatouServer.list(service.teams(r.phone())));
        s.add("/shipService/addShipTeam", r -> {
            service.newTeam(r.phone(), r.require("shipTeamName", "船队名不能为空"));
            return null;
        });
        s.add("/shipService/updateShipTeam", r -> {
            service.team(r).shipTeamName = r.require("shipTeamName", "船队名不能为空");
            return null;
        });
        s.add("/shipService/deleteShipTeam", r -> service.deleteTeam(service.team(r)));
        s.add("/shipService/getShips", service::getShips);
        s.add("/shipService/addShip", service::addShip);
        s.add("/shipService/deleteShip", r -> {
            service.team(r).mmsi.remove(r.get("mmsi"));
            return null;
        });
        s.add("/aisService/staticInfo", service::staticInfo);
        s.add("/aisService/shipDnyInfo", service::shipDnyInfo);
        s.add("/aisService/dnyInfo", service::dnyInfo);
        return service;
    }

    /** The fleets of a phone, oldest first. */
    synchronized List<Team> teams(String phone) {
        List<Team> list = new ArrayList<>();
        for (Team team : teams) {
            if (team.phone.equals(phone)) {
                list.add(team);
            }
        }
        return list;
    }

    /** The MMSIs of a fleet's ships, or null when there is no such fleet. */
    public synchronized List<String> ships(String shipTeamId) {
        for (Team team : teams) {
            if (team.id.equals(shipTeamId)) {
                return new ArrayList<>(team.mmsi);
            }
        }
        return null;
    }

    private synchronized Team newTeam(String phone, String name) {
        Team team = new Team();
        team.id = String.valueOf(++lastTeamId);
        team.shipTeamName = name;
        team.phone = phone;
        teams.add(team);
        return team;
    }

    /** The session's fleet named by shipTeamId. */
    private synchronized Team team(MatouServer.Request r) throws MatouServer.Refusal {
        String phone = r.phone();
        for (Team team : teams) {
            if (team.id.equals(r.get("shipTeamId")) && team.phone.equals(phone)) {
                return team;
            }
        }
        throw new MatouServer.Refusal("0", "船队不存在");
    }

    private synchronized Object deleteTeam(Team team) {
        teams.remove(team);
        return null;
    }

    synchronized Object getShips(MatouServer.Request r) throws MatouServer.Refusal {
        List<JsonObject> list = new ArrayList<>();
        for (String mmsi : team(r).mmsi) {
            JsonObject ship = ship("mmsi", mmsi);
            if (ship != null) {
                list.add(ship);
            }
        }
        return MatouServer.list(list);
    }

    /** Adds a ship, named by its MMSI or by its AIS record id (shipId), to a fleet once. */
    synchronized Object addShip(MatouServer.Request r) throws MatouServer.Refusal {
        Team team = team(r);
        JsonObject ship = r.params.containsKey("shipId") ? ship("id", r.get("shipId")) : ship("mmsi", r.get("mmsi"));
        if (ship == null) {
            throw new MatouServer.Refusal("0", "船舶不存在");
        }
        String mmsi = ship.get("mmsi").getAsString();
        if (!team.mmsi.contains(mmsi)) {
            team.mmsi.add(mmsi);
        }
        return null;
    }

    private JsonObject ship(String key, String value) {
        for (JsonObject ship : ais) {
            if (ship.get(key).getAsString().equals(value)) {
                return ship;
            }
        }
        return null;
    }

    /** Ships whose MMSI or Chinese or English name holds the keyword, a page at a time. */
    synchronized Object staticInfo(MatouServer.Request r) {
        String word = r.get("shipKeyWord").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ship : ais) {
            if (!word.isEmpty() && (text(ship, "mmsi").contains(word) || text(ship, "chName").contains(word)
                    || text(ship, "shipName").toLowerCase(Locale.ROOT).contains(word))) {
                rows.add(ship);
            }
        }
        return MatouServer.page(rows, r);
    }

    private static String text(JsonObject ship, String key) {
        return ship.has(key) && !ship.get(key).isJsonNull() ? ship.get(key).getAsString() : "";
    }

    /** The last report of one ship: {"list":[ship]}, or an empty list. */
    synchronized Object shipDnyInfo(MatouServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject ship = ship("mmsi", r.get("mmsi"));
        if (ship != null) {
            list.add(ship);
        }
        return MatouServer.list(list);
    }

    /** The ships inside the box lat1..lat2, lon1..lon2 that reported within lessThenHours. */
    synchronized Object dnyInfo(MatouServer.Request r) {
        double lat1 = number(r, "lat1");
        double lat2 = number(r, "lat2");
        double lon1 = number(r, "lon1");
        double lon2 = number(r, "lon2");
        long oldest = System.currentTimeMillis() - r.getInt("lessThenHours", 3) * 3600000L;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ship : ais) {
            double lat = ship.get("latitude").getAsDouble();
            double lon = ship.get("longitude").getAsDouble();
            if (lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lon >= Math.min(lon1, lon2)
                    && lon <= Math.max(lon1, lon2) && ship.get("utc").getAsLong() >= oldest) {
                list.add(ship);
            }
        }
        return MatouServer.list(list);
    }

    private static double number(MatouServer.Request r, String name) {
        try {
            return Double.parseDouble(r.get(name));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
