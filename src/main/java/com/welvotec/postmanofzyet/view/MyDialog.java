package com.welvotec.postmanofzyet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog whose window size and gravity are fixed once, in the constructor.
 */
public class MyDialog extends Dialog {
    /**
     * @param context       上下文
     * @param width         宽度
     * @param height        高度
     * @param layout        布局视图
     * @param gravity       位置
     * @param style         样式
     */
    public MyDialog(Context context, int width, int height, View layout,
                           int gravity, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Values go straight into the window params, so both pixel sizes and LayoutParams
        // constants such as MATCH_PARENT are accepted.
        params.height = height;
        params.width = width;
        // Writing the params back is what applies the edits to the window.
        window.setAttributes(params);

    }


}
