/*
 * Adds pinch zoom, drag and rotation to an ImageView by driving its image matrix. The shown matrix
 * is the base matrix, which fits the drawable into the padded view for the scale type, followed by
 * the supplementary matrix that holds gesture changes. Touches go to the scale-drag detector,
 * which calls back onDrag and onScale. Each of these changes the supplementary matrix, then
 * checkMatrixBounds shifts it so the image is centred or shows no gap, and the result is set on
 * the view. That check also records which horizontal edge is reached, and onDrag reads this to let
 * a parent take over the swipe.
 */
package com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ralrinex.yjy.common.uk.co.senab.photoview.gestures.GestureDetector;
import com.ralrinex.yjy.common.uk.co.senab.photoview.gestures.OnGestureListener;
import com.ralrinex.yjy.common.uk.co.senab.photoview.gestures.ScaleDragDetector;

/**
 * 给ImageView加上双指缩放、拖动和旋转：
 * 图片显示矩阵 = 基础矩阵（按scaleType放进控件）× 附加矩阵（手势缩放、平移、旋转）
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Limits for getScale(), which measures only the gesture zoom, so 1.0 means the plain base
     * fit.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private final ImageView mImageView;
    private final GestureDetector mScaleDragDetector;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private boolean mZoomEnabled = true;
    //图片拖到左右边缘时让父控件（ViewPager）接管滑动
    private boolean mAllowParentInterceptOnEdge = true;
    /**
     * Set by checkMatrixBounds. EDGE_BOTH means the image is no wider than the view. EDGE_LEFT or
     * EDGE_RIGHT means that edge was pulled inward and pinned. EDGE_NONE means both edges lie
     * outside the view.
     */
    private int mScrollEdge = EDGE_BOTH;
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;
    /**
     * Last seen view bounds, so onGlobalLayout rebuilds the base matrix only when the view really
     * moves or resizes.
     */
    private int mIvTop, mIvRight, mIvBottom, mIvLeft;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The observer can change on attach, so the listener is moved to the current one; removing
        // it first keeps it from being registered twice.
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(PhotoViewAttacher.this);
                observer.addOnGlobalLayoutListener(PhotoViewAttacher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(PhotoViewAttacher.this);
            }
        });
        // The gesture matrices take effect only in MATRIX mode.
        if (!(imageView instanceof PhotoView)) {
            imageView.setScaleType(ScaleType.MATRIX);
        }
        mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        // Builds the base matrix if a drawable is already set; before layout the view size is
        // still 0.
        update();
    }

    /**
     * The same Matrix object is refilled on each call, so a held reference changes with later
     * calls. The base placement is applied first, then the gesture changes on top of it.
     */
    public Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Combines scale and skew so rotation doesn't hide the zoom: at scale 2 rotated 90°, MSCALE_X
     * is 0 and MSKEW_Y is 2, giving 2.
     */
    public float getScale() {
        float scaleX = getValue(mSuppMatrix, Matrix.MSCALE_X);
        float skewY = getValue(mSuppMatrix, Matrix.MSKEW_Y);
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * 以控件中心缩放到scale倍
     */
    public void setScale(float scale) {
        // setScale replaces the whole supplementary matrix, so any earlier pan or rotation is
        // dropped.
        mSuppMatrix.setScale(scale, scale, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
        checkAndDisplayMatrix();
    }

    public void setRotationTo(float degrees) {
        // Replaces the whole supplementary matrix, which discards zoom and pan. The rotation is
        // about the origin, and the bounds check then re-centres or clamps the image.
        mSuppMatrix.setRotate(degrees % 360);
        checkAndDisplayMatrix();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // MATRIX is refused because the attacher itself needs that mode; an unchanged type skips
        // resetting the user's zoom.
        if (scaleType != ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        // Clears the zoom even when only this flag changes.
        update();
    }

    /**
     * 图片或控件大小变化后重算基础矩阵，并清除手势缩放
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        if (d != null) {
            updateBaseMatrix(d);
        }
        // Runs even without a drawable, so old gesture changes never linger.
        resetMatrix();
    }

    @Override
    public void onGlobalLayout() {
        int top = mImageView.getTop(), right = mImageView.getRight(), bottom = mImageView.getBottom(), left = mImageView.getLeft();
        // Any bounds change also clears the zoom, because updateBaseMatrix ends with resetMatrix.
        if (top != mIvTop || bottom != mIvBottom || left != mIvLeft || right != mIvRight) {
            updateBaseMatrix(mImageView.getDrawable());
            mIvTop = top;
            mIvRight = right;
            mIvBottom = bottom;
            mIvLeft = left;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false lets the view handle the touch normally when zoom is off or there is
        // nothing to zoom.
        if (!mZoomEnabled || mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        // Claims the gesture from parents such as a pager when it starts; onDrag may hand it back
        // at an edge.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return mScaleDragDetector.onTouchEvent(ev);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Pans are ignored while two fingers scale, so the focus point doesn't jump.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = mImageView.getParent();
        if (mAllowParentInterceptOnEdge && !mScaleDragDetector.isScaling() && parent != null) {
            // Hands the swipe to the parent when the image can't move further that way. With
            // EDGE_LEFT, a drag right of at least 1px (dx ≥ 1) releases it; with EDGE_BOTH, any
            // drag does.
            if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                    || (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in is refused at or above MAX_SCALE and zooming out at or below MIN_SCALE, but
        // the opposite direction is still allowed. At scale 5.0 a factor of 1.1 is rejected, while
        // 0.9 is applied.
        if ((getScale() < MAX_SCALE || scaleFactor < 1f) && (getScale() > MIN_SCALE || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void resetMatrix() {
        mSuppMatrix.reset();
        mImageView.setImageMatrix(getDrawMatrix());
        // Centres or clamps the fresh base placement; any correction is kept in the supplementary
        // matrix.
        checkMatrixBounds();
    }

    private void checkAndDisplayMatrix() {
        // Returns false only when there is no drawable, and then the view matrix is left as it
        // was.
        if (checkMatrixBounds()) {
            mImageView.setImageMatrix(getDrawMatrix());
        }
    }

    //图片比控件小时居中，比控件大时不留空边
    private boolean checkMatrixBounds() {
        // rect is the drawable's bounds mapped through both matrices.
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        final int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // A smaller image is aligned by scale type. For the centre types, with view height 1000,
        // image height 600 and top 100, deltaY is (1000-600)/2-100 = 100, which moves the top to
        // 200. A taller image is shifted only when a gap shows at the top or bottom.
        if (height <= viewHeight) {
            deltaY = mScaleType == ScaleType.FIT_START ? -rect.top
                    : mScaleType == ScaleType.FIT_END ? viewHeight - height - rect.top
                    : (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        final int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        if (width <= viewWidth) {
            deltaX = mScaleType == ScaleType.FIT_START ? -rect.left
                    : mScaleType == ScaleType.FIT_END ? viewWidth - width - rect.left
                    : (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            mScrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        // The correction goes into the supplementary matrix, and callers re-read getDrawMatrix
        // afterwards to show it.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Reuses mDisplayRect, so the returned rect is overwritten by the next call.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private float getValue(Matrix matrix, int whichValue) {
        // Reuses one array for all nine values rather than allocating one per call.
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    //按scaleType把图片放进控件
    private void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        final float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        final float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();
        // Starts from identity so repeated layouts don't stack transforms.
        mBaseMatrix.reset();
        final float widthScale = viewWidth / drawableWidth;
        final float heightScale = viewHeight / drawableHeight;
        // CENTER keeps the drawable's pixel size and only centres it.
        if (mScaleType == ScaleType.CENTER) {
            mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (mScaleType == ScaleType.CENTER_CROP) {
            // Fills the view and crops. A 1000x500 view with a 500x500 image gives scales 2 and 1;
            // the max is 2, so the image becomes 1000x1000 and shifts up by 250.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else if (mScaleType == ScaleType.CENTER_INSIDE) {
            // Shrinks the image to fit but never enlarges it, because the scale is capped at 1.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            switch (mScaleType) {
                case FIT_START:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                // FIT_CENTER and any other type use centred fitting.
                default:
                    mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        // A new base placement voids any earlier gesture, so the zoom is cleared.
        resetMatrix();
    }
}
