/*
 * Static helpers for common view chores: changing visibility, enabling views, setting text,
 * typeface and listeners on views found by id in an activity or root view, showing toasts, and
 * building drawables and inflated layouts. The id-based overloads act directly on the findViewById
 * result, so the id must exist there. The text and typeface helpers also need that view to be a
 * TextView.
 */
package com.ralrinex.yjy.common.ui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public abstract class UI {
    public static void show(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hide(View v) {
        // INVISIBLE keeps the view's space in the layout; gone releases it.
        v.setVisibility(View.INVISIBLE);
    }

    public static void hide(View root, int childId) {
        hide(root.findViewById(childId));
    }

    public static void gone(View v) {
        v.setVisibility(View.GONE);
    }

    public static void setEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
    }

    public static void setEnabled(Activity activity, int viewId, boolean enabled) {
        activity.findViewById(viewId).setEnabled(enabled);
    }

    public static void show(Activity activity, int viewId) {
        show(activity.findViewById(viewId));
    }

    public static void hide(Activity activity, int viewId) {
        hide(activity.findViewById(viewId));
    }

    public static void gone(Activity activity, int viewId) {
        gone(activity.findViewById(viewId));
    }

    /**
     * A false flag makes the view INVISIBLE, not GONE, so its space stays reserved.
     */
    public static void showOrHide(View v, boolean show) {
        if (show)
            show(v);
        else
            hide(v);
    }

    public static void showOrHide(Activity activity, int viewId, boolean show) {
        showOrHide(activity.findViewById(viewId), show);
    }

    public static void longToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void setText(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    public static void setText(View root, int viewId, String text) {
        ((TextView) root.findViewById(viewId)).setText(text);
    }

    public static void setTypeface(Activity activity, int viewId, Typeface typeface) {
        ((TextView) activity.findViewById(viewId)).setTypeface(typeface);
    }

    public static void setTypeface(View root, int viewId, Typeface typeface) {
        ((TextView) root.findViewById(viewId)).setTypeface(typeface);
    }

    public static void setOnClickListener(Activity activity, int viewId, View.OnClickListener onClickListener) {
        activity.findViewById(viewId).setOnClickListener(onClickListener);
    }

    public static void setOnTouchListener(Activity activity, int viewId, View.OnTouchListener onTouchListener) {
        activity.findViewById(viewId).setOnTouchListener(onTouchListener);
    }

    public static Drawable createBitmapDrawableRepeatX(Context context, int drawable) {
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawable);
        BitmapDrawable d = new BitmapDrawable(res, bitmap);
        // Only the X axis is set to repeat, so the bitmap tiles horizontally across the drawable's
        // bounds.
        d.setTileModeX(Shader.TileMode.REPEAT);
        return d;
    }

    public static StateListDrawable createStateListDrawable(Drawable nor, Drawable dwn) {
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set added next
        // matches every state, so the pressed entry must be added first or dwn would never show.
        sd.addState(new int[]{android.R.attr.state_pressed}, dwn);
        sd.addState(new int[]{}, nor);
        return sd;
    }

    //获取View
    public static View inflateView(Context con, int Layoutid) { //读取layout布局资源
        // 传入layout布局资源 //调用inflateView 返回一个view
        LayoutInflater mFocusLayoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_ attributes on the layout's top element are not turned into
        // LayoutParams, and the view comes back unattached.
        View layout = mFocusLayoutInflater.inflate(Layoutid, null);
        return layout;
    }
}
