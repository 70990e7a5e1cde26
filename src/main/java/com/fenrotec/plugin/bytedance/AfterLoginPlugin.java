/*
 * Reports a successful login, keyed by the user id, to up to three analytics SDKs. Each SDK runs
 * only when its app metadata key is not "0". The GameReportHelper/AppLog and GDTAction reports are
 * also skipped when PluginUtiles.isLimit() is true. An exception inside the try stops the
 * remaining reports and is only logged.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.qq.gdt.action.GDTAction;
import com.fenrotec.QGConfig;
import com.fenrotec.plugin.IPlugin;
import com.fenrotec.plugin.PluginStatus;
import com.taptap.sdk.core.TapTapEvent;

import org.json.JSONObject;

public class AfterLoginPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Log.d("com.quickgame.plugin", "call tt AfterLoginPlugin");
        // args must hold the Activity at index 0, a PluginStatus at 1 and the uid String at 2.
        // These casts sit outside the try, so a wrong type or a short array throws out of
        // callPlugin.
        PluginStatus status = (PluginStatus) args[1];
        PluginUtiles.isLimit();
        Activity activity = (Activity) args[0];
        String uid = (String) args[2];
        try {

            // Both tt_appid and channelName must differ from "0".
            if (!QGConfig.getMetaData(activity, "tt_appid").equals("0")&&
                    !QGConfig.getMetaData(activity, "channelName").equals("0")) {
                if(PluginUtiles.isLimit()){
                }else {
                    GameReportHelper.onEventLogin(uid, true);
                    AppLog.setUserUniqueID(uid);
                }}


            JSONObject loginparam = new JSONObject();
            loginparam.put("uid",uid);
            if (!QGConfig.getMetaData(activity, "gdt_userActionSetId").equals("0")) {
                if(PluginUtiles.isLimit()){
                }else {

                    GDTAction.logAction("ACTION_LOGIN_SUCCESS",loginparam);
                GDTAction.setUserUniqueId(uid);
            }}

            // No isLimit() check here, so the user id reaches TapTapEvent whenever TAP_ID is not
            // "0".
            if (!QGConfig.getMetaData(activity, "TAP_ID").equals("0")){

                TapTapEvent.setUserId(uid,new JSONObject());

            }

            // 设置当前用户，登录成功后调用
        } catch (Exception et){
            et.printStackTrace();
            Log.e("quickgame", "AfterLoginPlugin ex");

        }


    }
}
