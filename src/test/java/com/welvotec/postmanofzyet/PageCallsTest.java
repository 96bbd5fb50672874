/*
 * Calls the "android" methods a page reaches through dsBridge and checks their visible effects.
 * These cover stored settings, typed toasts, the loading dialog, cache size and cleaning, logging,
 * version answers, unknown names and phone intents.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The page's plain calls on the "android" object. */
public class PageCallsTest extends AppTest {
    /**
     * Field initializer, so JUnit's new instance per test starts a new web screen for every test.
     */
    private final Page page = new Page();

    @Test
    public void systemConfigKeepsValuesWithQuotes() throws Exception {
        // Key and value hold single and double quotes, so storing must survive them; the JSON
        // decodes the value to it's "Li" with real quote marks.
        page.call("setSystemConfig", "{\"key\":\"user's\",\"value\":\"it's \\\"Li\\\"\"}");
        assertEquals("it's \"Li\"", page.call("getSystemConfig", "user's"));
        // An empty stored value reads back as "", the same answer as a key that was never set.
        page.call("setSystemConfig", "{\"key\":\"user's\",\"value\":\"\"}");
        assertEquals("", page.call("getSystemConfig", "user's"));
        assertEquals("", page.call("getSystemConfig", "missing"));
        // Bad JSON is not thrown back to the page; the test expects JSONException in the last
        // HbLogUtil log message.
        page.call("setSystemConfig", "not json");
        assertTrue(ShadowLog.getLogsForTag("HbLogUtil").get(ShadowLog.getLogsForTag("HbLogUtil").size() - 1).msg.contains("JSONException"));
    }

    @Test
    public void showToastColoursEachType() throws Exception {
        // Each row holds the toast type, the color resource expected as its background, and the
        // ARGB value expected at pixel 24,24 of its icon.
        int[][] expected = {{-1, R.color.toast_red, 0xFFFFCDD2}, {0, R.color.toast_organe, 0xFF3E2723},
                {1, R.color.toast_green, 0xFFFFF59D}, {2, R.color.toast_blue, 0xFFFFFFFF}};
        for (int[] type : expected) {
            page.call("showToast", "{\"content\":\"type " + type[0] + "\",\"type\":" + type[0] + "}");
            View view = ShadowToast.getLatestToast().getView();
            assertEquals("type " + type[0], ((TextView) view.findViewById(R.id.toast_message)).getText().toString());
            // The background must be a GradientDrawable whose solid color equals the type's
            // resource color.
            assertEquals(page.activity.getColor(type[1]), ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) view.findViewById(R.id.toast_image)).getDrawable();
            assertEquals(type[2], icon.getBitmap().getPixel(24, 24));
        }
        // Also covers MyToast's overload taking a string resource id, and that errorL shows a long
        // toast.
        com.welvotec.postmanofzyet.view.MyToast.info(R.string.app_name);
        assertEquals("快递员", Page.toastText());
        com.welvotec.postmanofzyet.view.MyToast.errorL("long");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void loadingDialogShowsThenGoes() throws Exception {
        page.call("showLoadingDialog", "加载中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());
        page.call("closeLoadingDialog", "");
        assertFalse(dialog.isShowing());
        // Closing also clears the shared Constant.mLoadingDialog, not just the dialog on screen.
        assertNull(Constant.mLoadingDialog);
    }

    @Test
    public void cacheSizeThenCleaned() throws Exception {
        File cached = new File(page.activity.getCacheDir(), "page.bin");
        FileOutputStream out = new FileOutputStream(cached);
        // 2048 + 512 = 2560 bytes; 2560 / 1024 = 2.5, which getFormatSize renders as "2.5KB".
        // After cleaning, the cache holds less than 1024 bytes, so the answer becomes "0K".
        out.write(new byte[2048 + 512]);
        out.close();
        assertEquals("2.5KB", page.call("getTotalCacheSize", ""));
        page.call("cleanCache", "");
        assertFalse(cached.exists());
        assertEquals("0K", page.call("getTotalCacheSize", ""));
    }

    @Test
    public void logVersionAndTest() throws Exception {
        page.call("androidLog", "from the page");
        // androidLog must write the page's text unchanged as the message under the HbLogUtil tag.
        assertEquals("from the page", ShadowLog.getLogsForTag("HbLogUtil").get(ShadowLog.getLogsForTag("HbLogUtil").size() - 1).msg);
        // Both version calls are expected to give "1.0.0" from the app's package info.
        assertEquals("1.0.0", page.call("getSystemVersion", ""));
        assertEquals("1.0.0", page.call("getOriganVersion", ""));
        assertEquals("调用到android方法", page.call("test", ""));
        // An unknown method name gets an answer starting with "error" instead of an exception.
        assertTrue(page.call("noSuchMethod", "").startsWith("error"));
    }

    @Test
    public void callPhoneDialsOrCalls() throws Exception {
        // Type 0 must open the dialer with tel:10086 filled in, while Type 1 places the call with
        // ACTION_CALL.
        page.call("callPhone", "{\"phoneNum\":\"10086\",\"Type\":0}");
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        page.call("callPhone", "{\"phoneNum\":\"10086\",\"Type\":1}");
        assertEquals(Intent.ACTION_CALL, shadowOf(page.activity).getNextStartedActivity().getAction());
    }
}
