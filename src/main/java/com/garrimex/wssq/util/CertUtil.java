/*
 * Reads a PKCS#12 key store from a stream and takes its first alias. It copies holder attributes
 * and validity data out of that certificate, then signs the supplied bytes into a Base64 PKCS#7
 * blob. getPFX has to run before the getters return anything, and the getters and setters only
 * expose the fields it fills. Each field starts null and keeps its value when a step fails,
 * because getPFX catches every exception and returns without a signal. A failure midway therefore
 * leaves earlier fields set and later ones unset.
 */
package com.garrimex.wssq.util;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.jce.PKCS7SignedData;

import com.talbevel.test.NMGCA;

public class CertUtil {
    private String sex = null;
    private String name = null;
    private String cardID = null;
    private String HKpassport = null;
    private Date statDate;
    private Date endDate;
    private String passport = null;
    private String number = null;
    private String autograph = null;
    private String numberName = null;

    /**
     * 读取证书信息并对数据签名
     * @param fis InputStream
     * @param password char
     * @param indata byte
     */
    public void getPFX(InputStream fis, char[] password, byte[] indata) {
        KeyStore store;
        String keyAlias = null;
        try {
            store = KeyStore.getInstance("PKCS12");
            // A load failure is printed, not rethrown; the store then stays uninitialized, so the
            // aliases call below throws a KeyStoreException that the outer catch absorbs.
            try {
                store.load(fis, password);
            } catch (Exception ex) {
                System.out.println(ex);
            }
            finally {
                // The caller's stream is closed here whether or not loading succeeded.
                try {
                    fis.close();
                }
                catch (IOException ignored) {
                }
            }

            // Only the first alias is used, for both the certificate and the private key.
            Enumeration<String> e = store.aliases();
            if (e.hasMoreElements())
                keyAlias = e.nextElement();

            X509Certificate x509 = (X509Certificate) store
                    .getCertificate(keyAlias);
            // Each extension is decoded with NMGCA.text only when present; an absent one leaves
            // its field as it was.
            if (x509.getExtensionValue("1.2.86.11.7.3") != null)
                passport = NMGCA.text(x509.getExtensionValue("1.2.86.11.7.3"));

            if (x509.getExtensionValue("1.2.86.11.7.4") != null)
                HKpassport = NMGCA.text(x509.getExtensionValue("1.2.86.11.7.4"));

            if (x509.getExtensionValue("1.2.86.11.7.2") != null)
                cardID = NMGCA.text(x509.getExtensionValue("1.2.86.11.7.2"));
            // The holder name is the subject string with "CN=" and ", C=CN" removed, e.g.
            // "CN=Example, C=CN" becomes "Example"; any other subject attributes stay in the text.
            name = x509.getSubjectX500Principal().toString();
            name = name.replace("CN=", "");
            name = name.replace(", C=CN", "");

            if (x509.getExtensionValue("1.2.86.11.7.5") != null)
                sex = NMGCA.text(x509.getExtensionValue("1.2.86.11.7.5"));

            if (x509.getExtensionValue("1.2.86.11.7.6") != null)
                numberName = NMGCA.text(x509.getExtensionValue("1.2.86.11.7.6"));

            statDate = x509.getNotBefore();
            endDate = x509.getNotAfter();

            // Serial number as lowercase hex without leading zeros, e.g. 255 becomes "ff".
            number = x509.getSerialNumber().toString(16);

            // The signature is initialized with the private key, fed indata and then produced by
            // sign(). PKCS7SignedData from Bouncy Castle then wraps that raw signature and the
            // certificate into PKCS#7 data.
            Signature signet = Signature.getInstance("SHA1withRSA");
            // 对Signature对象进行初始化

            PrivateKey priKey = (PrivateKey) store.getKey(keyAlias, password);
            signet.initSign(priKey);
            // 对Signature对象中的数据进行实际的更新操作
            signet.update(indata);

            Certificate cert = store.getCertificate(keyAlias);
            Certificate[] certs = {cert};


            PKCS7SignedData pkcs7 = new PKCS7SignedData(certs, "SHA1");
            byte[] signature = signet.sign();
            byte[] p7Data = pkcs7.getEncoded(indata, signature);
            // autograph is set only when signing runs to the end; it holds the PKCS#7 encoding as
            // NO_WRAP Base64 text.
            autograph = new String(Base64.encode(p7Data,Base64.NO_WRAP));
        } catch (Exception e) {
            // invalid certificate or wrong password: fields stay unset
        }
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getHKpassport() {
        return HKpassport;
    }

    public void setHKpassport(String hKpassport) {
        HKpassport = hKpassport;
    }

    public Date getStatDate() {
        return statDate;
    }

    public void setStatDate(Date statDate) {
        this.statDate = statDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

}
