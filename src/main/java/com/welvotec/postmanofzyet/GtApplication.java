/*
 * Sets up process-wide state when the app starts. It publishes itself and its context through
 * static getters, fills the shared Constant fields with the main database and the PubProperty
 * store, creates the Sonic engine once, and applies global EasyHttp settings. A lifecycle callback
 * counts started activities and remembers the last resumed one. When that count drops to zero, it
 * writes the current time into PubProperty under BackForegroundTime. Other classes read
 * Constant.mPubProperty directly, so they depend on onCreate having run first, which Android
 * guarantees by creating the Application before any activity.
 */
package com.welvotec.postmanofzyet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.welvotec.postmanofzyet.db.MainDb;
import com.welvotec.postmanofzyet.utils.HbLogUtil;
import com.welvotec.postmanofzyet.utils.PubProperty;
import com.welvotec.postmanofzyet.utils.StaticFuncs;
import com.welvotec.postmanofzyet.web.SonicRuntimeImpl;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

public class GtApplication extends Application {
    private static GtApplication mInstance;
    private static Context myContext;//获取整个应用的context
    private static Activity mActivity;//存储当前前台的Activity对象

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, which
     * is the main thread that creates the Application, so runUi always posts to the main thread.
     */
    private static final Handler sHandler = new Handler();
    private SQLiteDatabase db;
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL = 1;
    /**
     * Every new process starts at APP_STATUS_KILLED, and the value stays there until
     * LoadingActivity.onCreate sets it to APP_STATUS_NORMAL.
     */
    public static int APP_STATUS = APP_STATUS_KILLED;
    private static final int PERMISSION_OK =1;

    WindowManager mWindowManager;
    private List<Activity> activitys = null;
    private int activityCount=0;

    /**
     * Creates the list lazily on the first add, and the contains check means adding the same
     * activity twice keeps only one entry.
     */
    public void addActivity(Activity activity) {
        if (activitys != null) {
            if (!activitys.contains(activity)) {
                activitys.add(activity);
            }
        } else {
            activitys = new ArrayList<Activity>();
            activitys.add(activity);
        }
    }
    /**
     * Finishes the recorded activities in the order they were added, and does nothing when none
     * were recorded.
     */
    public void exit() {
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }

    }
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        myContext = getApplicationContext();
        // These must be assigned before any activity starts, because the lifecycle callback and
        // JsInteration call Constant.mPubProperty without a null check.
        Constant.mMainDb = MainDb.getMainDb(getApplicationContext());
        Constant.mPubProperty = new PubProperty(getApplicationContext());

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        Constant.isFirstRun=true;
        // The engine is created only when no instance exists yet, so a repeated call never builds
        // a second engine.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(mInstance), new SonicConfig.Builder().build());
        }


        ////———————————————网络请求相关配置————————————————————————————————
        EasyHttp.init(this);

        // These settings apply to every request made through EasyHttp.getInstance(): a 10000 ms
        // connect timeout and one retry.
        EasyHttp.getInstance()
                .setConnectTimeout(10000)//设置链接超时时间
                .setRetryCount(1)//设置全局重试次数
                .debug("EasyHttp", true)//如果使用默认的HttpLoggingInterceptor拦截器
                .setCertificates();



    }

    android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Matching start and stop calls keep activityCount equal to the number of started
            // activities across the whole app.
            activityCount++;

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Always holds the most recently resumed activity, and it is not cleared on pause or
            // destroy.
            mActivity=activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // For example, A starts (count 1), B starts (2), A stops (1), then B stops (0). Only
            // that last stop records the time, because the app then has no started activity.
            if (activityCount == 0) {
                Constant.mPubProperty.setSystem("BackForegroundTime",StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
                HbLogUtil.e("退到后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static Context getContext() {
        return myContext;
    }


    public static GtApplication getInstance() {
       return mInstance;
    }


    /**
     * The runnable runs later on the main thread, never inline, even when the caller is already on
     * the main thread.
     */
    public static void runUi(Runnable runnable)
    {
    	sHandler.post(runnable);
    }
}
