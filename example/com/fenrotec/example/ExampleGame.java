/*
 * Runs the SDK end to end under Robolectric, and supplies the setup helpers the other tests reuse.
 * startServer points Constant.HOST and the qg.event.url property at a local MockWebServer, declare
 * sets the manifest meta-data and device id, and initAndLogin seeds DataManager as init and login
 * would. These must run before the SDK code that reads what they set. play installs a
 * latch-counting default handler before QGCrashHandler, reports events, fires the login and pay
 * plugins, crashes a thread, then prints the channel log lines and every request the server
 * received.
 */
package com.fenrotec.example;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.fenrotec.constant.Constant;
import com.fenrotec.entity.InitData;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.manager.DataManager;
import com.fenrotec.plugin.PluginStatus;
import com.fenrotec.plugin.bytedance.AfterLoginPlugin;
import com.fenrotec.plugin.bytedance.OnPayPlugin;
import com.fenrotec.utils.EventReporter;
import com.fenrotec.utils.QGCrashHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * A short game that embeds the SDK, with Robolectric as its host and a MockWebServer on 127.0.0.1
 * as the SDK server and the events endpoint. Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** Starts a server that answers 200 and points the SDK's settings at it. */
    public static MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        ((QueueDispatcher) server.getDispatcher()).setFailFast(new MockResponse());
        // Port 0 lets the OS pick a free port, so runs never clash over a fixed one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Constant.HOST = server.url("/").toString().replaceAll("/$", "");
        // EventReporterTest expects events to arrive as POSTs to this /put path; tests clear the
        // property again in tearDown.
        System.setProperty("qg.event.url", server.url("/put").toString());
        return server;
    }

    /** The game's manifest meta-data with every channel switched on. */
    public static Bundle allChannels() {
        // Each key switches on one channel for the plugins. PluginsTest shows that a key removed
        // or set to "0" leaves its channel out, which matches QGConfig.getMetaData returning "0"
        // for an absent key.
        Bundle meta = new Bundle();
        meta.putInt("tt_appid", 1001);
        meta.putString("channelName", "example");
        meta.putInt("gdt_userActionSetId", 2002);
        meta.putInt("ks_appId", 3003);
        meta.putString("TAP_ID", "tap3004");
        return meta;
    }

    /** Declares meta-data as the game's manifest would, and the device's id. */
    public static void declare(Application app, Bundle meta) {
        // Robolectric's mutable package info changes what getApplicationInfo(...,
        // GET_META_DATA).metaData returns, which is what QGConfig.getMetaData reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        // EventReporterTest expects this value as an event's deviceId when no cp id has been
        // given.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
    }

    /** Fills DataManager as the SDK's init (with the server's enableEvt) and login would. */
    public static void initAndLogin(int enableEvt, String uid) {
        // enableEvt 0 makes PluginUtiles.isLimit true and 1 makes it false; a uid of "player-1" is
        // what QGManager.getUID then returns.
        InitData initData = new InitData();
        initData.getProductconfig().getHideMyFunc().setEnableEvt(enableEvt);
        DataManager.getInstance().setData("initData", initData);
        QGUserInfo userInfo = new QGUserInfo();
        userInfo.getUserdata().setUid(uid);
        DataManager.getInstance().setData("userInfo", userInfo);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = startServer();
        declare(app, allChannels());
        Constant.PRODUCT_ID = "example-product";
        Constant.CHANNEL_ID = "example-channel";
        Constant.VERSION_CODE = "7";

        // Saved so it can be restored at the end and later tests in the same JVM don't inherit
        // this handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        CountDownLatch crashed = new CountDownLatch(1);
        // Installed before initCrashHandler because the crash tests expect QGCrashHandler to pass
        // crashes on to the handler present at that time.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("default handler got: " + e);
            crashed.countDown();
        });
        QGCrashHandler.getInstance().initCrashHandler(app);

        // Reported before initAndLogin, so no init data or user exists yet.
        EventReporter.reportEvent(app, "初始化SDK", null);
        initAndLogin(1, "player-1");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AfterLoginPlugin().callPlugin(activity, new PluginStatus(), "player-1");
        QGOrderInfo order = new QGOrderInfo();
        order.setOrderSubject("60 gems");
        order.setProductOrderId("order-1");
        order.setCount(2);
        new OnPayPlugin().callPlugin(activity, new PluginStatus(), order, "gems", "12.99");
        // A null order: PluginsTest expects the plugin to use the third argument as name and id
        // and to count 1.
        new OnPayPlugin().callPlugin(activity, new PluginStatus(), null, "month card", "30");
        // Per EventReporterTest, a non-empty cp id then stands as deviceId for this and every
        // later event.
        EventReporter.reportEventWithCpID(app, "进入游戏", new JSONObject().put("level", 1), "cp-device-9");

        new Thread(() -> {
            throw new IllegalStateException("game thread crashed");
        }).start();
        // QGCrashHandlerTest expects the crash upload and event to come before the hand-on, so
        // once the latch opens those requests are expected to have been made.
        crashed.await(20, TimeUnit.SECONDS);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList("AppLog", "GameReportHelper", "GDTAction", "TurboAgent", "TapTapEvent").contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        RecordedRequest request;
        // takeRequest gives null after 2 seconds with no request, which ends the loop.
        while ((request = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            System.out.println(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
        }
        Thread.setDefaultUncaughtExceptionHandler(before);
        server.shutdown();
    }
}
