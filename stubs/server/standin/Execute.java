/*
 * Stand-in for the schools' Json/Execute services (IAuditApi, IReimburseApi, IUserApi.getUser): one POST endpoint whose
 * JSON body names the service ("Service") and carries its arguments ("Args"). Each part registers its services by
 * name, used as they stand; the answer is the HttpResponse envelope {ResCode, Message, Result}, ResCode 0 = success.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Execute {

    /** One service: given the request's Args (parsed JSON), returns the Result or throws Refused. */
    public interface Service {
        Object handle(JsonElement args, StandIn.Call call) throws Exception;
    }

    /** A refusal of the service, sent as ResCode 1 with the message. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    private final Map<String, Service> services = new HashMap<>();

    static Execute register(StandIn s) {
        Execute execute = new Execute();
        s.route("Json/Execute", execute::dispatch);
        return execute;
    }

    public void on(String serviceName, Service service) {
        services.put(serviceName, service);
    }

    /** The service registered under the name, or null. */
    public Service get(String serviceName) {
        return services.get(serviceName);
    }

    private Object dispatch(StandIn.Call call) throws Exception {
        JsonObject body = call.json();
        String name = body.has("Service") ? body.get("Service").getAsString() : null;
        Service service = services.get(name);
        if (service == null) {
            return envelope(1, "no service " + name, null);
        }
        JsonElement args = body.get("Args");
        if (args != null && args.isJsonPrimitive()) {
            args = JsonParser.parseString(args.getAsString());
        }
        try {
            return envelope(0, "成功", service.handle(args, call));
        } catch (Refused e) {
            return envelope(1, e.getMessage(), null);
        }
    }

    /** A Result carrying the service's own answer code ("Code"), to which a service adds its fields. */
    public static Map<String, Object> code(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        return m;
    }

    private static Map<String, Object> envelope(int resCode, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ResCode", resCode);
        m.put("Message", message);
        m.put("Result", result);
        return m;
    }
}
