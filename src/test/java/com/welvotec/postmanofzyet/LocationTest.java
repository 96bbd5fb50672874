/*
 * Checks the page's getLocation call with the location service fed through Robolectric: a last
 * known GPS fix, plus a Geocoder shadow that always answers one fixed address. The first test
 * parses the javascript:cb(...) url the app loads to get the JSON answer. It checks the code,
 * coordinates and address parts, and that the same text was stored under the "location" system
 * setting. The second test checks that without a fix the page gets an empty string and the setting
 * is cleared.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** JS getLocation: the location stand-in fed from Android's last known fix and Geocoder. */
@Config(shadows = LocationTest.AddressBook.class)
public class LocationTest extends AppTest {
    @Implements(Geocoder.class)
    public static class AddressBook {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "江苏省南京市玄武区中山路1号");
            address.setAdminArea("江苏省");
            address.setLocality("南京市");
            address.setSubLocality("玄武区");
            address.setThoroughfare("中山路");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void aFixWithItsAddressReachesThePageAndTheSetting() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Page page = new Page();
        page.call("getLocation", "");
        String url = page.lastUrl();
        // The url is javascript:cb( followed by a JSON string literal and ). Wrapping that literal
        // in brackets lets JSONArray unquote it, so cb("{\"code\":200}") yields the text
        // {"code":200}.
        String answer = new JSONArray("[" + url.substring("javascript:cb(".length(), url.length() - 1) + "]").getString(0);
        JSONObject datas = new JSONObject(answer).getJSONObject("datas");
        assertEquals(200, new JSONObject(answer).getInt("code"));
        // LocType is expected as the number 61, while Latitude and Longitude come as strings.
        assertEquals(61, datas.getInt("LocType"));
        assertEquals("32.05", datas.getString("Latitude"));
        assertEquals("118.78", datas.getString("Longitude"));
        assertEquals("江苏省南京市玄武区中山路1号", datas.getString("LocationAddress"));
        assertEquals("江苏省 南京市 玄武区 中山路", datas.getString("AmapProvince") + " " + datas.getString("AmapCity")
                + " " + datas.getString("AmapDistrict") + " " + datas.getString("AmapStreet"));
        // The stored setting must be the very text that was sent to the page.
        assertEquals(answer, Constant.mPubProperty.getSystem("location"));
    }

    @Test
    public void noFixLeavesLocationEmptyAndAnswersEmpty() throws Exception {
        Page page = new Page();
        // Seeds an old value so the test can see the call replace it with an empty string.
        Constant.mPubProperty.setSystem("location", "old");
        page.call("getLocation", "");
        assertEquals("javascript:cb(\"\")", page.lastUrl());
        assertEquals("", Constant.mPubProperty.getSystem("location"));
    }
}
