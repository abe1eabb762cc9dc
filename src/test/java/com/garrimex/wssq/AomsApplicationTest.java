/*
 * Runs the app under Robolectric with its manifest application and drives the objects its
 * component hands out: the network helper, aimed at a StandIn server through a system property,
 * and the database helper's user table. setUp gives each test a fresh server on a free port.
 * tearDown clears the property before stopping the server, so no later test inherits the address.
 */
package com.garrimex.wssq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.util.AppException;
import com.garrimex.wssq.util.RxSchedulerUtil;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The application as the manifest starts it: its component's network and database helpers. */
@RunWith(RobolectricTestRunner.class)
public class AomsApplicationTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which url() then carries.
        standIn = StandIn.start(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkModule.SERVER_SETTING);
        standIn.stop();
    }

    private NetworkHelper networkHelper(String server) {
        // The setting is written before the helper is fetched, so requests made through it follow
        // this address.
        System.setProperty(NetworkModule.SERVER_SETTING, server);
        return AomsApplication.getComponent().getNetworkHelper();
    }

    @Test
    public void checkUpdateReachesTheServerThroughTheSetting() {
        NetworkHelper net = networkHelper(standIn.url());
        // After handleResultForIbps and against the seed data, version 0.9 yields true and 1.0
        // yields false.
        assertTrue(net.checkUpdate("0.9").compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).blockingFirst());
        assertFalse(net.checkUpdate("1.0").compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).blockingFirst());
        try {
            // blockingFirst delivers the error wrapped in a RuntimeException, so the AppException
            // and its message sit on the cause.
            net.checkUpdate("").compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof AppException);
            assertEquals("versionNum is required", e.getCause().getMessage());
        }
    }

    @Test
    public void customUrlRequestsGoToTheSavedSchool() throws Exception {
        int closed;
        // Binding a socket on port 0 and closing it again yields a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The named hosts lead nowhere: only the saved school address reaches the server.
        NetworkHelper net = networkHelper("http://127.0.0.1:" + closed);
        // The base URL is saved after the helper was fetched, so the helper reads it when the
        // request is made.
        AomsApplication.getComponent().getPreferencesHelper().setBaseUrl(standIn.url() + "/ycwssqapi");
        assertTrue(net.bindAliasToServer("citizen-user", "token-1").blockingFirst().getData());
    }

    @Test
    public void dbHelperKeepsTheActiveUser() {
        BaseDbHelper db = AomsApplication.getComponent().getDbHelper();
        assertNull(db.getCurrentUser());
        // The ninth argument is the active flag: false here and true for the second user. Clearing
        // it on the second later leaves no current user, so getCurrentUser chooses by that flag.
        db.insertUser(new User(null, "old", "Old", "d", null, 1, null, null, false, "1", "v", "t", "c"));
        long id = db.insertUser(new User(null, "zhang", "Zhang", "dept", "pic", 2, "u", "a", true,
                "13800000000", "voucher", "type", "citizen"));
        User user = db.getCurrentUser();
        assertEquals(id, (long) user.getId());
        assertEquals("zhang", user.getUsername());
        assertEquals(2, user.getSex());
        assertEquals("13800000000", user.getPhoneNum());
        assertEquals("citizen", user.getCitizenId());
        user.setActived(false);
        db.updateUser(user);
        assertNull(db.getCurrentUser());
        // The inactive user is still found by account.
        assertEquals("Old", db.getUserByAccount("old").getName());
    }
}
