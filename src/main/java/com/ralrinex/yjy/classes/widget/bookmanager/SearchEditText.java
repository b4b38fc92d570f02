/*
 * A compound search box that inflates its own layout, keeps the clear icon in step with the text,
 * and empties the field when that icon is tapped. The widget listens to its own EditText as a
 * TextWatcher, so typing shows or hides the icon. A tap on clear feeds back through the same
 * watcher to hide the icon again. The cancel button and the spacer are only handed out through
 * getters for the host page.
 */
package com.ralrinex.yjy.classes.widget.bookmanager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrinex.yjy.R;

/**
 * 搜索框：输入框 + 清除按钮 + 取消按钮
 * 取消按钮（ibtn_cancel）和占位（v_space）的显示与点击由所在页面控制
 */
public class SearchEditText extends LinearLayout implements TextWatcher, View.OnClickListener {

    private EditText edt_search;
    private ImageView iv_delete;
    private ImageButton iv_cancel;
    private View v_space;

    public SearchEditText(Context context) {
        super(context);
        init(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views to the widget, so the lookups
        // below search this widget's own tree.
        View self = View.inflate(context, R.layout.class_search_edit_text, this);
        edt_search = (EditText) self.findViewById(R.id.edt_search);
        iv_delete = (ImageView) self.findViewById(R.id.iv_delete);
        iv_cancel = (ImageButton) self.findViewById(R.id.ibtn_cancel);
        v_space = self.findViewById(R.id.v_space);
        iv_delete.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        // Starts hidden because the field is empty.
        setClearIconVisible(false);
    }

    public void setClearIconVisible(boolean visible) {
        // INVISIBLE keeps the icon's space, so the text field does not change width as the icon
        // appears.
        iv_delete.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public EditText getEdt_search() {
        return edt_search;
    }

    public ImageButton getIv_cancel() {
        return iv_cancel;
    }

    public View getV_space() {
        return v_space;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The icon is re-evaluated only here, on text changes; gaining or losing focus alone leaves it
     * as it was.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 有焦点且有输入时显示清除按钮
        setClearIconVisible(edt_search.hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // Setting empty text triggers onTextChanged with length 0, which hides the icon.
            edt_search.setText("");
        }
    }
}
