/*
 * A code scanner built on the zxing CaptureActivity that returns its outcome to the caller through
 * setResult. A decoded code finishes with RESULT_OK and a bundle holding SCANSTRING and action
 * "scan". The edit button finishes with RESULT_OK, action "edit" and a fixed javascript string.
 * The title-bar back button and the back key finish with RESULT_CANCELED. onCreate colours the
 * status bar, wires the torch, edit and back buttons, and requests the camera permission on API 23
 * and later when it is missing.
 */
package com.welvotec.postmanofzyet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.king.zxing.CaptureActivity;

public class EasyCaptureActivity extends CaptureActivity {
    private static final int CAMERA_OK = 1;
    private ImageButton back_view;
    private ImageView ivLight;
    ImageView ivEdit;
    /**
     * A boxed Boolean that starts true, so the torch is taken to be off when the screen opens.
     */
    Boolean lightOff = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            //取消半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的背景颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorHomeTopBar));
        }

        ivLight = findViewById(R.id.ivLight);
        ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lightOff starts true, so the first tap turns the torch on.
                lightOff = !lightOff;
                if (lightOff){
                    getCaptureHelper().getCameraManager().setTorch(false);
                }else {
                    getCaptureHelper().getCameraManager().setTorch(true);
                }
            }
        });

        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                // Both this and a real scan return RESULT_OK, so callers tell them apart by the
                // action value.
                bundle.putString("SCANSTRING", "javascript:scanEditCallBack()");
                bundle.putString("action", "edit");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        back_view = findViewById(R.id.capture_titlebar_button_left);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        });
        // Runtime permission checks apply from API 23, the first level above LOLLIPOP_MR1; on
        // earlier levels the install-time grant is enough.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
            }
        }
        getCaptureHelper().playBeep(true).vibrate(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, the event still goes on to super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 扫描结果
    @Override
    public boolean onResultCallback(String result) {
        // Each decoded result ends the activity at once, so only the first code found is returned.
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("SCANSTRING", result);
        bundle.putString("action", "scan");
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_OK) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial. The user is only told to enable the camera by hand; the scanner stays
            // open.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(EasyCaptureActivity.this, "请手动打开相机权限。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
