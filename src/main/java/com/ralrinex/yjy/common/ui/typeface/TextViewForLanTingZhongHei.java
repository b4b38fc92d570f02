/*
 * Shows text in the application singleton's LTZH typeface, applied at the end of every
 * constructor. setTextSizeForLeng shrinks the size one dip at a time while the single-line text is
 * wider than the padded width.
 */
package com.ralrinex.yjy.common.ui.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.yjy.application.YueApplication;

public class TextViewForLanTingZhongHei extends TextView {
    public TextViewForLanTingZhongHei(Context context) {
        super(context);
        // Runs after super so it overrides any typeface set from XML.
        this.setTypeface(YueApplication.getInstance().getTypefaceLTZH());
    }

    public TextViewForLanTingZhongHei(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(YueApplication.getInstance().getTypefaceLTZH());
    }

    public TextViewForLanTingZhongHei(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(YueApplication.getInstance().getTypefaceLTZH());
    }

    // 获得有效显示文字的宽度
    private int getAvailableWidth() {
        // Padded content width in pixels. Before layout this is 0 minus the padding.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // 测试textView中的文字超出控件宽度
    private boolean isOverFlowed() {
        Paint paint = getPaint();
        // Width of the whole string as one line at the paint's current size. A newline in the text
        // does not split it here.
        float paintLength = paint.measureText(getText().toString());
        if (paintLength > getAvailableWidth()) {
            return true;
        } else {
            return false;
        }
    }

    // 得到最大合适的文字大小
    public void setTextSizeForLeng(int approximateMinTextSize,
                                   int approximateMaxTextSize) {

        float textSize = approximateMaxTextSize;
        // setTextSize updates the paint at once, so the next measurement sees this size.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        boolean overflow = this.isOverFlowed();
        // The loop stops once the text fits at the size last applied, or once the counter reaches
        // the minimum, whichever comes first.
        while (overflow && textSize > approximateMinTextSize) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textSize--;
            overflow = this.isOverFlowed();
        }
    }
}
