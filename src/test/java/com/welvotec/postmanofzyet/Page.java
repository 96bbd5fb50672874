/*
 * Test helper that builds and starts LoadingH5Acticity through Robolectric and plays the page's
 * side. It calls Java through the _dsbridge interface the activity registered, fetches the
 * "android" object, and reads back the latest toast text and the last url loaded into the WebView.
 */
package com.welvotec.postmanofzyet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;

import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Plays the H5 page: opens the app's web screen and calls Java through the objects it registered. */
class Page {
    /**
     * setup runs create, start and resume, so the WebView and its registered interfaces exist when
     * the constructor reads them.
     */
    final ActivityController<LoadingH5Acticity> controller = Robolectric.buildActivity(LoadingH5Acticity.class).setup();
    final LoadingH5Acticity activity;
    final WebView webView;

    Page() {
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    /** dsBridge's call of android.method; an async method answers through javascript:cb(...). */
    String call(String method, String arg) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        // Reached by reflection because the bridge's class is not visible here; setAccessible lets
        // its public method be invoked even so.
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // Each name gets the "android." namespace, and "cb" is passed as the callback name that
        // async answers are later wrapped in.
        return (String) call.invoke(bridge, "android." + method, arg, "cb");
    }

    /** The page's "android" object. */
    JsInteration android() {
        return (JsInteration) shadowOf(webView).getJavascriptInterface("android");
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    String lastUrl() {
        // Idles the main looper first so loads posted from callbacks or other threads have
        // happened before the url is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }
}
