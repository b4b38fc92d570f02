/*
 * A CheckBox that can add one extra drawable state, R.attr.state_some, so a state-list drawable
 * can show a half-selected look. setSomeState stores the flag, and onCreateDrawableState merges
 * the extra state into the state array whenever the view rebuilds it.
 */
package com.ralrinex.yjy.classes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ralrinex.yjy.R;

/**
 * 带半选中状态的checkboxwithsome
 */
public class CheckBoxWithSome extends CheckBox {

    /** 是否是半选 */
    private boolean mIsSome;

    private static final int[] STATE_SOME={R.attr.state_some};
    public CheckBoxWithSome(Context context) {
        super(context);
        mIsSome=false;
    }

    public CheckBoxWithSome(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsSome=false;
    }

    public CheckBoxWithSome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsSome=false;
    }

    public void setSomeState(boolean isSome){
        this.mIsSome=isSome;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two slots beyond the caller's request are reserved so that mergeDrawableStates has room
        // to append the one state_some entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace+2);
        if(mIsSome){
            mergeDrawableStates(drawableState,STATE_SOME);
        }
        return drawableState;
    }

}
