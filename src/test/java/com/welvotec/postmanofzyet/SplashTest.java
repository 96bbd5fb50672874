/*
 * Covers the splash screen's permission request and how it interacts with the page's closeLoading
 * call. Setup resets the static Constant.isAuth and Constant.isLoading flags before building a
 * Page, so each test starts unauthorised and not loading. Each test then builds LoadingActivity
 * and answers request 1 with results lined up against PERMISSIONS.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash: permissions, and the page's closeLoading. */
public class SplashTest extends AppTest {
    /**
     * Results arrays below match these names index by index, so the middle DENIED in the second
     * test refuses ACCESS_FINE_LOCATION.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Page page;

    @Before
    public void openPage() {
        Constant.isAuth = false;
        Constant.isLoading = false;
        page = new Page();
    }

    @Test
    public void closeLoadingBeforeTheGrantClosesOnTheGrant() throws Exception {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // closeLoading before the grant must not close the splash, and back is consumed (returns
        // true) without finishing it; the close happens only once all three permissions come back
        // granted.
        page.call("closeLoading", "");
        assertFalse(splash.isFinishing());
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(1, PERMISSIONS, granted);
        assertTrue(Constant.isAuth);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oneDeniedPermissionAsksForItByHand() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(1, PERMISSIONS, results);
        assertEquals("请手动打开所需权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isAuth);
        // One refusal shows a toast, leaves isAuth false and keeps the splash open.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void grantedBeforeAuthorisesAndCloseLoadingCloses() throws Exception {
        // With everything granted before launch, setup alone sets isAuth, but the splash still
        // waits for closeLoading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Constant.isAuth);
        assertFalse(splash.isFinishing());
        page.call("closeLoading", "");
        assertTrue(splash.isFinishing());
    }
}
