/*
 * Robolectric tests of the SDK setup. A local server is started once for the class, and its URL is
 * put in the wssq.server system property. Before each test the SDK is initialised against that
 * server. The tests check what init records, that a refused account check reaches the listener and
 * blocks later jobs, and that jobs called without a check answer with the check error. Answer
 * keeps only the first callback of each call.
 */
package com.branerio.sdk.facesign;

import android.app.Application;
import android.os.Looper;

import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.identity.GdcaIdentityCompareListener;
import com.branerio.sdk.facesign.identity.GdcaIdentityOcrListener;
import com.branerio.sdk.facesign.model.CaTaskData;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.model.SignP7;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK as the app drives it: init and site, the account check, and every call before the check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {
    /**
     * The account passed to init; the refusal test checks that the server's message names APP_ID.
     */
    private static final String APP_ID = "wssq-android", APP_SECRET = "secret-of-the-app";
    private static StandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL is published before any init runs, because the public site address follows
        // wssq.server, as the first test shows.
        server = StandIn.start(0);
        System.setProperty("wssq.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The calls of AomsApplication.initGDCA, with the school's CA address as its own site. */
    private void initGdca(String baseUrl) {
        // The static SdkManager state is reset first, so an own site set by an earlier call does
        // not stay in effect.
        SdkManager.selfSiteEnabled = false;
        SdkManager.setPublicSite(true);
        SdkManager.setNavBarColor("#ff000000");
        SdkManager.setNavBarTitleColor("#ffffffff");
        // null skips setSelfSite and leaves only the public site; initTakesTheAppsAccountAndSite
        // relies on this.
        if (baseUrl != null) {
            SdkManager.setSelfSite(baseUrl);
        }
        SdkManager.setHttpDebug(true);
        SdkManager.init(app, APP_ID, APP_SECRET);
    }

    @Before
    public void init() {
        // Each test starts with the server's /gdca/ path as its own site;
        // initTakesTheAppsAccountAndSite initialises again without one.
        initGdca(server.url() + "/gdca/");
    }

    @Test
    public void initTakesTheAppsAccountAndSite() {
        initGdca(null);
        assertEquals(APP_ID, SdkManager.getApp_id());
        assertEquals(APP_SECRET, SdkManager.getApp_secret());
        // the public (debug) site follows wssq.server: this machine, path kept
        assertTrue(NetworkApi.serviceUrl, NetworkApi.serviceUrl.matches("http://127\\.0\\.0\\.1:\\d+/cloudsign/"));
        assertTrue(NetworkApi.gatewayUrl, NetworkApi.gatewayUrl.matches("http://127\\.0\\.0\\.1:\\d+/gateway/"));
        // an own site wins over the public one, also when that is set again later
        SdkManager.setSelfSite(server.url() + "/gdca/");
        SdkManager.setPublicSite(false);
        assertEquals(server.url() + "/gdca/", NetworkApi.serviceUrl);
    }

    @Test
    public void accountCheckIsRefused() throws Exception {
        Answer answer = new Answer();
        SdkManager.getInstance().checkLogin(app, answer);
        // The check answers asynchronously. The loop idles the main looper every 10 ms until a
        // code arrives or 20 seconds pass; on timeout the code stays null and the next
        // assertEquals fails.
        long end = System.currentTimeMillis() + 20000;
        while (answer.code == null && System.currentTimeMillis() < end) {
            // Idling delivers any callback posted to the main thread while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(40001), answer.code);
        // The message must contain both APP_ID and the package name; it is also the assertion
        // text, so a failure shows it.
        assertTrue(answer.message, answer.message.contains(APP_ID) && answer.message.contains(app.getPackageName()));
        // the refusal leaves every job refused
        Answer after = new Answer();
        // No wait is needed here: getCertInfo answers before returning, as the assertion right
        // after it shows.
        SdkManager.getInstance().getCertInfo(app, "v1", SdkManager.CERT_TYPE_RSA, after);
        assertEquals(Integer.valueOf(ErrorCode.SDK_CHECK_ERROR.getErrorCode()), after.code);
    }

    @Test
    public void everyCallBeforeTheAccountCheckAnswersWithTheCheckError() {
        // checkLogin is not called in this test, so every job below runs without a successful
        // check.
        SdkManager sdk = SdkManager.getInstance();
        // Keys are call names used as assertion messages; each call gets its own Answer.
        Map<String, Answer> calls = new LinkedHashMap<>();
        String v = "v1";
        GdcaCertModel cert = new GdcaCertModel();
        sdk.getVoucherId(app, "13800000000", "13800000000", put(calls, "getVoucherId"));
        sdk.getVoucherIdWithPhoneNo(app, "13800000000", put(calls, "getVoucherIdWithPhoneNo"));
        sdk.appendPhoneNo(app, v, "13800000000", put(calls, "appendPhoneNo"));
        sdk.getOrgVoucherId(app, "13800000000", "biz-1", put(calls, "getOrgVoucherId"));
        sdk.requestAuth(app, v, put(calls, "requestAuth"));
        sdk.getCertInfo(app, v, SdkManager.CERT_TYPE_RSA, put(calls, "getCertInfo"));
        sdk.createCert(app, v, SdkManager.CERT_TYPE_RSA, "", put(calls, "createCert"));
        sdk.signFile(app, "serial-1", v, put(calls, "signFile"));
        sdk.signFiles(app, "serial-1", v, put(calls, "signFiles"));
        sdk.signHash(app, "hash", v, SdkManager.CERT_TYPE_RSA, put(calls, "signHash"));
        sdk.signHashs(app, Arrays.asList("h1", "h2"), v, put(calls, "signHashs"));
        sdk.qsSignFile(app, v, "client", "tran-1", "app-1", "pdf-1", "c3RhbXA=", "1,100,100", false, put(calls, "qsSignFile"));
        sdk.caLogin(app, v, put(calls, "caLogin"));
        // The second caLogin also passes a login URL and has its own key, so both overloads are
        // checked.
        sdk.caLogin(app, v, "https://ca.example/login?type=caSdkLogin&claimTaskId=1&claimRmTask", put(calls, "caLogin(qrcode)"));
        sdk.changePin(app, v, put(calls, "changePin"));
        sdk.resetPin(app, v, "", put(calls, "resetPin"));
        sdk.SM2EncryptWithCert("data", cert, put(calls, "SM2EncryptWithCert"));
        sdk.SM2Decrypt(app, "ZGF0YQ==", cert, false, put(calls, "SM2Decrypt"));
        // openPdf takes no listener and gets no entry; only the dialog and activity checks at the
        // end cover it.
        sdk.openPdf(app, "/sdcard/a.pdf");
        for (Map.Entry<String, Answer> call : calls.entrySet()) {
            // A null code here means the call never answered its listener.
            assertEquals(call.getKey(), Integer.valueOf(ErrorCode.SDK_CHECK_ERROR.getErrorCode()), call.getValue().code);
        }
        // OCR, comparison and liveness are not in this build: they say so before anything else
        Map<String, Answer> gated = new LinkedHashMap<>();
        // Kept in a separate map because these calls expect a different code from the ones above.
        sdk.ocrIdentityForPicture(app, "biz-1", put(gated, "ocrIdentityForPicture"));
        sdk.ocrIdentity(app, 1, "cGhvdG8=", put(gated, "ocrIdentity"));
        sdk.identityCompare(app, "张三", "110101199001011234", v, put(gated, "identityCompare"));
        sdk.deepLivingCheck(app, "张三", "110101199001011234", "biz-1", put(gated, "deepLivingCheck"));
        sdk.easyLivingCheck(app, "biz-1", "cGhvdG8=", "张三", "110101199001011234", put(gated, "easyLivingCheck"));
        for (Map.Entry<String, Answer> call : gated.entrySet()) {
            assertEquals(call.getKey(), Integer.valueOf(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode()), call.getValue().code);
        }
        // nothing was shown or started: every answer went through the listener
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Creates an Answer, records it under the name and returns it as the listener; a repeated name
     * would replace the earlier entry.
     */
    private static Answer put(Map<String, Answer> calls, String name) {
        Answer answer = new Answer();
        calls.put(name, answer);
        return answer;
    }

    /** Records the first answer of any SDK listener; a success is recorded as code 0. */
    static class Answer implements GdcaLoginListener, GdcaResultListener, GdcaCertResultListener, GdcaSignResultListener,
            GdcaCALoginListener, GdcaIdentityOcrListener, GdcaIdentityCompareListener {
        /**
         * Stays null until the first callback, so null means no answer yet.
         */
        Integer code;
        String message;

        private void answer(int code, String message) {
            // Only the first callback is kept, so a later success or a second error does not
            // overwrite what the test checks.
            if (this.code == null) {
                this.code = code;
                this.message = message;
            }
        }

        /**
         * Successes record 0 with a fixed label; the int argument of onLoginSuccess is ignored.
         */
        @Override public void onLoginSuccess(int c) { answer(0, "login"); }
        @Override public void onLoginError(int c, String m) { answer(c, m); }
        @Override public void onResultSuccess(String d) { answer(0, d); }
        @Override public void onResultSuccess(GdcaCertModel m) { answer(0, "cert"); }
        @Override public void onResultSuccess(List<SignP7> l) { answer(0, "signed"); }
        @Override public void onResultSuccess(CaTaskData.SignInfo s) { answer(0, "task"); }
        @Override public void onResultError(int c, String m) { answer(c, m); }
        @Override public void onIdentityOcrError(int c, String m) { answer(c, m); }
        @Override public void onIdentityCompareError(int c, String m) { answer(c, m); }
    }
}
