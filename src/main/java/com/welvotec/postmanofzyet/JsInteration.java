/*
 * Acts as the JavaScript bridge object for a web page. Each @JavascriptInterface method takes one
 * message argument from the page, usually a JSON string. It either returns a String right away or,
 * for the two methods that take a CompletionHandler, answers later through that handler. Shared
 * state is reached through Constant: the PubProperty key-value store, the loading activity and its
 * flags, the loading dialog, and the scan callback. Location, scanning and picture picking only
 * start asynchronous work. Their results come back through MyLocationListener or through the host
 * activity's onActivityResult with the FinalConfig request codes. JSON errors are caught and only
 * logged, so the page gets no error signal.
 */
package com.welvotec.postmanofzyet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvotec.postmanofzyet.utils.DataCleanManager;
import com.welvotec.postmanofzyet.utils.FinalConfig;
import com.welvotec.postmanofzyet.utils.GlideEngine;
import com.welvotec.postmanofzyet.utils.HbLogUtil;
import com.welvotec.postmanofzyet.utils.StartDownFileUtil;
import com.welvotec.postmanofzyet.utils.StaticFuncs;
import com.welvotec.postmanofzyet.view.MyToast;
import com.welvotec.postmanofzyet.view.mProgressDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsInteration {
    private final Activity activity;

    private final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private String mCameraUri;

    public JsInteration(Activity activity) {
        this.activity = activity;
    }
    @JavascriptInterface
    public String getSystemConfig(Object msg){
        // Uses the whole message string as the key and returns whatever PubProperty holds for it.
        return Constant.mPubProperty.getSystem(msg.toString());
    }
    @JavascriptInterface
    public void setSystemConfig(Object msg){
        try {
            // Expects {"key":...,"value":...}. If either field is missing, getString throws,
            // nothing is stored, and the exception is only logged.
            JSONObject job=new JSONObject(msg.toString());
            String key=job.getString("key");
            String value=job.getString("value");
            Constant.mPubProperty.setSystem(key,value);

        } catch (JSONException e) {
            HbLogUtil.e(e.toString());
        }
    }
    @JavascriptInterface
    public void showToast(Object msg){
        try {
            JSONObject job=new JSONObject(msg.toString());
            String content=job.getString("content");
            int toast_type=job.getInt("type");
            // The type code picks the toast style: -1 error, 0 warn, 1 success, 2 info. For
            // example, {"content":"Saved","type":1} shows a success toast, while any other integer
            // matches no case and shows nothing.
            switch (toast_type){
                case -1:
                    MyToast.error(content);
                    break;
                case 1:
                    MyToast.success(content);
                    break;
                case 0:
                    MyToast.warn(content);
                    break;
                case 2:
                    MyToast.info(content);
                    break;
            }

        } catch (JSONException e) {
            HbLogUtil.e(e.toString());
        }
    }
    @JavascriptInterface
    public void closeLoading(Object msg){
        HbLogUtil.e("关闭Loading页");
        // This is one half of a handshake with LoadingActivity, and either side may come first. If
        // permissions are already settled (isAuth), the loading screen closes now. Otherwise
        // isLoading is set, so that enterHome(1) closes the screen once permissions are granted.
        if(Constant.isAuth){
            Constant.mLoadingActivity.finish();
        }else{
            Constant.isLoading=true;
        }
    }
    @JavascriptInterface
    public void onExitSystem(Object msg){
        // Finishes the calling activity first, then every activity recorded through addActivity,
        // and finally ends the process with status 0.
        activity.finish();
        GtApplication.getInstance().exit();
        System.exit(0);
    }
    @JavascriptInterface
    public void showLoadingDialog(Object msg){
        // The dialog is built only when none exists, so msg sets the text only on the first show
        // after a close. Later calls reuse the existing dialog with its original text.
        if(null==Constant.mLoadingDialog){
            Constant.mLoadingDialog = mProgressDialog.createLoadingDialog(activity, msg.toString());
        }
        Constant.mLoadingDialog.show();
    }
    @JavascriptInterface
    public void closeLoadingDialog(Object msg){
        if(null!=Constant.mLoadingDialog){
            // Clearing the reference lets the next showLoadingDialog build a new dialog with the
            // new text.
            Constant.mLoadingDialog.dismiss();
            Constant.mLoadingDialog=null;
        }

    }
    @JavascriptInterface
    public void cleanCache(Object msg){
        DataCleanManager.cleanInternalCache(activity);
    }
    @JavascriptInterface
    public String getTotalCacheSize(Object msg){
        // Falls back to "0" whenever the size lookup throws, so the page always gets a string.
        String cacheSize="0";
        try {
            cacheSize=DataCleanManager.getTotalCacheSize(activity);
        }catch (Exception e){

        }
        return cacheSize;
    }
    @JavascriptInterface
    public void androidLog(Object msg){
        HbLogUtil.e(msg.toString());
    }
    @JavascriptInterface
    public void startDownFile(Object msg){
        try{
            HbLogUtil.e(msg.toString());
            // Passes the raw message on without parsing it, and any exception from the download
            // dialog is only logged.
            StartDownFileUtil.downloadDialog(activity,msg.toString());
        }catch (Exception e){
            HbLogUtil.e(e.toString());
        }
    }
    @JavascriptInterface
    public String getSystemVersion(Object msg){

        return StaticFuncs.getSystemVersion(activity);
    }
    @JavascriptInterface
    public String getOriganVersion(Object msg){

        // Returns exactly the same value as getSystemVersion.
        return StaticFuncs.getSystemVersion(activity);
    }
    /**
     * These fields are shared between getLocation and MyLocationListener. Each getLocation call
     * replaces the handler and client, so only the latest caller's handler is answered.
     */
    private CompletionHandler mLocationCallBack=null;
    private LocationClient mLocationClient = null;
    private LocationClientOption option=null;
    private MyLocationListener myListener = new MyLocationListener();

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network and offline fixes count as success, and every other location type
            // takes the else branch.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {


                HbLogUtil.e("定位信息"+bdLocation.getLatitude()+","+bdLocation.getLongitude());
                try {
                    // Builds {"code":200,"msg":...,"datas":{LocType, Latitude, Longitude, address
                    // parts}}, with latitude and longitude stored as strings. The same text is
                    // saved under "location", so the page can read it again later through
                    // getSystemConfig("location").
                    JSONObject jsonObjectResult = new JSONObject();
                    jsonObjectResult.put("code", 200);
                    jsonObjectResult.put("msg", "定位成功 ");
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("LocType", bdLocation.getLocType());
                    jsonObjectData.put("Latitude", String.valueOf(bdLocation.getLatitude()));
                    jsonObjectData.put("Longitude", String.valueOf(bdLocation.getLongitude()));
                    jsonObjectData.put("LocationAddress", bdLocation.getAddrStr());
                    jsonObjectData.put("AmapProvince", bdLocation.getProvince());
                    jsonObjectData.put("AmapCity", bdLocation.getCity());
                    jsonObjectData.put("AmapDistrict", bdLocation.getDistrict());
                    jsonObjectData.put("AmapStreet", bdLocation.getStreet());
                    jsonObjectResult.put("datas", jsonObjectData);
                    HbLogUtil.e("定位详细信息"+jsonObjectResult.toString());
                    Constant.mPubProperty.setSystem("location",jsonObjectResult.toString());
                    mLocationCallBack.complete(jsonObjectResult.toString());

                } catch (JSONException e) {
                    HbLogUtil.e(e.toString());

                }
                // The client is stopped after the first result in both branches, even though
                // getLocation sets a repeating scan span.
                mLocationClient.stop();
            }else{
                mLocationClient.stop();
                Constant.mPubProperty.setSystem("location","");
                // Failure is reported as an empty string, both to the handler and in the stored
                // "location" value.
                mLocationCallBack.complete("");
            }
        }
    }
    @JavascriptInterface
    public void getLocation(Object msg,CompletionHandler handler){
        try {

            mLocationCallBack=handler;
            // Clears the stored location first, so the page never reads an old fix while the new
            // request is still pending.
            Constant.mPubProperty.setSystem("location","");
            // The privacy agreement is set before the client is built, and any exception from
            // building or starting the client is only logged, in which case the handler is never
            // called.
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(activity);
            mLocationClient.registerLocationListener(myListener);

                option=new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            // The scan span asks for repeated results, but the listener stops the client after the
            // first one it receives.
            option.setScanSpan(1100);
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setNeedNewVersionRgc(true);
            mLocationClient.setLocOption(option);

            mLocationClient.start();
        } catch (Exception e) {
            HbLogUtil.e(e.toString());
        }
    }
    @JavascriptInterface
    public void getSoftScan(Object msg,CompletionHandler handler){
        Intent intent = new Intent(activity, EasyCaptureActivity.class);
        // The handler is kept in Constant.scanCallBack so that whoever handles the WEBVIEW_SCAN
        // result in onActivityResult can answer the page.
        Constant.scanCallBack=handler;
        activity.startActivityForResult(intent, FinalConfig.WEBVIEW_SCAN);
    }
    @JavascriptInterface
    public void callPhone(Object msg){
        try {
            JSONObject job=new JSONObject(msg.toString());
            String phoneNum=job.getString("phoneNum");
            int call_type=job.getInt("Type");
            // Expects {"phoneNum":...,"Type":...}. Type 0 opens the dialer with the number filled
            // in, and the user must still press call. Type 1 uses ACTION_CALL, which dials
            // directly and needs the CALL_PHONE permission. Any other Type does nothing.
            if(call_type == 0){
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                activity.startActivity(intent);

            }else if(call_type == 1){
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            HbLogUtil.e(e.toString());
        }
    }
    @JavascriptInterface
    public void getCamera(Object msg) throws JSONException {
        // Nothing is returned here; the captured image arrives in the host activity's
        // onActivityResult with the WEBVIEW_CAMERA request code.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(FinalConfig.WEBVIEW_CAMERA);
    }
    @JavascriptInterface
    public void getPhoto(Object msg) {
        HbLogUtil.d("ddd","vue调用调用getPhoto");
        // Min and max select counts of 1 force exactly one image. The result arrives in the host
        // activity's onActivityResult with the WEBVIEW_PHOTO request code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 图片或视频或音频选择数量，默认9张，可以是0
                .minSelectNum(1)// 图片或视频或音频最小选择数量，默认1张，可以是0
                .isCamera(false)
                .imageSpanCount(5) //显示列数,默认4列
                .compress(false)// 是否压缩
                .isZoomAnim(true)
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(120,120) // 裁剪大小，皮肤层，直接返回对应大小的图片，内部用的
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(FinalConfig.WEBVIEW_PHOTO);//结果回调onActivityResult code
    }
    @JavascriptInterface
    public String test(Object msg)  {
        return "调用到android方法";
    }
}
