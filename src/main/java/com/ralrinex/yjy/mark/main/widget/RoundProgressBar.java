/*
 * Draws a full circle in the background colour, then an arc of the progress colour over it. The
 * setters store their value and request a redraw.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度画彩色圆弧（0~100）
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = 0xFFEBECED;
    private int roundProgressColor = 0xFF2FE7FD;
    private float roundWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A stroke of 3 dp, converted to pixels.
        roundWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is subtracted so the ring stays inside the view. A 100px view with a 6px
        // stroke gives radius 47, so the paint spans 44 to 50px from the centre.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(roundWidth);
        //底环
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        //进度圆弧，从顶部顺时针
        paint.setColor(roundProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is 360·progress/100, so progress 25 draws 90°. Progress is stored as given,
        // with no clamping.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 进度圆弧的颜色
     */
    public void setColor(int color) {
        // Same as setCricleProgressColor; the background ring colour is unaffected.
        setCricleProgressColor(color);
    }

    public void setCricleProgressColor(int color) {
        roundProgressColor = color;
        postInvalidate();
    }
}
