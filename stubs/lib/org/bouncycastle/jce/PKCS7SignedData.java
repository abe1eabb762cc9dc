/*
 * Stand-in for the PKCS7SignedData of an old BouncyCastle release, in the form the code calls: a PKCS#7
 * SignedData made from a certificate chain and a signature computed beforehand. Built with the served
 * BouncyCastle CMS classes. It must stay the only class of package org.bouncycastle.jce that is loaded:
 * the bcprov jar is signed and the JVM refuses a package that mixes signed and unsigned classes.
 */
package org.bouncycastle.jce;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class PKCS7SignedData {
    private final Certificate[] chain;
    private final String digestName;

    /** chain[0] is the signer's certificate; digestName is the digest of the RSA signature, e.g. "SHA1". */
    public PKCS7SignedData(Certificate[] chain, String digestName) {
        this.chain = chain;
        this.digestName = digestName;
    }

    /** DER SignedData holding content, the chain and signature (made over content, no signed attributes). */
    public byte[] getEncoded(byte[] content, byte[] signature) throws Exception {
        final AlgorithmIdentifier algorithm = new DefaultSignatureAlgorithmIdentifierFinder().find(digestName + "withRSA");
        ContentSigner given = new ContentSigner() {
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return algorithm;
            }

            public OutputStream getOutputStream() {
                return new ByteArrayOutputStream();
            }

            public byte[] getSignature() {
                return signature;
            }
        };
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setDirectSignature(true).build(given, (X509Certificate) chain[0]));
        generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
        return generator.generate(new CMSProcessableByteArray(content), true).getEncoded();
    }
}
