/*
 * Installs itself as the default uncaught-exception handler and remembers the handler it replaces.
 * On a crash, it starts a new thread that uploads the chained stack trace with device and user
 * fields to the crash-report endpoint through DataManager. That thread then hands the exception to
 * the previous handler. initCrashHandler must run before a crash can be caught, and it sets the
 * Context used for the upload.
 */
package com.fenrotec.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fenrotec.QGManager;
import com.fenrotec.constant.Constant;
import com.fenrotec.manager.DataManager;
import com.fenrotec.net.HttpRequest;
import com.fenrotec.net.QGParameter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class QGCrashHandler implements Thread.UncaughtExceptionHandler {

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //QGCrashHandler实例
    private static QGCrashHandler instance;
    //程序的Context对象
    private Context mContext;
    private Map<String, String> infos = new HashMap<String, String>();
    /** 保证只有一个CrashHandler实例 */
    private QGCrashHandler() {
    }

    public static final String TAG ="quickgame_crash";
    /** 获取CrashHandler实例 ,单例模式 */
    public static QGCrashHandler getInstance() {
        if (instance == null) {
            instance = new QGCrashHandler();
        }
        return instance;
    }

    public void initCrashHandler(Context context) {

        // This context is later used by QGParameter, QGSdkUtils and EventReporter on the crash
        // thread.
        mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "uncaughtException ex :"+e.getMessage());
        if (e != null) {

            // Upload and forwarding run on a fresh thread, so the crashing thread returns from
            // this method right away.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    //收集错误信息,并上传给服务器
                    postCrash(mContext, e);
                    // Runs after postCrash returns, including when postCrash caught its own error,
                    // so the previous handler still gets the crash.
                    mDefaultHandler.uncaughtException(t, e);
                }
            };
            new Thread(runnable).start();


        }
    }
    /**
     * Prints the full trace, then prints each cause again down the chain. printStackTrace already
     * includes "Caused by" sections, so for A caused by B, B's trace appears inside A's output and
     * once more on its own.
     */
    public  String getCrashString(Throwable e) throws IOException {
        StringWriter sWriter = new StringWriter();

        PrintWriter printWriter = new PrintWriter(sWriter);

        e.printStackTrace(printWriter);

        Throwable cause = e.getCause();

        while (cause != null)
        {

            cause.printStackTrace(printWriter);

            cause = cause.getCause();

        }

        // Closing flushes any pending output into sWriter before its text is read.
        printWriter.close();

        return sWriter.toString();

    }

    private void postCrash(final Context context,final Throwable e) {
        try {

            Log.e(TAG, "start post ex ");

            String crash = getCrashString(e);

            // crashName holds the exception message, which may be null, and crashTarce holds the
            // full chained trace. sdkVersion is a fixed 600.
            QGParameter qgParameter = new QGParameter(context)
                    .addParameter("sdkVersion", 600)
                    .addParameter("gameVersion", Constant.VERSION_CODE)
                    .addParameter("uid", QGManager.getUID())
                    .addParameter("netType", QGSdkUtils.getNetworkType(mContext))
                    .addParameter("device_id", QGSdkUtils.getDeviceID(mContext))
                    .addParameter("deviceName", Build.MODEL)
                    .addParameter("osVersion", Build.VERSION.SDK_INT)
                    .addParameter("crashName", e.getMessage())
                    .addParameter("crashTarce", crash);


            HttpRequest<String> httpRequest = new HttpRequest<String>() {

                @Override
                public void onSuccess(String res) {
                    Log.d(TAG, " post cancle status: " + res);
                    // A successful upload also sends an analytics event through EventReporter,
                    // which applies its own enable checks.
                    EventReporter.reportEvent(context, "触发异常退出", null);

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Log.e(TAG, "post failed message: " + errorMsg);
                }
            }.addParameter(qgParameter.create()).post().setUrl(Constant.HOST + "/v1/system/crashReport");
            DataManager.getInstance().requestHttp(httpRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, " post exed: " +ex.toString());
        }
    }
}
