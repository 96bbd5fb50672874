/*
 * Shows a custom toast centered on screen in four styles (toast_blue info, toast_green success,
 * toast_organe warn, toast_red error), each with a short variant and an L-suffixed LENGTH_LONG
 * variant, plus an info overload that takes a string resource id. Every method inflates a fresh
 * toast_colored layout, paints it with a pill-shaped solid background, and sets the style's icon,
 * white text and the message. It then builds and shows a new Toast on the application context. The
 * static fields are overwritten on each call and only ever hold the views of the latest toast.
 */
package com.welvotec.postmanofzyet.view;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.postmanofzyet.GtApplication;
import com.welvotec.postmanofzyet.R;

/**
 * Holds only static helpers; call them from a thread with a Looper, normally the main thread,
 * because new Toast needs one.
 */
public class MyToast {
    /**
     * Last toast created; it is replaced on each call, and these methods never cancel an earlier
     * one.
     */
    private static Toast mToast;
    /**
     * Root of the inflated toast_colored layout, which is also the view that receives the rounded
     * background.
     */
    private static View mToastView;
    private static ImageView mImageView;
    private static TextView mTextMessage;

    public static void info(String message)
    {
        // Inflating with a null root means the layout root's own layout_ parameters are dropped,
        // since there is no parent to build them for.
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        // A new drawable for each toast, so the color and radius set here never reach another
        // toast's background.
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_blue));
        // Both specs are UNSPECIFIED, so the text is measured without limits. This runs before
        // setText, so the height comes from the layout's initial text and does not depend on the
        // message.
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Half the measured height fully rounds both ends; a 41 px height gives a radius of 20,
        // because the integer division happens before the float conversion.
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_info));
        // Overrides whatever text color the layout declares, the same for every style.
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        // Uses the application context from GtApplication rather than any caller's context, so
        // callers need not pass one.
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        // Centers the toast both ways with zero offsets, in place of the platform's default bottom
        // placement.
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
    /**
     * The int is a string resource id, not a number to display; setText(int) looks it up and
     * throws Resources.NotFoundException if the id does not exist.
     */
    public static void info(int message){
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_blue));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_info));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
    /**
     * Same steps as info(String), but shown with LENGTH_LONG.
     */
    public static void infoL(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_blue));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_info));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }




    /**
     * Success style: toast_green background and ic_success icon, short duration.
     */
    public static void success(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_green));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_success));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
    /**
     * Long-duration twin of success, matching it apart from setDuration.
     */
    public static void successL(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_green));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_success));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }



    /**
     * Warning style: toast_organe color and ic_warn icon, short duration.
     */
    public static void warn(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_organe));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_warn));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
    /**
     * Long-duration twin of warn; only the setDuration value differs.
     */
    public static void warnL(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_organe));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_warn));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }


    /**
     * Error style: toast_red background and ic_error icon, short duration.
     */
    public static void error(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_red));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_error));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
    /**
     * Long-duration twin of error, matching it step for step apart from LENGTH_LONG.
     */
    public static void errorL(String message)
    {
        mToastView = LayoutInflater.from(GtApplication.getInstance()).inflate(R.layout.toast_colored, null);
        mImageView = mToastView.findViewById(R.id.toast_image);
        mTextMessage = mToastView.findViewById(R.id.toast_message);
        GradientDrawable shape= new GradientDrawable();
        shape.setColor(GtApplication.getInstance().getResources().getColor(R.color.toast_red));
        mTextMessage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shape.setCornerRadius(mTextMessage.getMeasuredHeight()/2);
        mToastView.setBackground(shape);
        mImageView.setImageDrawable(GtApplication.getInstance().getResources().getDrawable(R.drawable.ic_error));
        mTextMessage.setTextColor(GtApplication.getInstance().getResources().getColor(R.color.white));
        mTextMessage.setText(message);
        mToast = new Toast(GtApplication.getInstance());
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
}
