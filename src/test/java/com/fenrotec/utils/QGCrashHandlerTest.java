/*
 * Checks what QGCrashHandler does with an uncaught exception: it uploads the crash as a form POST,
 * then posts an event, then hands the same throwable to the default handler installed before
 * initCrashHandler. setUp installs a handler that completes a future, so crashAThread can wait for
 * the hand-on. tearDown restores the earlier handler and clears the other statics.
 */
package com.fenrotec.utils;

import android.os.Bundle;

import com.fenrotec.example.ExampleGame;
import com.fenrotec.manager.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QGCrashHandlerTest {
    /**
     * JUnit creates a new instance per test, so each test's future sees only its own crash.
     */
    private final CompletableFuture<Throwable> handedOn = new CompletableFuture<Throwable>();
    private Thread.UncaughtExceptionHandler before;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ExampleGame.startServer();
        ExampleGame.declare(RuntimeEnvironment.getApplication(), new Bundle());
        ExampleGame.initAndLogin(1, "u7");
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Must come before initCrashHandler, since the handler present at that time is the one
        // expected to get the crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.complete(e));
        QGCrashHandler.getInstance().initCrashHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(before);
        server.shutdown();
        System.clearProperty("qg.event.url");
        DataManager.getInstance().setData("initData", null);
        DataManager.getInstance().setData("userInfo", null);
    }

    /** Crashes a thread and checks that the handler installed before gets the same throwable. */
    private void crashAThread() throws Exception {
        RuntimeException crash = new RuntimeException("boom");
        new Thread(() -> {
            throw crash;
        }).start();
        // get throws TimeoutException after 20 seconds, which fails the test when nothing is
        // handed on.
        assertSame(crash, handedOn.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void crashIsUploadedThenReportedThenHandedOn() throws Exception {
        crashAThread();
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /v1/system/crashReport", upload.getMethod() + " " + upload.getPath());
        // The form is decoded so its "&" separators can be matched, and the "&" on both sides pins
        // whole fields: "&uid=u7&" would not match uid=u77.
        String form = URLDecoder.decode(upload.getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("&uid=u7&"));
        assertTrue(form, form.contains("&crashName=boom&crashTarce=java.lang.RuntimeException: boom\n\tat "));
        // The second request is the event, which is posted only after the upload.
        JSONObject event = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("触发异常退出", event.getString("eventName"));
    }

    @Test
    public void failedUploadPostsNoEventAndStillHandsOn() throws Exception {
        // The enqueued 500 is served before the fail-fast 200, so only the upload fails; the test
        // then expects no event within one second.
        server.enqueue(new MockResponse().setResponseCode(500));
        crashAThread();
        assertEquals("/v1/system/crashReport", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }
}
