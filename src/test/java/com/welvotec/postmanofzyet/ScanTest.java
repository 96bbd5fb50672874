/*
 * Exercises the scanner screen that getSoftScan opens. Setup grants CAMERA, makes the page call,
 * checks request code 601 and builds EasyCaptureActivity from that same intent. Each test drives
 * the scanner directly, through frames fed to its capture helper, clicks on its views or a
 * permission result. answer() then hands the scanner's result code and intent back to the page,
 * whose last loaded URL holds the cb(...) call.
 */
package com.welvotec.postmanofzyet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

/** JS getSoftScan: the scanner screen, fed camera frames as the README says. */
public class ScanTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Page page;
    private Intent scanIntent;
    private EasyCaptureActivity scanner;

    @Before
    public void openScanner() throws Exception {
        // Granted before the page call so the scanner is started with camera access already in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page = new Page();
        page.call("getSoftScan", "");
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(601, started.requestCode);
        scanIntent = started.intent;
        scanner = Robolectric.buildActivity(EasyCaptureActivity.class, scanIntent).setup().get();
    }

    private String answer() {
        // A result only exists once the scanner has finished; scanIntent is passed back unchanged
        // because Robolectric finds the request code by that intent.
        assertTrue(scanner.isFinishing());
        shadowOf(page.activity).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return page.lastUrl();
    }

    @Test
    public void aDecodedCodeReachesThePage() throws Exception {
        // A blank 200x200 frame holds no code, so the scanner must stay open.
        scanner.getCaptureHelper().onFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertFalse(scanner.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("SF1234567890", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Row-major fill: index i is pixel x = i % 200, y = i / 200, so i = 201 is (1, 1).
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        scanner.getCaptureHelper().onFrame(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888));
        // A successful decode plays exactly one tone and starts the vibrator before the text goes
        // back as cb("SF1234567890").
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("javascript:cb(\"SF1234567890\")", answer());
    }

    @Test
    public void torchTogglesAndEditAnswersItsCallback() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // The camera is added only after setup, so the torch clicks must find it at click time;
        // each click flips torch mode on camera "0".
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        scanner.findViewById(R.id.ivLight).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        scanner.findViewById(R.id.ivLight).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        scanner.findViewById(R.id.ivEdit).performClick();
        // The edit button answers with its own callback text wrapped in cb(...).
        assertEquals("javascript:cb(\"javascript:scanEditCallBack()\")", answer());
    }

    @Test
    public void backAnswersEmptyAndADeniedCameraSaysSo() {
        // Request code 1 refused for CAMERA gives a toast asking the user to turn the permission
        // on by hand.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请手动打开相机权限。", ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.capture_titlebar_button_left).performClick();
        // The title bar's left button answers an empty string.
        assertEquals("javascript:cb(\"\")", answer());
    }
}
