/*
 * Stand-in for a school's reimbursement-audit services (the IAuditApi / IReimburseApi Json/Execute services that the
 * audit detail, confirm and certificate screens call) and the files of its attachments. It works on what it holds in
 * stubs/data.json under "audits": reimbursements (their expenditure rows, payment types, attachment ids, the signing
 * history, the auditor and the state of the audit), the notices of each auditor, the signatures of each person and
 * the files. A reimbursement's hash is computed from its revision and rows; an audit carries the hash of the revision
 * that was submitted. A signed decision must carry a PKCS#7 over the current hash, made with the certificate that
 * CertIssuer issued to that person (checked with BouncyCastle).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

public class Audit {

    private final JsonObject audits;

    private Audit(JsonObject audits) {
        this.audits = audits;
    }

    static void register(StandIn s) {
        Audit a = new Audit(s.data.getAsJsonObject("audits"));
        Execute x = s.execute;
        x.on("AcquireAuditInfoDetail_u1VuL025Nf", (args, call) -> a.detail(checked(args)));
        x.on("AcquireReimbursementDetail_XTbUtpbky3", (args, call) -> a.reimbursement(args));
        x.on("AcquireReimbursementHashValue_ePwXhjTwJs", (args, call) -> a.hash(args));
        x.on("AcquireAttachments_PTZde6fsbZ", (args, call) -> a.attachments(args, "http://" + call.headers.get("host")));
        x.on("AcquireSignPicPath_1u9AwiH34d", (args, call) -> a.signInfo(checked(args)));
        x.on("UpdateNoticeInfoAlreadyRead_9xqFDrGgQZ", (args, call) -> a.markRead(checked(args)));
        x.on("AcquireSignature_0gTVKRLcCR", (args, call) -> a.signatures(checked(args)));
        x.on("AuditApprove_Yw1QD1U3Zq", (args, call) -> a.decide(checked(args), "pending", "approved"));
        x.on("AuditDeny_6MGcfRaOqC", (args, call) -> a.decide(checked(args), "pending", "rejected"));
        x.on("CheckEnableRevoke_QgEfNK7YaW", (args, call) -> a.revocable(args));
        x.on("AuditCancel_fXz6GLiq8Q", (args, call) -> a.decide(checked(args), "approved", "pending"));
        s.route("audit/file", a::file);
    }

    /** The request's own check: the last argument is the MD5 of the others as the app joins them, plus "123". */
    static JsonArray checked(JsonElement args) throws Exception {
        JsonArray a = args.getAsJsonArray();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < a.size() - 1; i++) {
            for (JsonElement e : a.get(i).isJsonArray() ? a.get(i).getAsJsonArray() : single(a.get(i))) {
                if (!e.isJsonNull()) {
                    joined.append(e.getAsString());
                }
            }
        }
        if (!CertIssuer.md5(joined + "123").equals(a.get(a.size() - 1).getAsString())) {
            throw new Execute.Refused("校验值有误");
        }
        return a;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : audits.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject reim(String docId) throws Execute.Refused {
        JsonObject r = find("reimbursements", "docId", docId);
        if (r == null) {
            throw new Execute.Refused("网报单不存在：" + docId);
        }
        return r;
    }

    private static String hashOf(JsonObject r, String revision) throws Exception {
        return CertIssuer.md5(r.get("docId").getAsString() + ":" + revision + ":" + r.get("details"));
    }


    /** The audit of the notice ids given: the document, its owner, its project rows, state, warning and submitted hash. */
    private Object detail(JsonArray args) throws Exception {
        JsonObject notice = find("notices", "id", args.get(0).getAsJsonArray().get(0).getAsString());
        if (notice == null) {
            throw new Execute.Refused("审批信息不存在");
        }
        JsonObject r = reim(notice.get("docId").getAsString());
        Map<String, Object> m = Execute.code(200);
        m.put("DocId", r.get("docId"));
        m.put("OwnerPersonCode", r.get("owner"));
        m.put("OwnerPersonName", r.get("ownerName"));
        m.put("DocTypeCode", args.get(1));
        m.put("ExpenditureInfos", r.get("expenditures"));
        m.put("AuditState", "pending".equals(r.get("state").getAsString()) ? 0 : 1);
        m.put("DocHash", hashOf(r, r.get("submittedRevision").getAsString()));
        m.put("ApproveWarnInfo", r.get("warn"));
        return m;
    }

    private Object reimbursement(JsonElement args) throws Exception {
        JsonObject r = reim(args.getAsJsonArray().get(0).getAsString());
        Map<String, Object> m = Execute.code(200);
        m.put("ReimbursementExpenditureInfo", r.get("details"));
        m.put("AttachmentIds", r.get("attachmentIds"));
        m.put("PaymentTypeInfo", r.get("payments"));
        return m;
    }

    private Object hash(JsonElement args) throws Exception {
        JsonObject r = reim(args.getAsJsonArray().get(0).getAsString());
        Map<String, Object> m = Execute.code(200);
        m.put("HashValue", hashOf(r, r.get("revision").getAsString()));
        return m;
    }

    /** The files asked for, with the addresses of their thumbnail and full size (the sizes given). */
    private Object attachments(JsonElement args, String base) {
        JsonArray a = args.getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement id : a.get(0).getAsJsonArray()) {
            JsonObject f = find("files", "Id", id.getAsString());
            if (f != null) {
                JsonObject d = new JsonObject();
                d.add("Id", f.get("Id"));
                d.add("Name", f.get("Name"));
                d.add("Type", f.get("Type"));
                d.addProperty("SmallAttachmentPath", base + "/audit/file?id=" + id.getAsString() + "&w=" + a.get(1) + "&h=" + a.get(2));
                d.addProperty("BigAttachmentPath", base + "/audit/file?id=" + id.getAsString() + "&w=" + a.get(3) + "&h=" + a.get(4));
                out.add(d);
            }
        }
        Map<String, Object> m = Execute.code(200);
        m.put("Attachments", out);
        return m;
    }

    private Object file(StandIn.Call call) throws Exception {
        JsonObject f = find("files", "Id", call.param("id"));
        if (f == null) {
            return new StandIn.Reply(404, "text/plain", new byte[0]);
        }
        return new StandIn.Reply(200, f.get("Type").getAsString(), Files.readAllBytes(Paths.get("stubs", f.get("file").getAsString())));
    }

    private Object signInfo(JsonArray args) throws Exception {
        Map<String, Object> m = Execute.code(200);
        m.put("SignInfos", reim(args.get(2).getAsString()).get("signs"));
        return m;
    }

    private Object markRead(JsonArray args) throws Exception {
        int marked = 0;
        for (JsonElement id : args.get(2).getAsJsonArray()) {
            JsonObject n = find("notices", "id", id.getAsString());
            if (n != null && !n.get("read").getAsBoolean()) {
                n.addProperty("read", true);
                marked++;
            }
        }
        Map<String, Object> m = Execute.code(marked > 0 ? 200 : 404);
        m.put("Res", marked);
        return m;
    }

    /** The signatures of a person, given the serial of the certificate that was issued to that person. */
    private Object signatures(JsonArray args) throws Exception {
        String person = args.get(3).getAsString();
        JsonObject issued = audits.has("issued") ? audits.getAsJsonObject("issued") : new JsonObject();
        String serial = args.get(4).getAsString().replace(" ", "");
        if (!issued.has(person) || !issued.get(person).getAsString().equalsIgnoreCase(serial)) {
            return Execute.code(404);
        }
        JsonArray own = new JsonArray();
        for (JsonElement e : audits.getAsJsonArray("signatures")) {
            if (e.getAsJsonObject().get("personCode").getAsString().equals(person)) {
                JsonObject d = new JsonObject();
                d.add("AttachmentId", e.getAsJsonObject().get("Number"));
                d.add("Name", e.getAsJsonObject().get("Name"));
                own.add(d);
            }
        }
        Map<String, Object> m = Execute.code(own.size() > 0 ? 200 : 404);
        m.put("Signatures", own);
        return m;
    }

    private Object revocable(JsonElement args) throws Exception {
        JsonObject r = reim(args.getAsJsonArray().get(0).getAsString());
        Map<String, Object> m = Execute.code(200);
        m.put("Res", "approved".equals(r.get("state").getAsString()) ? 1 : 0);
        return m;
    }

    /**
     * A decision of the auditor [system, docType, docId, person, name, opinion, signature, sigCode, sigName, mac, time,
     * check]: the document must be in state {@code from}, its rows unchanged since it was submitted, and, where it is
     * signed, the PKCS#7 must hold the current hash signed by that person's certificate.
     */
    private Object decide(JsonArray args, String from, String to) throws Exception {
        JsonObject r = reim(args.get(2).getAsString());
        String person = args.get(3).getAsString();
        Map<String, Object> fail = Execute.code(403);
        if (!person.equals(r.get("auditor").getAsString())) {
            fail.put("FailureReason", "您不是该单的审批人");
            return fail;
        }
        if (!from.equals(r.get("state").getAsString())) {
            fail.put("FailureReason", "该单当前状态不可操作");
            return fail;
        }
        String hash = hashOf(r, r.get("revision").getAsString());
        if (!hash.equals(hashOf(r, r.get("submittedRevision").getAsString()))) {
            fail.put("FailureReason", "单据已变更");
            return fail;
        }
        String sigCode = args.get(7).getAsString();
        if (r.get("isSign").getAsBoolean() && (!signedBy(args.get(6).getAsString(), hash, person)
                || find("signatures", "Number", sigCode) == null
                || !find("signatures", "Number", sigCode).get("personCode").getAsString().equals(person))) {
            fail.put("Code", 400);
            fail.put("FailureReason", "签名验证失败");
            return fail;
        }
        r.addProperty("state", to);
        JsonArray signs = r.getAsJsonArray("signs");
        if ("pending".equals(to)) {
            signs.remove(signs.size() - 1);
        } else {
            JsonObject sign = new JsonObject();
            sign.addProperty("PersonCode", person);
            sign.add("PersonName", args.get(4));
            sign.addProperty("AuditTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            sign.addProperty("AuditFuctionName", "approved".equals(to) ? "审核通过" : "退回");
            sign.add("AuditOpinion", args.get(5));
            JsonObject sig = find("signatures", "Number", sigCode);
            sign.add("SignPicId", sig == null ? new JsonPrimitive("") : sig.get("picId"));
            signs.add(sign);
        }
        Map<String, Object> m = Execute.code(200);
        m.put("Res", 1);
        return m;
    }

    private boolean signedBy(String autograph, String hash, String person) {
        try {
            CMSSignedData p7 = new CMSSignedData(Base64.getDecoder().decode(autograph));
            if (!Arrays.equals((byte[]) p7.getSignedContent().getContent(), hash.getBytes(StandardCharsets.UTF_8))) {
                return false;
            }
            SignerInformation signer = p7.getSignerInfos().getSigners().iterator().next();
            X509CertificateHolder cert = (X509CertificateHolder) p7.getCertificates().getMatches(signer.getSID()).iterator().next();
            JsonObject issued = audits.getAsJsonObject("issued");
            return issued != null && issued.has(person)
                    && cert.getSerialNumber().toString(16).equalsIgnoreCase(issued.get(person).getAsString())
                    && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
        } catch (Exception e) {
            return false;
        }
    }
}
