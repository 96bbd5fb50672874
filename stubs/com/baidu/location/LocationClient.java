// Stand-in for the Baidu location SDK (not served by any registry; the vendor's service is a device
// and servers). A fix is Android's last known location (GPS provider when setOpenGps(true), else
// the network provider), with its address from android.location.Geocoder when asked for; no fix
// gives a location of type TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean sAgreePrivacy = false;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!sAgreePrivacy) {
            throw new Exception("location privacy terms not agreed: call LocationClient.setAgreePrivacy(true) first");
        }
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix;
        try {
            fix = manager.getLastKnownLocation(option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return location;
        }
        location.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        // Coordinates are passed on as Android reports them, with no conversion, unlike the Baidu
        // SDK, which gives them in the coordinate type set in its options, such as bd09ll or
        // gcj02.
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setRadius(fix.getAccuracy());
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.addrStr = address.getAddressLine(0);
                    location.province = address.getAdminArea();
                    location.city = address.getLocality();
                    location.district = address.getSubLocality();
                    location.street = address.getThoroughfare();
                }
            } catch (IOException e) {
                // a fix without an address
            }
        }
        return location;
    }
}
