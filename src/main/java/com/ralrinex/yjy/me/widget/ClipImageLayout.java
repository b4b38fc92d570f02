/*
 * An avatar crop view made of two full-size children stacked in a RelativeLayout: a
 * ClipZoomImageView showing the picture and a ClipBorderView drawn over it. Both get the same
 * horizontal padding in pixels. Each derives the vertical padding as half the height left after a
 * square whose side is the width minus both paddings, so the box sits in the same place in both.
 * Callers set the image through getZoomImageView() and call clip() for the boxed square.
 */
package com.ralrinex.yjy.me.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪控件：可双指缩放、拖动的图片，上面盖一个正方形的裁剪框，clip() 取出框内的图片
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipBorderView mClipBorderView;
    /**
     * 裁剪框左右的边距（dp）
     */
    private int mHorizontalPadding = 20;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the 20 dp default to pixels, for example 40 px at density 2.0. Both children
        // receive this pixel value.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mHorizontalPadding, getResources().getDisplayMetrics());
        mZoomImageView = new ClipZoomImageView(context, mHorizontalPadding);
        mClipBorderView = new ClipBorderView(context, mHorizontalPadding);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image is added first so it draws under the border view. The border view is a plain
        // non-clickable View, so touches fall through to the image.
        addView(mZoomImageView, lp);
        addView(mClipBorderView, lp);
    }

    /**
     * 显示待裁剪图片的控件
     */
    public ImageView getZoomImageView() {
        // Setting a bitmap through this view's setImageBitmap also resets the fit to the crop box.
        return mZoomImageView;
    }

    /**
     * 裁剪出框内的图片
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    /**
     * 可缩放、拖动的图片，图片始终盖满裁剪框
     */
    private static class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Zoom is limited to four times the initial fit scale.
         */
        private static final float SCALE_MAX = 4.0f;
        private final Matrix mScaleMatrix = new Matrix();
        /**
         * A scratch array for reading the matrix, reused so each scale step allocates nothing.
         */
        private final float[] matrixValues = new float[9];
        private ScaleGestureDetector mScaleGestureDetector;
        /**
         * The scale at which the image just covers the box. It is also the lowest zoom that
         * onScale allows.
         */
        private float initScale = 1.0f;
        /**
         * True once the matrix fits the current image and size; cleared whenever either of them
         * changes.
         */
        private boolean isInit;
        private int mHorizontalPadding;
        /**
         * Computed in initMatrix from the view height. checkBorder and clip both rely on it being
         * set.
         */
        private int mVerticalPadding;
        private float mLastX;
        private float mLastY;
        /**
         * The pointer count of the previous event, used to restart the drag origin when fingers
         * are added or lifted.
         */
        private int lastPointerCount;

        ClipZoomImageView(Context context, int horizontalPadding) {
            super(context);
            mHorizontalPadding = horizontalPadding;
            // With MATRIX scale type, the ImageView draws using mScaleMatrix as given.
            setScaleType(ScaleType.MATRIX);
            mScaleGestureDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            // Reset so initMatrix recomputes for the new image. If the view has no size yet,
            // initMatrix returns early and onSizeChanged repeats it later.
            isInit = false;
            initMatrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            isInit = false;
            initMatrix();
        }

        /**
         * 图片缩放到刚好盖满裁剪框，居中显示
         */
        private void initMatrix() {
            Drawable d = getDrawable();
            int width = getWidth();
            int height = getHeight();
            if (isInit || d == null || width == 0 || height == 0) {
                return;
            }
            // Example: width 720 with 40 px padding gives a 640 box, and a height of 1120 then
            // gives a vertical padding of 240.
            int clipSize = width - 2 * mHorizontalPadding;
            mVerticalPadding = (height - clipSize) / 2;
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // The larger ratio is used so both sides cover the box. A 1000x500 image with a 640
            // box gives max(0.64, 1.28) = 1.28, which makes it 1280x640.
            initScale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
            mScaleMatrix.reset();
            // The unscaled image is centred first and then scaled around the view centre, so it
            // stays centred.
            mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
            mScaleMatrix.postScale(initScale, initScale, width / 2f, height / 2f);
            setImageMatrix(mScaleMatrix);
            isInit = true;
        }

        private float getScale() {
            mScaleMatrix.getValues(matrixValues);
            // The scale is always uniform with no rotation, so the X entry stands for both axes.
            return matrixValues[Matrix.MSCALE_X];
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();
            if (getDrawable() == null) {
                return true;
            }
            // Acts only when zooming in below the maximum or out above the minimum; otherwise the
            // gesture step is ignored.
            if ((scale < SCALE_MAX * initScale && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
                // Clamps the factor to the allowed range. With initScale 1.28 the limits are 1.28
                // and 5.12. At scale 4.0, a factor of 1.5 would reach 6.0, so it becomes 5.12/4.0
                // = 1.28.
                if (scaleFactor * scale < initScale) {
                    scaleFactor = initScale / scale;
                }
                if (scaleFactor * scale > SCALE_MAX * initScale) {
                    scaleFactor = SCALE_MAX * initScale / scale;
                }
                mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                // Zooming around the finger focus can expose an edge of the box; checkBorder
                // shifts it back before the matrix is applied.
                checkBorder();
                setImageMatrix(mScaleMatrix);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first. Dragging is handled in the same pass, so
            // a pinch also pans by the movement of the fingers' centre.
            mScaleGestureDetector.onTouchEvent(event);
            // 多指时取各指的中心点
            float x = 0, y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x = x / pointerCount;
            y = y / pointerCount;
            // When a finger is added or lifted the centroid jumps. Resetting the last point stops
            // that jump from becoming a translation.
            if (pointerCount != lastPointerCount) {
                mLastX = x;
                mLastY = y;
            }
            lastPointerCount = pointerCount;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getDrawable() != null) {
                        mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
                        checkBorder();
                        setImageMatrix(mScaleMatrix);
                    }
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Zero makes the first event of the next gesture reset the last point.
                    lastPointerCount = 0;
                    break;
            }
            // Always consumes the event, so this view keeps receiving the move events.
            return true;
        }

        /**
         * 移动、缩放后不让图片露出裁剪框
         */
        private void checkBorder() {
            Drawable d = getDrawable();
            // Maps the drawable's bounds through the matrix to get its on-screen rectangle.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mScaleMatrix.mapRect(rect);
            int width = getWidth();
            int height = getHeight();
            float deltaX = 0;
            float deltaY = 0;
            // The scale never drops below initScale, so the image is at least as large as the box
            // and at most one check of each pair applies. Example: left at 60 with a padding of 40
            // gives deltaX = -20.
            if (rect.left > mHorizontalPadding) {
                deltaX = mHorizontalPadding - rect.left;
            }
            if (rect.right < width - mHorizontalPadding) {
                deltaX = width - mHorizontalPadding - rect.right;
            }
            if (rect.top > mVerticalPadding) {
                deltaY = mVerticalPadding - rect.top;
            }
            if (rect.bottom < height - mVerticalPadding) {
                deltaY = height - mVerticalPadding - rect.bottom;
            }
            // Only updates the matrix; the caller still has to call setImageMatrix.
            mScaleMatrix.postTranslate(deltaX, deltaY);
        }

        /**
         * 截出裁剪框内显示的图片
         */
        Bitmap clip() {
            // Renders the whole view into a bitmap of its own size, then cuts out the box. A
            // 720x1120 view with paddings of 40 and 240 yields a 640x640 piece at (40, 240).
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // draw() renders the image through the current matrix, exactly as it is shown on
            // screen.
            draw(canvas);
            int clipSize = getWidth() - 2 * mHorizontalPadding;
            return Bitmap.createBitmap(bitmap, mHorizontalPadding, mVerticalPadding, clipSize, clipSize);
        }
    }

    /**
     * 裁剪框：框外半透明遮罩，框为白色边线
     */
    private static class ClipBorderView extends View {
        private int mHorizontalPadding;
        private int mBorderWidth;
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context, int horizontalPadding) {
            super(context);
            mHorizontalPadding = horizontalPadding;
            // The white border is 1 dp thick.
            mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            // Uses the same formula as ClipZoomImageView.initMatrix, so the drawn box lines up
            // with the crop area.
            int verticalPadding = (height - (width - 2 * mHorizontalPadding)) / 2;

            mPaint.setColor(0xaa000000);
            mPaint.setStyle(Paint.Style.FILL);
            // Four rectangles cover the top band, the bottom band and the two side strips, leaving
            // only the box uncovered.
            canvas.drawRect(0, 0, width, verticalPadding, mPaint);
            canvas.drawRect(0, height - verticalPadding, width, height, mPaint);
            canvas.drawRect(0, verticalPadding, mHorizontalPadding, height - verticalPadding, mPaint);
            canvas.drawRect(width - mHorizontalPadding, verticalPadding, width, height - verticalPadding, mPaint);

            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on the box edges, so half of the line falls inside the crop
            // area.
            canvas.drawRect(mHorizontalPadding, verticalPadding, width - mHorizontalPadding, height - verticalPadding, mPaint);
        }
    }
}
