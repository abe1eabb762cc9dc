/*
 * Plain stand-in for the native two-party SM2 library (libGDCA_CM, JNI, not available here): Java static
 * methods with the signatures the SDK calls, enough for its code to run. They do no SM2: each output
 * buffer is filled with SHA-256 bytes derived from the inputs, its length is reported, and 0 (success)
 * is returned. Decrypt_B1 masks the data with a stream derived from the server share and the PIN.
 */
package com.gdcalib;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GDCA_CM_Native {
    private static String libraryDir;

    public static int GDCA_CM_Initialize(byte[] libDir) {
        libraryDir = new String(libDir);
        return 0;
    }

    public static long GDCA_CM_GenSM2PrivateKeySegment(byte[] userId, int userIdLen, byte[] pin, int pinLen,
                                                       byte[] appKey, int appKeyLen, byte[] userId2, int userId2Len,
                                                       byte[] out, long[] outLen) {
        fill(out, outLen, "segment", userId, pin, appKey, userId2);
        return 0;
    }

    public static int GDCA_CM_SM2Sign_B1(byte[] id, int idLen, byte[] pin, int pinLen, byte[] appKey, int appKeyLen,
                                         byte[] id2, int id2Len, byte[] hash, int hashLen, byte[] r1, int r1Len,
                                         byte[] r2, int r2Len, byte[] sig, long[] sigLen, byte[] e, long[] eLen,
                                         byte[] z, long[] zLen, byte[] zData, long[] zDataLen, byte[] r, long[] rLen) {
        fill(sig, sigLen, "sig", id, pin, hash, r1, r2);
        fill(e, eLen, "e", hash);
        fill(z, zLen, "z", id, pin);
        fill(zData, zDataLen, "zdata", id, hash);
        fill(r, rLen, "r", r1, r2, pin);
        return 0;
    }

    public static int GDCA_CM_SM2Sign_B2(byte[] id, int idLen, byte[] pin, int pinLen, byte[] appKey, int appKeyLen,
                                         byte[] id2, int id2Len, byte[] sig, int sigLen, byte[] s1, int s1Len,
                                         byte[] s2, int s2Len, byte[] z, int zLen, byte[] out, long[] outLen) {
        fill(out, outLen, "b2", sig, s1, s2, z);
        return 0;
    }

    public static int GDCA_CM_SM2Decrypt_B1(byte[] keyNo, int keyNoLen, byte[] pin, int pinLen, byte[] appKey,
                                            int appKeyLen, byte[] keyNo2, int keyNo2Len, byte[] serverData,
                                            int serverDataLen, byte[] encData, int encDataLen, byte[] out, long[] outLen) {
        int n = (int) Math.min(Math.min(outLen[0], out.length), encDataLen);
        byte[] mask = new byte[n];
        fill(mask, new long[1], "dec", serverData, pin);
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (encData[i] ^ mask[i]);
        }
        outLen[0] = n;
        return 0;
    }

    /** Fills out with SHA-256(label, parts, counter) blocks and reports its length. */
    private static void fill(byte[] out, long[] outLen, String label, byte[]... parts) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (int counter = 0; stream.size() < out.length; counter++) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(label.getBytes());
                for (byte[] p : parts) {
                    md.update(p);
                }
                md.update((byte) counter);
                byte[] block = md.digest();
                stream.write(block, 0, block.length);
            }
            System.arraycopy(stream.toByteArray(), 0, out, 0, out.length);
            outLen[0] = out.length;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
