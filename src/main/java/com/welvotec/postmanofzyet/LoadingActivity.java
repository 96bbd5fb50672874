/*
 * Shows a loading screen that checks coarse location, fine location and storage permissions on
 * every start, and marks Constant.isAuth once they are all held. It stores itself in
 * Constant.mLoadingActivity so that JsInteration.closeLoading can finish it. It closes only after
 * both the permission step and the page's closeLoading call have happened, in either order. The
 * back key is swallowed, so the user cannot leave this screen by hand.
 */
package com.welvotec.postmanofzyet;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity {
    private static final int PERMISSION_OK =1 ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This is set before super.onCreate, so the value is already NORMAL while
        // BaseActivity.onCreate runs.
        GtApplication.APP_STATUS = GtApplication.APP_STATUS_NORMAL;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);
        Constant.mLoadingActivity=LoadingActivity.this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runtime permissions exist only above LOLLIPOP_MR1. On older versions nothing here runs,
        // so enterHome is never called from this method.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            List<String> permissionList=new ArrayList<>();
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // This runs on every onStart, so coming back from the permission dialog or from the
            // background repeats the check.
            if(!permissionList.isEmpty()){
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), PERMISSION_OK);
            }else{
                // With type 0, enterHome only sets isAuth, and a later closeLoading call sees
                // isAuth and finishes the screen.
                enterHome(0);
            }


        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode){
            case PERMISSION_OK:
                boolean denied=false;
                // A single denied entry is enough to show the hint toast; enterHome is then
                // skipped and the screen stays open.
                for(int result:grantResult){
                    if(result== PackageManager.PERMISSION_DENIED){
                        denied=true;
                        break;
                    }
                }
                if(denied){
                    Toast.makeText(this,"请手动打开所需权限",Toast.LENGTH_SHORT).show();
                }else {
                    enterHome(1);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the loading screen cannot be dismissed with
            // it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void enterHome(int nType) {
        Constant.isAuth=true;
        // For example, the page calls closeLoading before permissions are granted, which sets
        // isLoading. The grant then calls enterHome(1), which finishes this screen and resets
        // isLoading to false.
        if(nType==1&&Constant.isLoading){
            LoadingActivity.this.finish();
            Constant.isLoading=false;
        }
    }
}
