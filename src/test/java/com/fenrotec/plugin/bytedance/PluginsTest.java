/*
 * Checks which channels AfterLoginPlugin and OnPayPlugin reach, and with which values, by reading
 * back what each channel class logged under its tag through Robolectric's ShadowLog. setUp
 * declares every channel and builds an Activity. tearDown clears the DataManager keys, because
 * DataManager is a process singleton and a limited state from one test would otherwise carry into
 * the next.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.os.Bundle;

import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.example.ExampleGame;
import com.fenrotec.manager.DataManager;
import com.fenrotec.plugin.PluginStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private Activity activity;

    @Before
    public void setUp() {
        ExampleGame.declare(RuntimeEnvironment.getApplication(), ExampleGame.allChannels());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Storing null works like removing the key, since getData then returns null and isLimit
        // treats that as not limited.
        DataManager.getInstance().setData("initData", null);
        DataManager.getInstance().setData("userInfo", null);
    }

    /** What the stand-in of one channel logged, a line a call. */
    private static String logged(String tag) {
        // Each message is followed by a newline, so one string compares the whole call sequence in
        // order, e.g. two calls give "a\nb\n".
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.append(item.msg).append('\n');
        }
        return calls.toString();
    }

    private void login() {
        new AfterLoginPlugin().callPlugin(activity, new PluginStatus(), "u1");
    }

    private void pay(QGOrderInfo order, String amount) {
        new OnPayPlugin().callPlugin(activity, new PluginStatus(), order, "gems", amount);
    }

    @Test
    public void loginReachesEveryChannel() {
        login();
        // No init data exists here, so isLimit is false and every configured channel is expected
        // to get the uid.
        assertEquals("onEventLogin(u1, true)\n", logged("GameReportHelper"));
        assertEquals("setUserUniqueID(u1)\n", logged("AppLog"));
        assertEquals("logAction(ACTION_LOGIN_SUCCESS, {\"uid\":\"u1\"})\nsetUserUniqueId(u1)\n", logged("GDTAction"));
        assertEquals("setUserId(u1, {})\n", logged("TapTapEvent"));
    }

    @Test
    public void loginSkipsChannelsSetToZeroOrAbsent() {
        // tt_appid stays 1001, yet AppLog and GameReportHelper are expected to stay silent, so
        // channelName "0" alone switches both off. gdt_userActionSetId is removed rather than
        // zeroed, relying on getMetaData's "0" default.
        Bundle meta = ExampleGame.allChannels();
        meta.putString("channelName", "0");
        meta.remove("gdt_userActionSetId");
        meta.putString("TAP_ID", "0");
        ExampleGame.declare(RuntimeEnvironment.getApplication(), meta);
        login();
        assertEquals("", logged("GameReportHelper") + logged("AppLog") + logged("GDTAction") + logged("TapTapEvent"));
    }

    @Test
    public void loginWhileLimitedReachesTapTapAlone() {
        // enableEvt 0 makes isLimit true, and only TapTapEvent is expected to still get the login.
        ExampleGame.initAndLogin(0, "u1");
        login();
        assertEquals("", logged("GameReportHelper") + logged("AppLog") + logged("GDTAction"));
        assertEquals("setUserId(u1, {})\n", logged("TapTapEvent"));
    }

    @Test
    public void payReachesEveryChannelInItsUnit() {
        QGOrderInfo order = new QGOrderInfo();
        order.setOrderSubject("60 gems");
        order.setProductOrderId("o1");
        order.setCount(3);
        pay(order, "12.99");
        // "12.99" is expected as 12 (cut, not rounded to 13) for GameReportHelper and TurboAgent,
        // and as 1299 cents for GDTAction and TapTapEvent. The checkout event carries empty fields
        // and 0.
        assertEquals("onEventCheckOut(, , , 0, true, , , true, 0)\n"
                + "onEventPurchase(gems, 60 gems, o1, 3, channel_pay, ¥, true, 12)\n", logged("GameReportHelper"));
        assertEquals("logAction(PURCHASE, {\"value\":1299,\"name\":\"gems\"})\n", logged("GDTAction"));
        assertEquals("onPay(12)\n", logged("TurboAgent"));
        assertEquals("logPurchasedEvent(gems, gems, 1299, CNY, quickgame, {})\n", logged("TapTapEvent"));
    }

    @Test
    public void payWithoutOrderNamesItAndCountsOne() {
        // Index 1 skips the checkout line. With no order, "gems" stands as name and id and the
        // count is 1.
        pay(null, "30");
        assertEquals("onEventPurchase(gems, gems, gems, 1, channel_pay, ¥, true, 30)",
                ShadowLog.getLogsForTag("GameReportHelper").get(1).msg);
    }

    @Test
    public void payWithBadAmountStopsAtTheFirstChannelThatParsesIt() {
        // "free" does not parse, so only the checkout line is expected; the purchase line and
        // every later channel are absent.
        pay(null, "free");
        assertEquals("onEventCheckOut(, , , 0, true, , , true, 0)\n", logged("GameReportHelper"));
        assertEquals("", logged("GDTAction") + logged("TurboAgent") + logged("TapTapEvent"));
    }

    @Test
    public void payWhileLimitedSkipsByteDance() {
        // Limited: GameReportHelper gets nothing, but TurboAgent still gets onPay(30).
        ExampleGame.initAndLogin(0, "u1");
        pay(null, "30");
        assertEquals("", logged("GameReportHelper"));
        assertEquals("onPay(30)\n", logged("TurboAgent"));
    }
}
