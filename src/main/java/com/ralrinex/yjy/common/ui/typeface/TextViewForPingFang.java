/*
 * Shows text in the PingFang typeface from the application singleton, set at the end of every
 * constructor. setTextSizeForLeng reduces the dip size step by step until the single-line text
 * fits the padded width or the minimum is reached.
 */
package com.ralrinex.yjy.common.ui.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.yjy.application.YueApplication;

public class TextViewForPingFang  extends TextView {
    public TextViewForPingFang(Context context) {
        super(context);
        // Set after super so it replaces a typeface from XML attributes or a style.
        this.setTypeface(YueApplication.getInstance().getTypefacePingF());
    }

    public TextViewForPingFang(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(YueApplication.getInstance().getTypefacePingF());
    }

    public TextViewForPingFang(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(YueApplication.getInstance().getTypefacePingF());
    }

    // 获得有效显示文字的宽度
    private int getAvailableWidth() {
        // getWidth是控件在 屏幕上显示的 总宽度
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // 测试textView中的文字超出控件宽度
    private boolean isOverFlowed() {
        Paint paint = getPaint();
        // Measures the full text as one line, so multi-line text is compared by its total length.
        float paintLength = paint.measureText(getText().toString());// 字符串在指定画笔的情况下绘制长度
        if (paintLength > getAvailableWidth()) { // 超出
            return true;
        } else {
            return false;
        }
    }

    // 得到最大合适的文字大小
    public void setTextSizeForLeng(int approximateMinTextSize,
                                   int approximateMaxTextSize) {
        // TextView不一定是单行的，如果有回车，就有多行了，不能简单的按照宽度 除
        // 能显示多少个字符

        // 该方法中需要使用画笔在指定大小的情况下的长度，控制文字大小，
        // 使得在 指定的 可以容纳的字符数量的前提下 尽可能大，尽可能填满
        float textSize = approximateMaxTextSize;
        // 一开始，首先看在 最大字号的情况下，是否超过宽度，超过了递减字号。
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        boolean overflow = this.isOverFlowed();// 测试是否超过宽度
        // Example with max 16 and min 12, where the text fits from 14 down. The passes set 16, 16,
        // 15, then 14. At 14 the text fits, so the view ends at 14 dip with the counter at 13.
        while (overflow && textSize > approximateMinTextSize) { // 不断缩小字号
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textSize--;
            overflow = this.isOverFlowed();
        }
    }
}
