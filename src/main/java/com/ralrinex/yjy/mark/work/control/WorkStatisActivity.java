/*
 * Opens the homework statistics screen for one homework across one or more classes. launch turns
 * the chosen class items into three parallel lists and sends them as intent extras, together with
 * the homework id and type. onCreate builds the WorkStatisUI, reads the extras back in getAgument
 * and hands the class id list to the UI. When more than one class is passed, an "all classes"
 * entry with id 0 is put at index 0 of each list, so index i names the same class in all three
 * lists. The fields are public because other code reads them; WorkStatisFragment, for example,
 * reaches mWorkUI.
 */
package com.ralrinex.yjy.mark.work.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.ui.WorkStatisUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业统计
 */
public class WorkStatisActivity extends BaseActivity {

    /**
     * Shared with the fragments: WorkStatisFragment calls updateListView on it after each
     * statistics response.
     */
    public WorkStatisUI mWorkUI;
    public String mTeacherId;
    public ArrayList<String> mGradeNames;
    public ArrayList<Integer> mClassIdList;
    public int homeworkid;
    public ArrayList<String> mClassNames;
    public int homeworkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkUI = new WorkStatisUI(this, R.layout.activity_work_statis);//给出UI活动的视图
        getAgument();
        // Must run after getAgument, because mClassIdList is only filled there.
        earlyInit(mClassIdList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWorkUI.cleanUp();
    }


    /**
     * The extra keys used here must match the ones getAgument reads, including the capitalised
     * "ClassNames".
     */
    public static void launch(Activity activity, int homeworkid, List<WorkListBean.ClassItem> classItem, int homeworkType) {
        ArrayList<Integer> mClassIdList = new ArrayList<>();
        ArrayList<String> mGradeNames = new ArrayList<>();
        ArrayList<String> mClassNames = new ArrayList<>();
        for (int i = 0; i < classItem.size(); i++) {
            mClassIdList.add(classItem.get(i).classId);
            mGradeNames.add(classItem.get(i).gradeName);
            mClassNames.add(classItem.get(i).className);
        }
        Intent intent = new Intent(activity, WorkStatisActivity.class);
        intent.putExtra("homeworkid", homeworkid);
        intent.putExtra("homeworkType", homeworkType);
        intent.putIntegerArrayListExtra("classIds", mClassIdList);
        intent.putStringArrayListExtra("gradeNames", mGradeNames);
        intent.putStringArrayListExtra("ClassNames", mClassNames);
        activity.startActivity(intent);
    }

    /**
     * Each list gets the same leading entry. For classes [12, 15] the ids become [0, 12, 15], the
     * grades ["", g12, g15] and the names ["全部班级", n12, n15]. A single class [12] is copied as it
     * is. An empty id list also takes the else branch and yields only the id-0 entry.
     */
    private void getAgument() {
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        homeworkid = this.getIntent().getIntExtra("homeworkid", 0);
        homeworkType = this.getIntent().getIntExtra("homeworkType", 0);
        List<Integer> mClassIdtmpList = this.getIntent().getIntegerArrayListExtra("classIds");
        ArrayList<String> mGradeNames4Intent = this.getIntent().getStringArrayListExtra("gradeNames");
        ArrayList<String> mClassNames4Intent = this.getIntent().getStringArrayListExtra("ClassNames");
        mClassIdList = new ArrayList<>();
        mClassNames = new ArrayList<>();
        mGradeNames = new ArrayList<>();
        if (mClassIdtmpList.size() == 1) {
            mClassIdList.addAll(mClassIdtmpList);
            mGradeNames.addAll(mGradeNames4Intent);
            mClassNames.addAll(mClassNames4Intent);
        } else {
            // 多个班级时在最前面加上"全部班级"
            mClassIdList.add(0);
            mClassIdList.addAll(mClassIdtmpList);
            mGradeNames.add("");
            mGradeNames.addAll(mGradeNames4Intent);
            mClassNames.add("全部班级");
            mClassNames.addAll(mClassNames4Intent);
        }
    }

    private void earlyInit(ArrayList<Integer> classIdList) {
        mWorkUI.earlyInit(classIdList);
    }
}
