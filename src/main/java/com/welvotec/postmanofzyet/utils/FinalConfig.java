package com.welvotec.postmanofzyet.utils;

/**
 * app 常量
 */

public class FinalConfig {
    public static final String ACTION_TOKENINVALID = "com.welvotec.postmanofzyet.TOKENINVALID";   //token失效广播
    public static final String ACTION_WEBCALLBACK = "com.welvotec.postmanofzyet.WEBCALLBACK";     //回调
    //Request_code
    public static final int WEBVIEW_PHOTO = 301;          //webview 选择相册
    /**
     * Request codes must stay distinct so activity results for album, camera and scan can be told
     * apart.
     */
    public static final int WEBVIEW_CAMERA = 501;         //webview 打开相机
    public static final int WEBVIEW_SCAN = 601;           //webview 扫一扫
}
