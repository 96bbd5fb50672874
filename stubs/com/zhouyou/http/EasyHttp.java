// Stand-in for the EasyHttp client (not served by any registry): the app sets it up at start but
// sends no request through it, so it only keeps its settings.
package com.zhouyou.http;

import android.app.Application;

public class EasyHttp {
    private static EasyHttp sInstance;
    private static Application sContext;
    private long connectTimeout;
    private int retryCount;
    private String logTag;
    private boolean isDebug;
    private boolean certificatesSet;

    public static void init(Application app) {
        sContext = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (sInstance == null) {
            sInstance = new EasyHttp();
        }
        return sInstance;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        this.logTag = tag;
        this.isDebug = isPrintException;
        return this;
    }

    /** With no certificate given, the platform's trusted ones are used. */
    public EasyHttp setCertificates() {
        // Only sets a flag in this stub; EasyHttp itself sets up the SSL socket factory of its
        // OkHttp client here.
        this.certificatesSet = true;
        return this;
    }
}
