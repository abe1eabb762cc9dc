/*
 * Creates, re-encrypts and uses per-voucher key files under a "key" folder in app storage, and
 * reports the results through a KeyCallback. initKeyDir must run first, because every path is
 * built from the static keyDir plus SdkManager's current voucherId. The async methods work on a
 * new thread and post a Message to the handler, which calls onKeyResult for generation and import
 * and onSignResult for signing; the static file checks and renames run synchronously. File
 * passwords are the PIN with the device id appended. Generated keys land under fixed temporary
 * names that renameTempKey or renameSm2Key later move to their final name.
 */
package com.branerio.sdk.facesign.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.branerio.cloudsign.utils.RSA;
import com.branerio.sdk.facesign.R;
import com.branerio.sdk.facesign.SdkManager;
import com.gdcalib.GDCA_CM_Native;

import java.io.File;

public class KeyManager {
    /**
     * Passed, with its byte length, as one of the inputs to the native SM2 segment generator in
     * generateKey.
     */
    public static final String SM2_KEY = "YOUR_SM2_KEY";

    /**
     * Prepended to the PIN for the native SM2 call only; for PIN 1234 the native side gets
     * "001234", while the key file still uses the salted PIN without the prefix.
     */
    public static final String ZERO_PREFIX = "00";



    /**
     * Null until initKeyDir runs; string concatenation then turns it into the text "null" at the
     * start of every key path.
     */
    private static String keyDir=null;

    /**
     * Values placed in Message.what by the worker threads so that the handler can pick which
     * callback to fire.
     */
    private final int msgKeyPair=1;
    private final int msgSign=2;
    private final int msgDone=3;

    /**
     * 初始化, 使用context的Files目录作为密钥目录
     */
    public static void initKeyDir(Context context) {
        // Key files end up at <filesDir>/key/<voucherId>/<name>.key.
        keyDir = context.getFilesDir().getAbsolutePath()+"/key";
    }

    /**
     * For RSA generation and import, onKeyResult gets the Base64 public key and an empty string.
     * For keyType 1 or 2 it gets the Base64 native SM2 output and the SM2 user id. On failure both
     * arguments are null.
     */
    public interface KeyCallback {
        /**
         * 获取秘钥结果
         * @param pubicKey key 为空表示失败
         * @param otherData 其他数据
         */
        void onKeyResult(String pubicKey,String otherData);

        /**
         * 签名完成
         */
        void onSignResult(String signResult);
    }

    public KeyCallback getCallback() {
        return callback;
    }

    public void setCallback(KeyCallback callback) {
        this.callback = callback;
    }

    /**
     * May be null; the handler then drops every result.
     */
    private KeyCallback callback=null;

    public KeyManager(){

    }
    public KeyManager(KeyCallback callback){
        this.callback=callback;
    }




    /**
     * keyType 0 makes a 2048-bit RSA key saved as temp.key. keyType 1 or 2 asks the native library
     * for an SM2 private key segment, then saves a fresh RSA key as SM2Uuid.key. Any other
     * keyType, or a nonzero native return, leaves obj null, which the handler turns into
     * onKeyResult(null, null).
     */
    public void generateKey(final Context context, final String pin, final int keyType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message.obtain starts with obj null, so any branch that sets nothing reports
                // failure.
                Message msg = Message.obtain();
                msg.what = msgKeyPair;

                if (keyType == 0) {
                    RSA newKey = RSA.newRSA(2048);
                    String savePath = keyDir + "/" + SdkManager.getInstance().voucherId;
                    File vDir = new File(savePath);
                    if (!vDir.exists()) {
                        vDir.mkdirs();
                    }
                    String finalFileName = vDir.getAbsolutePath() + "/temp.key";
                    File tmpFile = new File(finalFileName);
                    // Removes any earlier temp.key for this voucher before the new key is saved to
                    // that name.
                    deleteFile(tmpFile);
                    String tPin = withDeviceSalt(pin, context);
                    if (tPin == null) {
                        msg.obj = null;
                    } else {
                        if (newKey.save(tmpFile, tPin)) {
                            // Result pair: the public key in Base64 without line breaks, and an
                            // empty second field.
                            msg.obj = new String[]{Base64.encodeToString(newKey.getPublicKey(), Base64.NO_WRAP), ""};
                        } else {
                            msg.obj = null;
                        }
                    }
                    newKey.close();
                }

                if (keyType == 1 || keyType == 2) {
                    // Device id followed by the current time in milliseconds, so each call gets a
                    // new user id; the same id is passed to the native call in two argument slots.
                    String sm2UserId = DeviceInfo.getDeviceId(context) + System.currentTimeMillis();
                    String prefixedPin = ZERO_PREFIX + pin;
                    // Fixed 64-byte output buffer; the whole buffer is Base64-encoded below, and
                    // lengthRet is not read afterwards.
                    byte[] uuidData = new byte[64];
                    long[] lengthRet = new long[64];
                    long nRet = GDCA_CM_Native.GDCA_CM_GenSM2PrivateKeySegment(sm2UserId.getBytes(), sm2UserId.getBytes().length,
                            prefixedPin.getBytes(), prefixedPin.getBytes().length, KeyManager.SM2_KEY.getBytes(), KeyManager.SM2_KEY.getBytes().length,
                            sm2UserId.getBytes(), sm2UserId.getBytes().length, uuidData, lengthRet);
                    // Zero is success; any other return skips saving and leaves obj null.
                    if (nRet == 0) {
                        String uuid = Base64.encodeToString(uuidData, Base64.NO_WRAP);
                        // The stored RSA key is protected by the salted PIN, but its public key is
                        // not returned, only the native uuid and the user id.
                        RSA newKey = RSA.newRSA(2048);
                        String savePath = keyDir + "/" + SdkManager.getInstance().voucherId;
                        File vDir = new File(savePath);
                        if (!vDir.exists()) {
                            vDir.mkdirs();
                        }
                        String finalFileName = vDir.getAbsolutePath() + "/SM2Uuid.key";
                        File tmpFile = new File(finalFileName);
                        deleteFile(tmpFile);
                        String tPin = withDeviceSalt(pin, context);
                        if (tPin == null) {
                            msg.obj = null;
                        } else {
                            if (newKey.save(tmpFile, tPin)) {
                                msg.obj = new String[]{uuid, sm2UserId};
                            } else {
                                msg.obj = null;
                            }
                        }
                        newKey.close();
                    }
                }
                // Sent after whichever branch ran, so a failed generation still reaches the
                // callback as onKeyResult(null, null).
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Loads <fileName>.key with the salted PIN and signs the Base64-decoded data with SHA-256 with
     * RSA. onSignResult then receives the Base64 signature, or null for an empty PIN, an
     * unloadable key or a failed signature.
     */
    public void signWithKey(final Context context, final String fileName, final String pin, final String data,View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RSA rsa = null;
                String retStr=null;
                try {
                    String finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + fileName + ".key";
                    String saltPin = withDeviceSalt(pin, context);
                    if (saltPin == null) {
                        retStr=null;
                    } else {
                        rsa = RSA.loadRSA(new File(finalFilename), saltPin);
                        if (rsa == null) {
                            retStr=null;
                        } else {
                            byte[] signature = rsa.sha256withRSA(Base64.decode(data, Base64.NO_WRAP));
                            if (signature == null) {
                                // A null signature shows the wrong-PIN toast on the handler's
                                // thread and leaves retStr null.
                                handler.post(() -> Toast.makeText(context, context.getString(R.string.gdca_tips_wrong_pin), Toast.LENGTH_SHORT).show());
                            } else {
                                retStr=Base64.encodeToString(signature,Base64.NO_WRAP);
                            }
                        }
                    }
                } catch (RSA.RSAException e) {
                    e.printStackTrace();
                    retStr=null;
                } finally {
                    // Closes the loaded key whichever way the try block ended, before the result
                    // message is built.
                    if (rsa != null) {
                        rsa.close();
                    }
                    // 出错时也要通知回调
                    Message msg = Message.obtain();
                    msg.what = msgSign;
                    msg.obj = retStr;
                    handler.sendMessage(msg) ;
                }
            }
        }).start();
    }

    /**
     * Synchronous check that the key file opens with this PIN. It returns false for an empty PIN,
     * a null load result or an RSAException.
     */
    public boolean isKeyLoadable(Context context, String fileName, String pin) {
        boolean bRet=false;
        try {
            String finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + fileName + ".key";
            RSA loadKey = null;
            String saltPin = withDeviceSalt(pin, context);
            if (saltPin != null) {
                loadKey = RSA.loadRSA(new File(finalFilename), saltPin);
                if( loadKey!=null){
                    bRet=true;
                }
            }

        } catch (RSA.RSAException e) {

        }
        return bRet;
    }

    /**
     * Re-encrypts <fileName>.key in place: the key is loaded with the old salted PIN and saved
     * back to the same file under the new one. onKeyResult then receives the Base64 public key and
     * "", or nulls on failure.
     */
    public void importKey(final Context context, final String fileName, final String oldPin, final String newPin) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = msgKeyPair;

                try {
                    String finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + fileName + ".key";
                    String saltPin = withDeviceSalt(oldPin, context);
                    if (saltPin == null) {
                        msg.obj = null;
                    } else {
                        File f = new File(finalFilename);
                        RSA importKey = RSA.loadRSA(f, saltPin);
                        if (importKey == null) {
                            msg.obj = null;
                        } else {
                            // Saving to f replaces the old-PIN file with the new-PIN version of
                            // the same key.
                            if (importKey.save(f, withDeviceSalt(newPin, context))) {
                                msg.obj = new String[]{Base64.encodeToString(importKey.getPublicKey(), Base64.NO_WRAP), ""};
                                importKey.close();
                            } else {
                                msg.obj = null;
                            }
                        }
                    }
                } catch (RSA.RSAException e) {
                    e.printStackTrace();
                    msg.obj = null;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Checks only that <fileName>.key exists for the current voucherId; the PIN is not tested. An
     * empty fileName gives false.
     */
    public static boolean hasKeyFile(Context context, String fileName) {
        boolean bRet = false;
        if (!StringUtil.isEmpty(fileName)) {
            String finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + fileName + ".key";
            File f = new File(finalFilename);
            return f.exists();
        }
        return bRet;
    }


    /**
     * Signs through RSA.signBykey on a fresh 2048-bit RSA object. onSignResult gets the Base64
     * signature, or null when signing fails.
     */
    public void signBase64(final String data, final Context context,View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RSA newKey = null;
                String retStr=null;
                newKey = RSA.newRSA(2048);
                byte[] signature = newKey.signBykey(context, Base64.decode(data, Base64.NO_WRAP));
                if (signature == null) {
                    // On failure only the toast is shown; retStr stays null, and the null result
                    // is still sent to onSignResult below.
                    handler.post(() -> Toast.makeText(context, context.getString(R.string.gdca_tips_wrong_pin), Toast.LENGTH_SHORT).show());
                } else {
                    newKey.close();
                    retStr= Base64.encodeToString(signature, Base64.NO_WRAP);
                }
                Message msg = Message.obtain();
                msg.what = msgSign;
                msg.obj = retStr;
                handler.sendMessage(msg) ;
            }
        }).start();
    }

    /**
     * Moves temp.key, written by generateKey with keyType 0, to <fileName>.key. Returns false when
     * temp.key is absent or File.renameTo fails.
     */
    public static boolean renameTempKey(Context context, String fileName) {
        boolean bRet = false;
        String finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + "temp.key";
        File f = new File(finalFilename);
        if (f.exists()) {
            finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + fileName + ".key";
            File d = new File(finalFilename);
            bRet = f.renameTo(d);
        }
        return bRet;
    }

    /**
     * Same move for SM2Uuid.key, written by generateKey with keyType 1 or 2.
     */
    public static boolean renameSm2Key(Context context, String fileName) {
        boolean bRet = false;
        String finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + "SM2Uuid.key";
        File f = new File(finalFilename);
        if (f.exists()) {
            finalFilename = keyDir + "/" + SdkManager.getInstance().voucherId + "/" + fileName + ".key";
            File d = new File(finalFilename);
            bRet = f.renameTo(d);
        }
        return bRet;
    }

    //region processMessage
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler was built with the Looper of the thread that created this KeyManager, so
            // these callbacks run on that thread, and that thread needs a Looper.
            if(msgKeyPair==msg.what){
                if(callback!=null){
                    String[] params=(String [])msg.obj;
                    // A missing or short array counts as failure, so onKeyResult gets two nulls.
                    if( params==null || params.length<2){
                        callback.onKeyResult(null,null);
                    }else{
                        callback.onKeyResult(params[0],params[1]);
                    }

                }
            }else if(msgSign==msg.what){
                if(callback!=null){
                    callback.onSignResult((String) msg.obj);
                }
            }else if(msgDone==msg.what){
                if(callback!=null){

                }
            }
        }
    };

    //endregion


    private String withDeviceSalt(String pin, Context context) {
        // PIN 1234 on device id D gives "1234D". A PIN that StringUtil.isEmpty rejects gives null,
        // which every caller treats as failure.
        return StringUtil.isEmpty(pin) ? null : pin + DeviceInfo.getDeviceId(context);
    }

    /**
     * The boolean from File.delete is ignored, so a missing file is not an error; exceptions are
     * only printed.
     */
    private void deleteFile(File key) {
        // 删除已有的密钥文件
        try {
            key.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
