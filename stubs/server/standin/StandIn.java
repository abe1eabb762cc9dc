/*
 * Stand-in for the app's backend (the school servers and the central config server, not available here).
 * One small HTTP server on loopback. Every answer is computed from the request and the state it holds,
 * seeded from stubs/data.json. Each part of the API registers its routes from its own class
 * (Config, ...). Routes match by the end of the path, so the prefix of each HOST does not matter.
 * Run alone:  java standin.StandIn [port]   (tests start it in-process on a free port).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandIn {

    /** One endpoint: returns a Reply, raw bytes, or an object that is sent as JSON. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** What a route is given: the request as it came. */
    public static class Call {
        public final String method, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** The fields of a form body alone (they are in query too). */
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text(), form);
                query.putAll(form);
            }
        }

        public String param(String name) {
            return query.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }
    }

    /** A reply with its own status and content type. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final JsonObject data;
    /** Sessions of the IBPS login, for routes that act for the logged-in user. */
    public Ibps ibps;
    /** The Json/Execute services, by service name. */
    public Execute execute;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StandIn(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Config.register(this);
        ibps = Ibps.register(this);
        execute = Execute.register(this);
        Push.register(this);
        Messages.register(this);
        Sdk.register(this);
        CertIssuer.register(this);
        Audit.register(this);
        Reimburse.register(this);
        My.register(this);
        AutPassword.register(this);
        Tasks.register(this);
        http.start();
    }

    /** Starts the stand-in on loopback (port 0: a free one) with the seed data of stubs/data.json. */
    public static StandIn start(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8);
        return new StandIn(port, JsonParser.parseString(seed).getAsJsonObject());
    }

    /** The address the app's setting wssq.server takes, e.g. http://127.0.0.1:8765 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String pathEnd, Route route) {
        routes.put(pathEnd, route);
    }

    /** The envelope of the IBPS and config services: state 200 is success. */
    public static Map<String, Object> ok(Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 200);
        m.put("message", "成功");
        m.put("data", payload);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 500);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Route route = null;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    route = e.getValue();
                    break;
                }
            }
            if (route == null) {
                reply = new Reply(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object out;
                synchronized (this) {
                    out = route.handle(new Call(ex));
                }
                reply = out instanceof Reply ? (Reply) out
                        : out instanceof byte[] ? new Reply(200, "application/octet-stream", (byte[]) out)
                        : new Reply(200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    public static void main(String[] args) throws Exception {
        StandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.url());
    }
}
