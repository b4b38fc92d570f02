/*
 * Supplies rows for a ListView of a student's exercise records, each showing the exercise name,
 * answering time and either a correct rate or a status text. exerciseState chooses the row form:
 * state 2 shows the rate and makes a tap open the weekly exercise analysis, while other states
 * show a status text and ignore taps. Rows are recycled through an ExerciseRecordItemHolder kept
 * as the view tag. refresh only redraws the caller's list, which the adapter holds by reference.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.StudentExerciseListBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.work.control.WeekExerAnalyseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    List<StudentExerciseListBean.exerciseRecordBean> mExerciseRecordItems = new ArrayList<>();
    /**
     * Reassigned at the start of each getView call, so it only refers to the row being built in
     * that call.
     */
    ExerciseRecordItemHolder viewHolder = null;

    /**
     * Cast from the constructor's Context and used to read colours and to launch the analysis
     * screen, so the context must be a BaseActivity.
     */
    BaseActivity mContext;

    public ExerciseRecordListAdapter(Context context, List<StudentExerciseListBean.exerciseRecordBean> exerciseRecordItems) {
        mInflater = LayoutInflater.from(context);
        mExerciseRecordItems = exerciseRecordItems;
        mContext = (BaseActivity) context;
    }

    /**
     * Only redraws: the adapter reads the same list object it was given, so changes have to be
     * made to that list before this is called.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the adapter can be built before
        // any data exists.
        int count = 0;
        if (mExerciseRecordItems != null && mExerciseRecordItems.size() > 0) {
            count = mExerciseRecordItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        return mExerciseRecordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and tagged with their holder, so reused
            // convertViews skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.class_exercise_record_item, null);
            viewHolder = new ExerciseRecordItemHolder();

            viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            viewHolder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            viewHolder.iv_status_icon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            viewHolder.tv_status_text = (TextView) convertView.findViewById(R.id.tv_status_text);

            viewHolder.tv_right_rate = (TextView) convertView.findViewById(R.id.tv_right_rate);
            viewHolder.tv_right_work_percent = (TextView) convertView.findViewById(R.id.tv_right_work_percent);

            viewHolder.rl_right_rate = (RelativeLayout) convertView.findViewById(R.id.rl_right_rate);
            viewHolder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExerciseRecordItemHolder) convertView.getTag();
        }


        // Final so the click listener below can capture this row's record.
        final StudentExerciseListBean.exerciseRecordBean classItem = mExerciseRecordItems.get(position);

        viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("ExerciseRecordActivity", "条目被点击" + classItem.exerciseId);
                // Only records in state 2 open the analysis; taps on other rows only log.
                if (classItem.exerciseState == 2) {

                    WeekExerAnalyseActivity.launchAcitivity(mContext, classItem.exerciseId + "", 1, "1", false);

                }
            }
        });

        viewHolder.tv_Name.setText(classItem.exerciseName);

        // Any duration of 60 or less shows the fixed text 01分. Longer ones are multiplied by 1000
        // before TimeUtil.format, e.g. 125 is passed as 125000.
        if (classItem.answerDuration <= 60) {
            viewHolder.tv_date.setText("01分");
        } else {
            String timeShow = TimeUtil.format(classItem.answerDuration * 1000);
            viewHolder.tv_date.setText(timeShow);
        }
        // Each branch sets the visibility of both containers, so a recycled row never shows the
        // rate and the status together.
        if (classItem.exerciseState == 2) {
            viewHolder.ll_status.setVisibility(View.GONE);
            viewHolder.rl_right_rate.setVisibility(View.VISIBLE);
            com.ralrinex.yjy.common.util.log.Log.d("aa", classItem.rightRate + "");
            // A rate of exactly 60 still takes the red branch. Both branches show the same
            // UtilMethod.floatToInt1 value and differ only in colour.
            if (classItem.rightRate <= 60) {
                viewHolder.tv_right_work_percent.setTextColor(Color.RED);
                viewHolder.tv_right_rate.setTextColor(Color.RED);
                viewHolder.tv_right_rate.setText(Integer.toString(UtilMethod.floatToInt1(classItem.rightRate)));
            } else {
                viewHolder.tv_right_work_percent.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
                viewHolder.tv_right_rate.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
                viewHolder.tv_right_rate.setText(Integer.toString(UtilMethod.floatToInt1(classItem.rightRate)));
            }
        } else {
            viewHolder.ll_status.setVisibility(View.VISIBLE);
            viewHolder.rl_right_rate.setVisibility(View.GONE);
            // State 1 shows 未做完, state 0 shows 未开始做, and any other value blanks the text so a
            // recycled row keeps no old status.
            if (classItem.exerciseState == 1) {
                viewHolder.tv_status_text.setText("未做完");
            } else if (classItem.exerciseState == 0) {
                viewHolder.tv_status_text.setText("未开始做");
            } else {
                viewHolder.tv_status_text.setText("");
            }
        }

        return convertView;
    }

    /**
     * Caches one row's views; being static, it holds no reference to the adapter.
     */
    static class ExerciseRecordItemHolder {
        RelativeLayout rl_content;
        TextView tv_Name;
        TextView tv_date;
        ImageView iv_status_icon;
        TextView tv_status_text;
        TextView tv_right_rate;
        TextView tv_right_work_percent;
        RelativeLayout rl_right_rate;
        LinearLayout ll_status;
    }
}
