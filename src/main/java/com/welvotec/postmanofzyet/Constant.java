/*
 * Holds app-wide static state and fixed keys: the database name, preference keys, the pending
 * scanner CompletionHandler, the loading dialog and current fragments, refresh flags, and
 * fingerprint and pattern-lock flags. Every non-final field can be read and reassigned from
 * anywhere. Their values last for the life of the process and are shared across all activities and
 * fragments.
 */
package com.welvotec.postmanofzyet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welvotec.postmanofzyet.db.MainDb;
import com.welvotec.postmanofzyet.utils.PubProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import wendu.dsbridge.CompletionHandler;

public class Constant {
    public static boolean isFirstRun = true;
    public static Bundle paras;
    public static PubProperty mPubProperty;
    public static final String DATABASE_NAME = "postmanofzyet.db";
    public static MainDb mMainDb;
    public static final String PUNCH_CARD_SWITCH = "punch_card_switch";
    public static final String PUNCH_CARD_USER = "punch_card_user";
    public static CompletionHandler scanCallBack;
    public static String TOKEN_OUT_CODE = "400";
    public static boolean isAlterViewShow = false;
    /**
     * Static references to views, dialogs, activities and fragments keep those objects reachable
     * until they are reassigned or set to null.
     */
    public static View AlterView;
    public static Dialog mLoadingDialog;
    public static Activity mLoadingActivity;
    public static boolean isLoading = false;
    public static Fragment mCurrentFragment;
    public static Fragment mBeforeCurrentFragment;
    public static int fragmentPageCode = -1;
    public static boolean isMyNeedRefresh = false;
    public static boolean isWorkNeedRefresh = true;
    public static int GetTime = 30*1000;
    public static int CurrPos; //当前页码
    public static boolean isOtherPayCall = false;
    public static boolean isFragmentCall = false;
    public static boolean isHasNewVersion = false; //是否有新版本
    public static boolean isQuitLogin = false; //是否点击退出登录按钮
    public static String mWebUrl = "https://h5.example/h5/ExpressmanApp.html";
    public static boolean isBoardNeedRefresh = true;

    public static boolean isFromAuthorizationLoginUtil = false;
    //指纹支付
    public static boolean isAuth = false;
    public static boolean isFingerprintChecked = false; //是否可以指纹支付

    public static boolean isFingerPrinting = false; //是否在指纹中
    public static boolean isPatternlockChecked = false; //是否可以手势锁

    public static boolean isPatternLocking = false; //是否在手势锁

    /**
     * 30*60 is 1800, which is half an hour counted in seconds.
     */
    public static int lockTime = 30*60; //手势锁时间，默认半小时

    /**
     * SOURCE retention drops the annotation from compiled classes, but its int fields are still
     * compile-time constants usable anywhere. Each value is the ASCII code of the letter named in
     * its comment; for example, 0x43 is 'C'.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface  Command{
        int BLE_CAR_COMMAND = 0x43;//C：车控
        int BLE_MUSIC_COMMAND = 0x4D;//M：音乐
        int BLE_ORDER_COMMAND = 0x4F;//O：指令
        int GT_MUSIC_TYPE = 0x47; // G：GT音乐
        int TF_MUSIC_TYPE = 0x54; // T：TF音乐
        int BT_MUSIC_TYPE = 0x42; // B：蓝牙音乐
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface  Constance{
        String OTA_FILE_PATH = "new_ota.bin";// OTA升级的文件名
    }

    public interface SP{
        String OTA_FILE_EXIST = "ota_file_exist"; // OTA升级的文件是否存在
    }


}
