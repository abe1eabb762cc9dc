/*
 * Stand-in for a school's IBPS server (IbpsApi, reached through the customUrl header): login with the passwords it
 * holds (account and password in the form body), sessions by the token it hands out (sent back in the "token"
 * header), and each user's tasks.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Ibps {

    private final StandIn s;
    private final Map<String, String> sessions = new HashMap<>();

    private Ibps(StandIn s) {
        this.s = s;
    }

    static Ibps register(StandIn s) {
        Ibps ibps = new Ibps(s);
        s.route("loginService/Fmlogin", ibps::login);
        s.route("gdcaService/mySigningTasks", call -> ibps.withUser(call, user -> StandIn.ok(ibps.tasks(user))));
        return ibps;
    }

    public interface UserRoute {
        Object handle(JsonObject user) throws Exception;
    }

    /** Runs the route for the user whose session token the request carries. */
    public Object withUser(StandIn.Call call, UserRoute route) throws Exception {
        String account = sessions.get(call.headers.get("token"));
        JsonObject user = account == null ? null : find("users", "username", account);
        return user == null ? StandIn.fail("登录已失效，请重新登录") : route.handle(user);
    }

    /** The first object of a list in the data whose key has the value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : s.data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private Object login(StandIn.Call call) {
        String account = call.form.get("account");
        String pwd = call.form.get("pwd");
        JsonObject user = account == null ? null : find("users", "username", account);
        if (user == null || !user.get("password").getAsString().equals(pwd)) {
            return StandIn.fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("token", token);
        return StandIn.ok(info);
    }

    /** The user's pending tasks: those assigned to them that are not handled yet. */
    private Map<String, Object> tasks(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("assignee").getAsString().equals(user.get("username").getAsString())
                    && !task.has("result")) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"taskId", "subject", "qszt", "qsztdesc", "bizKey"}) {
                    row.add(k, task.get(k));
                }
                rows.add(row);
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("dataResult", rows);
        Map<String, Object> pageResult = new LinkedHashMap<>();
        pageResult.put("totalCount", rows.size());
        page.put("pageResult", pageResult);
        return page;
    }
}
