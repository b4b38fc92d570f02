/*
 * Custom view that decodes three drawable images once, when it is built, and paints each one
 * tilted near the lower-right corner. onSizeChanged stores the view's pixel size, and onDraw uses
 * it so each image stays anchored to the right and bottom edges. Offsets and pivots are given in
 * dp and converted by dipForPx.
 */
package com.ralrinex.yjy.mark.main.utils.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinex.yjy.R;

public class BiaoZhuNoticeAnim extends View {

    private final Bitmap py_unite_img_micropinyu;
    private final Bitmap py_unite_img_wordpinyu;
    private final Bitmap py_unite_img_pagesign;
    private int width;
    private int height;

    public BiaoZhuNoticeAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        py_unite_img_micropinyu= BitmapFactory.decodeResource(context.getResources(), R.drawable.py_unite_img_micropinyu);
        py_unite_img_wordpinyu= BitmapFactory.decodeResource(context.getResources(), R.drawable.py_unite_img_wordpinyu);
        py_unite_img_pagesign= BitmapFactory.decodeResource(context.getResources(), R.drawable.py_unite_img_pagesign);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width=w;
        height=h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix m1 = new Matrix();
        // The image's top-left goes 82dp left of and 9dp above the pivot used next, and postRotate
        // then turns the already placed image about that pivot in view coordinates. At density 2
        // with width 1080, the pivot x is 1012 and the image's left edge is 848.
        m1.setTranslate(width-dipForPx(34)-dipForPx(82),
                        height-dipForPx(160)-dipForPx(9));//位移
        m1.postRotate(41, width-dipForPx(34), height-dipForPx(160));//旋转
        Matrix m2 = new Matrix();
        m2.setTranslate(width-dipForPx(55)-dipForPx(82),
                        height-dipForPx(118)-dipForPx(9));//位移
        m2.postRotate(13, width-dipForPx(55), height-dipForPx(118));//旋转
        Matrix m3 = new Matrix();
        m3.setTranslate(width-dipForPx(53)-dipForPx(82),
                        height-dipForPx(72)-dipForPx(9));//位移
        m3.postRotate(-15, width-dipForPx(53), height-dipForPx(72));//旋转
        // Drawn in this order, so a later image paints over earlier ones where they overlap; a
        // null paint draws with default settings.
        canvas.drawBitmap(py_unite_img_pagesign, m1, null);
        canvas.drawBitmap(py_unite_img_wordpinyu, m2, null);
        canvas.drawBitmap(py_unite_img_micropinyu, m3, null);
    }

    private int dipForPx(float dip){
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 34dp at density
        // 2.75 is 93.5, giving 94.
        return (int) (dip * density + 0.5f);
    }

}
