/*
 * Builds pager pages from a list of Fragment class names. Each page created gets the
 * PyExamStatisBean held at that moment, stored under "statisBean". A bean passed to
 * setPyExamStatisBean reaches only fragments created after the call, since getItem reads the field
 * only when it builds a page.
 */
package com.ralrinex.yjy.mark.exam.ui.adapter.exam_resultstatic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrinex.yjy.mark.exam.model.exam_resultstativ.PyExamStatisBean;

import java.util.List;

/**
 * 根据传入的fragment的类名字符串生成具体fragment
 *
 */
public class PyExamStatisFgAdapter extends FragmentStatePagerAdapter {

    Context mContext;
    private List<String> mViews;
    private PyExamStatisBean mPyExamStatisBean;

    public PyExamStatisFgAdapter(FragmentManager fm, Context context, List<String> list, PyExamStatisBean pyExamStatisBean) {
        super(fm);
        this.mContext = context;
        this.mViews = list;
        this.mPyExamStatisBean = pyExamStatisBean;
    }

    @Override
    public int getCount() {
        // A null name list gives zero pages instead of failing.
        return mViews == null?0:mViews.size();
    }

    public void setPyExamStatisBean(PyExamStatisBean pyExamStatisBean) {
        this.mPyExamStatisBean = pyExamStatisBean;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate creates the class named by the string reflectively, so each entry
        // must name a Fragment subclass with a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(mContext, mViews.get(position));

        Bundle bundle = new Bundle();
        bundle.putSerializable("statisBean",mPyExamStatisBean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
