/*
 * Both public methods first check the event against the init data held in DataManager. They then
 * build one JSON body of device, channel, session, user and event fields and enqueue it on a
 * single lazily built OkHttpClient. reportEventWithCpID differs only in first storing a non-empty
 * cpID as the shared device-id override, which then also applies to later reportEvent calls. The
 * session id is fixed once per class load, so all events from one process share it.
 */
package com.fenrotec.utils;

import android.content.Context;
import android.util.Log;

import com.fenrotec.constant.Constant;
import com.fenrotec.entity.InitData;
import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.manager.DataManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Posts analytics events as JSON to URL, or to the system property qg.event.url when set. Sending
 * is asynchronous with no retry, and failures are only logged in debug builds.
 */
public class EventReporter {
    private static final String URL = "https://events.sdk.example/put";
    /**
     * volatile so the double-checked lazy init in getHttpClient publishes a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient httpClient;

    /**
     * Builds the client on first use under the class lock, with 15-second connect, read and write
     * timeouts. Later calls return the same instance, so all events share its connection pool.
     */
    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (EventReporter.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            //设置连接超时时间
                            .connectTimeout(15, TimeUnit.SECONDS)
                            //设置读取超时时间
                            .readTimeout(15, TimeUnit.SECONDS)
                            //设置写入超时时间
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }
    /**
     * Empty means no override; when non-empty it replaces QGSdkUtils.getDeviceID in every later
     * payload from either method.
     */
    private static String extra_deviceid = "";
    /**
     * A null value makes the later isEmpty check throw inside the payload try, and that event is
     * dropped.
     */
    public static void setExtraDvid(String deviceid){
        extra_deviceid = deviceid;
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * MD5 of the class-load time in milliseconds, computed once, so it marks the process session
     * rather than a single event.
     */
    private static final String sessionId = QGSdkUtils.getMD5Str(System.currentTimeMillis()+"");

    /**
     * Without init data, only "应用进入前台" is dropped; "初始化SDK" and every other name go on to be sent.
     * With init data, every event is dropped when getEnableEvt() is 0. eventName must not be null,
     * since equals is called on it outside any try.
     */
    public static void reportEvent(Context context, String eventName, JSONObject params) {
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        if (initData == null) {
            if (eventName.equals("初始化SDK")){
            }else if (eventName.equals("应用进入前台")) {
                if(QGSdkUtils.isDebug(context))
                    Log.e("quickgame.r", "not report onResume  ");
                return;

            }
        }else {
            // getProductconfig() and getHideMyFunc() are dereferenced without checks, so the init
            // data must carry both.
            if (initData.getProductconfig().getHideMyFunc().getEnableEvt() == 0)
            {
                if(QGSdkUtils.isDebug(context))
                    Log.e("quickgame.r", "reportEvent closed ");
               return;
            }
        }



        // With no stored user info, the uid is sent as an empty string.
        QGUserInfo qgUserInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        String uid = "";
        if(qgUserInfo!=null){
            uid = qgUserInfo.getUserdata().getUid();

        }
        JSONObject data = new JSONObject();
        try {
            data.put("platform", "qg_android");
            // A device id set through setExtraDvid or reportEventWithCpID wins over the one
            // derived from the context.
            if (!extra_deviceid.isEmpty()){
                data.put("deviceId", extra_deviceid);
            }else {
                data.put("deviceId", QGSdkUtils.getDeviceID(context));
            }
            data.put("channelCode", Constant.CHANNEL_ID);
            data.put("sessionId", sessionId);
            data.put("uid", uid);
            data.put("productCode", Constant.PRODUCT_ID);
            data.put("eventName", eventName);
            // A null params is sent as the empty string rather than as an object, so eventParams
            // is either a string or a JSON object.
            data.put("eventParams", params==null?"":params);
            if (QGSdkUtils.isDebug(context)) {
                String logstr = "code: " + Constant.PRODUCT_ID +
                        "   eventName:" + eventName +
                        "   params" + (params==null?"":params.toString());

                Log.e("quickgame.r",logstr);
            }
        } catch (Exception e) {
            if (QGSdkUtils.isDebug(context)) {
                e.printStackTrace();
                Log.e("quickgame.r", "reportEvent ex ");
            }
            // A failure while building the payload drops the event without any request.
            return;
        }


        RequestBody body = RequestBody.create(data.toString(), JSON);
        // The URL property is read on every call, so setting qg.event.url at runtime redirects
        // later events.
        Request request = new Request.Builder()
                .url(System.getProperty("qg.event.url", URL))
                .post(body)
                .header("Content-Type", "application/json")
                .build();

        // enqueue returns at once; the callbacks run on OkHttp's dispatcher threads, not the
        // caller's.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                if(QGSdkUtils.isDebug(context)){
                    e.printStackTrace();
                    Log.e("quickgame.r", "reportEvent onFailure:" );
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body whatever the status, releasing the
                // connection. On success the body is read fully and discarded.
                try(ResponseBody responseBody = response.body()) {
                    if (QGSdkUtils.isDebug(context)) {
                        Log.e("quickgame.r",eventName + "onResponse code:" + response.code());
                    }
                    if (response.isSuccessful()) {
                        if (responseBody != null) {
                            responseBody.string();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as reportEvent, plus storing cpID as the device-id override. The stored value
     * stays in effect for later events from either method, even when a later cpID is null or
     * empty.
     */
    public static void reportEventWithCpID(Context context, String eventName, JSONObject params,String cpID) {
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        if (initData == null) {
            if (eventName.equals("初始化SDK")){
            }else if (eventName.equals("应用进入前台")) {
                if(QGSdkUtils.isDebug(context))
                    Log.e("quickgame.r", "not report onResume  ");
                return;

            }
        }else {
            if (initData.getProductconfig().getHideMyFunc().getEnableEvt() == 0)
            {
                if(QGSdkUtils.isDebug(context))
                    Log.e("quickgame.r", "reportEvent closed ");
               return;
            }
        }



        QGUserInfo qgUserInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        String uid = "";
        if(qgUserInfo!=null){
            uid = qgUserInfo.getUserdata().getUid();
        }
        // Stored only after the gate passes, so a cpID sent with a dropped event is not kept.
        if (cpID != null&&!cpID.isEmpty()){
            setExtraDvid(cpID);
        }

        JSONObject data = new JSONObject();
        try {
            data.put("platform", "qg_android");
            if (!extra_deviceid.isEmpty()){
                data.put("deviceId", extra_deviceid);
            }else {
                data.put("deviceId", QGSdkUtils.getDeviceID(context));
            }
            data.put("channelCode", Constant.CHANNEL_ID);
            data.put("sessionId", sessionId);
            data.put("uid", uid);
            data.put("productCode", Constant.PRODUCT_ID);
            data.put("eventName", eventName);
            data.put("eventParams", params==null?"":params);
            if (QGSdkUtils.isDebug(context)) {
                String logstr = "code: " + Constant.PRODUCT_ID +
                        "   eventName:" + eventName +
                        "   params" + (params==null?"":params.toString());

                Log.e("quickgame.r",logstr);
            }
        } catch (Exception e) {
            if (QGSdkUtils.isDebug(context)) {
                e.printStackTrace();
                Log.e("quickgame.r", "reportEvent ex ");
            }
            return;
        }


        RequestBody body = RequestBody.create(data.toString(), JSON);
        Request request = new Request.Builder()
                .url(System.getProperty("qg.event.url", URL))
                .post(body)
                .header("Content-Type", "application/json")
                .build();

        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                if(QGSdkUtils.isDebug(context)){
                    e.printStackTrace();
                    Log.e("quickgame.r", "reportEvent onFailure:" );
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try(ResponseBody responseBody = response.body()) {
                    if (QGSdkUtils.isDebug(context)) {
                        Log.e("quickgame.r",eventName + "onResponse code:" + response.code());
                    }
                    if (response.isSuccessful()) {
                        if (responseBody != null) {
                            responseBody.string();
                        }
                    }
                }
            }
        });
    }



}
