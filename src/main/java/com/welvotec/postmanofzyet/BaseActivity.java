/*
 * Base activity that registers itself with the application, colours the status bar on API 21 and
 * later, and forwards scanner results with request code 10 to callbackScan. It also runs
 * background work behind a loading dialog. showDialog and showCloseDialog show a dialog, run
 * doTimeMethod on a new thread, then post a message to mHandler, which runs doReturnMethod and
 * dismisses the dialog on the handler's thread. Subclasses override these empty hook methods.
 * mpDialog and isClose are shared between the showing code, the cancel listener and the handler.
 */
package com.welvotec.postmanofzyet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotec.postmanofzyet.view.mProgressDialog;

public class BaseActivity extends AppCompatActivity {
    public interface ReturnCallback{
        void returnCallback();
    }
    /**
     * Holds only the most recently shown dialog, so each handler message dismisses whatever dialog
     * was shown last.
     */
    private Dialog mpDialog = null;
    /**
     * Set by the cancel listener of showCloseDialog; message 1 checks it so that a cancelled
     * dialog does not trigger doReturnMethod.
     */
    private boolean isClose = false;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * activity. Message 0 always runs doReturnMethod; message 1 runs it only when the close dialog
     * was not cancelled.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    doReturnMethod();
                    if (mpDialog != null) {
                        mpDialog.dismiss();
                    }
                    break;
                case 1:
                    if (!isClose){
                        doReturnMethod();
                        if (mpDialog != null) {
                            mpDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GtApplication.getInstance().addActivity(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            //取消半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的背景颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorHomeTopBar));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) { //回调
            // Any result but RESULT_OK, a cancel included, reaches callbackScan as an empty string.
            if (resultCode == RESULT_OK) {
                // getStringExtra returns null when the extra is absent, so callbackScan can
                // receive null here.
                callbackScan(data.getStringExtra("SCAN_RESULT"));//这个是二维码
            } else { //未成功扫描时回调空字符串
                callbackScan("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 扫描结果回调
    public void callbackScan(String status){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    protected void showDialog(String text) {
        mpDialog = mProgressDialog.createLoadingDialog(BaseActivity.this, text);
        mpDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                doTimeMethod();
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }
    protected void showCloseDialog(String text) {
        mpDialog = mProgressDialog.createCloseDialog(BaseActivity.this, text);
        mpDialog.show();
        mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isClose = true;
            }
        });
        // Reset on each call so that a cancel from an earlier close dialog does not suppress this
        // task's callback.
        isClose = false;
        // doTimeMethod keeps running after a cancel; cancelling only stops doReturnMethod and the
        // dismiss.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doTimeMethod();
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }


    // 后台任务完成后在主线程调用
    protected void doReturnMethod(){

    }
    // 在后台线程中执行的操作
    protected void doTimeMethod(){

    }
}
