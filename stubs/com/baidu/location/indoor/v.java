// Stand-in for the Baidu SDK's dead-reckoning step source (not served by any registry): the one
// instance a() hands each step to the registered listener.
package com.baidu.location.indoor;

public class v {
    interface b {
        void a(double x, double y, double direction, long time, String extra);
    }

    private static v sInstance;
    private b listener;
    private long stepTime;

    public static synchronized v a() {
        if (sInstance == null) {
            sInstance = new v();
        }
        return sInstance;
    }

    void a(b listener) {
        this.listener = listener;
    }

    /** The time of the last step. */
    public long b() {
        return stepTime;
    }

    /** A step reaching (x, y) with the heading direction; extra is its accuracy in metres. */
    public void a(double x, double y, double direction, String extra) {
        stepTime = System.currentTimeMillis();
        if (listener != null) {
            listener.a(x, y, direction, stepTime, extra);
        }
    }
}
