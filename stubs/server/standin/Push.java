/*
 * Stand-in for the school server's push binding (IbpsApi.bindAliasToServer): keeps each device
 * alias with its push token, so that the server can address the device.
 */
package standin;

import com.google.gson.JsonObject;

class Push {

    static void register(StandIn s) {
        s.route("gdcaService/bindAliasToServer", call -> {
            String alias = call.param("alias"), token = call.param("token");
            if (alias == null || alias.isEmpty() || token == null || token.isEmpty()) {
                return StandIn.fail("alias and token are required");
            }
            if (!s.data.has("aliases")) {
                s.data.add("aliases", new JsonObject());
            }
            s.data.getAsJsonObject("aliases").addProperty(alias, token);
            return StandIn.ok(true);
        });
    }
}
