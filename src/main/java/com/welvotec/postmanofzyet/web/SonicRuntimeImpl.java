/*
 * Subclass of the Sonic SDK runtime that only passes the context to the base constructor.
 */
package com.welvotec.postmanofzyet.web;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
