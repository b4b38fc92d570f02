/*
 * An overlay input box made of a tappable top area over an edit field. show() sets a hint for the
 * given type, fills in the text, puts the cursor at the end, makes the overlay visible and opens
 * the keyboard. When the user confirms with the keyboard action, the trimmed text and the type are
 * sent to the context's OnEditActionListener. A tap on the top area cancels instead and sends an
 * empty string with -100. Either way, the overlay hides and the keyboard closes.
 */
package com.ralrinex.yjy.student.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.interfaces.OnEditActionListener;

/**
 * 功能描述:带头编辑框
 */

public class HasHeadEditText extends RelativeLayout implements View.OnClickListener,TextView.OnEditorActionListener {
    private Context mContext;
    private EditText mEditText;
    private FrameLayout mTop;
    private OnEditActionListener mListener;
    /**
     * The type from the most recent show(), returned with the text when the user confirms.
     */
    private int mType;

    public HasHeadEditText(Context context) {
        this(context,null,-1);
    }

    public HasHeadEditText(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public HasHeadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;

        // The listener comes only from the context; without it, input is still hidden but never
        // delivered.
        if(mContext instanceof OnEditActionListener){
            mListener = (OnEditActionListener) mContext;
        }

        // The layout is inflated without a root and then added, so the findViewById calls below
        // search this view's own children.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.student_item_has_head_edittext,null);
        addView(view);
        mTop = (FrameLayout) findViewById(R.id.fl_top);
        mEditText = (EditText) findViewById(R.id.et_name);
        mTop.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);
    }

    public boolean show(String info,int type){
        mType = type;
        // Types other than 1 to 3 leave the previous hint in place.
        switch (type){
            case 1:
                mEditText.setHint("请输入姓名");
                break;
            case 2:
                mEditText.setHint("请输入手机号");
                break;
            case 3:
                mEditText.setHint("请输入学号");
                break;
        }
        mEditText.setText(info);
        mEditText.requestFocus();
        // This places the cursor at the trimmed length, and the next call then moves it to the
        // full length. For "Li " that means 2 first, then 3.
        mEditText.setSelection(mEditText.getText().toString().trim().length());
        Spannable text = mEditText.getText();
        if(text != null ){
            Selection.setSelection(text, text.length());
        }
        setVisibility(VISIBLE);
        // The return value is whatever popSoftKeyboard reports for opening the keyboard.
        return UtilMethod.popSoftKeyboard(mEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_top:
                setVisibility(GONE);
                UtilMethod.hiddenKeyboard(mEditText);
                if(null != mListener){
                    // -100 marks a cancel, so the listener can tell it apart from the real types 1
                    // to 3.
                    mListener.dealInputInfo("",-100);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Trimmed before delivery, so "  abc " arrives as "abc".
        String info = ""+v.getText().toString().trim();
        if(mListener != null){
            mListener.dealInputInfo(info,mType);
        }
        setVisibility(GONE);
        UtilMethod.hiddenKeyboard(mEditText);
        // Returning false leaves the action unconsumed, so the platform's default handling for it
        // can still run.
        return false;
    }
}
