/*
 * Receives position updates through the v.b callback, hands each one with the owner's floor value
 * to a.a, and turns a result whose first element is 0 into an indoor BDLocation. A copy typed
 * "dr2" goes to owner.T when T is non-null and T.c() is true, and to owner.a_6 with code 21
 * otherwise. The original, typed "dr", is then checked by owner.af.a with result[5], and owner.d()
 * runs when that check returns false. All state read and written lives on the n instance given to
 * the constructor.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;
import com.baidu.location.indoor.mapversion.a.a;

import java.util.Date;

class p implements v.b {

    final n owner;

    p(final n owner) {
        this.owner = owner;
    }

    /**
     * Synchronized, so concurrent callbacks on one instance run one after another. Nothing happens
     * unless owner.l is true. A null result, or a nonzero result[0], ends the call after af.a has
     * already received the raw values.
     */
    @Override
    public synchronized void a(double x, double y, double direction, long time,
            String extra) {
        if (!owner.l) {
            return;
        }
        owner.H = 0.4;
        owner.af.a(x, y, direction, time);
        double[] result = a.a(owner.u, x, y, direction, extra);
        if (result != null && result[0] == 0) {
            owner.G = result[2];
            owner.F = result[1];
            // Clears the list once it holds more than 50 entries, so it never exceeds 51: at 51 it
            // is emptied and the add leaves 1.
            if (owner.K.size() > 50) {
                owner.K.clear();
            }

            owner.K.add(owner.new i(v.a().b(), x, direction, y));
            ++owner.s;
            // Any exception while building or delivering the location is swallowed, and owner.d()
            // is then skipped for that update.
            try {
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeNetWorkLocation);
                location.setLatitude(result[2]);
                location.setLongitude(result[1]);
                location.setDirection((float) direction);
                Date date = new Date();
                //返回时间字符
                location.setTime(owner.b_3.format(date));

                //返回楼层
                location.setFloor(owner.u);
                location.setBuildingID(owner.v_2);
                location.setBuildingName(owner.x);
                location.setParkAvailable(owner.A);
                location.setIndoorLocMode(true);
                if (owner.R) {
                    location.setRadius(8.0F);
                } else {
                    location.setRadius(15.0F);
                }

                location.setFusionLocInfo("res", result);
                location.setRadius((float) result[5]);
                location.setDirection((float) result[6]);
                location.setSpeed((float) result[8]);
                location.setNetworkLocationType("dr");


                // Only the copy goes to T or a_6; location itself is kept for the af check below.
                BDLocation copy = new BDLocation(location);
                copy.setNetworkLocationType("dr2");

                if (owner.T != null && owner.T.c()) {
                    owner.T.a(copy);
                } else {
                    owner.a_6(copy, 21);
                }

                if (!owner.af.a(location, result[5], "dr")) {
                    owner.d();
                }
            } catch (Exception e) {
            }

        }

    }
}
