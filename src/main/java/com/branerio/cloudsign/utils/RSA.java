package com.branerio.cloudsign.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An RSA key pair kept in a PIN-protected key file. The file holds a 16-byte salt, a 12-byte IV and
 * the PKCS#8 private key encrypted with AES-256/GCM under a key derived from the PIN
 * (PBKDF2WithHmacSHA1, 10000 rounds), so a wrong PIN fails to open it.
 */
public class RSA {
    private static final int SALT = 16, IV = 12, ROUNDS = 10000;

    private PrivateKey privateKey;
    private PublicKey publicKey;

    public static class RSAException extends Exception {
        public RSAException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private RSA(PrivateKey privateKey, PublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    /** A new key pair of the given size. */
    public static RSA newRSA(int bits) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(bits);
            java.security.KeyPair pair = generator.generateKeyPair();
            return new RSA(pair.getPrivate(), pair.getPublic());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a key file with its PIN: null when the PIN does not open it, RSAException when the file
     * cannot be read.
     */
    public static RSA loadRSA(File file, String pin) throws RSAException {
        byte[] content = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(content);
        } catch (IOException e) {
            throw new RSAException("cannot read key file " + file, e);
        }
        if (content.length <= SALT + IV) {
            throw new RSAException("not a key file " + file, null);
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, pin, Arrays.copyOf(content, SALT),
                    Arrays.copyOfRange(content, SALT, SALT + IV));
            byte[] pkcs8 = cipher.doFinal(content, SALT + IV, content.length - SALT - IV);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
            return new RSA(key, factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Writes the key to file under the PIN; false when that fails. */
    public boolean save(File file, String pin) {
        if (privateKey == null || pin == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] salt = new byte[SALT], iv = new byte[IV];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(iv);
            out.write(salt);
            out.write(iv);
            out.write(cipher(Cipher.ENCRYPT_MODE, pin, salt, iv).doFinal(privateKey.getEncoded()));
            return true;
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The public key, X.509 SubjectPublicKeyInfo DER. */
    public byte[] getPublicKey() {
        return publicKey.getEncoded();
    }

    /** SHA256withRSA signature of data, null on failure. */
    public byte[] sha256withRSA(byte[] data) {
        if (privateKey == null) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Signs data with this key (SHA256withRSA), null on failure. */
    public byte[] signBykey(Context context, byte[] data) {
        return sha256withRSA(data);
    }

    /** Forgets the key. */
    public void close() {
        privateKey = null;
    }

    private static Cipher cipher(int mode, String pin, byte[] salt, byte[] iv) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(pin.toCharArray(), salt, ROUNDS, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
