/*
 * Keeps app settings as key/value pairs in the private SharedPreferences file "wssq_pref", which
 * is opened once in the constructor and shared by every accessor through mPref. Most values are
 * plain strings that read back with a null default. The invoice template list is instead
 * Java-serialized, Base64-encoded and stored as one string, and the two private helpers at the end
 * reverse that on read. Each write goes through edit().apply(), so later reads see the change at
 * once while the disk write happens in the background. Several setters ignore null, which leaves
 * the old value in place instead of erasing it.
 */
package com.garrimex.wssq.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.di.qualifier.ApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

//SharedPreferences 工具类
@Singleton
public class PreferencesHelper implements BasePreferencesHelper {
    /**
     * The one preferences handle. All the fixed keys below live in this single namespace, together
     * with any key passed to setKey and the user names used by saveMyImage.
     */
    private final SharedPreferences mPref;
    private static final String SIGNATURE_FLAG = "signature_flag";
    private static final String SIGNATURE_NAME = "signature_name";
    private static final String SIGNATURE_NUMBER = "signature_number";
    private static final String SIGNATURE_PERSONCODE = "signature_personCode";
    private static final String CERT_NAME = "cert_name";
    /**
     * The key is kept exactly as spelled, because that spelling is how saved templates are found
     * again.
     */
    private static final String INVOICE_TEMPLATE_KEY = "invoce_template";
    private static final String UNREAD_MSG_FLAG = "unread_msg_flag";
    private static final String IBPS_TOKEN = "ibps_token";
    private static final String GDCA_APPID = "gdca_appId";
    private static final String GDCA_APPSECERET = "gdca_appSecret";
    private static final String BASE_URL = "base_url";
    private static final String BASE_URL_NAME = "base_url_name";
    private static final String SCHOOL_CODE = "school_code";
    private static final String SCHOOL_ID = "school_id";
    private static final String LOCAL_CA_URL = "local_ca_url";
    /**
     * Read with a default of true, so a missing entry counts as a first entry.
     */
    private static final String IS_FIRST_ENTER_APP = "IS_FIRST_ENTER_APP";

    @Inject
    public PreferencesHelper(@ApplicationContext Context context) { //applicationsContert给出
        // MODE_PRIVATE opens the file, or creates it if it is absent, for this app's own use.
        mPref = context.getSharedPreferences("wssq_pref", Context.MODE_PRIVATE);
    }

    @Override
    public void setInvoiceTemplate(List<InvoiceTemplate> templates) {
        // A null or empty list is skipped, so an earlier saved list stays stored.
        if (templates != null && templates.size() > 0) {
            // ObjectToBase64String returns "" if serialization throws, so a failed save stores an
            // empty string.
            String saveStr = ObjectToBase64String(templates);
            mPref.edit().putString(INVOICE_TEMPLATE_KEY, saveStr).apply();
        }
    }

    @Override
    public List<InvoiceTemplate> getInvoiceTemplate() {
        String returnStr = mPref.getString(INVOICE_TEMPLATE_KEY, null);
        if (returnStr != null && returnStr != "") {
            // The result is an unchecked cast of whatever was serialized. When decoding fails the
            // helper gives null, so callers get null both when nothing was saved and when saved
            // data can't be read.
            return (List<InvoiceTemplate>) Base64StringToObject(returnStr);
        } else {
            return null;
        }
    }

    @Override
    public String getCertInfo() {
        return mPref.getString(CERT_NAME, null);
    }

    @Override
    public void setCertInfo(String certInfo) {
        // A null argument is ignored and the stored value is kept.
        if (certInfo != null) {
            mPref.edit().putString(CERT_NAME, certInfo).apply();
        }
    }

    @Override
    public void removeCert() {
        // Deletes the key, so getCertInfo returns null afterwards.
        mPref.edit().remove(CERT_NAME).apply();
    }

    @Override
    public void setSignatureFlag(String signatureFlag) {
        if (signatureFlag != null) {
            mPref.edit().putString(SIGNATURE_FLAG, signatureFlag).apply();
        }
    }

    @Override
    public String getSignatureFlag() {
        return mPref.getString(SIGNATURE_FLAG, null);
    }

    @Override
    public String getSignatureName() {
        return mPref.getString(SIGNATURE_NAME, null);
    }

    @Override
    public void setSignatureName(String ownerName) {
        if (ownerName != null) {
            mPref.edit().putString(SIGNATURE_NAME, ownerName).apply();
        }
    }

    @Override
    public String getSignatureNumber() {
        return mPref.getString(SIGNATURE_NUMBER, null);
    }

    @Override
    public void setSignatureNumber(String signatureNumber) {
        if (signatureNumber != null) {
            mPref.edit().putString(SIGNATURE_NUMBER, signatureNumber).apply();
        }
    }

    @Override
    public String getSignatureUserCode() {
        // Unlike most getters here, a missing user code comes back as "" rather than null.
        return mPref.getString(SIGNATURE_PERSONCODE, "");
    }

    @Override
    public void setSignatureUserCode(String signatureUserCode) {
        // There is no null check. putString with null removes the key, after which the getter
        // returns "".
        mPref.edit().putString(SIGNATURE_PERSONCODE, signatureUserCode).apply();
    }

    @Override
    public void setKey(String key, String val) {
        // The caller picks the key. A key equal to one of the constants above would read and write
        // that setting.
        mPref.edit().putString(key, val).apply();
    }

    @Override
    public String getKey(String key) {
        return mPref.getString(key, null);
    }

    @Override
    public void setUnReadMsg(String unReadMsg) {
        if (unReadMsg != null) {
            mPref.edit().putString(UNREAD_MSG_FLAG, unReadMsg).apply();
        }
    }

    @Override
    public String getUnReadMsg() {
        return mPref.getString(UNREAD_MSG_FLAG, null);
    }

    @Override
    public void setGdcaInfo(String appId, String appSecret) {
        // Both values must be non-null, or neither is stored. Each one is written in its own edit.
        if (appId != null && appSecret != null) {
            mPref.edit().putString(GDCA_APPID, appId).apply();
            mPref.edit().putString(GDCA_APPSECERET, appSecret).apply();
        }
    }

    @Override
    public GdcaValidaInfo getGdcaInfo() {
        // A fresh object is built on each call. With nothing stored both fields are null; after
        // removeGdcaInfo both are "".
        GdcaValidaInfo gdca = new GdcaValidaInfo();
        gdca.setAppId(mPref.getString(GDCA_APPID, null));
        gdca.setAppSecret(mPref.getString(GDCA_APPSECERET, null));
        return gdca;
    }

    @Override
    public void removeGdcaInfo() {
        // Empty strings are written instead of removing the keys, so later reads see "" rather
        // than null.
        mPref.edit().putString(GDCA_APPID, "").apply();
        mPref.edit().putString(GDCA_APPSECERET, "").apply();
    }

    @Override
    public void setIbpsToken(String newToken) {
        mPref.edit().putString(IBPS_TOKEN, newToken).apply();
    }

    @Override
    public String getIbpsToken() {
        return mPref.getString(IBPS_TOKEN, null);
    }

    @Override
    public void removeIbpsToken() {
        // Stores "" rather than removing the key, so getIbpsToken then returns "" instead of null.
        mPref.edit().putString(IBPS_TOKEN, "").apply();
    }

    @Override
    public void saveMyImage(String image, String userName) {
        // The user name itself is the key, so each user's image string sits beside the fixed
        // settings in the same file.
        mPref.edit().putString(userName, image).apply();
    }

    @Override
    public String getMyImage(String userName) {
        return mPref.getString(userName, null);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        mPref.edit().putString(BASE_URL, baseUrl).apply();
    }

    @Override
    public void setBaseUrlName(String name) {
        mPref.edit().putString(BASE_URL_NAME, name).apply();
    }

    @Override
    public String getBaseUrl() {
        return mPref.getString(BASE_URL, null);
    }

    @Override
    public String getBaseUrlName() {
        return mPref.getString(BASE_URL_NAME, null);
    }

    @Override
    public void setLocalCAUrl(String url) {
        mPref.edit().putString(LOCAL_CA_URL, url).apply();
    }

    @Override
    public String getLocalCAUrl() {
        return mPref.getString(LOCAL_CA_URL, null);
    }

    @Override
    public void setSchoolCode(String schoolCode) {
        mPref.edit().putString(SCHOOL_CODE, schoolCode).apply();
    }

    @Override
    public String getSchoolCode() {
        return mPref.getString(SCHOOL_CODE, null);
    }

    @Override
    public void setSchoolId(String schoolId) {
        mPref.edit().putString(SCHOOL_ID, schoolId).apply();
    }

    @Override
    public String getSchoolId() {
        return mPref.getString(SCHOOL_ID, null);
    }

    @Override
    public boolean isFirstEnterApp() {
        // A fresh install reports true until setFirstEnterApp(false) is stored.
        return mPref.getBoolean(IS_FIRST_ENTER_APP,true);
    }

    @Override
    public void setFirstEnterApp(boolean isFirst) {
        mPref.edit().putBoolean(IS_FIRST_ENTER_APP, isFirst).apply();
    }

    /**
     * Writes the object with Java serialization into an in-memory buffer, then Base64-encodes the
     * bytes. Everything reachable from the object must be Serializable. Otherwise writeObject
     * throws NotSerializableException, which is an IOException, and "" is returned.
     */
    private String ObjectToBase64String(Object object) {
        String returnstr = "";
        ObjectOutputStream stream = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            stream = new ObjectOutputStream(baos);
            stream.writeObject(object);
            byte[] bytes = baos.toByteArray();
            // Encoded with the DEFAULT flag, matching the Base64.decode call in
            // Base64StringToObject, so the string round-trips.
            returnstr = new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close failures are only logged and don't change the returned string.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (stream != null) {
                    stream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return returnstr;
    }

    /**
     * Reverses ObjectToBase64String: it Base64-decodes the string, then reads one object back. A
     * corrupt stream, an I/O error or a class that can't be found each yield null.
     */
    private Object Base64StringToObject(String base64) {
        Object returnObject = null;
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream input = null;
        try {
            input = new ObjectInputStream(bais);
            returnObject = input.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            returnObject = null;
        } catch (IOException e) {
            e.printStackTrace();
            returnObject = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            returnObject = null;
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return returnObject;
    }

}
