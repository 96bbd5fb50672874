// Stand-in for VasSonic's runtime (not served by any registry): what the engine needs of the app,
// here only its context.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }
}
