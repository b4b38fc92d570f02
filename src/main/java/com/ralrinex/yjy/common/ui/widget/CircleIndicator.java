/*
 * Draws one dot per page of a bound ViewPager, filling the dot of the selected page and outlining
 * the others. setViewPager registers this view as the pager's page listener, and onPageSelected
 * records the new page and redraws. The page count is read from the pager's adapter on every
 * measure and draw. Nothing is drawn for one page or fewer.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：绑定 ViewPager 后每页一个圆点，当前页为实心
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Index of the selected page, set from the pager when it is bound and updated by
     * onPageSelected.
     */
    private int mCurrent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpace;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // A 3 dp radius and an 8 dp gap, converted to pixels with the screen density.
        mRadius = 3 * density;
        mSpace = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the previous pager so it no longer moves these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrent = viewPager.getCurrentItem();
        // The page count may differ for the new pager, so both size and drawing are refreshed.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width covers the dots plus the gaps between them. For density 2 and 4 pages: 4 * 12 + 3
        // * 16 = 96 px, plus padding.
        int w = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's spec cap or override these natural sizes.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page draws no indicator, though onMeasure still reserves one dot's space.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mSpace;
        // Centres the row; the first dot's centre sits one radius in from the row's left edge.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            if (i == mCurrent) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(0x99FFFFFF);
            }
            canvas.drawCircle(x, y, mRadius, mPaint);
            // Steps to the next centre by one diameter plus the gap.
            x += 2 * mRadius + mSpace;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
