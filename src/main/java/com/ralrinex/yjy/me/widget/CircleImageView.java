/*
 * An ImageView that draws its drawable as a center-cropped circle. onDraw gets a bitmap (rendering
 * a non-BitmapDrawable into a new ARGB_8888 bitmap) and scales it so its shorter side spans the
 * circle's diameter. It then centres the bitmap on the padded content area and paints the circle
 * with a clamped BitmapShader. Without a bitmap or a content area, normal ImageView drawing is
 * used.
 */
package com.ralrinex.yjy.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪后画在内切圆中
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws; only its shader is replaced each time.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The circle fits the shorter side of the padded area; for example, 200x160 content gives
        // a radius of 80.
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;

        // 按短边铺满圆，居中裁剪
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 400x300 bitmap with radius 80 scales by 160/300, about 0.533, becoming about
        // 213x160. The parts beyond the circle on the long side fall outside and are not drawn.
        mMatrix.setScale(scale, scale);
        // The translation is applied after scaling, so it uses scaled sizes and puts the bitmap's
        // centre at (cx, cy).
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // Because the short side exactly matches the diameter, the circle lies inside the image
        // and CLAMP edge pixels are at most barely sampled.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    /**
     * 取出 Drawable 的图片，非 BitmapDrawable 时画到新图上
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size, such as a ColorDrawable reporting -1, cannot be
        // rasterised here, so null sends onDraw to the fallback.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
