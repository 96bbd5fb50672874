/*
 * Launches the app as a home screen does, through the package's launch intent, and checks what
 * comes up. The launched activity is expected to start the splash at once, so the test builds that
 * next activity too. It then prints the application, both activities, the WebView URL, the JS
 * interfaces and database details before asserting them.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The start: the app launched as a phone's launcher does; prints what is on the screen. */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensTheWebScreenUnderTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry rather than a fixed name, so the
        // assertion below checks that the manifest points at LoadingH5Acticity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity web = Robolectric.buildActivity(launcher, launch).setup().get();
        // Takes the intent the web screen started during its setup; building it puts the splash in
        // front.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowWebView webView = shadowOf((WebView) web.findViewById(R.id.webview));

        System.out.println("application: " + app.getClass().getName());
        System.out.println("launched:    " + web.getClass().getName());
        System.out.println("foreground:  " + splash.getClass().getName() + " (first run: splash over the web screen)");
        System.out.println("WebView URL: " + webView.getLastLoadedUrl());
        // getClass is called on each result, so the test fails unless all three names have an
        // interface registered.
        for (String name : new String[]{"android", "sonic", "_dsbridge"}) {
            System.out.println("JS object:   " + name + " -> " + webView.getJavascriptInterface(name).getClass().getName());
        }
        System.out.println("database:    " + app.getDatabasePath(Constant.DATABASE_NAME) + ", BackForegroundTime "
                + Constant.mPubProperty.getSystem("BackForegroundTime"));

        assertTrue(app instanceof GtApplication);
        assertEquals(LoadingH5Acticity.class, launcher);
        assertEquals(LoadingActivity.class, splash.getClass());
        assertEquals(Constant.mWebUrl, webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("android") instanceof JsInteration);
        assertNotNull(webView.getJavascriptInterface("sonic"));
        assertEquals("调用到android方法", new Page().call("test", ""));
        // The stored time must have the form yyyy-MM-dd HH:mm:ss, with two-digit fields.
        assertTrue(Constant.mPubProperty.getSystem("BackForegroundTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
