/*
 * Stand-in for the central config server (IConfigApi) and the app download (IDownloadApi.downLoadApp).
 * The school list points at this stand-in itself; versions are compared by their numeric parts.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class Config {

    static void register(StandIn s) {
        s.route("fmService/getCerdata", call -> {
            List<JsonObject> schools = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("schools")) {
                JsonObject school = e.getAsJsonObject().deepCopy();
                school.addProperty("url", s.url() + "/ycwssqapi/");
                school.addProperty("caUrl", s.url() + "/gdca/");
                schools.add(school);
            }
            return StandIn.ok(schools);
        });
        s.route("fmService/checkUpdate", call -> {
            JsonObject app = s.data.getAsJsonObject("app");
            String asked = call.param("versionNum");
            if (asked == null || asked.isEmpty()) {
                return StandIn.fail("versionNum is required");
            }
            return StandIn.ok(app != null && compare(app.get("versionNum").getAsString(), asked) > 0);
        });
        s.route("fmService/downLoadApp", call -> {
            JsonObject app = s.data.getAsJsonObject("app");
            if (app == null) {
                return new StandIn.Reply(404, "text/plain", "no app held".getBytes("UTF-8"));
            }
            return Files.readAllBytes(Paths.get("stubs", app.get("file").getAsString()));
        });
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
