/*
 * Part of the stand-in for the operator's server (see MatouServer): the current app version, seeded from
 * version.json, and its installation package.
 */
package matou;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * /versionService/getVersion answers the root object that VersionBiz reads: terminalType, version,
 * appUrl, description, forceUpdate. appUrl is the package's address on this server, as the caller
 * reached it. The package is a small stand-in file, served like the chart files.
 */
class VersionService {

    static void register(MatouServer s) {
        JsonObject seed = MatouServer.seed("version.json").getAsJsonObject();
        String apkPath = seed.get("apkPath").getAsString();
        byte[] apk = ("stand-in package of version " + seed.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        s.add("/versionService/getVersion", r -> {
            JsonObject version = seed.deepCopy();
            version.remove("apkPath");
            version.addProperty("appUrl", "http://" + r.exchange.getRequestHeaders().getFirst("Host") + apkPath);
            return version;
        });
        s.add(apkPath, r -> NavService.file(r, apk));
    }
}
