/*
 * Button drawn with the typeface from getTypefaceLTH() of the YueApplication singleton, set after
 * the base constructor in each constructor path. It can also fit its text to its width:
 * setTextSizeForLeng starts at the largest size and moves down one dip at a time while
 * isOverFlowed reports the measured single-line text wider than the padded width.
 */
package com.ralrinex.yjy.common.ui.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ralrinex.yjy.application.YueApplication;

/**
 * 兰亭黑字体的button
 */
public class ButtonForLanTingHei extends Button {

    public ButtonForLanTingHei(Context context) {
        super(context);
        setTypeface(YueApplication.getInstance().getTypefaceLTH());
    }

    public ButtonForLanTingHei(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(YueApplication.getInstance().getTypefaceLTH());
    }

    public ButtonForLanTingHei(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(YueApplication.getInstance().getTypefaceLTH());
    }


    /**
     * Get the available width of the button
     */

    private int getAvailableWidth() {
        // Call the fitting only after layout: before it getWidth() is 0, so the result is zero or
        // negative and non-empty text counts as overflowing, which drops the size to minSize.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Judge whether the button is overflowed
     */
    private boolean isOverFlowed() {
        Paint paint = this.getPaint();
        float width = paint.measureText(this.getText().toString());

        return width > getAvailableWidth();
    }

    /**
     * Change size in region [minSize, maxSize]
     */
    public void setTextSizeForLeng(int minSize, int maxSize) {

        float textSize = maxSize;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        while (isOverFlowed() && textSize > minSize) {
            textSize = textSize - 1;
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }
}
