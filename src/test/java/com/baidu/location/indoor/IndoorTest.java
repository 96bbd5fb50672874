/*
 * Calls v.a().a with a longitude, a latitude, a number and a status string. It then checks what
 * reaches the listener given to n, what n's fields become, and when output goes to owner.T
 * instead. The test sits in the library's package so it can reach n, v and t and their fields
 * directly.
 */
package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** p, the dead-reckoning callback, as its owner n joins it to the step source v. */
public class IndoorTest {
    private final List<BDLocation> delivered = new ArrayList<>();
    /**
     * Every location the listener receives is collected so the tests can count and inspect them.
     */
    private final n owner = new n(new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            delivered.add(location);
        }
    });

    @Test
    public void aZeroStatusStepIsDeliveredAsTheDr2Copy() {
        // Both l set true and u set are needed here; the last test shows that with either missing
        // nothing is delivered.
        owner.l = true;
        owner.u = "F3";
        v.a().a(118.78, 32.05, 90, "5");
        assertEquals(1, delivered.size());
        BDLocation fix = delivered.get(0);
        assertEquals("dr2", fix.getNetworkLocationType());
        assertEquals(161, fix.getLocType());
        assertEquals(32.05, fix.getLatitude(), 0);
        assertEquals(118.78, fix.getLongitude(), 0);
        assertEquals(1, owner.s);
        assertTrue(owner.l);

        // Once owner.T is set and taking is true, the next call is expected to land in T.last
        // while the listener's count stays at 1.
        owner.T = new t();
        owner.T.taking = true;
        v.a().a(118.79, 32.06, 90, "5");
        assertEquals(1, delivered.size());
        assertEquals("dr2", owner.T.last.getNetworkLocationType());
    }

    @Test
    public void aRejectedFixRunsD() {
        owner.l = true;
        owner.u = "F3";
        // With status "50" the test expects one delivery and l switched back to false.
        v.a().a(118.78, 32.05, 90, "50");
        assertEquals(1, delivered.size());
        assertFalse(owner.l);
    }

    @Test
    public void offNoFloorOrANonZeroStatusDeliversNothing() {
        // Three calls, first with l false, then with u unset, then with status "unknown"; each
        // must leave nothing delivered, s at 0 and K empty.
        v.a().a(118.78, 32.05, 90, "5");
        owner.l = true;
        v.a().a(118.78, 32.05, 90, "5");
        owner.u = "F3";
        v.a().a(118.78, 32.05, 90, "unknown");
        assertTrue(delivered.isEmpty());
        assertEquals(0, owner.s);
        assertTrue(owner.K.isEmpty());
    }
}
