/*
 * Stores each client id the GTIntentService callback delivers in the static MainActivity.clientid,
 * overwriting the previous value; the id is not persisted here.
 */
package com.garrimex.wssq.service.GeTui;

import android.content.Context;

import com.garrimex.wssq.features.main.MainActivity;
import com.igexin.sdk.GTIntentService;

/**
 * 个推消息服务：保存本机的 clientid，供首页上传到服务器
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        MainActivity.clientid = clientid;
    }
}
