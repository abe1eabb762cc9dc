/*
 * Forwards each new push token to the home fragment's handler as a Message whose obj is the token
 * string. onCreate builds a service Dagger component and injects networkHelper, before the token
 * callback runs.
 */
package com.garrimex.wssq.service.hw;

import android.os.Message;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.component.DaggerServiceComponent;
import com.garrimex.wssq.features.main.MainFragment;
import com.huawei.hms.push.HmsMessageService;

import javax.inject.Inject;

/**
 * 华为推送服务：新 token 交给首页，由首页绑定到服务器
 */
public class WqHmsMessageService extends HmsMessageService {

    @Inject
    NetworkHelper networkHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerServiceComponent.builder().applicationComponent(AomsApplication.getComponent()).build().inject(this);
    }

    @Override
    public void onNewToken(String token) {
        MainFragment.HWHandler handler = MainFragment.getHWHandler();
        // When getHWHandler returns null the token is dropped, not queued for later.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = token;
            handler.sendMessage(msg);
        }
    }
}
