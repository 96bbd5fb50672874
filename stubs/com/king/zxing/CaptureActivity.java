// Stand-in for the ZXingLite scanner screen (the served 2.x has another API). There is no camera
// here: preview frames reach getCaptureHelper().onFrame(Bitmap), which decodes them with zxing.
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

public abstract class CaptureActivity extends Activity {
    private CaptureHelper mCaptureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mCaptureHelper = new CaptureHelper(this);
    }

    public abstract int getLayoutId();

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    /** Called with the text of each code found; true means the screen handled it itself. */
    public boolean onResultCallback(String result) {
        return false;
    }
}
