/*
 * RadioButton set to the getTypefaceHelveL() typeface of the YueApplication instance in each
 * constructor. setTextSizeForLeng fits the label by first applying maxSize and then stepping down
 * one dip for each overflow found by isOverFlowed, which compares the measured label with the
 * width between the paddings.
 */
package com.ralrinex.yjy.common.ui.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.ralrinex.yjy.application.YueApplication;

public class RadioButtonForHelveticaNeueLt extends RadioButton {

    public RadioButtonForHelveticaNeueLt(Context context) {
        super(context);
        setTypeface(YueApplication.getInstance().getTypefaceHelveL());
    }

    public RadioButtonForHelveticaNeueLt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(YueApplication.getInstance().getTypefaceHelveL());
    }

    public RadioButtonForHelveticaNeueLt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(YueApplication.getInstance().getTypefaceHelveL());
    }

    /**
     * Get the available width of the RadioButton
     */
    private int getAvailableWidth(){
        // Depends on the laid-out width; called before layout it leaves no positive room, so a
        // non-empty label shrinks to minSize.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Judge whether the RadioButton is overflowed
     */
    private boolean isOverFlowed(){
        Paint paint = this.getPaint();
        float width = paint.measureText(this.getText().toString());

        return width > getAvailableWidth();
    }

    /**
     * Change size in region [minSize, maxSize]
     */
    public void setTextSizeForLeng(int minSize, int maxSize){
        float textSize = maxSize;

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Example: max 15, min 12 and a fit at 13 sets 15, 14, 13 and stops.
        while (isOverFlowed() && textSize > minSize) {
            textSize = textSize - 1;
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }
}
