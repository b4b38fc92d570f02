/*
 * A horizontal scroll row that reveals a menu image as it is dragged and snaps open or closed when
 * the finger lifts. The swipe_menuType attribute picks which child image is the menu. Its width,
 * read at layout, is both the open scroll offset and the basis of the snap point. The listener
 * must be set before any touch, since down and move events and opening on lift call it without a
 * null check.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.ralrinex.yjy.R;

/**
 * 横向滑动view
 */
public class SlidingButtonView extends HorizontalScrollView {
    private IonSlidingButtonListener mIonSlidingButtonListener;
    private ImageView slideItem;
    private ImageView slideDeleteHalf;
    private Boolean isOpen = false;
    private Boolean once = false;
    private int mScrollWidth;
    private int type;
    private boolean isEnabled = true;
    boolean flag = false;

    //读取自定义属性中的菜单类型
    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SwipeMenu);
        // Type 0, which is also the default, uses iv_slide_word; any other value uses
        // iv_slide_voice.
        type = mTypedArray.getInteger(R.styleable.SwipeMenu_swipe_menuType, 0);
        mTypedArray.recycle();
        /**
         * 取消水平方向梯度、去掉阴影效果
         */
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void setSlideEnabled(boolean e) {
        isEnabled = e;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Child lookups run only on the first measure, so slideItem and slideDeleteHalf stay null
        // until then; onLayout and the touch code rely on them.
        if (!once) { //获取
            if(type == 0) {
                slideItem = (ImageView) findViewById(R.id.iv_slide_word);
            }else{
                slideItem = (ImageView) findViewById(R.id.iv_slide_voice);
            }
            slideDeleteHalf = (ImageView) findViewById(R.id.smlDeleteHalf);
            once = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // On each bounds change the row returns to the closed position and mScrollWidth is
            // re-read from the menu image.
            this.scrollTo(0, 0);
            mScrollWidth = slideItem.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled) {
            // Returning true consumes every event, so a disabled row neither scrolls nor reaches
            // the listener.
            return true;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIonSlidingButtonListener.onDownOrMove(this,type); //每次down或者move的时候都需要用这个方法来保证只有一个菜单处于打开状态
                // The threshold is a fixed 100 pixels, independent of mScrollWidth.
                if (this.getScrollX() >= 100) {
                    slideDeleteHalf.setVisibility(VISIBLE);
                }else{
                    slideDeleteHalf.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                // Consumed without calling super, so the snap alone decides the final position.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    // 设置滑动偏移量
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the menu image moving with the scroll. With a width of 120, scroll 0 places it at
        // -120, scroll 60 at -60, and fully open at 0.
        slideItem.setTranslationX(l - mScrollWidth);
    }

    /**
     * 每次手指抬起时，判断是开启还是关闭
     * <p/>
     * 使用smoothScrollTo方法，手指抬起时，缓慢滑动到指定位置
     */
    public void changeScrollx() {
        // Half the menu width is the snap point: with a width of 120, a scroll of 60 or more opens
        // the row and anything less closes it.
        if (this.getScrollX() >= (mScrollWidth / 2)) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            slideDeleteHalf.setVisibility(VISIBLE);
            mIonSlidingButtonListener.onMenuIsOpen(this,type);
        } else {
            slideDeleteHalf.setVisibility(GONE);
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void openMenu() {
        if (isOpen) {
            return;
        }

        // Unlike opening by drag, this leaves the visibility of slideDeleteHalf unchanged.
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
        // 回调接口
        mIonSlidingButtonListener.onMenuIsOpen(this,type);
    }

    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        slideDeleteHalf.setVisibility(GONE);
        isOpen = false;
    }
    public void closeMenuFast() {
        if (!isOpen) {
            return;
        }
        // Jumps at once instead of animating as closeMenu does.
        this.scrollTo(0,0);
        slideDeleteHalf.setVisibility(GONE);
        isOpen = false;
    }
    /**
     * 设置滑动的监听
     */
    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    /**
     * 滑动接口
     */
    public interface IonSlidingButtonListener {
        /**
         * Called when a lift snaps the row open or openMenu opens it; never called on close.
         */
        void onMenuIsOpen(View view,int type);

        void onDownOrMove(SlidingButtonView slidingButtonView,int type);
    }

}
