/*
 * Thin wrappers over android.util.Log; e always logs under the fixed tag HbLogUtil, which the
 * tests read back from the log.
 */
package com.welvotec.postmanofzyet.utils;

import android.util.Log;

/**
 * 日志输出，release包也输出
 */
public class HbLogUtil {
    private static final String TAG = "HbLogUtil";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
