/*
 * A LinearLayout that makes RadioButtons anywhere in its subtree mutually exclusive, not only its
 * direct children. Each child added is searched recursively. Every RadioButton found gets one
 * shared listener, which unchecks the previously checked button when another becomes checked.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以分几行放在子布局里，整组仍只能选中一个
 */
public class RadioGroup extends LinearLayout {

    /**
     * The button currently checked, or null before any has been checked.
     */
    private RadioButton mChecked;

    private final CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                // Unchecking, including the setChecked(false) below, changes nothing here, so the
                // listener does not recurse.
                return;
            }
            if (mChecked != null && mChecked != buttonView) {
                mChecked.setChecked(false);
            }
            mChecked = (RadioButton) buttonView;
        }
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The other ViewGroup addView overloads, including those used during inflation, end in
        // this one. Only buttons already inside child at this moment are bound.
        bindRadioButtons(child);
    }

    /**
     * 找出子布局中的所有 RadioButton，统一监听选中状态
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Replaces any listener the button already had.
            button.setOnCheckedChangeListener(mCheckedListener);
            if (button.isChecked()) {
                // Buttons checked in XML are recorded at bind time. If several are checked, each
                // one found later unchecks the one before, so the last one in tree order stays
                // checked.
                mCheckedListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }
}
