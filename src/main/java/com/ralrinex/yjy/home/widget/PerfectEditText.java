/*
 * Compound input field that inflates a layout holding a left icon, a text field and a clear
 * button. Custom XML attributes set the icon, hint, focusability and clear-button visibility. A
 * TextWatcher on the inner field shows or hides the clear button and enables a linked view while
 * text is present. In double mode a second view is enabled only when this field and another
 * PerfectEditText both hold text.
 */
package com.ralrinex.yjy.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.EditTextForPingHelveLt;

/**
 * 输入框控件
 */

public class PerfectEditText extends RelativeLayout {

    /**
     * The inner views are public, so callers can change them directly and bypass the wrapper
     * methods.
     */
    public ImageView ivLeft;
    public ImageView ivClear;
    public EditTextForPingHelveLt edit;

    private View view;
    private PerfectEditText editOther;
    private View viewOther;

    public PerfectEditText(Context context) {
        super(context);
        init(null);
    }

    public PerfectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PerfectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PerfectEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Every constructor calls this. The inflate attaches the layout to this view, so the
     * findViewById lookups after it can only succeed once it has run.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.common__perfect_edittext, this);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        edit = (EditTextForPingHelveLt) findViewById(R.id.edit);

        edit.addTextChangedListener(textWatchLis);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.getText().clear();
            }
        });

        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PerfectEditText);
            // getIndexCount covers only attributes actually set in XML, so any attribute left out
            // keeps the layout's default.
            final int N = ta.getIndexCount();
            for (int i = 0; i < N; i++) {
                int index = ta.getIndex(i);
                switch (index) {
                    case R.styleable.PerfectEditText_pet_leftIcon:
                        // 左侧图标
                        Drawable drawable = ta.getDrawable(index);
                        ivLeft.setBackgroundDrawable(drawable);
                        break;
                    case R.styleable.PerfectEditText_pet_hint:
                        // 提示文字
                        edit.setHint(ta.getString(index));
                        break;
                    case R.styleable.PerfectEditText_pet_editable:
                        //设置EditText是否可以获得焦点
                        setFocusableInTouchMode(ta.getBoolean(index, false));
                        setFocusable(ta.getBoolean(index, false));
                        break;
                    case R.styleable.PerfectEditText_pet_clearMode:
                        // 清除按钮的显示方式
                        int visible = ta.getInt(index, 1);
                        if (visible == 0) {
                            ivClear.setVisibility(GONE);
                        } else if (visible == 1) {
                            ivClear.setVisibility(VISIBLE);
                        } else {
                            ivClear.setVisibility(INVISIBLE);
                        }

                        break;
                }
            }
            ta.recycle();
        }
    }

    public void setPassModee() {
        // The key listener is swapped for one that accepts only the characters of the
        // login_only_can_input string. That string is read again on every call to
        // getAcceptedChars.
        edit.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char data[] = getContext().getString(R.string.login_only_can_input).toCharArray();
                return data;
            }
        });
    }

    public void setInputType(int inputtype) {
        edit.setInputType(inputtype);
    }

    public void setText(String text) {
        edit.setText(text);
    }

    public String getText() {
        // The result is trimmed, so "  ab " returns "ab" and whitespace alone returns "".
        return edit.getText().toString().trim();
    }

    public void setAction(int optionType) {
        edit.setImeOptions(optionType);
    }

    public void setEditDoneLis(TextView.OnEditorActionListener doneListener) {
        edit.setOnEditorActionListener(doneListener);
    }

    public void setMaxLength(int length) {
        // This replaces every existing input filter with the single length limit.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setError(CharSequence errtext) {
        edit.setError(errtext);
    }

    public void setHint(String hint) {
        edit.setHint(hint);
    }

    public void clear() {
        // Clearing the text fires the watcher, which disables the linked views and hides the clear
        // button.
        edit.getText().clear();
    }

    public void setEnabledView(View view) {
        this.view = view;
    }

    /**
     * Only changes to this field run this watcher. Typing in editOther alone does not re-evaluate
     * viewOther unless that field has its own linked setup.
     */
    public void setDoubleMode(View view, PerfectEditText editOther) {
        this.viewOther = view;
        this.editOther = editOther;
    }

    TextWatcher textWatchLis = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "a" here while editOther is empty enables view, keeps viewOther disabled and
            // shows the clear button. Deleting back to empty disables both views and makes the
            // clear button INVISIBLE.
            if (s.length() > 0) {
                if (view != null) view.setEnabled(true);
                if (editOther != null && viewOther != null) {
                    if (editOther.getText().length() > 0) {
                        viewOther.setEnabled(true);
                    } else {
                        viewOther.setEnabled(false);
                    }
                }
                ivClear.setVisibility(VISIBLE);
            } else {
                if (view != null) view.setEnabled(false);
                if (editOther != null && viewOther != null) {
                    viewOther.setEnabled(false);
                }
                ivClear.setVisibility(INVISIBLE);
            }
        }
    };
}
