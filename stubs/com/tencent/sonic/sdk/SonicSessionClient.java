// Stand-in for VasSonic's session client (not served by any registry): without a cached page it
// serves nothing, so the WebView loads from the network.
package com.tencent.sonic.sdk;

public class SonicSessionClient {
    public void pageFinish(String url) {
    }

    public Object requestResource(String url) {
        // Always null in this stub; VasSonic's client asks its bound session, which can give a
        // cached page.
        return null;
    }
}
