/*
 * Stand-in for the signing SDK's account service (the vendor's cloud-sign server, not available here).
 * The account check sdk/sdkValidate stays in force: it refuses every request, always, in the SDK's
 * envelope {"code":<non-zero>,"content":"","message":"..."}. The message names what the request asked for.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class Sdk {
    static final int NOT_AUTHORISED = 40001;
    static final int BAD_REQUEST = 40002;

    static void register(StandIn s) {
        s.route("sdk/sdkValidate", call -> {
            JsonObject body = call.json();
            String appId = body.has("app_id") && !body.get("app_id").isJsonNull() ? body.get("app_id").getAsString() : "";
            if (appId.isEmpty()) {
                return refuse(BAD_REQUEST, "app_id不能为空");
            }
            String packageName = "";
            if (body.has("data")) {
                String data = new String(Base64.getDecoder().decode(body.get("data").getAsString()), StandardCharsets.UTF_8);
                JsonObject params = JsonParser.parseString(data).getAsJsonObject();
                packageName = params.has("packageName") ? params.get("packageName").getAsString() : "";
            }
            return refuse(NOT_AUTHORISED, "应用" + appId + "（" + packageName + "）未开通SDK服务");
        });
    }

    static Map<String, Object> refuse(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("content", "");
        m.put("message", message);
        return m;
    }
}
