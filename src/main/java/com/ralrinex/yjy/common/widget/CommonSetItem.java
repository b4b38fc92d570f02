/*
 * Settings row with a left label, a right value text and a divider, inflated from
 * common_set_item_exam into this RelativeLayout. Constructors that receive an AttributeSet run
 * init, which finds the child views and applies the CommonSetItem XML attributes. setValue,
 * getValue and setRightTextColor then act on the right text. The one-argument constructor skips
 * init, so the public child fields stay null, and the value methods need an instance created with
 * attributes, such as one inflated from a layout file.
 */
package com.ralrinex.yjy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;

/**
 * 设置界面item
 */
public class CommonSetItem extends RelativeLayout{
    public TextViewForLanTingHei leftText;
    public TextViewForLanTingHei rightText;
    public View divider;
    public RelativeLayout root;

    public CommonSetItem(Context context) {
        super(context);
    }

    public CommonSetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonSetItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonSetItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.common_set_item_exam, this);
        divider = findViewById(R.id.divider);
        root = (RelativeLayout) findViewById(R.id.root);
        leftText = (TextViewForLanTingHei) findViewById(R.id.tv_left);
        rightText = (TextViewForLanTingHei) findViewById(R.id.tv_right);
        if (attrs != null) {
            // 构造方法中AttributeSet参数不为null时进行赋值
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonSetItem);
            // getIndexCount counts only the attributes actually set in the XML, and getIndex maps
            // each one to its styleable position, so attributes left unset keep the inflated
            // layout's defaults.
            int N = ta.getIndexCount();

            for (int i = 0; i < N; i++) {
                int index = ta.getIndex(i);
                // The right icon (csi_rightIcon) and any other attribute fall to default and are
                // ignored.
                switch (index) {
                    case R.styleable.CommonSetItem_csi_leftText:// 左侧文字
                        leftText.setText(ta.getString(index));
                        break;
                    case R.styleable.CommonSetItem_csi_rightText:// 右侧文字
                        rightText.setText(ta.getString(index));
                        break;
                    case R.styleable.CommonSetItem_csi_divider:
                        // A missing value defaults to 1, which makes the divider visible; a value
                        // of 2 reaches the last branch, where the divider becomes INVISIBLE but
                        // still keeps its space.
                        int value = ta.getInt(index, 1);
                        // 控制分界线可见状态
                        if (value == 0) {// "gone"
                            divider.setVisibility(GONE);
                        } else if (value == 1) {// "visible"
                            divider.setVisibility(VISIBLE);
                        } else {// "invisible"
                            divider.setVisibility(INVISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
            ta.recycle();
        }
    }

    /**
     * 设置 item 的第二个文字
     */
    public void setValue(String value){
        rightText.setText(value);
    }

    /**
     * 获取 item 的第二个文字内容
     */
    public String getValue(){
        return rightText.getText().toString();
    }

    /**
     * 设置第二个文字的颜色
     */
    public void setRightTextColor(int color){
        rightText.setTextColor(color);
    }
}
