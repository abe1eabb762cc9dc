/*
 * Stand-in for a school's reimbursement services (IReimburseApi's Json/Execute services), its attachment upload
 * (IUploadApi, multipart attachment/UploadAttachment) and the attachment files it serves (IDownloadApi.DownloadFile).
 * Works on the "reimbursements" of stubs/data.json: each with its creator, attachments (the file it holds) and
 * electronic invoices. Uploaded files are kept in memory; the codes in the answers are those the app reads
 * (200 done, 501 bad arguments, 502 not allowed, 503 no such reimbursement, 504 invoice already used).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Reimburse {

    private final StandIn s;
    /** Upload tokens handed out by AcquireToken: token → reimbursement id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Bytes of the uploaded attachments, by file id. */
    private final Map<String, byte[]> uploaded = new HashMap<>();
    private int nextFile = 1, nextInvoice = 1;

    private Reimburse(StandIn s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("reimbursements")) {
            for (JsonElement i : list(e.getAsJsonObject(), "ElectronicInvoices")) {
                nextInvoice = Math.max(nextInvoice, i.getAsJsonObject().get("Id").getAsInt() + 1);
            }
        }
    }

    static void register(StandIn s) {
        Reimburse r = new Reimburse(s);
        Execute x = s.execute;
        x.on("AcquireMyReimbursements_ZVixUAIhCR", (a, c) -> r.mine(a.getAsJsonArray()));
        x.on("AcquireReimbursementAttachmentDetail_8Wr2A2cIpW", (a, c) -> r.detail(a.getAsJsonArray()));
        x.on("AcquireToken_Deo5ERIhwg", (a, c) -> r.token(a.getAsJsonArray()));
        // one service for both stores: the ids of a reimbursement's attachments here, the audit files (Audit) else
        Execute.Service audits = x.get("AcquireAttachments_PTZde6fsbZ");
        x.on("AcquireAttachments_PTZde6fsbZ", (a, c) -> audits == null || r.holds(a.getAsJsonArray())
                ? r.attachments(a.getAsJsonArray()) : audits.handle(a, c));
        x.on("DeleteAttachments_LjRwfSomZR", (a, c) -> r.deleteAttachments(a.getAsJsonArray()));
        x.on("AcquireElectronicInvoices_fAo8TzDOeO", (a, c) -> r.invoices(a.getAsJsonArray()));
        x.on("RecordElectronicInvoice_yaFXyl5cTb", (a, c) -> r.recordInvoice(a.getAsJsonArray()));
        x.on("DeleteElectronicInvoices_3zDtOZe2j7", (a, c) -> r.deleteInvoices(a.getAsJsonArray()));
        s.route("attachment/UploadAttachment", r::upload);
        s.route("attachment/Download", r::download);
    }

    /** Args: personCode, status, page (from 1), count. */
    private Object mine(JsonArray a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("reimbursements")) {
            if (e.getAsJsonObject().get("PersonCode").getAsString().equals(a.get(0).getAsString())) {
                rows.add(summary(e.getAsJsonObject()));
            }
        }
        int page = a.get(2).getAsInt(), count = a.get(3).getAsInt();
        Map<String, Object> m = Execute.code(200);
        m.put("Reimbursements", rows.subList(Math.min(rows.size(), (page - 1) * count), Math.min(rows.size(), page * count)));
        m.put("TotalCount", rows.size());
        return m;
    }

    /** Args: reimbursement id, then the picture sizes. */
    private Object detail(JsonArray a) {
        JsonObject rb = find(a.get(0).getAsInt());
        if (rb == null) {
            return Execute.code(503);
        }
        JsonObject out = summary(rb);
        JsonArray atts = new JsonArray();
        for (JsonElement e : list(rb, "Attachments")) {
            atts.add(attachment(e.getAsJsonObject()));
        }
        out.add("Attachments", atts);
        out.addProperty("Code", 200);
        return out;
    }

    /** Args: reimbursement id. */
    private Object token(JsonArray a) {
        int id = a.get(0).getAsInt();
        if (find(id) == null) {
            return Execute.code(503);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        Map<String, Object> m = Execute.code(200);
        m.put("Res", 1);
        m.put("Token", token);
        return m;
    }

    /** Multipart: "file" parts, and id, personCode, personName, token. */
    private Object upload(StandIn.Call call) {
        Map<String, String> fields = new HashMap<>();
        List<String[]> names = new ArrayList<>();
        List<byte[]> files = new ArrayList<>();
        String type = call.headers.getOrDefault("content-type", "");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.length() - 2);
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                String t = headers.replaceAll("(?s).*Content-Type: *([^\r\n]+).*", "$1");
                names.add(new String[]{new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), t});
                files.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        Integer id = tokens.remove(fields.getOrDefault("token", ""));
        JsonObject rb = id == null ? null : find(id);
        Map<String, Object> data;
        if (rb == null || !String.valueOf(id).equals(fields.get("id"))) {
            data = Execute.code(502);
        } else if (!rb.get("PersonCode").getAsString().equals(fields.get("personCode"))) {
            data = Execute.code(502);
        } else if (list(rb, "Attachments").size() + files.size() > rb.get("AttachmentNumber").getAsInt() || files.isEmpty()) {
            data = Execute.code(501);
        } else {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String fileId = "U" + nextFile++;
                JsonObject att = new JsonObject();
                att.addProperty("Id", fileId);
                att.addProperty("Name", names.get(i)[0]);
                att.addProperty("Type", names.get(i)[1]);
                uploaded.put(fileId, files.get(i));
                list(rb, "Attachments").add(att);
                ids.add(fileId);
            }
            data = Execute.code(200);
            data.put("FileIds", ids);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Data", data);
        return m;
    }

    /** Args: file ids, then the picture sizes. */
    private Object attachments(JsonArray a) {
        JsonArray atts = new JsonArray();
        for (JsonElement id : a.get(0).getAsJsonArray()) {
            JsonObject att = findAttachment(id.getAsString());
            if (att != null) {
                atts.add(attachment(att));
            }
        }
        Map<String, Object> m = Execute.code(200);
        m.put("Attachments", atts);
        return m;
    }

    private boolean holds(JsonArray a) {
        JsonArray ids = a.get(0).getAsJsonArray();
        return ids.size() > 0 && findAttachment(ids.get(0).getAsString()) != null;
    }

    /** Args: reimbursement id, file ids, username, name. */
    private Object deleteAttachments(JsonArray a) {
        JsonObject rb = find(a.get(0).getAsInt());
        if (rb == null) {
            return Execute.code(503);
        }
        if (!rb.get("PersonCode").getAsString().equals(a.get(2).getAsString())) {
            return Execute.code(502);
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement id : a.get(1).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        JsonArray atts = list(rb, "Attachments");
        for (int i = atts.size() - 1; i >= 0; i--) {
            if (ids.contains(atts.get(i).getAsJsonObject().get("Id").getAsString())) {
                uploaded.remove(atts.remove(i).getAsJsonObject().get("Id").getAsString());
            }
        }
        Map<String, Object> m = Execute.code(200);
        m.put("Res", 1);
        return m;
    }

    /** Args: reimbursement id. */
    private Object invoices(JsonArray a) {
        JsonObject rb = find(a.get(0).getAsInt());
        if (rb == null) {
            return Execute.code(503);
        }
        JsonObject out = summary(rb);
        out.add("ElectronicInvoices", list(rb, "ElectronicInvoices"));
        out.addProperty("Res", 1);
        out.addProperty("Code", 200);
        return out;
    }

    /** Args: reimbursement id, username, name, code, number, money, date, check number. */
    private Object recordInvoice(JsonArray a) {
        JsonObject rb = find(a.get(0).getAsInt());
        if (rb == null) {
            return Execute.code(503);
        }
        if (!rb.get("PersonCode").getAsString().equals(a.get(1).getAsString())) {
            return Execute.code(502);
        }
        String invoiceCode = a.get(3).getAsString(), number = a.get(4).getAsString();
        if (!invoiceCode.matches("\\d{10,12}") || !number.matches("\\d{8}")) {
            return Execute.code(501);
        }
        for (JsonElement e : s.data.getAsJsonArray("reimbursements")) {
            for (JsonElement i : list(e.getAsJsonObject(), "ElectronicInvoices")) {
                JsonObject inv = i.getAsJsonObject();
                if (inv.get("InvoiceCode").getAsString().equals(invoiceCode) && inv.get("InvoiceNumber").getAsString().equals(number)) {
                    return Execute.code(504);
                }
            }
        }
        JsonObject inv = new JsonObject();
        inv.addProperty("Id", nextInvoice++);
        inv.addProperty("InvoiceCode", invoiceCode);
        inv.addProperty("InvoiceNumber", number);
        inv.add("Money", a.get(5));
        inv.add("InvoiceDate", a.get(6));
        inv.add("CheckNumber", a.get(7));
        list(rb, "ElectronicInvoices").add(inv);
        Map<String, Object> m = Execute.code(200);
        m.put("Res", 1);
        m.put("EiId", inv.get("Id").getAsInt());
        return m;
    }

    /** Args: invoice ids, username, name: deletes those of the user's own reimbursements. */
    private Object deleteInvoices(JsonArray a) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : a.get(0).getAsJsonArray()) {
            ids.add(id.getAsInt());
        }
        int removed = 0;
        for (JsonElement e : s.data.getAsJsonArray("reimbursements")) {
            JsonObject rb = e.getAsJsonObject();
            JsonArray invs = list(rb, "ElectronicInvoices");
            for (int i = invs.size() - 1; i >= 0 && rb.get("PersonCode").getAsString().equals(a.get(1).getAsString()); i--) {
                if (ids.contains(invs.get(i).getAsJsonObject().get("Id").getAsInt())) {
                    invs.remove(i);
                    removed++;
                }
            }
        }
        Map<String, Object> m = Execute.code(200);
        m.put("Res", removed > 0 ? 1 : 0);
        return m;
    }

    /** GET ?id=fileId: the attachment's bytes. */
    private Object download(StandIn.Call call) throws Exception {
        JsonObject att = findAttachment(String.valueOf(call.param("id")));
        if (att == null) {
            return new StandIn.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = att.has("file") ? Files.readAllBytes(Paths.get("stubs", att.get("file").getAsString()))
                : uploaded.get(att.get("Id").getAsString());
        return new StandIn.Reply(200, att.get("Type").getAsString(), bytes);
    }

    private JsonObject attachment(JsonObject att) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"Id", "Name", "Type"}) {
            out.add(k, att.get(k));
        }
        String url = s.url() + "/attachment/Download?id=" + att.get("Id").getAsString();
        out.addProperty("SmallAttachmentPath", url);
        out.addProperty("BigAttachmentPath", url);
        return out;
    }

    private JsonObject findAttachment(String id) {
        for (JsonElement e : s.data.getAsJsonArray("reimbursements")) {
            for (JsonElement att : list(e.getAsJsonObject(), "Attachments")) {
                if (att.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return att.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject find(int id) {
        for (JsonElement e : s.data.getAsJsonArray("reimbursements")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject summary(JsonObject rb) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"Id", "DocId", "PersonCode", "PersonName", "AuditReason", "Money", "AttachmentNumber"}) {
            out.add(k, rb.get(k));
        }
        return out;
    }

    /** The object's array under the key, created empty when missing. */
    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

}
