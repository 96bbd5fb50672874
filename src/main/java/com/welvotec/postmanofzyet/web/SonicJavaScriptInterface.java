/*
 * Holds the Sonic session client and the Intent the page was opened with, both fixed at
 * construction; it declares no methods, only these two final references.
 */
package com.welvotec.postmanofzyet.web;

import android.content.Intent;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * The page's "sonic" object: the session client and the intent the page was opened with.
 */
public class SonicJavaScriptInterface {
    private final SonicSessionClient sessionClient;
    private final Intent intent;

    public SonicJavaScriptInterface(SonicSessionClient sessionClient, Intent intent) {
        this.sessionClient = sessionClient;
        this.intent = intent;
    }
}
