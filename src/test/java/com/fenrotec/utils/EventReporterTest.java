/*
 * Checks EventReporter's JSON events as the MockWebServer receives them at /put. setUp sets an
 * empty meta-data bundle, the device id, and the product and channel codes an event must carry.
 * tearDown undoes every static it touched (the server, the event url property, the DataManager
 * keys and the extra dvid), because each would otherwise carry into later tests.
 */
package com.fenrotec.utils;

import android.app.Application;
import android.os.Bundle;

import com.fenrotec.constant.Constant;
import com.fenrotec.example.ExampleGame;
import com.fenrotec.manager.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ExampleGame.startServer();
        ExampleGame.declare(app, new Bundle());
        Constant.PRODUCT_ID = "p1";
        Constant.CHANNEL_ID = "c1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("qg.event.url");
        DataManager.getInstance().setData("initData", null);
        DataManager.getInstance().setData("userInfo", null);
        // Clears the cp id that cpIdStandsAsDeviceIdFromThenOn sets. An empty id is what the test
        // expects to leave the device id in place.
        EventReporter.setExtraDvid("");
    }

    private JSONObject nextEvent() throws Exception {
        // If no event arrives within 5 seconds, takeRequest gives null and the test fails on
        // getBody.
        return new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }

    @Test
    public void eventIsPostedAsJson() throws Exception {
        // enableEvt 1 allows reporting, and u1 is expected back as the event's uid.
        ExampleGame.initAndLogin(1, "u1");
        EventReporter.reportEvent(app, "升级", new JSONObject().put("level", 2));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /put", request.getMethod() + " " + request.getPath());
        JSONObject event = new JSONObject(request.getBody().readUtf8());
        assertEquals("qg_android", event.getString("platform"));
        assertEquals("device-42", event.getString("deviceId"));
        assertEquals("c1", event.getString("channelCode"));
        // 32 lowercase hex digits, the same form QGSdkUtils.getMD5Str produces.
        assertTrue(event.getString("sessionId").matches("[0-9a-f]{32}"));
        assertEquals("u1", event.getString("uid"));
        assertEquals("p1", event.getString("productCode"));
        assertEquals("升级", event.getString("eventName"));
        assertEquals(2, event.getJSONObject("eventParams").getInt("level"));
    }

    @Test
    public void beforeInitOnlyForegroundIsDropped() throws Exception {
        // No init data yet: the test expects only the "应用进入前台" event to be dropped, and nothing
        // beyond "打开游戏" to arrive within one second.
        EventReporter.reportEvent(app, "应用进入前台", null);
        EventReporter.reportEvent(app, "打开游戏", null);
        assertEquals("打开游戏", nextEvent().getString("eventName"));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void enableEvtZeroDropsEveryEvent() throws Exception {
        // enableEvt 0 is expected to drop events from both entry points, with or without a cp id.
        ExampleGame.initAndLogin(0, "u1");
        EventReporter.reportEvent(app, "升级", null);
        EventReporter.reportEventWithCpID(app, "升级", null, "cp-9");
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void cpIdStandsAsDeviceIdFromThenOn() throws Exception {
        // An empty cp id keeps "device-42". "cp-9" then replaces it for this event and, as the
        // plain reportEvent shows, for every later one.
        EventReporter.reportEventWithCpID(app, "a", null, "");
        assertEquals("device-42", nextEvent().getString("deviceId"));
        EventReporter.reportEventWithCpID(app, "b", null, "cp-9");
        assertEquals("cp-9", nextEvent().getString("deviceId"));
        EventReporter.reportEvent(app, "c", null);
        assertEquals("cp-9", nextEvent().getString("deviceId"));
    }
}
