// Stand-in for ZXingLite's CameraManager: only the torch, switched through the platform's camera
// service, which keeps its state.
package com.king.zxing.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;

public class CameraManager {
    private final Context context;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setTorch(boolean newSetting) {
        // Does nothing below Android 6.0; ZXingLite sets the flash mode of the camera it has open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        android.hardware.camera2.CameraManager manager =
                (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0) {
                manager.setTorchMode(ids[0], newSetting);
            }
        } catch (CameraAccessException e) {
            // no torch to switch
        }
    }
}
