/*
 * Robolectric tests of SettingActivity cover logout and the password row. setUp starts the local
 * server, logs in zhangsan, sets up MainActivity and then SettingActivity with personCode
 * zhangsan. tearDown destroys the main window, clears the server-setting property and stops the
 * server. tap clicks a view and drains the main looper, so work posted by click handlers has run
 * before any assertion.
 */
package com.garrimex.wssq.features.my.setting;

import android.content.Intent;
import android.os.Looper;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.authority.AutPasswordActivity;
import com.garrimex.wssq.features.login.LoginActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, started by its own intent with personCode while the main window is open. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StandIn server;
    /**
     * Held as a controller so tearDown can take it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        Session.login("zhangsan", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("personCode", "zhangsan")).setup().get();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    private void tap(int id) {
        setting.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutRemovesSessionAndCertificate() throws Exception {
        BasePreferencesHelper prefs = AomsApplication.getComponent().getPreferencesHelper();
        // Seeds the certificate info, the signature flag and an empty pfx file under
        // CERT_SAVE_PATH, so logout has all three to remove.
        prefs.setCertInfo("zhangsan");
        prefs.setSignatureFlag("1");
        File pfx = new File(AppConstants.CERT_SAVE_PATH + "zhangsan.pfx");
        pfx.getParentFile().mkdirs();
        // createNewFile returns false when the file is already there, hence the exists fallback.
        assertTrue(pfx.createNewFile() || pfx.exists());
        tap(R.id.button);
        // Logout deactivates the stored user, sets the token to an empty string, nulls the cert
        // info, resets the flag to "0" and deletes the pfx.
        assertFalse(AomsApplication.getComponent().getDbHelper().getUserByAccount("zhangsan").getIsActived());
        assertEquals("", prefs.getIbpsToken());
        assertNull(prefs.getCertInfo());
        assertEquals("0", prefs.getSignatureFlag());
        assertFalse(pfx.exists());
        assertTrue(setting.isFinishing());
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with NEW_TASK and CLEAR_TASK, and only those two flags, so the old
        // task's activities are cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void passwordRowOpensSetOrChangeAsTheServerHoldsOne() throws Exception {
        // A one-element array lets the lambda keep the intent it polled, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        tap(R.id.rl4);
        // The row opens its screen only after an asynchronous check, so the test polls until a
        // start appears.
        assertTrue(Session.await(() -> (next[0] = shadowOf(setting).getNextStartedActivity()) != null));
        assertEquals(AutPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // act_type 0 while the server holds no password for the user.
        assertEquals(0, next[0].getIntExtra("act_type", -1));
        // Once the server's autPasswords holds a password for zhangsan, the next tap starts the
        // same screen with act_type 1.
        server.data.getAsJsonObject("autPasswords").addProperty("zhangsan", "112233");
        tap(R.id.rl4);
        assertTrue(Session.await(() -> (next[0] = shadowOf(setting).getNextStartedActivity()) != null));
        assertEquals(1, next[0].getIntExtra("act_type", -1));
    }
}
