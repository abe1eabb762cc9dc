/*
 * Stand-in for a school's IBPS approval services (IbpsApi gdcaService/bpmService, IDownloadApi.toDownLoadFile) and its
 * signing page jgwq.jsp: each user's tasks and their forms, the signing status list, the handled list (a task with a
 * "result"), attachments and files from stubs/files, decisions (complete, stamps, sign serials) and the user's
 * uploaded signature. Every answer is computed from the tasks it holds.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Tasks {

    private final StandIn s;
    private int serials;

    private Tasks(StandIn s) {
        this.s = s;
    }

    static void register(StandIn s) {
        Tasks t = new Tasks(s);
        s.route("gdcaService/beProcessed", call -> s.ibps.withUser(call, t::beProcessed));
        s.route("gdcaService/myAllHandled", call -> s.ibps.withUser(call, user -> t.handled(user, call)));
        s.route("gdcaService/myHandledDetails", call -> s.ibps.withUser(call, user -> t.handledDetails(user, call)));
        s.route("gdcaService/getFormDetails", call -> s.ibps.withUser(call, user -> t.form(user, call)));
        s.route("gdcaService/getAttachments", call -> s.ibps.withUser(call, user -> t.attachments(call)));
        s.route("gdcaService/downLoadFile", call -> s.ibps.withUser(call, user -> t.download(call)));
        s.route("bpmService/complete", call -> s.ibps.withUser(call, user -> t.complete(user, call)));
        s.route("gdcaService/normalStamper", call -> s.ibps.withUser(call, user -> t.normalStamper(user, call)));
        s.route("gdcaService/getSignNum", call -> s.ibps.withUser(call, user -> t.signNum(user, call)));
        s.route("gdcaService/upQsStatus", call -> s.ibps.withUser(call, user -> t.upQsStatus(user, call)));
        s.route("gdcaService/uploadFileStr", call -> s.ibps.withUser(call, user -> t.uploadFileStr(user, call)));
        s.route("jgwq.jsp", t::signingPage);
        s.route("jgwq/stamp", t::pageStamp);
    }

    private List<JsonObject> tasksOf(JsonObject user, boolean handled) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("assignee").getAsString().equals(str(user, "username")) && task.has("result") == handled) {
                rows.add(task);
            }
        }
        return rows;
    }

    /** The user's pending task with the key's value, or null. */
    private JsonObject pending(JsonObject user, String key, String value) {
        for (JsonObject task : tasksOf(user, false)) {
            if (task.has(key) && task.get(key).getAsString().equals(value)) {
                return task;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String decode(String value) throws Exception {
        return value == null ? null : URLDecoder.decode(value, "UTF-8");
    }

    /** The IBPS body {parameters:[{key,value}], requestPage, sorts} as a map of its parameters. */
    private static Map<String, String> parameters(StandIn.Call call) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonElement e : call.json().getAsJsonArray("parameters")) {
            JsonObject p = e.getAsJsonObject();
            m.put(p.get("key").getAsString(), p.has("value") && !p.get("value").isJsonNull() ? p.get("value").getAsString() : null);
        }
        return m;
    }

    private static Map<String, Object> page(List<?> rows, int total) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("dataResult", rows);
        Map<String, Object> pageResult = new LinkedHashMap<>();
        pageResult.put("totalCount", total);
        page.put("pageResult", pageResult);
        return page;
    }

    private String base64(String file) throws Exception {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs", file)));
    }

    /** The signing status list: the user's pending tasks that have a signing status (qszt other than "0"). */
    private Object beProcessed(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : tasksOf(user, false)) {
            if (!"0".equals(str(task, "qszt"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"taskId", "subject", "qszt", "qsztdesc"}) {
                    row.add(k, task.get(k));
                }
                rows.add(row);
            }
        }
        return StandIn.ok(page(rows, rows.size()));
    }

    /** The user's handled tasks, the page asked for in requestPage {limit, pageNo} (1-based). */
    private Object handled(JsonObject user, StandIn.Call call) {
        JsonObject requestPage = call.json().getAsJsonObject("requestPage");
        int limit = requestPage.get("limit").getAsInt();
        int pageNo = requestPage.get("pageNo").getAsInt();
        List<JsonObject> all = tasksOf(user, true);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (pageNo - 1) * limit; i >= 0 && i < all.size() && i < pageNo * limit; i++) {
            JsonObject row = new JsonObject();
            row.add("bizKey", all.get(i).get("bizKey"));
            row.add("subject", all.get(i).get("subject"));
            row.add("resultType", all.get(i).get("result"));
            rows.add(row);
        }
        return StandIn.ok(page(rows, all.size()));
    }

    private Object handledDetails(JsonObject user, StandIn.Call call) throws Exception {
        for (JsonObject task : tasksOf(user, true)) {
            if (str(task, "bizKey").equals(call.param("bizkey"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("base64filestr", base64(str(task, "file")));
                m.put("fjxx", str(task, "fjxx"));
                m.put("wbdh", str(task, "wbdh"));
                return StandIn.ok(m);
            }
        }
        return StandIn.fail("没有该已办事项");
    }

    private static String boData(JsonObject task) {
        JsonObject bo = new JsonObject();
        bo.add("id", task.get("bizKey"));
        for (String k : new String[]{"sqwjid", "qszt", "fjxx", "wbdh"}) {
            bo.add(k, task.get(k));
        }
        return bo.toString();
    }

    private Object form(JsonObject user, StandIn.Call call) throws Exception {
        JsonObject task = pending(user, "taskId", call.param("taskId"));
        if (task == null) {
            return StandIn.fail("任务不存在或已处理");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("boData", boData(task));
        m.put("base64filestr", base64(str(task, "file")));
        for (String k : new String[]{"signType", "title", "keyWord", "keyWord_X", "keyWord_Y", "keyWord_page"}) {
            m.put(k, str(task, k));
        }
        return StandIn.ok(m);
    }

    private Object attachments(StandIn.Call call) {
        List<String> ids = Arrays.asList(String.valueOf(call.param("attachmentIds")).split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject();
            if (ids.contains(str(a, "id")) && str(a, "wbdh").equals(call.param("wbdh"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "name", "type"}) {
                    row.add(k, a.get(k));
                }
                row.addProperty("url", "");
                rows.add(row);
            }
        }
        return StandIn.ok(rows);
    }

    private Object download(StandIn.Call call) throws Exception {
        for (JsonElement e : s.data.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "id").equals(call.param("fileId")) && str(a, "wbdh").equals(call.param("wbdh"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("base64filestr", base64(str(a, "file")));
                return StandIn.ok(m);
            }
        }
        return new StandIn.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }

    /** Ends a pending task: agree or oppose, with the opinion as the user typed it (the app sends it URL-encoded). */
    private Object complete(JsonObject user, StandIn.Call call) throws Exception {
        JsonObject task = pending(user, "taskId", call.param("taskId"));
        String action = call.param("actionName");
        if (task == null) {
            return StandIn.fail("任务不存在或已处理");
        }
        if (!"agree".equals(action) && !"oppose".equals(action)) {
            return StandIn.fail("未知的操作：" + action);
        }
        if ("oppose".equals(action) && decode(call.param("opinion")).trim().isEmpty()) {
            return StandIn.fail("请填写退回原因");
        }
        task.addProperty("result", action);
        task.addProperty("opinion", decode(call.param("opinion")));
        return StandIn.ok(str(task, "taskId"));
    }

    /** The stamp without CA: the task named by its business key, at its key word; agreed once stamped. */
    private Object normalStamper(JsonObject user, StandIn.Call call) throws Exception {
        Map<String, String> p = parameters(call);
        JsonObject task = pending(user, "bizKey", p.get("id"));
        if (task == null) {
            return StandIn.fail("任务不存在或已处理");
        }
        if (!str(task, "keyWord").equals(decode(p.get("keyWord")))) {
            return StandIn.fail("文件中没有关键字：" + decode(p.get("keyWord")));
        }
        task.addProperty("result", "agree");
        if (p.get("signImage") != null) {
            task.addProperty("stampImage", p.get("signImage"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bizKey", p.get("id"));
        m.put("keyWord", str(task, "keyWord"));
        return StandIn.ok(m);
    }

    /** A sign serial for the CA signature of the task's file, recorded on the task. */
    private Object signNum(JsonObject user, StandIn.Call call) throws Exception {
        Map<String, String> p = parameters(call);
        JsonObject task = pending(user, "bizKey", p.get("bizKey"));
        if (task == null || !str(task, "sqwjid").equals(p.get("signFileId"))) {
            return StandIn.fail("签署文件不存在");
        }
        if (p.get("signImage") == null || p.get("signImage").isEmpty()) {
            return StandIn.fail("签名图片不能为空");
        }
        if (!str(task, "keyWord").equals(decode(p.get("keyWord")))) {
            return StandIn.fail("文件中没有关键字：" + decode(p.get("keyWord")));
        }
        String serial = "SN" + str(task, "bizKey") + "-" + (++serials);
        task.addProperty("signSerial", serial);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("signSerial", serial);
        return StandIn.ok(m);
    }

    /** The CA signature of that serial did not go through: the task goes back to be signed. */
    private Object upQsStatus(JsonObject user, StandIn.Call call) {
        JsonObject task = pending(user, "bizKey", call.param("bizKey"));
        if (task == null || !str(task, "signSerial").equals(call.param("signSerial"))) {
            return StandIn.fail("签署流水号不存在");
        }
        task.addProperty("qszt", "0");
        task.addProperty("qsztdesc", "待签署");
        task.remove("signSerial");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bizKey", str(task, "bizKey"));
        m.put("qszt", "0");
        return StandIn.ok(m);
    }

    private Object uploadFileStr(JsonObject user, StandIn.Call call) {
        Map<String, String> p = parameters(call);
        if (!str(user, "username").equals(p.get("account"))) {
            return StandIn.fail("只能上传本人的签名");
        }
        if (p.get("filestr64") == null || p.get("filestr64").isEmpty()) {
            return StandIn.fail("签名图片不能为空");
        }
        user.addProperty("signImage", p.get("filestr64"));
        return StandIn.ok("上传成功");
    }

    private JsonObject taskOfFile(String wjid, String wbdh) {
        for (JsonElement e : s.data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (str(task, "sqwjid").equals(wjid) && str(task, "wbdh").equals(wbdh) && !task.has("result")) {
                return task;
            }
        }
        return null;
    }

    /** The school's signing page for a file: shows it and defines stampOfXY(page, x, y), which stamps it here. */
    private Object signingPage(StandIn.Call call) {
        JsonObject task = taskOfFile(call.param("wjid"), call.param("wbdh"));
        String html = task == null ? "<html><body>文件不存在或已签署</body></html>"
                : "<html><head><meta charset=\"utf-8\"><script>\n"
                + "function stampOfXY(page, x, y) {\n"
                + "  var r = new XMLHttpRequest();\n"
                + "  r.open('POST', 'jgwq/stamp?wjid=" + str(task, "sqwjid") + "&wbdh=" + str(task, "wbdh")
                + "&page=' + page + '&x=' + x + '&y=' + y, false);\n"
                + "  r.send();\n"
                + "  return r.responseText;\n"
                + "}\n</script></head><body><h3>" + str(task, "subject") + "</h3></body></html>";
        return new StandIn.Reply(task == null ? 404 : 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object pageStamp(StandIn.Call call) {
        JsonObject task = taskOfFile(call.param("wjid"), call.param("wbdh"));
        if (task == null) {
            return StandIn.fail("文件不存在或已签署");
        }
        task.addProperty("result", "agree");
        task.addProperty("stampAt", call.param("page") + "," + call.param("x") + "," + call.param("y"));
        return StandIn.ok("签章成功");
    }
}
