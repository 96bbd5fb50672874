// Stand-in for the Baidu SDK's dead-reckoning checker (not served by any registry). Its rule: a fix
// is accepted when its radius is at most MAX_RADIUS metres.
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

class g {
    static final double MAX_RADIUS = 20.0;

    double x;
    double y;
    double direction;
    long time;

    /** Keeps the raw step. */
    void a(double x, double y, double direction, long time) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.time = time;
    }

    boolean a(BDLocation location, double radius, String type) {
        return radius <= MAX_RADIUS;
    }
}
