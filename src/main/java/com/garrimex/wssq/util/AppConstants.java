package com.garrimex.wssq.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用常量: where downloads and certificates are kept on external storage.
 */
public class AppConstants {

    private static final String PATH_APP = Environment.getExternalStorageDirectory().getPath() + File.separator + "wssq";

    /** 下载目录 (no trailing separator). */
    public static final String PATH_DOWNLOAD = PATH_APP + File.separator + "download";

    /** 证书目录, a prefix ending in a separator: CERT_SAVE_PATH + personCode + ".pfx". */
    public static final String CERT_SAVE_PATH = PATH_APP + File.separator + "cert" + File.separator;
}
