/*
 * Runs LoginActivity under Robolectric against a StandIn server. On first launch a privacy dialog
 * appears: cancel finishes the screen and the dialog comes back on the next launch, while agree is
 * remembered and later launches show no dialog. After agreeing, the school spinner fills from the
 * server. The form refuses a missing school and then a missing password, a wrong password leaves
 * no current user, and the right one stores user and school and starts MainActivity. tearDown
 * clears the NetworkModule.SERVER_SETTING property and stops the server.
 */
package com.garrimex.wssq.features.login;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: the privacy dialog, the school list from the server, the form's checks and the login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The property is cleared so that no server setting outlives the test.
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void privacyAgreeIsForGoodCancelClosesAndAsksAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.getWindow().findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the activity instead of only dismissing the dialog.
        assertTrue(login.isFinishing());

        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // A new launch shows a new, showing dialog, so cancel stored no agreement.
        assertTrue(again != privacy && again.isShowing());
        again.getWindow().findViewById(R.id.tv_agree).performClick();
        assertFalse(again.isShowing());

        // The dialog record is reset so that the null check below proves the launch after agreeing
        // shows no dialog at all.
        ShadowDialog.reset();
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Taps "sign in" (ButterKnife takes one click per main-looper turn). */
    private static void signIn(LoginActivity login) {
        shadowOf(login.getMainLooper()).idle();
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void chooseSchoolAndLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_agree).performClick();
        Spinner schools = login.findViewById(R.id.spinner_simple);
        // Three entries means the prompt entry at position 0 plus the two schools from the server.
        assertTrue(Session.await(() -> schools.getCount() == 3));
        assertEquals("请选择", schools.getSelectedItem().toString());
        assertEquals("第二示范学院", schools.getItemAtPosition(2).toString());
        EditText user = login.findViewById(R.id.username), password = login.findViewById(R.id.password);
        signIn(login);
        // With the prompt still selected, sign-in stops at this toast before the fields are
        // checked.
        assertEquals("请选择登录学校", ShadowToast.getTextOfLatestToast());

        schools.setSelection(1);
        // Selecting position 1 stores the school's base URL, and the wait gates on that preference
        // before its name is compared.
        Session.await(() -> AomsApplication.getComponent().getPreferencesHelper().getBaseUrl() != null);
        assertEquals("示范大学", AomsApplication.getComponent().getPreferencesHelper().getBaseUrlName());
        user.setText("zhangsan");
        signIn(login);
        // With a username but an empty password, the error lands on the password field and the
        // username stays clear.
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        assertNull(user.getError());

        password.setText("wrong");
        signIn(login);
        assertTrue(Session.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the server refuses the password, no current user is stored.
        assertNull(AomsApplication.getComponent().getDbHelper().getCurrentUser());

        password.setText("123456");
        // R.id.login as the editor action signs in from the keyboard, a different path from the
        // button.
        password.onEditorAction(R.id.login);
        // The latest toast is the failure message, so a failed wait reports which toast appeared
        // instead of the started activity.
        assertTrue(ShadowToast.getTextOfLatestToast(), Session.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        User active = AomsApplication.getComponent().getDbHelper().getCurrentUser();
        assertEquals("张三", active.getName());
        // The logged-in user's name and the chosen school's id "1001" are both stored.
        assertEquals("1001", AomsApplication.getComponent().getPreferencesHelper().getSchoolId());
    }
}
