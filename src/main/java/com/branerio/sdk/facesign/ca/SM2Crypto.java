/*
 * Offers SM2 encryption and decryption with results delivered to a listener. encrypt decodes the
 * Base64 DER certificate from certModel.getSignCert() and reads the subject public key bytes as a
 * point on the sm2p256v1 curve. It then runs Bouncy Castle's SM2Engine with a fresh SecureRandom,
 * and any exception becomes OTHER_ERROR. decrypt only forwards to SignManager.decryptWithPin and
 * maps its result onto the listener.
 */
package com.branerio.sdk.facesign.ca;

import android.content.Context;
import android.util.Base64;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.sign.SignManager;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.security.SecureRandom;

/**
 * SM2加解密：加密以证书公钥在本机完成，解密为协同解密（服务端分量与本机分量）。
 */
public class SM2Crypto {

    /** Encrypts the UTF-8 data with the SM2 public key of certModel's certificate; the result is Base64. */
    public static void encrypt(String data, GdcaCertModel certModel, GdcaResultListener listener) {
        try {
            Certificate cert = Certificate.getInstance(Base64.decode(certModel.getSignCert(), Base64.NO_WRAP));
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
            // The bytes of the key's bit string are the encoded EC point, compressed or
            // uncompressed, which decodePoint parses below.
            byte[] point = cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
            SM2Engine engine = new SM2Engine();
            // true selects encryption. SecureRandom supplies the ephemeral key, so the same
            // plaintext gives a different ciphertext on each call.
            engine.init(true, new ParametersWithRandom(
                    new ECPublicKeyParameters(curve.getCurve().decodePoint(point), domain), new SecureRandom()));
            byte[] plain = data.getBytes("UTF-8");
            listener.onResultSuccess(Base64.encodeToString(engine.processBlock(plain, 0, plain.length), Base64.NO_WRAP));
        } catch (Exception e) {
            listener.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), "SM2加密失败：" + e.getMessage());
        }
    }

    public static void decrypt(Context context, String certUuid, String keyId, String data, boolean autoFinish,
                               final GdcaResultListener listener) {
        SignManager.getInstance().decryptWithPin(context, certUuid, keyId, data, autoFinish, new SignManager.DecryptCallback() {
            @Override
            public void onResult(int resultType, int errorCode, String errorMsg, String decryptData) {
                // Only resultType 1 counts as success; any other value passes errorCode and
                // errorMsg on.
                if (resultType == 1) {
                    listener.onResultSuccess(decryptData);
                } else {
                    listener.onResultError(errorCode, errorMsg);
                }
            }
        });
    }
}
