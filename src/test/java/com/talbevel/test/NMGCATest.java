/*
 * Both tests build a self-signed RSA certificate with two extensions under OIDs 1.2.86.11.7.2 and
 * 1.2.86.11.7.5. They pack the key and certificate into PKCS#12 bytes with pkcs12 and pass those
 * bytes, the password and some data to getPFX before reading the getters. The first test expects
 * NMGCA to report the name, extension texts, hex serial, validity dates and a Base64 PKCS#7
 * signature over the data, and expects false and null values for a wrong password. The second
 * expects CertUtil to read the extension texts whether they are stored as raw GBK bytes or as a
 * UTF8String.
 */
package com.talbevel.test;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import com.garrimex.wssq.util.CertUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import static org.junit.Assert.*;

public class NMGCATest {

    @Test
    public void readsTheStoreAndSignsTheDataIntoPkcs7() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair kp = gen.generateKeyPair();
        X500Principal subject = new X500Principal("CN=张三, C=CN");
        // Both instants are whole seconds, which matters because X.509 validity times keep only
        // seconds; a millisecond part would be dropped and the equality checks against getStatDate
        // and getEndDate would fail.
        Date from = new Date(1700000000000L), to = new Date(1800000000000L);
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(0xabcdef), from, to, subject, kp.getPublic());
        // The value is the text's GBK bytes placed directly in an OCTET STRING, so the reader has
        // to decode it as GBK to return the expected string.
        b.addExtension(new ASN1ObjectIdentifier("1.2.86.11.7.2"), false, new DEROctetString("110101199001011234".getBytes("GBK")));
        b.addExtension(new ASN1ObjectIdentifier("1.2.86.11.7.5"), false, new DEROctetString("男".getBytes("GBK")));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
        char[] pwd = "123456".toCharArray();
        byte[] p12 = pkcs12(kp, cert, pwd);
        byte[] data = "serial-0001".getBytes("UTF-8");

        NMGCA m = new NMGCA();
        assertTrue(m.getPFX(new ByteArrayInputStream(p12), pwd, data));

        assertEquals("张三", m.getName());
        assertEquals("110101199001011234", m.getCardID());
        assertEquals("男", m.getSex());
        assertNull(m.getPassport());
        assertEquals("abcdef", m.getNumber());
        assertEquals(from, m.getStatDate());
        assertEquals(to, m.getEndDate());
        CMSSignedData p7 = new CMSSignedData(Base64.getDecoder().decode(m.getAutograph()));
        // getSignedContent gives the data back only if the signature encapsulates it rather than
        // leaving it detached.
        assertArrayEquals(data, (byte[]) p7.getSignedContent().getContent());
        SignerInformation signer = p7.getSignerInfos().getSigners().iterator().next();
        // The signer's own certificate must be in the PKCS#7 exactly once.
        assertEquals(1, p7.getCertificates().getMatches(signer.getSID()).size());
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));

        NMGCA wrong = new NMGCA();
        // The same store opened with another password: getPFX is expected to return false rather
        // than throw, and to leave the values unset.
        assertFalse(wrong.getPFX(new ByteArrayInputStream(p12), "654321".toCharArray(), data));
        assertNull(wrong.getName());
        assertNull(wrong.getAutograph());
    }

    @Test
    public void certUtilReadsTheExtensionTexts() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair kp = gen.generateKeyPair();
        X500Principal subject = new X500Principal("CN=张三, C=CN");
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(subject, BigInteger.TEN, new Date(), new Date(), subject, kp.getPublic());
        b.addExtension(new ASN1ObjectIdentifier("1.2.86.11.7.2"), false, new DEROctetString("110101199001011234".getBytes("GBK")));
        // Unlike the first test this value is a UTF8String, so CertUtil has to handle both
        // encodings.
        b.addExtension(new ASN1ObjectIdentifier("1.2.86.11.7.5"), false, new DERUTF8String("男"));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
        char[] pwd = "111111".toCharArray();

        CertUtil c = new CertUtil();
        c.getPFX(new ByteArrayInputStream(pkcs12(kp, cert, pwd)), pwd, "11111".getBytes());
        assertEquals("110101199001011234", c.getCardID());
        assertEquals("男", c.getSex());
        // BigInteger.TEN gives "a", the same prefix-free lowercase hex form that makes 0xabcdef
        // give "abcdef" above.
        assertEquals("a", c.getNumber());
    }

    /** A PKCS#12 store holding the key and its certificate under the password. */
    private static byte[] pkcs12(KeyPair kp, X509Certificate cert, char[] pwd) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty store; a KeyStore must be loaded before
        // setKeyEntry accepts entries.
        ks.load(null, null);
        // The key is protected with the store's own password, since getPFX receives only one
        // password for both.
        ks.setKeyEntry("me", kp.getPrivate(), pwd, new Certificate[]{cert});
        ByteArrayOutputStream p12 = new ByteArrayOutputStream();
        ks.store(p12, pwd);
        return p12.toByteArray();
    }
}
