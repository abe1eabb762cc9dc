/*
 * Static helpers shared across the app: network-state checks, a timestamp, MD5 hashing, Base64 and
 * bitmap conversion, request-body building, attachment MIME mapping, and process and notification
 * queries. The request path runs getRequestParam first. It stamps a GMT+8 time and derives
 * RequestCode and Crypt from MD5-then-Base64 hashes of the JSON arguments. prepareSending then
 * adds the Service key to that same map and serializes it as a JSON OkHttp body. parseAttType
 * produces a numeric category that getAttIcon turns into a drawable id. The class keeps no state
 * of its own, and the network checks get their context from AomsApplication.getInstance().
 */
package com.garrimex.wssq.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.network.bean.AttachmentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * 获取网络连接状态、获取时间、获取MD5
 */

public class BasicUtil {

    /**
     * Returns the argument unchanged so it can be used inline; a null throws a
     * NullPointerException with no message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Only null and the zero-length string count as empty; " " returns false because whitespace is
     * not trimmed.
     */
    public static boolean checkIsEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    /**
     * 是否为Wifi连接状态
     * @return boolean
     */
    public static boolean isWifiConnected() {
        // Looks only at the active network, so with Wi-Fi and mobile both up, this returns true
        // only if the system reports Wi-Fi as the active one; no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) AomsApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getActiveNetworkInfo();
        return wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否为2G/3G/4G连接状态
     * @return boolean
     */
    public static boolean isMobileNetworkConnected() {
        // Same active-network test as isWifiConnected but for TYPE_MOBILE, so for one active
        // network the two cannot both be true.
        ConnectivityManager connectivityManager = (ConnectivityManager) AomsApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return mobileNetworkInfo != null && mobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 是否为网络连接状态
     * @return boolean
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AomsApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports any active network info at all; that info's connected
        // state is not inspected.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * 获取本地时间(String)
     * @return String
     */
    public static String getLocalTime(){
        // Formats the current instant as 14 digits, year through second, in the fixed GMT+8 offset
        // rather than the device zone, so a device in another zone still produces GMT+8 wall-clock
        // text; getRequestParam sends this value as Time.
        TimeZone time = java.util.TimeZone.getTimeZone("GMT+8");
        Calendar calendar = Calendar.getInstance();
        Date date=calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(time);
        return simpleDateFormat.format(date);
    }

    /**
     * (Bitmap→String)
     * @return String
     */
    public static String bitmapToString(Bitmap bitmap){
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; NO_WRAP keeps the Base64
        // text on one line with no trailing newline, and stringToBitmap decodes it with the same
        // flag.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        String string =  Base64.encodeToString(bytes, Base64.NO_WRAP);
        return string;
    }

    /**
     * (String→Bitmap)
     * @return Bitmap
     */
    public static Bitmap stringToBitmap(String string){
        // Returns null on any failure: an exception from Base64 decoding is caught here, and bytes
        // that are not a decodable image make BitmapFactory return null.
        Bitmap bitmap = null;
        try
        {
            byte[] bitmapArray = Base64.decode(string, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Bitmap保存成文件
     * @param path iconPath
     * @param bm Bitmap
     * @param picName fileName
     */
    public static void saveBitmapToFile(String path,Bitmap bm, String picName) {
        // Writes picName inside path, replacing any existing file of that name; failures are
        // printed but not rethrown, so the caller gets no signal that nothing was written.
        File f = new File(path, picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // The quality value 90 is ignored because PNG is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress or flush threw.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取MD5 (小写十六进制)
     * @return String
     */
    public static String getMD5(List<Object> val) {
        // Null or empty input returns null before any hashing.
        if (val == null || val.size() == 0)
            return null;
        // Works on a copy so the caller's list is not changed when "123" is appended as the last
        // piece of hashed text.
        List<Object> new_list = new ArrayList<>();
        new_list.addAll(val);
        new_list.add("123");
        StringBuffer data = new StringBuffer();
        // Concatenates String and Integer values, and each element of String[] and int[] values,
        // with no separators. Nulls and all other types are skipped, while a null inside a
        // String[] appends "null". Example: ["ab", 7, new int[]{1,2}] becomes "ab712123".
        for (int x = 0; x < new_list.size(); x++){
            Object tmp = new_list.get(x);
            if (tmp != null && tmp instanceof java.lang.String)
            {
                String tt = (String)tmp;
                data.append(tt);
            }
            else if (tmp != null && tmp instanceof java.lang.Integer)
                data.append(tmp.toString());
            else if (tmp != null && tmp instanceof java.lang.String[])
            {
                String[] tt = (String[])tmp;
                for (int y = 0; y < tt.length; y++)
                {
                    data.append(tt[y]);
                }
            }
            else if (tmp != null && tmp instanceof int[])
            {
                int[] tt = (int[])tmp;
                for (int y = 0; y < tt.length; y++)
                {
                    data.append(tt[y]);
                }
            }
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text is hashed according
            // to that charset.
            md5.update(data.toString().getBytes());

            // 获得密文
            byte[] m =  md5.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < m.length; offset++) {
                // Bytes are signed, so adding 256 maps -128..-1 to 128..255, and values below 16
                // get a leading zero so every byte gives exactly two hex digits. Example: byte -1
                // becomes 255, "ff", and byte 10 becomes "0a"; the whole digest is 32 characters.
                int i = m[offset];
                if (i<0)
                    i+=256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * MD5 (Result)
     * @return String
     */
    public static String Md5toBase64(String str) {
        // Hashes the UTF-8 bytes of str and Base64-encodes the 16-byte digest without line breaks,
        // giving 24 characters that end in "=="; any exception, a null str included, is caught and
        // yields null.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes("UTF8"));
            return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * base64解码 (Result)
     * @return byte[]
     */
    public static byte[] decoderBase64(String base64Code){
        // Unlike stringToBitmap, this does not catch malformed input, so the decoder's exception
        // reaches the caller.
        byte[] buffer = Base64.decode(base64Code, Base64.NO_WRAP);
        return buffer;
    }

    /**
     * Builds the signed request envelope for strList. The arguments are serialized once to JSON,
     * and that JSON is hashed into RequestCode. RequestCode sits between the token and the secret,
     * joined by "####", to form the text hashed into Crypt; both hashes use Md5toBase64. Args
     * holds the list object itself, not the JSON, and prepareSending serializes it again with the
     * same escaping setting.
     */
    public static Map<String, Object> getRequestParam(List<Object> strList) {
        // With HTML escaping off, characters such as <, > and = stay literal in the JSON instead
        // of becoming Unicode escapes, and this changes the text that gets hashed.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String paramJson = gson.toJson(strList); ///args
        String timestamp = BasicUtil.getLocalTime();
        String rand = BasicUtil.Md5toBase64(paramJson);
        String toCrypt = "YOUR_API_TOKEN" + "####" + rand + "####" + "YOUR_API_SECRET";
        String crypt = BasicUtil.Md5toBase64(toCrypt);
        // A mutable HashMap is returned because prepareSending later puts the Service key into it.
        Map<String, Object> params = new HashMap<>();
        params.put("Time", timestamp);
        params.put("Token", "YOUR_API_TOKEN");
        params.put("Crypt", crypt);
        params.put("RequestCode", rand);
        params.put("Args", strList);
        params.put("Version", "1.0");
        params.put("Account", "默认");
        params.put("LoginId", "");
        return params;
    }

    /**
     * Changes the caller's map by adding Service before serializing, so if one map is reused for
     * two calls, the second method name replaces the first.
     */
    public static RequestBody prepareSending(String method, Map<String, Object> params) {
        params.put("Service", method);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
    }

    /**
     * Same serialization as prepareSending, but the map is sent as given, without a Service key.
     */
    public static RequestBody prepareSendingIbps(Map<String, Object> params) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
    }

    /**
     * Turns each map entry into its own key/value map, e.g. {a=1} becomes [{key=a, value=1}]; the
     * output order follows the input map's iteration order, which for a HashMap is unspecified.
     */
    public static List<Map<String, Object>> getIbpsParams(Map<String, Object> params) {
        List<Map<String, Object>> parameters = new ArrayList<>();
        for (Map.Entry<String,Object> entry : params.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", entry.getKey());
            map.put("value", entry.getValue());
            parameters.add(map);
        }

        return parameters;
    }

    public static boolean isCertExists(String name) {
        // The name is appended straight to CERT_SAVE_PATH with no separator added, so the constant
        // has to end with one for the file to resolve inside that directory.
        File file = new File(AppConstants.CERT_SAVE_PATH + name + ".pfx");
        return file.exists();
    }

    public static boolean isSignatureExists(String name) {
        // Same lookup as isCertExists, but for the .jpg file of that name.
        File file = new File(AppConstants.CERT_SAVE_PATH + name + ".jpg");
        return file.exists();
    }

    /**
     * Codes 500 to 504 have fixed messages; any other code, e.g. 404, falls to the default message
     * with the number appended.
     */
    public static String parseErrMsg(int Code) {
        String msg;
        switch (Code) {
            case 500:
                msg = "系统有错";
                break;
            case 501:
                msg = "参数有误";
                break;
            case 502:
                msg = "权限不足";
                break;
            case 503:
                msg = "找不到对应网报单";
                break;
            case 504:
                msg = "发票已被使用";
                break;
            default:
                msg = "错误，错误代码：" + String.valueOf(Code);
        }

        return msg;
    }

    /**
     * 获取当前本地apk的版本code
     */
    public static String getVersionCode(Context context) {
        // Returns the integer versionCode as a string, or an empty string if the package lookup
        // fails.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * 获取当前本地apk的版本name
     */
    public static String getVersionName(Context context) {
        // Returns an empty string if the lookup fails; otherwise returns whatever versionName the
        // package declares.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns null when the text cannot be parsed, because every exception from factory setup or
     * parsing is caught; a null str throws from the StringReader constructor before the try.
     */
    @Nullable
    public static Document StringToXML(String str) {
        StringReader sr = new StringReader(str);
        InputSource is = new InputSource(sr);
        Document document = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are turned off where the parser supports
            // those features; where it does not, parsing goes on with the factory defaults.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // not every parser supports these features
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return document;
    }

    /**
     * Returns null for a null or empty string. Otherwise it returns an AttachmentType whose mime
     * type starts as the input and whose numeric type groups formats: 0 doc/docx, 1 xls/xlsx, 2
     * images, 3 pdf, 4 zip/rar, 5 wps/et/dps, 6 txt and 9 anything else. The postfix stays unset
     * for 9.
     */
    public static AttachmentType parseAttType(String str) {
        AttachmentType type = null;
        if (!checkIsEmpty(str)) {
            type = new AttachmentType();
            type.setMimeType(str);
            // Matching is exact and case-sensitive, so "image/JPEG" falls to the default type 9.
            switch (str) {
                case "image/jpeg":
                    type.setType(2);
                    type.setPostfix("jpeg");
                    break;
                case "image/jpg":
                    type.setType(2);
                    type.setPostfix("jpg");
                    break;
                case "image/png":
                    type.setType(2);
                    type.setPostfix("png");
                    break;
                case "application/x-MS-bmp":
                    type.setType(2);
                    type.setPostfix("bmp");
                    break;
                case "application/pdf":
                    type.setType(3);
                    type.setPostfix("pdf");
                    break;
                case "application/vnd.ms-excel":
                case "application/msexcel":
                case "application/xls":
                    type.setType(1);
                    type.setPostfix("xls");
                    break;
                case "application/xlsx":
                    type.setType(1);
                    type.setPostfix("xlsx");
                    break;
                // The OpenXML spreadsheet type is stored under an older spreadsheet mime type but
                // keeps the xlsx postfix; the word-processing case below does the same with its
                // own replacement mime type.
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    type.setType(1);
                    type.setMimeType("application/vnd.ms-excel");
                    type.setPostfix("xlsx");
                    break;
                case "application/msword":
                    type.setType(0);
                    type.setPostfix("doc");
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    type.setType(0);
                    type.setMimeType("application/vnd.ms-word");
                    type.setPostfix("docx");
                    break;
                case "application/vnd.ms-works":
                    type.setType(5);
                    type.setPostfix("wps");
                    break;
                case "application/kswps":
                    type.setType(5);
                    type.setPostfix("wps");
                    break;
                case "application/kset":
                    type.setType(5);
                    type.setPostfix("et");
                    break;
                case "application/ksdps":
                    type.setType(5);
                    type.setPostfix("dps");
                    break;
                case "application/x-zip-compressed":
                    type.setType(4);
                    type.setPostfix("zip");
                    break;
                case "application/x-rar-compressed":
                    type.setType(4);
                    type.setPostfix("rar");
                    break;
                case "text/plain":
                    type.setType(6);
                    type.setPostfix("txt");
                    break;
                default:
                    type.setType(9);
            }
        }

        return type;
    }

    public static int getAttIcon(int type) {
        // Maps parseAttType categories to drawables. Unlisted values, 9 included, keep the unknown
        // icon, and images (2) return 0 instead of a resource id.
        int icon = R.drawable.unknown;
        switch (type) {
            case 2:
                icon = 0;
                break;
            case 4:
                icon = R.drawable.rar;
                break;
            case 3:
                icon = R.drawable.pdf;
                break;
            case 0:
                icon = R.drawable.doc;
                break;
            case 5:
                icon = R.drawable.wps;
                break;
            case 1:
                icon = R.drawable.xls;
                break;
            case 6:
                icon = R.drawable.txt;
                break;
        }

        return icon;
    }

    public static boolean isServiceWorked(Context context, String serviceName) {
        boolean isWork = false;
        // Compares the fully qualified class name of each running service with serviceName;
        // Integer.MAX_VALUE asks for every running service the system will report.
        ActivityManager myManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService =
                myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }

        return isWork;
    }

    public static boolean isAppAlive(Context context, String packageName) {
        // Process names must equal packageName exactly, so a process whose name adds a ":suffix"
        // does not match.
        ActivityManager activityManager= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {

                return true;
            }
        }

        return false;
    }

    public static boolean isRun(Context context) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares against this fixed package string, not the context's own package, and checks
        // the top and base activity of up to 100 running tasks.
        String MY_PKG_NAME = "com.ad";
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;

                break;
            }
        }

        return isAppRunning;
    }

    public static boolean isRunBackground(Activity activity) {
        // Returns false only when a process named after this app's package is at
        // IMPORTANCE_FOREGROUND; a null process list or any other importance counts as background.
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return true;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }

        return true;
    }

    /**
     * 清除notification tray
     * @param context Context
     * @param id id
     */
    public static void removeNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // An id of 0 cancels every notification the app has shown, not just one, so a notification
        // posted with id 0 cannot be removed by itself through this method.
        if (id == 0) {
            nm.cancelAll();
        }
        else {
            nm.cancel(id);
        }
    }
}
