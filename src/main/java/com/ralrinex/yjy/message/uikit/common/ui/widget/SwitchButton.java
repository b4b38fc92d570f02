/*
 * Switch that reports only user toggles. It installs its own OnCheckedChangeListener in the
 * constructor and uses the fromCode flag to suppress the callback during setCheck.
 */
package com.ralrinex.yjy.message.uikit.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 开关按钮：用户点击切换时回调OnChangedListener，代码里setCheck不回调
 */
public class SwitchButton extends Switch {

    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private OnChangedListener onChangedListener;
    /**
     * True only while setCheck runs. setChecked fires the change listener synchronously, so the
     * flag is still set when the listener checks it.
     */
    private boolean fromCode = false;

    public SwitchButton(Context context) {
        // Delegates to the two-argument constructor so that both constructors install the internal
        // listener.
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!fromCode && onChangedListener != null) {
                    onChangedListener.OnChanged(SwitchButton.this, isChecked);
                }
            }
        });
    }

    public void setCheck(boolean check) {
        fromCode = true;
        setChecked(check);
        fromCode = false;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        onChangedListener = listener;
    }
}
