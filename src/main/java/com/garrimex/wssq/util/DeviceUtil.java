package com.garrimex.wssq.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * The Wi-Fi MAC address, used as the device id ("" when there is none).
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Huawei push is used on Huawei and Honor devices; other devices use Xiaomi push.
     */
    public static boolean canHuaWeiPush() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
