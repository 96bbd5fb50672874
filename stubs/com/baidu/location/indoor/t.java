// Stand-in for the Baidu SDK's indoor location taker (not served by any registry): while it takes
// locations, it keeps the last one handed to it.
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

class t {
    boolean taking;
    BDLocation last;

    boolean c() {
        return taking;
    }

    void a(BDLocation location) {
        last = location;
    }
}
