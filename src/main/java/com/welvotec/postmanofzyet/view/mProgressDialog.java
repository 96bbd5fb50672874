/*
 * Builds the app's loading dialog: the dialog_loading layout with the given text, centered and
 * sized to its content. The two public factories differ only in how the user may dismiss it, and
 * callers show and dismiss the returned Dialog themselves.
 */
package com.welvotec.postmanofzyet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvotec.postmanofzyet.R;

/**
 * 加载框：转圈加提示文字
 */
public class mProgressDialog {

    // 用户不能取消
    public static Dialog createLoadingDialog(Context context, String text) {
        Dialog dialog = createDialog(context, text);
        // Neither back nor a tap outside closes it, so the caller must call dismiss on every path,
        // as StartDownFileUtil does after success and failure.
        dialog.setCancelable(false);
        return dialog;
    }

    // 返回键可取消
    public static Dialog createCloseDialog(Context context, String text) {
        Dialog dialog = createDialog(context, text);
        dialog.setCancelable(true);
        // Back cancels it, a tap outside does not.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static Dialog createDialog(Context context, String text) {
        // Inflated without a parent; the text goes into loading_text before the dialog wraps the
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.loading_text)).setText(text);
        return new MyDialog(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                view, Gravity.CENTER, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
    }
}
