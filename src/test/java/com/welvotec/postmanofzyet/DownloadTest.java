/*
 * Runs the page's startDownFile call against a local HttpServer: one success, one 404 and one
 * malformed url, each read back from the toast it leaves. The helper waits for the background
 * download by polling the toast count while idling the main looper, because the toast is posted
 * through runOnUiThread.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** JS startDownFile, against a server on this machine. */
public class DownloadTest extends AppTest {
    @Test
    public void downloadsAndSaysWhereOrWhyNot() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            byte[] body = "运单 SF1234567890".getBytes(StandardCharsets.UTF_8);
            boolean found = exchange.getRequestURI().getPath().equals("/files/waybill.txt");
            // A length of -1 tells HttpServer to send headers with no body, which is used for the
            // 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        try {
            Page page = new Page();
            String saved = download(page, base + "waybill.txt");
            assertTrue(saved, saved.startsWith("文件已保存到"));
            // The saved path is cut out of the toast text, so this prefix must match the one
            // StartDownFileUtil writes.
            File file = new File(saved.substring("文件已保存到".length()));
            assertEquals("waybill.txt", file.getName());
            assertEquals("运单 SF1234567890", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertTrue(download(page, base + "missing.txt").matches("下载失败：.*HTTP 404.*"));
            // "no url" fails in new URL before any connection is made, so the toast carries
            // MalformedURLException.
            assertTrue(download(page, "no url").matches("下载失败：.*MalformedURLException.*"));
        } finally {
            server.stop(0);
        }
    }

    private static String download(Page page, String url) throws Exception {
        int shown = ShadowToast.shownToastCount();
        page.call("startDownFile", url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits at most 1000 rounds of 10 ms, about ten seconds, and stops as soon as a new toast
        // appears.
        for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dialog is dismissed in the same UI runnable that shows the toast, so it must already
        // be closed here.
        assertFalse(dialog.isShowing());
        return Page.toastText();
    }
}
