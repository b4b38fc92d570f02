package com.ralrinex.yjy.classes.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ClassExamListBean;
import com.ralrinex.yjy.classes.model.bean.ClassWorkListBean;
import com.ralrinex.yjy.classes.model.bean.StudentExamListBean;
import com.ralrinex.yjy.classes.model.bean.StudentWorkListBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;

/**
 * Class scene recycleview holder
*/
public class ClassHeaderHolder extends RecyclerView.ViewHolder {

    public TextViewForPingFang tvTimes;
    public TextViewForPingFang tvNums;

    private ImageView ivType;

    public ClassHeaderHolder(View itemView) {
        super(itemView);
        tvTimes = (TextViewForPingFang) itemView.findViewById(R.id.tv_head_times);
        tvNums = (TextViewForPingFang) itemView.findViewById(R.id.tv_time_nums);
        ivType = (ImageView) itemView.findViewById(R.id.iv_head_icon);
    }

    /**
     * The examination list will use this method to specify the data
     * @param examRecordItems
     * @param classExamNum
     * @param isLast
     * @param boo
     */
    public void bindView(ClassExamListBean.ExamRecordItems examRecordItems, Integer classExamNum, boolean isLast,boolean boo) {
        ivType.setBackgroundResource(R.drawable.py_ico_zzpy);
        tvTimes.setText(examRecordItems.groupName+"考试 ");
        tvNums.setText(classExamNum+"次");

        // Hide the count unless this is the last group
        if (!isLast && boo) {
            tvNums.setText("");
        }
    }
    /**
     * The assignment list will use this method to specify the data
     * @param homeworkRecordItems
     * @param classWorkNum
     * @param isLast
     * @param boo
     */
    public void bindView(ClassWorkListBean.HomeworkRecordItems homeworkRecordItems, Integer classWorkNum, boolean isLast,boolean boo) {
        ivType.setBackgroundResource(R.drawable.bj_ico_homework);
        tvTimes.setText(homeworkRecordItems.groupName+"作业 ");
        tvNums.setText(classWorkNum+"次");
        // Hide the count unless this is the last group
        if (!isLast && boo) {
            tvNums.setText("");
        }
    }

    /**
     * Student tests the list using this method
     * @param examRecordItems
     * @param studentExamNum
     * @param isLast
     * @param boo
     */
    public void bindView(StudentExamListBean.ExamRecordItems examRecordItems, Integer studentExamNum, boolean isLast, boolean boo) {
        ivType.setBackgroundResource(R.drawable.py_ico_zzpy);
        tvTimes.setText(examRecordItems.groupName+"考试 ");
        tvNums.setText(studentExamNum+"次");

        // Hide the count unless this is the last group
        if (!isLast && boo) {
            tvNums.setText("");
        }
    }
    /**
     * Student Homework List using this method
     * @param homeworkRecordItems
     * @param studentWorkNum
     * @param isLast
     * @param boo
     */
    public void bindView(StudentWorkListBean.HomeworkRecordItems homeworkRecordItems, Integer studentWorkNum, boolean isLast, boolean boo) {
        ivType.setBackgroundResource(R.drawable.bj_ico_homework);
        tvTimes.setText(homeworkRecordItems.groupName+"作业 ");
        tvNums.setText(studentWorkNum+"次");

        // Hide the count unless this is the last group
        if (!isLast && boo) {
            tvNums.setText("");
        }
    }
}
