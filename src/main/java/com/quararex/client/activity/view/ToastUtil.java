/*
 * Shows short centred toasts drawn as white 16sp text on the tips background. The two overloads
 * differ only in taking a string or a string resource id. Both return the toast after showing it,
 * so the caller can cancel it early.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.sw.ui.R;

/**
 * 一种Toast实现，带衬底的白字居中显示。支持两种不同的文字输入：字符串及字符串资源ID。
 */
public final class ToastUtil {

    /**
     * Shows the string at once for the short duration. The default toast view is replaced with a
     * custom TextView.
     */
    public static Toast showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView textV = new TextView(context);
        textV.setBackgroundResource(R.drawable.tips);
        textV.setTextSize(16f);
        textV.setPadding(70, 10, 70, 10);
        textV.setText(text);
        textV.setGravity(Gravity.CENTER);
        textV.setTextColor(Color.WHITE);
        toast.setView(textV);
        toast.show();
        return toast;
    }

    /**
     * Same as the string version, but the text comes from a resource id.
     */
    public static Toast showToast(Context context, int text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView textV = new TextView(context);
        textV.setBackgroundResource(R.drawable.tips);
        textV.setTextSize(16f);
        textV.setPadding(70, 10, 70, 10);
        textV.setText(text);
        textV.setGravity(Gravity.CENTER);
        textV.setTextColor(Color.WHITE);
        toast.setView(textV);
        toast.show();
        return toast;
    }
}
