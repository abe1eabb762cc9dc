/*
 * Stand-in for a school server's inner messages (IbpsApi receiveMsg, markRead: the messages it holds for each user,
 * read or not) and for the Json/Execute service that keeps each user's Getui push device (UpdateGeTuiToken).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {

    static void register(StandIn s) {
        s.route("innerMsgService/receiveMsg", call -> s.ibps.withUser(call, user -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("to").getAsString().equals(user.get("username").getAsString()) && !m.has("read")) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "subject", "content"}) {
                        row.add(k, m.get(k));
                    }
                    rows.add(row);
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("dataResult", rows);
            return StandIn.ok(page);
        }));
        s.route("innerMsgService/markRead", call -> s.ibps.withUser(call, user -> {
            List<String> ids = Arrays.asList(String.valueOf(call.param("ids")).split(","));
            int n = 0;
            for (JsonElement e : s.data.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("to").getAsString().equals(user.get("username").getAsString())
                        && ids.contains(m.get("id").getAsString()) && !m.has("read")) {
                    m.addProperty("read", true);
                    n++;
                }
            }
            return StandIn.ok(String.valueOf(n));
        }));
        // Args: type, kind, username, Getui client id, time, digest.
        s.execute.on("SaveAppDevice_cWK6IvffNK", (args, call) -> {
            JsonArray a = args.getAsJsonArray();
            String username = a.get(2).getAsString(), clientId = a.get(3).getAsString();
            if (s.ibps.find("users", "username", username) == null || clientId.isEmpty()) {
                throw new Execute.Refused("用户或设备不存在");
            }
            if (!s.data.has("devices")) {
                s.data.add("devices", new JsonObject());
            }
            s.data.getAsJsonObject("devices").addProperty(username, clientId);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("Res", 1);
            res.put("Code", 200);
            return res;
        });
    }
}
