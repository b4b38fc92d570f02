/*
 * Search box composite that wraps an EditText with a clear icon and a cancel icon. Typing toggles
 * the clear icon through the TextWatcher callbacks. The search and done keyboard actions hide the
 * soft keyboard. setCancelFoucus shows the cancel icon and narrows the search field to make room,
 * or hides the icon and widens the field again. All three constructors run the same init.
 */
package com.ralrinex.yjy.classes.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class SearchEditTextView extends RelativeLayout implements
        TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener
{

    private EditText edt_search;
    private ImageView iv_cancel;
    private ImageView iv_delete;

    private View rl_common_search;
    private View self;

    private Context mContext;

    public SearchEditTextView(Context context) {
        super(context);
        init(context);


    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // View.inflate with this as root returns this view, so self and this refer to the same
        // object here.
        self = View.inflate(context, R.layout.layout_search_edittext, this);
        initView();
        initListtener();
    }

    private void initView() {
        edt_search = (EditText) self.findViewById(R.id.edt_search);
        rl_common_search = self.findViewById(R.id.rl_common_search);
        iv_delete = (ImageView) self.findViewById(R.id.iv_delete);
        iv_cancel = (ImageView) self.findViewById(R.id.iv_cancel);
        iv_delete.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        // Single-line mode keeps the Enter key from inserting a newline, so the keyboard shows the
        // search action set on the next lines.
        edt_search.setSingleLine(true);
        edt_search.setOnEditorActionListener(this);
        edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

    }


    private void initListtener() {
        edt_search.addTextChangedListener(this);

    }

    public void setClearIconVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space, so the text field does not shift when
        // the icon appears.
        iv_delete.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including the programmatic setText("") calls in onClick, so clearing
        // the text also hides the icon.
        setClearIconVisible(s.length() > 0);
    }

    public void afterTextChanged(Editable s) {

    }

    /**
     * When focused, the field takes the screen width minus 56dp, computed through UtilMethod,
     * leaving room for the now-visible cancel icon.
     */
    public void setCancelFoucus(boolean isFoucus) {
        if (isFoucus) {
            iv_cancel.setVisibility(View.VISIBLE);
            int w = UtilMethod.getScreenWidth(mContext)
                    - UtilMethod.dp2px(mContext, 56);
            rl_common_search.setLayoutParams(new RelativeLayout.LayoutParams(w,
                    LayoutParams.MATCH_PARENT));
        } else {
            // GONE frees the cancel icon's space, so the field can fill the parent width again.
            iv_cancel.setVisibility(View.GONE);
            rl_common_search.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Only clears the text; focus and keyboard stay as they are.
                edt_search.setText("");
                break;
            case R.id.iv_cancel:
                // Cancel also drops focus and hides the keyboard, ending the search input
                // entirely.
                edt_search.setText("");
                edt_search.clearFocus();
                UtilMethod.hiddenSoftKeyboard(edt_search);
                break;
            default:
                break;
        }

    }

    public EditText getEdt_search() {
        return edt_search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isEdIM = false;
        Log.e("" + actionId);
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE) {
            UtilMethod.hiddenSoftKeyboard(edt_search);
            isEdIM = true;
        }

        return isEdIM;
    }
}
