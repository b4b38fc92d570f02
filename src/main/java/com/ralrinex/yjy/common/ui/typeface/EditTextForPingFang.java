/*
 * EditText set to the typeface from getTypefacePingF() of the application singleton in all three
 * constructors, with a helper that fits the text to the view width. The methods chain:
 * setTextSizeForLeng changes the size, isOverFlowed measures the text with the updated Paint, and
 * getAvailableWidth gives the limit.
 */
package com.ralrinex.yjy.common.ui.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ralrinex.yjy.application.YueApplication;

/**
 * Font: pingFang
 */
public class EditTextForPingFang extends EditText {

    public EditTextForPingFang(Context context) {
        super(context);
        setTypeface(YueApplication.getInstance().getTypefacePingF());
    }

    public EditTextForPingFang(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(YueApplication.getInstance().getTypefacePingF());
    }

    public EditTextForPingFang(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(YueApplication.getInstance().getTypefacePingF());
    }

    /**
     * Get the available width of the TextView
     */
    private int getAvailableWidth() {
        // Width minus horizontal padding, in pixels like the measureText result it is compared
        // with.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Judge whether the TextView is overflowed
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
        // Worked case: with maxSize 20 and minSize 14, text still too wide at 14 ends at 14 after
        // six steps and stays overflowing, because the minSize bound ends the loop.
        while (isOverFlowed() && textSize > minSize)
        {
            textSize = textSize - 1;
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }
}
