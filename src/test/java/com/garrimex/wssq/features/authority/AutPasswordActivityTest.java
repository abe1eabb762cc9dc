/*
 * Robolectric tests drive the authorisation password screen through its number board. open starts
 * the screen with an act_type extra. type clicks the board button matching each character and then
 * runs the looper. answered waits for a given toast and checks that the screen finished. Setting
 * takes six digits twice. Changing takes the old six and then the new six twice, so one 18-digit
 * string runs a whole change. stored() reads the server's autPasswords entry for the test user to
 * see what was saved.
 */
package com.garrimex.wssq.features.authority;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.di.module.NetworkModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The authorisation password screen: set (act_type 0) and change (act_type 1), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutPasswordActivityTest {

    /**
     * answered matches these against every toast since the last reset, not only the latest.
     */
    private static final String STORED = "\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f"; // answer 1
    private static final String OLD_WRONG = "\u65e7\u5bc6\u7801\u9519\u8bef"; // answer -2
    private static final String NOT_STORED = "\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25"; // answer 0
    private static final String NO_PERSON = "\u4eba\u5458\u4fe1\u606f\u4e0d\u5b58\u5728"; // answer -3

    private StandIn server;
    /**
     * Replaced by each open. The helpers always act on the newest screen.
     */
    private AutPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        Session.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    private void open(int actType) {
        screen = Robolectric.buildActivity(AutPasswordActivity.class, new Intent().putExtra("act_type", actType)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keys of the number board. */
    private void type(String keys) {
        ViewGroup board = screen.findViewById(R.id.numberBoard);
        for (char c : keys.toCharArray()) {
            for (int r = 0; r < board.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) board.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    // Every board child is expected to be a row of Buttons. Each key whose label
                    // equals the character is clicked.
                    if (((Button) row.getChildAt(k)).getText().toString().equals(String.valueOf(c))) {
                        row.getChildAt(k).performClick();
                    }
                }
            }
        }
        // One looper run after all the keys, so the screen's posted steps and the server request
        // can start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void answered(String toast) throws Exception {
        assertTrue(Session.await(() -> ShadowToast.showedToast(toast)));
        assertTrue(screen.isFinishing());
    }

    private String stored() {
        com.google.gson.JsonElement p = server.data.getAsJsonObject("autPasswords").get("zhangsan");
        // Null when the server holds no password for the user.
        return p == null ? null : p.getAsString();
    }

    @Test
    public void setTakesSixDigitsTwiceAndAMismatchAsksAgain() throws Exception {
        open(0);
        type("123456");
        // After six digits the heading asks for the second entry.
        assertEquals(screen.getString(R.string.aut_psd_second_input_psd), text(R.id.aut_psd_head_text));
        type("654321");
        assertEquals(screen.getString(R.string.aut_psd_psd_not_same), text(R.id.txtNotice));
        View reset = screen.findViewById(R.id.txtNoticeButton);
        assertEquals(View.VISIBLE, reset.getVisibility());
        // The reset button brings the first-entry prompt back.
        reset.performClick();
        assertEquals(screen.getString(R.string.aut_psd_please_input_psd), text(R.id.aut_psd_head_text));
        type("123456");
        type("123456");
        answered(STORED);
        assertEquals("123456", stored());
    }

    @Test
    public void changeNeedsTheRightOldPasswordAndAMismatchStartsAgain() throws Exception {
        server.data.getAsJsonObject("autPasswords").addProperty("zhangsan", "112233");
        open(1);
        assertEquals(screen.getString(R.string.aut_psd_please_input_oldpsd), text(R.id.aut_psd_head_text));
        // A wrong old password is not rejected at this stage: the screen moves on to the new
        // password, so the old one is checked only by the server.
        type("000000");
        assertEquals(screen.getString(R.string.aut_psd_please_input_newpsd), text(R.id.aut_psd_head_text));
        type("123456");
        type("654321");
        // During a change, resetting after a mismatch starts again from the old password.
        screen.findViewById(R.id.txtNoticeButton).performClick();
        assertEquals(screen.getString(R.string.aut_psd_please_input_oldpsd), text(R.id.aut_psd_head_text));
        // Wrong old password followed by a matching new one. The server refuses, and the stored
        // value stays as it was.
        type("000000123456123456");
        answered(OLD_WRONG);
        assertEquals("112233", stored());
        open(1);
        type("112233123456123456");
        answered(STORED);
        assertEquals("123456", stored());
    }

    @Test
    public void otherAnswersOfTheServerGiveTheirToasts() throws Exception {
        server.data.getAsJsonObject("autPasswords").addProperty("zhangsan", "112233");
        open(1);
        // Old and new are the same here, and the server gives the not-stored answer.
        type("112233112233112233");
        answered(NOT_STORED);
        // Cleared so the next answered cannot match the earlier toast.
        ShadowToast.reset();
        // With its first user removed, the server finds no person for the next request.
        server.data.getAsJsonArray("users").remove(0);
        open(0);
        type("123456123456");
        answered(NO_PERSON);
    }

    @Test
    public void closingThePasswordPopupDismissesItAndUndimsTheScreen() {
        open(0);
        AutPasswordVerifyPopWindow popup = new AutPasswordVerifyPopWindow(screen, screen.getWindow().getDecorView());
        popup.Initial();
        // Showing the popup dims the window to half alpha. The delta of 0 makes the comparison
        // exact.
        assertEquals(0.5f, screen.getWindow().getAttributes().alpha, 0f);
        popup.ClosePopupWindow();
        assertFalse(popup.isShowing());
        // Closing dismisses the popup and restores full alpha.
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
    }
}
