package com.garrimex.wssq;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.CustomUrl;
import com.garrimex.wssq.di.component.ApplicationComponent;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.login.LoginContract;
import com.garrimex.wssq.features.login.LoginPresenter;
import com.garrimex.wssq.util.AppConstants;

import org.robolectric.shadows.ShadowEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test help: the stand-in server with the app pointed at it, and a user logged in through the app's LoginPresenter. */
public final class Session {

    private Session() {
    }

    /**
     * Starts a stand-in server (its seed data fresh) and points the app's setting at it. Each test gets a new device
     * storage, while the app's folders (AppConstants) and FileProvider's roots are fixed once per run: the storage is
     * put back where those folders are, and FileProvider's cache of roots is emptied.
     */
    public static StandIn server() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.PATH_DOWNLOAD).getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // ButterKnife's guard against double clicks is static: a click of an earlier test may have left it shut
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // timers and requests an earlier test left running (e.g. the splash's 2 s timer) must not reach this one
        Schedulers.shutdown();
        Schedulers.start();
        StandIn server = StandIn.start(0);
        System.setProperty(NetworkModule.SERVER_SETTING, server.url());
        return server;
    }

    /** Logs in as the login screen does: the first school of the server's list, then the account and password. */
    public static User login(String username, String password) {
        ApplicationComponent c = AomsApplication.getComponent();
        final LoginPresenter presenter = new LoginPresenter(c.getNetworkHelper(), c.getDbHelper(), c.getPreferencesHelper());
        presenter.attachView((LoginContract.loginView) Proxy.newProxyInstance(Session.class.getClassLoader(),
                new Class[]{LoginContract.loginView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showChoose")) {
                        CustomUrl first = ((List<CustomUrl>) args[0]).get(0);
                        presenter.setCustomUrl(first);
                        presenter.loginFm(username, password);
                    }
                    return null;
                }));
        presenter.getAllApi();
        User user = null;
        for (int i = 0; i < 750 && user == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            user = c.getDbHelper().getCurrentUser();
            if (user == null) {
                sleep();
            }
        }
        presenter.detachView();
        return user;
    }

    /** Runs the main looper until the condition holds (the network answers on other threads), at most 15 s. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
