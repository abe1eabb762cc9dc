/*
 * Stand-in for the schools' authorisation-password services (IAuditApi Json/Execute: CheckAppServicePasswordIsEmpty,
 * ResetAppServicePassword, VerifyAppServicePassword). Each user's password is kept in "autPasswords" by user name.
 * ResetAppServicePassword answers a code: -3 no such person, -1 the new password is not six digits, -2 the old
 * password does not match, 0 the new one is the one already set, 1 stored.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AutPassword {

    static void register(StandIn s) {
        s.execute.on("CheckAppServicePasswordIsEmpty_OncrDNYdbi", (args, call) -> {
            String user = person(s, args.getAsJsonArray());
            return stored(s, user).isEmpty();
        });
        s.execute.on("ResetAppServicePassword_67WXjM1IJj", (args, call) -> {
            JsonArray a = args.getAsJsonArray();
            if (a.size() < 3 || s.ibps.find("users", "username", a.get(0).getAsString()) == null) {
                return -3;
            }
            String user = a.get(0).getAsString(), old = a.get(1).getAsString(), pwd = a.get(2).getAsString();
            if (!pwd.matches("\\d{6}")) {
                return -1;
            }
            if (!old.equals(stored(s, user))) {
                return -2;
            }
            if (pwd.equals(old)) {
                return 0;
            }
            passwords(s).addProperty(user, pwd);
            return 1;
        });
        s.execute.on("VerifyAppServicePassword_c3W90lh2Z6", (args, call) -> {
            JsonArray a = args.getAsJsonArray();
            String user = person(s, a);
            return a.size() > 1 && !stored(s, user).isEmpty() && stored(s, user).equals(a.get(1).getAsString());
        });
    }

    private static String person(StandIn s, JsonArray args) throws Execute.Refused {
        String user = args.size() > 0 ? args.get(0).getAsString() : "";
        if (s.ibps.find("users", "username", user) == null) {
            throw new Execute.Refused("用户不存在");
        }
        return user;
    }

    private static JsonObject passwords(StandIn s) {
        return s.data.getAsJsonObject("autPasswords");
    }

    private static String stored(StandIn s, String user) {
        return passwords(s).has(user) ? passwords(s).get(user).getAsString() : "";
    }
}
