/*
 * Stand-in for the school's soft-certificate issuer (DownloadSignSoftCertificate, the form the app posts after scanning
 * the certificate's QR code). It checks the form (every field, the MD5 check over them), looks the QR code up in the
 * codes it holds (audits.certQrCodes), and issues a PKCS#12 for that person: an RSA key and an X.509 certificate made
 * with BouncyCastle, under the password the school's certificates use (audits.pfxPassword). The outcome goes in the
 * headers code / res / personCode, as the app reads them. The serial it issued is kept per person (audits.issued).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

public class CertIssuer {

    /** The form's fields, in the order the app's check covers them. */
    static final String[] FIELDS = {"systemCode", "docTypeCode", "qrCodeId", "mac", "deviceBrand", "deviceModel",
            "deviceSystemVersion", "deviceID", "personCode", "timestamp"};

    static void register(StandIn s) {
        s.route("AllowEveryone/DownloadSignSoftCertificate", call -> issue(s, call));
    }

    private static StandIn.Reply issue(StandIn s, StandIn.Call call) throws Exception {
        StringBuilder joined = new StringBuilder();
        for (String f : FIELDS) {
            if (call.param(f) == null) {
                return answer("400", "0", null, new byte[0]);
            }
            joined.append(call.param(f));
        }
        if (!md5(joined + "123").equals(call.param("check"))) {
            return answer("401", "0", null, new byte[0]);
        }
        JsonObject audits = s.data.getAsJsonObject("audits");
        String person = call.param("personCode");
        JsonObject code = null;
        for (JsonElement e : audits.getAsJsonArray("certQrCodes")) {
            if (e.getAsJsonObject().get("qrCodeId").getAsString().equals(call.param("qrCodeId"))) {
                code = e.getAsJsonObject();
            }
        }
        if (code == null || !code.get("valid").getAsBoolean()) {
            return answer("200", "0", person, new byte[0]);
        }
        String owner = code.get("personCode").getAsString();
        JsonObject user = null;
        for (JsonElement e : s.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(owner)) {
                user = e.getAsJsonObject();
            }
        }
        BigInteger serial = BigInteger.valueOf(System.nanoTime()).shiftLeft(8).add(BigInteger.valueOf(owner.hashCode() & 0xff));
        byte[] pfx = pkcs12(user.get("name").getAsString(), serial, audits.get("pfxPassword").getAsString().toCharArray());
        if (!audits.has("issued")) {
            audits.add("issued", new JsonObject());
        }
        audits.getAsJsonObject("issued").addProperty(owner, serial.toString(16));
        return answer("200", "1", owner, pfx);
    }

    private static StandIn.Reply answer(String code, String res, String person, byte[] body) {
        StandIn.Reply r = new StandIn.Reply(200, "application/x-pkcs12", body).header("code", code).header("res", res);
        return person == null ? r : r.header("personCode", person);
    }

    static byte[] pkcs12(String name, BigInteger serial, char[] password) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        X500Name subject = new X500Name("CN=" + name + ", C=CN");
        Date from = new Date();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject,
                serial, from, new Date(from.getTime() + 365L * 24 * 3600 * 1000), subject, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("sign", pair.getPrivate(), password, new Certificate[]{cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password);
        return out.toByteArray();
    }

    /** The app's check: MD5 of the joined values, lower-case hex. */
    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
