/*
 * Subclass of WorkSlidingButtonView that gates sliding on the static canRe flag and resets the
 * flag on every ACTION_UP or ACTION_CANCEL. It also adapts the listener interface so callbacks
 * receive an InformSlidingButtonView instead of the base type.
 */
package com.ralrinex.yjy.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrinex.yjy.mark.main.widget.WorkSlidingButtonView;

/**
 * 通知列表的横向滑动项：滑动与菜单同 WorkSlidingButtonView，用通知列表自己的开关，抬手后恢复
 */
public class InformSlidingButtonView extends WorkSlidingButtonView {

    /**
     * 是否允许未打开的项开始滑动；有菜单打开时列表把它置为false，抬手后恢复
     */
    public static boolean canRe = true;

    public InformSlidingButtonView(Context context) {
        super(context);
    }

    public InformSlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InformSlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean canSlide() {
        // canRe is static, so one value is shared by every item in the process.
        return canRe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, so canRe keeps its old value while that gesture
        // is handled and is reset only afterwards.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            canRe = true;
        }
        return handled;
    }

    public void setSlidingButtonListener(final IonSlidingButtonListener listener) {
        super.setSlidingButtonListener(new WorkSlidingButtonView.IonSlidingButtonListener() {
            @Override
            public void onMenuIsOpen(View view) {
                listener.onMenuIsOpen(view);
            }

            @Override
            public void onDownOrMove(WorkSlidingButtonView slidingButtonView) {
                // Casts to the subclass type so that listeners receive an InformSlidingButtonView.
                listener.onDownOrMove((InformSlidingButtonView) slidingButtonView);
            }
        });
    }

    /**
     * 滑动接口
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(InformSlidingButtonView slidingButtonView);
    }
}
