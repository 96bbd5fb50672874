// Stand-in for ZXingLite's CaptureHelper: decodes the camera's frames with zxing (QR and the other
// formats zxing reads) and hands each code found to the screen, with a beep and a vibration as set.
package com.king.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;

public class CaptureHelper {
    private static final long VIBRATE_DURATION = 200L;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean isPlayBeep;
    private boolean isVibrate;

    public CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
        this.cameraManager = new CameraManager(activity);
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.isPlayBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.isVibrate = vibrate;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** One preview frame of the camera; a frame without a code changes nothing. */
    public void onFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            // Decodes on the calling thread, unlike ZXingLite, which decodes on its own decode
            // thread.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return;
        } finally {
            reader.reset();
        }
        if (isPlayBeep) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        if (isVibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
        // The returned value is ignored here; ZXingLite finishes the screen with the text as its
        // result when this returns false.
        activity.onResultCallback(result.getText());
    }
}
