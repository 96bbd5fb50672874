// Stand-in for the Baidu SDK's indoor engine (not served by any registry): the owner of p, with the
// fields and methods p uses. It registers a p with the step source v, and hands each indoor
// location to its listener.
package com.baidu.location.indoor;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class n {
    /** Indoor locating is on. */
    boolean l = false;
    double H;
    final g af = new g();
    /** The floor, null while none is known. */
    String u;
    /** Latitude and longitude of the last dead-reckoning point. */
    double G;
    double F;
    final List<i> K = new ArrayList<>();
    /** Dead-reckoning points so far. */
    int s = 0;
    final SimpleDateFormat b_3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    String v_2;
    String x;
    int A;
    /** A fine fix: radius 8 m, else 15 m. */
    boolean R = false;
    /** Takes the locations instead of the listener while it wants them; null when there is none. */
    t T;
    private final BDAbstractLocationListener listener;

    public n(BDAbstractLocationListener listener) {
        this.listener = listener;
        v.a().a(new p(this));
    }

    /** One step of the track: its time, point and heading. */
    class i {
        final long time;
        final double x;
        final double direction;
        final double y;

        i(long time, double x, double direction, double y) {
            this.time = time;
            this.x = x;
            this.direction = direction;
            this.y = y;
        }
    }

    void a_6(BDLocation location, int type) {
        listener.onReceiveLocation(location);
    }

    /** Leaves indoor locating after a fix the checker rejected. */
    void d() {
        l = false;
    }
}
