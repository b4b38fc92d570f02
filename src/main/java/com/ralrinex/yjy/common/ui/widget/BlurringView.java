/*
 * Draws a blurred copy of another view under a tinted overlay. On each draw it renders the target
 * view into a bitmap one eighth its size, then blurs it horizontally and then vertically. It draws
 * the result back scaled up by eight at the target's offset from this view. The small bitmap and
 * its canvas are reused until the target's scaled size changes. A flag stops the sampling from
 * recursing when this view is itself drawn as part of the target.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 毛玻璃：把被模糊的 View 缩小绘制、做均值模糊后放大画在自己的区域上，再盖一层颜色
 * 被模糊的 View 内容变化后需调用 invalidate() 重新取样
 */
public class BlurringView extends View {

    // 缩小倍数，越大越省内存
    private static final int DOWNSAMPLE = 8;

    private View mBlurredView;
    /**
     * In full-size pixels; divided by DOWNSAMPLE before use.
     */
    private int mBlurRadius = 15;
    private int mOverlayColor = 0xAAFFFFFF;

    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    // 正在对被模糊的 View 取样，防止自己在其中时重复进入
    private boolean mSampling;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
    }

    /**
     * 模糊半径（px）
     */
    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || mSampling) {
            return;
        }
        // Integer division: an 800 x 480 target gives a 100 x 60 bitmap. A target under 8 px in
        // either direction skips the blur, and only the overlay is drawn.
        int w = mBlurredView.getWidth() / DOWNSAMPLE;
        int h = mBlurredView.getHeight() / DOWNSAMPLE;
        if (w > 0 && h > 0) {
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mBitmapCanvas = new Canvas(mBitmap);
                // This canvas shrinks everything drawn into it to 1/8, so the target can draw
                // itself at full size into the small bitmap.
                mBitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            }
            // 取样
            mSampling = true;
            // Cleared first so that transparent parts of the target do not keep pixels from the
            // previous frame.
            mBitmap.eraseColor(0);
            mBitmapCanvas.save();
            // Offsets by the target's scroll so the visible part, not the scroll origin, lands at
            // the bitmap's corner.
            mBitmapCanvas.translate(-mBlurredView.getScrollX(), -mBlurredView.getScrollY());
            mBlurredView.draw(mBitmapCanvas);
            mBitmapCanvas.restore();
            mSampling = false;

            // The radius is scaled to bitmap pixels with a minimum of 1; the default 15 becomes 15
            // / 8 = 1, a 3-pixel window.
            blur(mBitmap, Math.max(1, mBlurRadius / DOWNSAMPLE));

            // 对齐被模糊 View 的位置后放大绘制
            canvas.save();
            // Moves to where the target sits relative to this view, using each view's translated
            // position.
            canvas.translate(mBlurredView.getX() - getX(), mBlurredView.getY() - getY());
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            canvas.restore();
        }
        // Drawn in every case, including when no blur was produced.
        canvas.drawColor(mOverlayColor);
    }

    /**
     * 横向、纵向各做一次均值模糊
     */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, temp, w, h, radius, 1, w);
        // Swapping length and lines and using step w and lineStep 1 turns the second pass into a
        // column pass. It reads temp and writes back into pixels.
        boxBlur(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * 沿一个方向求 (2r+1) 个像素的平均
     * length 为该方向的像素数，lines 为行（列）数，step 为该方向相邻像素的下标差，lineStep 为相邻行（列）的下标差
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count shrinks there; with r = 1, pixel 0
                // averages only pixels 0 and 1.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255, even though the packed int is
                    // negative when alpha is 128 or more.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
