/*
 * setUp starts an HTTP server on a free loopback port, fills the static Param fields and writes
 * two small temp files. Each test then calls a requestExec against that server with a Waiter and
 * blocks until its callback fires. The handler splits the multipart body into posted, mapping
 * field name to text, and answers with JSON built from what arrived. Each test can therefore check
 * both the fields sent and how the reply was parsed into Result; tearDown stops the server and
 * deletes the files.
 */
package com.webank.wbcloudfaceverify2;

import com.sun.net.httpserver.HttpServer;
import com.webank.mbank.wehttp.WeReq;
import com.webank.wbcloudfaceverify2.Request.GetFaceCompareResultEasyMode;
import com.webank.wbcloudfaceverify2.Request.GetFaceCompareResultMidMode;
import com.webank.wbcloudfaceverify2.Request.Param;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** The face-compare requests, set up as their caller does, post their fields and files to a small loopback server that answers from them. */
public class FaceCompareTest {
    private HttpServer server;
    private String url;
    private final Map<String, String> posted = new TreeMap<>();
    private File photo, video;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the one actually bound is read back when url
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = ex.getRequestBody()) {
                for (int c; (c = is.read()) >= 0; ) in.write(c);
            }
            // The body is decoded as UTF-8 and split on "--" plus the boundary, giving the empty
            // preamble, one piece per part and the closing "--" with its line break.
            for (String part : new String(in.toByteArray(), StandardCharsets.UTF_8).split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                // Only pieces with a blank line after their headers count. The key is the first
                // name="..." in the piece, which precedes any filename. The value runs from the
                // blank line to just before the CRLF ending the part, so a piece ending in
                // \r\n\r\nt1\r\n gives t1.
                if (head > 0) posted.put(part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1"), part.substring(head + 4, part.length() - 2));
            }
            String photoText = posted.get("photoFile");
            // The reply echoes the input: faceCode is 0 when the photo text is non-empty, faceMsg
            // is the posted orderNo, retry is 0 only when a videoFile part came, and sign is the
            // photo text's length, 11 for photo-bytes.
            byte[] reply = ("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"faceCode\":\"" + (photoText.isEmpty() ? 1 : 0)
                    + "\",\"faceMsg\":\"" + posted.get("orderNo") + "\",\"retry\":\"" + (posted.containsKey("videoFile") ? 0 : 1)
                    + "\",\"sign\":\"" + photoText.length() + "\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/compare";
        // Param holds static values that the requests post with each call; they persist between
        // tests, so setUp sets them again every time.
        Param.setCsrfToken("t1");
        Param.updateDeviceInfo("dev-1");
        Param.setVersion("1.0");
        Param.setOrderNo("order-9");
        Param.setName("张三");
        Param.setIdType("01");
        Param.setIdNo("110101199001011234");
        // The contents are plain text so that the handler's UTF-8 decoding hands them back
        // unchanged.
        photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "photo-bytes".getBytes(StandardCharsets.UTF_8));
        video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), "video".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop(0);
        photo.delete();
        video.delete();
    }

    /**
     * Keeps whichever callback arrives and releases the latch; await fails the test if none comes
     * within 10 seconds or if onFailed was the one called.
     */
    static class Waiter<T> implements WeReq.WeCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T result;
        String failure;

        public void onSuccess(T r) {
            result = r;
            done.countDown();
        }

        public void onFailed(int code, String message) {
            failure = code + " " + message;
            done.countDown();
        }

        T await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertNull(failure);
            return result;
        }
    }

    @Test
    public void easyModePostsParamFieldsPhotoAndVideo() throws Exception {
        Waiter<GetFaceCompareResultEasyMode.GetResultEasyModeResponse> cb = new Waiter<>();
        GetFaceCompareResultEasyMode.requestExec(url, false, video.getPath(), photo.getPath(), cb);
        GetFaceCompareResultEasyMode.Result r = cb.await().result;

        assertEquals("t1|dev-1|1.0|order-9|张三|01|110101199001011234|photo-bytes|video", String.join("|", posted.get("csrfToken"),
                posted.get("deviceInfo"), posted.get("version"), posted.get("orderNo"), posted.get("name"), posted.get("idType"),
                posted.get("idNo"), posted.get("photoFile"), posted.get("videoFile")));
        assertEquals("0|order-9|0|11", String.join("|", r.faceCode, r.faceMsg, r.retry, r.sign));
    }

    @Test
    public void midModeSendsTheCallersDeviceInfoAndNoVideoWhenThereIsNone() throws Exception {
        Waiter<GetFaceCompareResultMidMode.GetResultMidModeResponse> cb = new Waiter<>();
        // The video path is null, so no videoFile part is expected and the reply's retry is 1.
        GetFaceCompareResultMidMode.requestExec(url, "2", "c3JjLXBob3Rv", true, null, photo.getPath(), "1", "dev-2", cb);
        GetFaceCompareResultMidMode.Result r = cb.await().result;

        assertEquals("dev-2|2|c3JjLXBob3Rv|1|order-9|photo-bytes", String.join("|", posted.get("deviceInfo"),
                posted.get("sourcePhotoType"), posted.get("sourcePhotoStr"), posted.get("activeType"), posted.get("orderNo"),
                posted.get("photoFile")));
        assertFalse(posted.containsKey("videoFile"));
        // Passing dev-2 to the call replaces the dev-1 that setUp stored in Param.
        assertEquals("dev-2", Param.getDeviceInfo());
        assertEquals("0|order-9|1|11", String.join("|", r.faceCode, r.faceMsg, r.retry, r.sign));
    }
}
