/*
 * Stand-in for the operator's user endpoints (/user/*): SMS codes, register, log in, reset and change
 * the password, and the profile with the ship's particulars. Users are kept in memory, seeded from
 * user.json beside this file. The server can't send an SMS: it prints each code on its console and keeps
 * it, and sms(phone) reads it as the phone's owner would.
 */
package matou;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class UserService {

    /** How long a phone that passed /user/validate may register or reset its password. */
    static final long VALIDATED_MILLIS = 10 * 60 * 1000L;

    /** The profile fields that /user/modify sets and /user/getUserDetail answers. */
    static final String[] FIELDS = {"username", "idNumber", "birthday", "shipName", "mmsi", "shipHeight", "imo",
            "shipLength", "shipWidth", "draught", "sex", "company"};

    /** A code sent to a phone, for type 1 (register) or 2 (forgotten password). */
    static class Sms {
        final String type;
        final String code;

        Sms(String type, String code) {
            this.type = type;
            this.code = code;
        }
    }

    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Sms> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> validated = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();

    public static UserService register(MatouServer s) {
        UserService service = new UserService();
        for (JsonElement e : MatouServer.seed("user.json").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject();
            service.users.put(user.get("phone").getAsString(), user);
        }
        s.add("/user/getYzm", service::getYzm);
        s.add("/user/validate", service::validate);
        s.add("/user/register", service::register);
        s.add("/user/login", r -> service.login(s, r));
        s.add("/user/retrievePassword", service::retrievePassword);
        s.add("/user/modifyPwd", service::modifyPwd);
        s.add("/user/modify", service::modify);
        s.add("/user/getUserDetail", r -> MatouServer.list(profile(service.users.get(r.phone()))));
        return service;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public String sms(String phone) {
        Sms sms = codes.get(phone);
        return sms == null ? null : sms.code;
    }

    Object getYzm(MatouServer.Request r) throws MatouServer.Refusal {
        String phone = r.require("phone", "手机号不能为空");
        String type = r.get("type");
        if ("1".equals(type) && users.containsKey(phone)) {
            throw new MatouServer.Refusal("0", "该手机号已注册");
        }
        if ("2".equals(type) && !users.containsKey(phone)) {
            throw new MatouServer.Refusal("0", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Sms(type, code));
        System.out.println("短信 " + phone + "：您的验证码是 " + code);
        return null;
    }

    Object validate(MatouServer.Request r) throws MatouServer.Refusal {
        String phone = r.get("phone");
        Sms sms = codes.get(phone);
        if (sms == null || !sms.type.equals(r.get("type")) || !sms.code.equals(r.get("yzm"))) {
            throw new MatouServer.Refusal("0", "验证码错误");
        }
        codes.remove(phone);
        validated.put(sms.type + ":" + phone, System.currentTimeMillis());
        return null;
    }

    /** Uses up the phone's pass of /user/validate for the type. */
    private void passed(String type, String phone) throws MatouServer.Refusal {
        Long time = validated.remove(type + ":" + phone);
        if (time == null || System.currentTimeMillis() - time > VALIDATED_MILLIS) {
            throw new MatouServer.Refusal("0", "请先验证手机号");
        }
    }

    Object register(MatouServer.Request r) throws MatouServer.Refusal {
        String phone = r.require("phone", "手机号不能为空");
        String pwd = r.require("pwd", "密码不能为空");
        if (users.containsKey(phone)) {
            throw new MatouServer.Refusal("0", "该手机号已注册");
        }
        passed("1", phone);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("pwd", pwd);
        users.put(phone, user);
        return null;
    }

    Object login(MatouServer s, MatouServer.Request r) throws MatouServer.Refusal {
        JsonObject user = users.get(r.get("phone"));
        if (user == null || !user.get("pwd").getAsString().equals(r.get("pwd"))) {
            throw new MatouServer.Refusal("0", "手机号或密码错误");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("sessionId", s.login(r.get("phone")));
        data.put("phone", r.get("phone"));
        data.put("membier", profile(user));
        return data;
    }

    Object retrievePassword(MatouServer.Request r) throws MatouServer.Refusal {
        String phone = r.get("phone");
        String pwd = r.require("newPwd", "密码不能为空");
        if (!users.containsKey(phone)) {
            throw new MatouServer.Refusal("0", "该手机号未注册");
        }
        passed("2", phone);
        users.get(phone).addProperty("pwd", pwd);
        return null;
    }

    Object modifyPwd(MatouServer.Request r) throws MatouServer.Refusal {
        JsonObject user = users.get(r.phone());
        if (!user.get("pwd").getAsString().equals(r.get("oldPwd"))) {
            throw new MatouServer.Refusal("0", "原密码错误");
        }
        user.addProperty("pwd", r.require("newPwd", "新密码不能为空"));
        return null;
    }

    Object modify(MatouServer.Request r) throws MatouServer.Refusal {
        JsonObject user = users.get(r.phone());
        for (String field : FIELDS) {
            if (r.params.containsKey(field)) {
                user.addProperty(field, r.get(field));
            }
        }
        return null;
    }

    /** The user without the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("pwd");
        return profile;
    }
}
