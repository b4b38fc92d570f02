/*
 * Base fragment that adds a typed findView, which searches the fragment's root view and casts the
 * result to the type the caller expects.
 */
package com.ralrinex.yjy.message.uikit.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 消息模块Fragment的基类
 */
public class TFragment extends Fragment {

    /**
     * 在Fragment的根View中查找，onCreateView之后才能调用
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) getView().findViewById(resId);
    }
}
