/*
 * Reports a completed payment to up to four analytics SDKs, each enabled only when its app
 * metadata key is not "0". args[0] is the Activity, args[2] an optional QGOrderInfo, args[3] the
 * order name and args[4] the amount as a decimal string. The amount is converted per SDK:
 * truncated to an integer for GameReportHelper and TurboAgent, and rounded to cents for GDTAction
 * and TapTapEvent. An exception, such as a non-numeric amount, stops the remaining reports and is
 * only logged.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.plugin.IPlugin;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapPurchasedEvent;

import org.json.JSONObject;

public class OnPayPlugin implements IPlugin {

    /**
     * Holds the Activity of the latest call; the gdt, ks and TAP checks below read this field
     * rather than the local.
     */
    public Activity mActivity = null;
    Handler handelHandler;

    @Override
    public void callPlugin(Object... args) {
        Log.d("com.quickgame.plugin", "call tt OnPayPlugin");
        try {
            Activity activity = (Activity) args[0];
            this.mActivity = activity;

            QGOrderInfo orderInfo = (QGOrderInfo) args[2];
            String orderName = (String)args[3];//游戏端订单名称
            String orderNum = (String) args[4];//支付金额
            // isLimit() gates only the GameReportHelper reports; the other three SDKs ignore it.
            if (!QGConfig.getMetaData(activity, "tt_appid").equals("0") && !PluginUtiles.isLimit()) {
                // The checkout event carries empty strings and zeros, not the order's data.
                GameReportHelper.onEventCheckOut("",
                        "",
                        "",
                        0,
                        true,
                        "",
                        "",
                        true,
                        0
                );

                Log.d("com.quickgame.plugin", "post pay  result");
            // Without an order object, the name fills the name, subject and order-id slots and the
            // count is 1. In both branches intValue() truncates, so "12.99" is reported as 12.
            if (orderInfo!=null){
                GameReportHelper.onEventPurchase(orderName,orderInfo.getOrderSubject(),orderInfo.getProductOrderId(),
                        orderInfo.getCount(), "channel_pay", "¥", true, Double.valueOf(orderNum).intValue());
            }else{
                GameReportHelper.onEventPurchase(orderName,orderName,orderName, 1,
                        "channel_pay", "¥", true, Double.valueOf(orderNum).intValue());
            }

            }

            if (!QGConfig.getMetaData(mActivity,  "gdt_userActionSetId").equals("0")) {
                JSONObject actionParam = new JSONObject();
                // GDT takes cents: "12.99" is sent as 1299.
                actionParam.put("value",Math.round(Double.valueOf(orderNum)*100));
                actionParam.put("name",orderName);
                GDTAction.logAction("PURCHASE", actionParam);
            }

            if (!QGConfig.getMetaData(mActivity,  "ks_appId").equals("0")) {
            // Same truncation as the purchase report: "12.99" becomes 12.
            TurboAgent.onPay(Double.valueOf(orderNum).intValue()); // 付费金额（整数，单位：元）
                }

            if (!QGConfig.getMetaData(mActivity,  "TAP_ID").equals("0")){

                // Uses the same conversion as the GDT value, "12.99" becomes 1299, cast to int
                // after rounding.
                TapTapEvent.logPurchasedEvent( new TapTapPurchasedEvent(
                        orderName,
                        orderName,
                        (int) Math.round(Double.valueOf(orderNum)*100), // 商品价格，单位是「分」
                        "CNY", // 货币
                        "quickgame",
                        new JSONObject()
                ));
            }
        } catch (Exception e) {
            Log.d("com.quickgame.plugin", "post pay  result ex");
            e.printStackTrace();
        }


    }




}
