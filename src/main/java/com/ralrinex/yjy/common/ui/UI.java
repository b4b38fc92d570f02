/*
 * Static helpers that find a view by id in an Activity or a parent View, then set its visibility,
 * enabled state, text, color, font, listeners, background or image. Other helpers show toasts,
 * build a horizontally tiled drawable and a pressed-state drawable, and inflate layouts. No helper
 * keeps any state; each acts at once on the objects passed in. The lookup helpers assume the id
 * exists and has the cast type: findViewById returns null for a missing id, so the call then
 * throws.
 */
package com.ralrinex.yjy.common.ui;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 *
 * @description 提供UI工作静态工具 For all
 */
public abstract class UI {

    /** 显示 */
    public static void show(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /** 藏匿 */
    public static void hide(View v) {
        // INVISIBLE keeps the view's layout space, so nearby views do not move.
        v.setVisibility(View.INVISIBLE);
    }

    /** 藏匿 */
    public static void hide(View v, int id) {
        hide(v.findViewById(id));
    }

    /** 移除 */
    public static void gone(View v) {
        // GONE also frees the view's layout space, so nearby views can shift into it.
        v.setVisibility(View.GONE);
    }

    /** 设置是否可用 */
    public static void setEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
    }

    /** 设置是否可用 */
    public static void setEnabled(Activity a, int id, boolean enabled) {
        a.findViewById(id).setEnabled(enabled);
    }

    /** 显示 */
    public static void show(Activity a, int id) {
        show(a.findViewById(id));
    }

    /** 藏匿 */
    public static void hide(Activity a, int id) {
        hide(a.findViewById(id));
    }

    /** 移除 */
    public static void gone(Activity a, int id) {
        gone(a.findViewById(id));
    }

    /** 显示或隐藏 */
    public static void showOrHide(View v, boolean show) {
        // A false flag makes the view INVISIBLE rather than GONE, so its space stays reserved.
        if (show) {
            show(v);
        } else {
            hide(v);
        }
    }

    /** 显示或隐藏 */
    public static void showOrHide(Activity a, int id, boolean show) {
        showOrHide(a.findViewById(id), show);
    }

    /** 超长显示toast */
    public static void longToast(Context c, String txt) {
        Toast.makeText(c, txt, Toast.LENGTH_LONG).show();
    }

    /** 显示toast */
    public static void shortToast(Context c, String txt) {
        Toast.makeText(c, txt, Toast.LENGTH_SHORT).show();
    }

    /** 显示文本 */
    public static void setText(Activity a, int id, String txt) {
        ((TextView) a.findViewById(id)).setText(txt);
    }

    /** 显示文本 */
    public static void setText(View parent, int id, String txt) {
        ((TextView) parent.findViewById(id)).setText(txt);
    }

    /** 设置字体颜色 */
    public static void setTextColor(Activity a, int textViewId, int colorResourceId) {
        TextView tv = (TextView) a.findViewById(textViewId);
        // The argument is a color resource id, not a color value; passing a raw ARGB int fails the
        // resource lookup.
        tv.setTextColor(a.getResources().getColor(colorResourceId));
    }

    /** 设置字体 */
    public static void setTypeface(Activity a, int textViewId, Typeface typeface) {
        ((TextView) a.findViewById(textViewId)).setTypeface(typeface);
    }

    /** 设置字体 */
    public static void setTypeface(View parent, int textViewId, Typeface typeface) {
        ((TextView) parent.findViewById(textViewId)).setTypeface(typeface);
    }

    /** 绑定点击事件 */
    public static void setOnClickListener(Activity a, int id, View.OnClickListener onClickListener) {
        a.findViewById(id).setOnClickListener(onClickListener);
    }

    /** 绑定长按事件 */
    public static void setOnLongClickListener(Activity a, int id, View.OnLongClickListener onLongClickListener) {
        a.findViewById(id).setOnLongClickListener(onLongClickListener);
    }

    /** 绑定触摸事件 */
    public static void setOnTouchListener(Activity a, int id, View.OnTouchListener onTouchListener) {
        a.findViewById(id).setOnTouchListener(onTouchListener);
    }

    /** 获取X轴平铺背景 */
    public static Drawable createBitmapDrawableRepeatX(Context context, int id) {
        Resources resource = context.getResources();
        // The whole resource is decoded into a new Bitmap on each call; nothing is cached.
        Bitmap bitmap = BitmapFactory.decodeResource(resource, id);
        BitmapDrawable bd = new BitmapDrawable(resource, bitmap);
        // Only the X tile mode is set, so the image repeats horizontally, and the Y mode is left
        // unchanged.
        bd.setTileModeX(Shader.TileMode.REPEAT);
        return bd;
    }

    // 实例化StateListDrawable，并设置单击事件发生时它所使用的Drawable对象，另一个参数为默认Drawable对象
    public static StateListDrawable createStateListDrawable(Drawable nor, Drawable dwn) {
        StateListDrawable sd = new StateListDrawable();
        // The pressed entry must come first, because a StateListDrawable uses the first matching
        // state set and the empty set below matches every state.
        sd.addState(new int[] { android.R.attr.state_pressed }, dwn);
        sd.addState(new int[] {}, nor);
        return sd;
    }

    /**
     * 解析view布局
     *
     * @param con
     *            上下文对象
     * @param Layoutid
     *            布局
     * @return View
     */
    public static View inflateView(Context con, int Layoutid) {
        LayoutInflater infater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout parameters of the XML root are not applied; the caller
        // attaches the returned view itself.
        View layout = infater.inflate(Layoutid, null);
        return layout;
    }

    public static void setBackground(Activity a, int id,int resouce) {
        a.findViewById(id).setBackgroundResource(resouce);
    }

    /**
     * The id must belong to an ImageView, or the cast throws.
     */
    public static void setImageSrc(Activity a, int id,int resouce) {
        ImageView view = (ImageView)a.findViewById(id);
        view.setImageResource(resouce);
    }


}
