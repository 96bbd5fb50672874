/*
 * Hosts the app's main web page in a DSBridge WebView and connects it to native features. The page
 * calls the objects registered as "android", which start the camera, gallery or scanner.
 * onActivityResult stores the chosen paths and sets showFlag. doTimeMethod then turns each photo
 * into a Base64 string, and doReturnMethod passes those strings back to the page with a
 * javascript: URL. A receiver guarded by a permission and the back key also drive the page by
 * loading URLs or calling page functions.
 */
package com.welvotec.postmanofzyet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvotec.postmanofzyet.utils.FinalConfig;
import com.welvotec.postmanofzyet.utils.HbLogUtil;
import com.welvotec.postmanofzyet.utils.StaticFuncs;
import com.welvotec.postmanofzyet.view.MyToast;
import com.welvotec.postmanofzyet.web.SonicJavaScriptInterface;
import com.welvotec.postmanofzyet.web.SonicRuntimeImpl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import wendu.dsbridge.DWebView;

public class LoadingH5Acticity extends BaseActivity{
    private DWebView mWebView;
    /**
     * Only read when the finish time is logged; no code shown here changes it from true.
     */
    private boolean mIsLoadSuccess = true;
    private long startTime = 0, finishTime = 0;
    /**
     * Highest progress seen for the current page load; reset to 0 when a page starts and set to
     * 100 when it finishes.
     */
    private int mProgress = 0;
    private SonicSession sonicSession;
    public static final int MODE_DEFAULT           = 0;
    public static final int MODE_SONIC             = 1;
    public static final int MODE_SONIC_WITH_OFFLINE_CACHE    = 2;
    public static final int MODE_ONLINE            = 3;

    public static final int MODE_OTHER_URL    = 4;
    /**
     * Fixed when the activity is built; on API 29 and up, photoUri entries are parsed as content
     * URIs rather than used as file paths.
     */
    private boolean isAndroidQ=Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q;
    /**
     * Selects the photo branch in doTimeMethod and doReturnMethod: 1 means one camera shot, 2
     * means one or more gallery images, and any other value does nothing.
     */
    private int showFlag=0;
    /**
     * Result of processing a camera photo: 0 is success, -1 means the file was not found, -2 is a
     * file error (on API 29 and up every failure is -2), and -4 is any other exception.
     */
    private int pic_flag=0;
    private Bitmap bitmap;
    private String[] base64EncodeImgStr;
    private String[] photoUri;
    private String ErrInfo;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadweb);
        mWebView = findViewById(R.id.webview);
        // On the first creation, LoadingActivity is started on top of this page and the time is
        // saved under "BackForegroundTime"; the flag is then cleared so later creations skip this
        // step.
        if(Constant.isFirstRun){
            startActivity(new Intent(LoadingH5Acticity.this,LoadingActivity.class));
            Constant.isFirstRun = false;
            Constant.mPubProperty.setSystem("BackForegroundTime", StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
        }
        // The Sonic engine is a single shared instance; it is created only while getting an
        // instance is not yet allowed, so creating the activity again does not build a second
        // engine.
        if(!SonicEngine.isGetInstanceAllowed()){
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                HbLogUtil.e("正在加载："+newProgress);
                // Keeps progress from going down within one load; for example, reports of 30, 80
                // and 70 leave mProgress at 80.
                if(newProgress>mProgress)
                {
                    mProgress = newProgress;
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL that contains "baidu" closes the activity instead of being loaded; every
                // other URL is loaded again in this same WebView.
                if(url.contains("baidu")){
                    finish();
                    return true;
                }else{
                    mWebView.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                HbLogUtil.e("开始加载："+view.getProgress());
                mProgress = 0;
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If a sonic session is set, the end of the page load is reported to it.
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
                mProgress = 100;
                finishTime =System.currentTimeMillis();
                // The load time in milliseconds is finishTime minus the startTime recorded in
                // onPageStarted; for example, 1200 and 1850 give 650.
                HbLogUtil.e("加载完成："+mWebView.getProgress()+",加载状态："+mIsLoadSuccess+",耗时："+(finishTime-startTime)+"毫秒");
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                HbLogUtil.e("加载出错:"+description+",错误代码："+errorCode+",错误路径："+failingUrl);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr){
                super.onReceivedError(view, req, rerr);
                HbLogUtil.e("加载出错:"+rerr.getDescription()+",错误代码："+rerr.getErrorCode());
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Requests from the newer callback are routed to the string overload, so both
                // callbacks follow one path.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (sonicSession != null) {
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                // Returning null lets the WebView fetch the resource over the network in the usual
                // way.
                return null;
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Removes the searchBoxJavaBridge_ object so page scripts cannot reach it.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.addJavascriptInterface(new SonicJavaScriptInterface(null, new Intent()), "sonic");
        mWebView.addJavascriptInterface(new JsInteration(this),"android");
        // The same JsInteration type is exposed as "android" twice, once through the plain WebView
        // bridge and once through the DSBridge object registry, so the page can call it either
        // way.
        mWebView.addJavascriptObject(new JsInteration(this), "android");
        webSetting.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
        webSetting.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载页面

        mWebView.loadUrl(Constant.mWebUrl);

        intentFilter=new IntentFilter();
        intentFilter.addAction(FinalConfig.ACTION_WEBCALLBACK);
        // Only apps signed like this one hold the permission, so no other app can make the WebView load its URL.
        registerReceiver(webCallBackReceiver,intentFilter,"com.welvotec.postmanofzyet.permission.WEBCALLBACK",null);
    }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back is handed to the page's onBackCallBack function, and the event is consumed, so the
       // page decides whether to go back or close.
       if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
           mWebView.loadUrl("javascript:onBackCallBack()");
           return true;
       }
       return super.onKeyDown(keyCode, event);
   }

    @Override
    protected void onDestroy() {
        // The session is destroyed and cleared before the receiver is unregistered, so no later
        // page callback reaches a destroyed session.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        unregisterReceiver(webCallBackReceiver);
        //销毁广播接收者
        super.onDestroy();
        // Writes "0" to the shared "canGoBack" property when this page goes away.
        Constant.mPubProperty.setSystem("canGoBack", "0");
    }

    @Override
    protected void doTimeMethod() {
        super.doTimeMethod();
        switch (showFlag){
            case 1:
                if(isAndroidQ){
                    try {
                        // On API 29 and up the file path is resolved from the content URI, the
                        // image is decoded from the URI's descriptor, and it is written back to
                        // that path as a full-quality JPEG before being read as Base64.
                        String path=StaticFuncs.getFilePathFromContentUri(LoadingH5Acticity.this,Uri.parse(photoUri[0]));
                        try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.parse(photoUri[0]), "r")) {
                            bitmap= BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                        }
                        try (FileOutputStream fos = new FileOutputStream(path)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        pic_flag=0;
                        base64EncodeImgStr[0]=StaticFuncs.FileToBase64(path,500);
                    }
                    catch (Exception e){
                        HbLogUtil.e(e.toString());
                        ErrInfo=e.toString();
                        pic_flag=-2;
                    }
                }
                else{
                    try {

                        // Before API 29, photoUri[0] is already a file path, so the decoded bitmap
                        // is written over that same file as a JPEG.
                        bitmap=StaticFuncs.createBitmap(photoUri[0]);
                        try (FileOutputStream fos = new FileOutputStream(photoUri[0])) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        pic_flag=0;
                        base64EncodeImgStr[0]=StaticFuncs.FileToBase64(photoUri[0],500);
                    }
                    catch (FileNotFoundException e) {
                        HbLogUtil.e(e.toString());
                        ErrInfo=e.toString();
                        pic_flag=-1;
                    }
                    catch (IOException e) {
                        HbLogUtil.e(e.toString());
                        ErrInfo=e.toString();
                        pic_flag=-2;
                    }
                    catch (Exception e) {
                        HbLogUtil.e(e.toString());
                        ErrInfo=e.toString();
                        pic_flag=-4;
                    }
                }
                break;
            case 2:
                if(isAndroidQ){
                    // Gallery images are encoded as they are, with no JPEG step; slot i of
                    // base64EncodeImgStr always matches photoUri[i].
                    for (int i=0;i<photoUri.length;i++){
                        String path = StaticFuncs.getFilePathFromContentUri(LoadingH5Acticity.this, Uri.parse(photoUri[i]));
                        base64EncodeImgStr[i]=StaticFuncs.FileToBase64(path,500);
                    }
                }
                else{
                    for (int i=0;i<photoUri.length;i++){
                        base64EncodeImgStr[i]=StaticFuncs.FileToBase64(photoUri[i],500);
                    }
                }
                break;
             default:
                 break;
        }
    }

    @Override
    protected void doReturnMethod() {
        super.doReturnMethod();
        switch (showFlag)
        {
            case 1:
                // A negative pic_flag shows a warning with the saved exception text, and the page
                // receives nothing.
                if(pic_flag<0){
                    if(pic_flag==-1){
                        MyToast.warn("照片拍摄异常，文件不存在。"+ErrInfo);
                    }
                    else if(pic_flag==-2){
                        MyToast.warn("照片拍摄异常，文件操作异常。"+ErrInfo);
                    }
                    else if(pic_flag==-4){
                        MyToast.warn("照片拍摄异常。"+ErrInfo);
                    }
                    else{
                        MyToast.warn("照片拍摄异常，文件关闭异常。"+ErrInfo);
                    }
                }else{
                    // The page gets the whole array as one string; for example, two images "a" and
                    // "b" give javascript:receiveBase64StrData('[a, b]').
                    String url="javascript:receiveBase64StrData('"+Arrays.toString(base64EncodeImgStr)+"')";
                    mWebView.loadUrl(url);
                    if(isAndroidQ){
                        MyToast.success("照片已保存到"+StaticFuncs.getFilePathFromContentUri(LoadingH5Acticity.this,Uri.parse(photoUri[0])));

                    }
                    else{
                        MyToast.success("照片已保存到"+photoUri[0]);
                    }
                }
                break;
            case 2:
                String url="javascript:receiveBase64StrData('"+Arrays.toString(base64EncodeImgStr)+"')";
                mWebView.loadUrl(url);
                break;
            default:break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // A camera result keeps only the first returned image and allocates arrays of length
            // one; when no images come back, no processing starts.
            case FinalConfig.WEBVIEW_CAMERA:
                if(resultCode == RESULT_OK){
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if(images!=null&&images.size()>0){
                       base64EncodeImgStr=new String[1];
                       photoUri=new String[1];
                       photoUri[0]=images.get(0).getPath();
                       showFlag=1;
                        showDialog("图像处理中...");
                    }
                }
                else{
                    HbLogUtil.e("取消拍照" );
                }
                break;
            case FinalConfig.WEBVIEW_PHOTO:
                if(resultCode == RESULT_OK){
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if(images!=null&&images.size()>0){
                        HbLogUtil.e("选择了"+images.size()+"张图片" );
                        // Both arrays are sized to the number of selected images, so index i lines
                        // up between the paths and their Base64 strings.
                        base64EncodeImgStr=new String[images.size()];
                        photoUri=new String[images.size()];
                        for(int i=0;i<images.size();i++){
                            photoUri[i]=images.get(i).getPath();
                        }
                        showFlag=2;
                        // The fields are filled and showFlag is set before showDialog is called,
                        // because doTimeMethod and doReturnMethod read them.
                        showDialog("图像处理中...");
                    }
                }
                else{
                    HbLogUtil.e("取消图库选择" );
                }
                break;
            case FinalConfig.WEBVIEW_SCAN:
                HbLogUtil.e("WEBVIEW_SCAN:");
                // The scan callback always completes, with the "SCANSTRING" extra on success or an
                // empty string on cancel, so the caller never waits without an answer.
                if(resultCode==RESULT_OK){
                    String result=data.getStringExtra("SCANSTRING");
                    HbLogUtil.e("WEBVIEW_SCAN:"+result);
                    Constant.scanCallBack.complete(result);
                }
                else{
                    HbLogUtil.e("WEBVIEW_SCAN:RESULT_不ok");
                    Constant.scanCallBack.complete("");
                }
                break;
            default:break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*用于接收回调消息的广播接收者，收到后在webview中加载URL*/
    WebCallBackReceiver webCallBackReceiver=new WebCallBackReceiver();
    /**
     * Loads whatever URL comes in the "URL" extra of a broadcast; it is registered in onCreate and
     * unregistered in onDestroy, so it only acts while this page exists.
     */
    public class WebCallBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ret=intent.getStringExtra("URL");
            mWebView.loadUrl(ret);
        }
    }
}
