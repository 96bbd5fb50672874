// Stand-in for VasSonic's engine settings (not served by any registry): the app takes the defaults.
package com.tencent.sonic.sdk;

public class SonicConfig {
    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
