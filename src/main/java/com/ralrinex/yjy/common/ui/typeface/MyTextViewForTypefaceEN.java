/*
 * TextView whose typeface is set from getTypefaceEN() of the application singleton after each base
 * constructor, plus a helper that fits its text to the view. setTextSizeForLeng must run after
 * layout, since the width limit comes from getWidth(); it begins at maxSize and shrinks in one-dip
 * steps while the text is too wide.
 */
package com.ralrinex.yjy.common.ui.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.yjy.application.YueApplication;

public class MyTextViewForTypefaceEN extends TextView {

    public MyTextViewForTypefaceEN(Context context) {
        super(context);
        setTypeface(YueApplication.getInstance().getTypefaceEN());
    }

    public MyTextViewForTypefaceEN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(YueApplication.getInstance().getTypefaceEN());
    }

    public MyTextViewForTypefaceEN(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(YueApplication.getInstance().getTypefaceEN());
    }


    /**
     * Get the available width of the textView
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Judge whether the textView is overflowed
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
        // Ends at the first fitting size or at minSize; if minSize is at or above maxSize the text
        // stays at maxSize even when it overflows.
        while (isOverFlowed() && textSize > minSize)
        {
            textSize = textSize - 1;
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }
}
