/*
 * Copies the given list into a new ArrayList<Fragment>, so a list of any Fragment subtype can be
 * passed to the ResultStatisticAdapter constructor.
 */
package com.ralrinex.yjy.mark.work.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralrinex.yjy.mark.exam.ui.adapter.exam_resultstatic.ResultStatisticAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计页的班级页卡：一班一个 fragment
 */
public class WorkStatisFgAdapter extends ResultStatisticAdapter {

    public WorkStatisFgAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm, new ArrayList<Fragment>(fragmentList));
    }
}
