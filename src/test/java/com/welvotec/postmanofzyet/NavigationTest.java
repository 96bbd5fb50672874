/*
 * Exercises the web screen's navigation hooks and BaseActivity's dialog-plus-worker pattern. The
 * first test walks one page through the back key, url loading, an SSL error, and the WEBCALLBACK
 * broadcast from this app and from another package. It ends with a url that finishes the screen
 * and a destroy that resets canGoBack. The other tests check the time stored on stop, that the
 * application's exit finishes every open activity, and which threads run doTimeMethod and
 * doReturnMethod.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Web navigation, leaving for the background, exit, and BaseActivity's background work. */
public class NavigationTest extends AppTest {
    /**
     * Matches text shaped like yyyy-MM-dd HH:mm:ss, as getDateTime produces it.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Test
    public void backKeyUrlsSslAndBroadcast() throws Exception {
        Page page = new Page();
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is passed to the page as onBackCallBack() instead of closing the activity.
        assertEquals("javascript:onBackCallBack()", page.lastUrl());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // An ordinary https url is expected to load in the same WebView while the activity stays
        // open.
        client.shouldOverrideUrlLoading(page.webView, "https://h5.example/next.html");
        assertEquals("https://h5.example/next.html", page.lastUrl());
        assertFalse(page.activity.isFinishing());
        final boolean[] cancelled = {false};
        // Only cancel is overridden, so the test passes only if the client cancels. The SslError
        // argument is null, so the client's handling must not read it.
        client.onReceivedSslError(page.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.example.other";
        otherApp.applicationInfo = new ApplicationInfo();
        otherApp.applicationInfo.packageName = otherApp.packageName;
        // A second installed package is needed so the broadcast can come from a context that is
        // not this app's.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(otherApp);
        RuntimeEnvironment.getApplication().createPackageContext(otherApp.packageName, 0).sendBroadcast(
                new Intent("com.welvotec.postmanofzyet.WEBCALLBACK").putExtra("URL", "https://other.example/"));
        // The broadcast from the other package is expected to be ignored, leaving the last url
        // unchanged.
        assertEquals("https://h5.example/next.html", page.lastUrl());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.welvotec.postmanofzyet.WEBCALLBACK").putExtra("URL", "javascript:payCallBack('ok')"));
        // The same action sent by this app itself is loaded into the page exactly as given.
        assertEquals("javascript:payCallBack('ok')", page.lastUrl());

        // This url is expected to be consumed by the client and to finish the activity.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://www.baidu.com/"));
        assertTrue(page.activity.isFinishing());
        // Set to "1" first so the test can see destroy put "0" back.
        Constant.mPubProperty.setSystem("canGoBack", "1");
        page.controller.pause().stop().destroy();
        assertEquals("0", Constant.mPubProperty.getSystem("canGoBack"));
    }

    @Test
    public void goingToTheBackgroundStoresTheTime() {
        Page page = new Page();
        Constant.mPubProperty.setSystem("BackForegroundTime", "");
        // pause then stop stands for leaving the app in the background.
        page.controller.pause().stop();
        assertTrue(Constant.mPubProperty.getSystem("BackForegroundTime").matches(TIME));
    }

    @Test
    public void exitFinishesEveryScreen() {
        Page page = new Page();
        // A second activity of another class must also finish, so exit has to reach every open
        // screen, not only the web one.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        GtApplication.getInstance().exit();
        assertTrue(page.activity.isFinishing());
        assertTrue(splash.isFinishing());
    }

    /**
     * Records which thread ran each hook. doTimeMethod blocks on the latch so the test can look at
     * the dialog while the work is still pending.
     */
    public static class Worker extends BaseActivity {
        final CountDownLatch go = new CountDownLatch(1);
        Thread timeThread;
        Thread returnThread;

        @Override
        protected void doTimeMethod() {
            timeThread = Thread.currentThread();
            try {
                // Blocks until the test counts down, which keeps the worker thread alive.
                go.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void doReturnMethod() {
            returnThread = Thread.currentThread();
        }
    }

    @Test
    public void dialogsRunWorkOffTheMainThreadAndCancelSkipsTheReturn() throws Exception {
        Worker worker = Robolectric.buildActivity(Worker.class).setup().get();
        worker.showDialog("处理中...");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        worker.go.countDown();
        finish(worker);
        // The work must have run off the main thread, and the follow-up must run on it.
        assertFalse(worker.timeThread == Looper.getMainLooper().getThread());
        assertEquals(Looper.getMainLooper().getThread(), worker.returnThread);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Worker cancelled = Robolectric.buildActivity(Worker.class).setup().get();
        cancelled.showCloseDialog("处理中...");
        // The dialog is cancelled while the work is still blocked; idling delivers the cancel
        // before the work is released.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        cancelled.go.countDown();
        finish(cancelled);
        // After a cancel, doReturnMethod must never run.
        assertNull(cancelled.returnThread);
    }

    private static void finish(Worker worker) throws Exception {
        // Polls until the worker thread has both started and ended, then idles so anything it
        // posted to the main thread runs before the checks.
        while (worker.timeThread == null || worker.timeThread.isAlive()) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
