/*
 * Turns bytes into a lowercase hex SHA-256 string for request signing, and decrypts Base64 AES/ECB
 * data from the server. The AES key is derived by hashing a secret. Both paths share the private
 * sha256 helper.
 */
package com.branerio.sdk.facesign.crypto;

import android.util.Base64;

import com.branerio.sdk.facesign.SdkManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名与服务端数据解密
 */
public class CryptoUtil {

    /**
     * 请求签名：SHA-256 摘要的小写十六进制
     */
    public static String digest(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(data)) {
            // The mask gives an int from 0 to 255, so each byte prints as exactly two digits. For
            // example, byte -1 prints as ff, and the 32 digest bytes give 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * 解密服务端返回的数据（Base64 的 AES/ECB/PKCS5Padding 密文）。密钥为 key 的 SHA-256 前16字节，
     * key 为空时使用应用密钥 app_secret。失败时返回空数组。
     */
    public static byte[] decrypt(String dataB64, String key) {
        try {
            String secret = StringUtil.isEmpty(key) ? SdkManager.appSecret : key;
            // The AES-128 key is the first 16 of the 32 digest bytes, so any secret of any length
            // yields a 16-byte key.
            byte[] aesKey = Arrays.copyOf(sha256(String.valueOf(secret).getBytes("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(Base64.decode(dataB64, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            // Bad Base64, a wrong key or bad padding all end here, so the caller gets a
            // zero-length array instead of an exception.
            return new byte[0];
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
