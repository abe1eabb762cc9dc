/*
 * Stand-in for the config server's CA-certificate services (IConfigApi.hasDownloadCAcer, saveDownLoadCer) and the
 * school's IBPS gdcaService/getAppAuthorize (the signing SDK's app id and secret the school holds). Who may take a
 * CA certificate is kept per school in "ca.permitted"; every recorded download goes to "ca.downloads".
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;

class My {

    static void register(StandIn s) {
        s.route("fmService/hasDownloadCAcer", call -> {
            JsonObject user = s.ibps.find("users", "username", String.valueOf(call.param("account")));
            if (user == null || !user.get("citizenId").getAsString().equals(call.param("citizenId"))
                    || !user.get("citizenidType").getAsString().equals(call.param("citizenidType"))) {
                return StandIn.fail("用户不存在");
            }
            JsonObject permitted = ca(s).getAsJsonObject("permitted");
            String school = String.valueOf(call.param("schoolId"));
            boolean allowed = false;
            if (permitted.has(school)) {
                for (JsonElement e : permitted.getAsJsonArray(school)) {
                    allowed |= e.getAsString().equals(call.param("account"));
                }
            }
            return StandIn.ok(allowed);
        });
        s.route("gdcaService/getAppAuthorize", call -> s.ibps.withUser(call, user -> {
            JsonObject app = ca(s).getAsJsonObject("apps").getAsJsonObject(String.valueOf(call.param("appType")));
            return app == null ? StandIn.fail("未配置" + call.param("appType") + "应用") : StandIn.ok(app);
        }));
        s.route("fmService/saveDownLoadCer", call -> {
            if (s.ibps.find("users", "username", String.valueOf(call.param("account"))) == null) {
                return StandIn.fail("用户不存在");
            }
            JsonObject row = new JsonObject();
            for (String k : new String[]{"account", "schoolId", "mac"}) {
                row.addProperty(k, call.param(k));
            }
            // The app URL-encodes the name itself, before the query encoding.
            row.addProperty("personName", URLDecoder.decode(String.valueOf(call.param("personName")), "UTF-8"));
            ca(s).getAsJsonArray("downloads").add(row);
            return StandIn.ok(String.valueOf(ca(s).getAsJsonArray("downloads").size()));
        });
    }

    private static JsonObject ca(StandIn s) {
        return s.data.getAsJsonObject("ca");
    }
}
