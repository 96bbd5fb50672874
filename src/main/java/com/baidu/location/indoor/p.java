package com.baidu.location.indoor;

import com.baidu.location.BDLocation;
import com.baidu.location.indoor.mapversion.a.a;

import java.util.Date;

/**
 * Callback that turns a fix with zero status into an indoor BDLocation, delivers a copy of it, and
 * runs d() if af.a rejects it.
 */
class p implements v.b {

    final n a_4;

    p(final n owner) {
        this.a_4 = owner;
    }

    @Override
    public synchronized void a(double x, double y, double direction, long time,
            String extra) {
        // Nothing is recorded or reported while l is false.
        if (!a_4.l) {
            return;
        }
        a_4.H = 0.4;
        a_4.af.a(x, y, direction, time);
        double[] result = a.a(a_4.u, x,
                y, direction, extra);
        // Only a zero status in result[0] goes on; a null result or any other status drops this
        // update.
        if (result != null && result[0] != -1 && result[0] == 0) {
            a_4.G = result[2];
            a_4.F = result[1];
            // Clearing once the list passes 50 entries keeps it at most 51 long.
            if (a_4.K.size() > 50) {
                a_4.K.clear();
            }

            a_4.K.add(a_4.new i(v.a().b(),
                    x, direction, y));
            ++a_4.s;
            try {
                BDLocation location = new BDLocation();
                location.setLocType(161);
                location.setLatitude(result[2]);
                location.setLongitude(result[1]);
                location.setDirection((float) direction);
                Date date = new Date();
                //返回时间字符
                location.setTime(a_4.b_3.format(date));

                //返回楼层
                location.setFloor(a_4.u);
                location.setBuildingID(a_4.v_2);
                location.setBuildingName(a_4.x);
                location.setParkAvailable(a_4.A);
                location.setIndoorLocMode(true);
                if (a_4.R) {
                    location.setRadius(8.0F);
                } else {
                    location.setRadius(15.0F);
                }

                // Indices 5, 6 and 8 are read inside the try, so an array shorter than nine
                // elements ends this update silently instead of throwing.
                location.setFusionLocInfo("res", result);
                location.setRadius((float) result[5]);
                location.setDirection((float) result[6]);
                location.setSpeed((float) result[8]);
                location.setNetworkLocationType("dr");


                // The copy tagged "dr2" is the one delivered; the original keeps "dr" for the
                // check below.
                BDLocation copy = new BDLocation(location);
                copy.setNetworkLocationType("dr2");

                if (a_4.T != null
                        && a_4.T.c()) {
                    a_4.T.a(copy);
                } else {
                    a_4.a_6(copy, 21);
                }

                if (!a_4.af.a(
                        location, result[5], "dr")) {
                    // Reached only when af.a rejects the "dr" location.
                    a_4.d();
                }
            } catch (Exception e) {
            }

        }

    }
}
