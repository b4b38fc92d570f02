/*
 * Binds one row of a RecyclerView list of exam or homework records, for either a teacher's class
 * view or a single student's view, onto child views that the constructor looks up once. Each of
 * the four bindView overloads fills the name, the date, a count and a score or correct-rate
 * figure, colours that figure with a 60 threshold, and sets a click handler on the row root. With
 * isBack set, a click returns the record id to the hosting list activity with result code 1 and
 * finishes that activity. Otherwise the click opens a detail screen or, for student homework,
 * passes the holder to a listener. updateComment re-applies the comment-icon and name-width layout
 * that the student homework binding first sets.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassListPageActivity;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.model.bean.ClassExamListBean;
import com.ralrinex.yjy.classes.model.bean.ClassWorkListBean;
import com.ralrinex.yjy.classes.model.bean.StudentExamListBean;
import com.ralrinex.yjy.classes.model.bean.StudentWorkListBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.work.control.WorkListActivity;

public class ClassListHolder<T> extends RecyclerView.ViewHolder {

    TextViewForPingFang name;
    TextViewForPingFang date;
    TextViewForPingFang count;

    TextViewForHelveLt rightRateOrScore;
    TextViewForHelveLt tvPercent;
    TextViewForHelveLt tvStudentWorkPercent;
    TextViewForHelveLt tvRightRateWork;
    TextViewForHelveLt tvRank;

    ImageView iconUnite;
    ImageView iconRank;
    ImageView ivTextComment;
    ImageView ivVoiceComment;
    ImageView ivNoChange;

    RelativeLayout rlWork;
    RelativeLayout rlRank;
    RelativeLayout root;
    LinearLayout llExam;

    /**
     * The hosting Activity. Click handlers cast it to Activity, ClassListPageActivity or
     * StudentListPageActivity, so with isBack set it must be the list page activity that matches
     * the bindView overload in use.
     */
    Context mContext;

    String teacherId;

    public ClassListHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;

        // Read once per holder from stored settings under the key "s_user_id".
        teacherId = SharedPreferencesUtil.getSetting(mContext, "s_user_id");

        iconUnite = (ImageView) itemView.findViewById(R.id.icon_unite);
        iconRank = (ImageView) itemView.findViewById(R.id.icon_rank);
        ivTextComment = (ImageView) itemView.findViewById(R.id.iv_student_work_text);
        ivVoiceComment = (ImageView) itemView.findViewById(R.id.iv_student_work_voice);
        ivNoChange = (ImageView) itemView.findViewById(R.id.iv_student_work_nochange);

        name = (TextViewForPingFang) itemView.findViewById(R.id.name);
        date = (TextViewForPingFang) itemView.findViewById(R.id.date);
        count = (TextViewForPingFang) itemView.findViewById(R.id.count);
        rightRateOrScore = (TextViewForHelveLt) itemView.findViewById(R.id.tv_right_rate);
        tvPercent = (TextViewForHelveLt) itemView.findViewById(R.id.tv_percent);
        tvStudentWorkPercent = (TextViewForHelveLt) itemView.findViewById(R.id.tv_right_work_percent);
        tvRightRateWork = (TextViewForHelveLt) itemView.findViewById(R.id.tv_right_rate_work);
        tvRank = (TextViewForHelveLt) itemView.findViewById(R.id.tv_rank);

        rlWork = (RelativeLayout) itemView.findViewById(R.id.rl_work);
        rlRank = (RelativeLayout) itemView.findViewById(R.id.rl_exam_rank);

        root = (RelativeLayout) itemView.findViewById(R.id.root);
        llExam = (LinearLayout) itemView.findViewById(R.id.ll_exam);
    }

    /**
     * 四舍五入
     *
     * @param number
     * @return
     */
    public int getInt(float number) {
        // Rounds half up by adding 0.5 and truncating toward zero, e.g. 72.5 gives 73 and 72.4
        // gives 72.
        return (int) (number + 0.5);
    }

    /**
     * 显示title
     *
     * @param scoreOrRankOrRule
     * @return
     */
    public String setTitleName(float scoreOrRankOrRule) {
        // A whole value is printed without its fraction and any other value is printed as the
        // float: 90.0 gives "90" and 87.5 gives "87.5".
        int intScore = (int) scoreOrRankOrRule;
        String titleName = "";
        if (scoreOrRankOrRule > intScore) {
            titleName = scoreOrRankOrRule + "";

        } else {
            titleName = intScore + "";

        }
        return titleName;
    }

    /**
     * 老师端考试
     * @param item
     * @param isBack
     */
    public void bindView(final ClassExamListBean.ExamRecordItems item, final boolean isBack) {
        name.setText(item.name);
        // ctime must contain a space, because only the part before the first space (the date) is
        // shown and indexOf returns -1 when there is none.
        String time = item.ctime.substring(0,item.ctime.indexOf(" "));
        date.setText(time);
        // Shows attendees over class size, e.g. "38/40 份".
        count.setText(item.attendNum + "/" + item.studentNum + " 份");

        rightRateOrScore.setText(UtilMethod.formatAvg(item.avg_score) + "");
        // Both the number and its unit label get the same colour: one resource at 60 or above,
        // another below 60.
        if (item.avg_score >= 60) {
            rightRateOrScore.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
            tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
        } else {
            rightRateOrScore.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
            tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
        }

        final boolean isAllExam;
        tvPercent.setText("分");
        // For a union exam the flag passed to ExamActivity is false and the union icon is shown.
        // For any other exam the flag is true.
        if (item.isUnionExam == 1) {
            //联考呈现
            isAllExam = false;
            iconUnite.setVisibility(View.VISIBLE);
        } else {
            isAllExam = true;
            iconUnite.setVisibility(View.GONE);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In pick mode the row hands the exam id back to ClassListPageActivity as result
                // code 1 and closes that page instead of opening the exam.
                if (isBack) {
                    Intent intent = new Intent();
                    intent.putExtra("examId", item.examId);
                    ((ClassListPageActivity)mContext).setResult(1, intent);
                    ((ClassListPageActivity)mContext).finish();

                } else {
                    //跳转到考试详情页
                    ExamActivity.launch((Activity) mContext,Integer.valueOf(item.examId),isAllExam,true,false);
                }
            }
        });
    }

    /**
     * 老师端作业
     * @param item
     * @param isBack
     */
    public void bindView(final ClassWorkListBean.HomeworkRecordItems item, final boolean isBack) {
        name.setText(item.name);
        String time = item.ctime.substring(0,item.ctime.indexOf(" "));
        date.setText(time + "布置");

        // Shows submissions over attendees, e.g. "35/40 份".
        count.setText(item.submitNum + "/" + item.attendNum + " 份");

        // The cast truncates the rate, so 59.9 shows as "59" and, since it is below 60, also takes
        // the lower colour.
        rightRateOrScore.setText("" + ((int)item.rightRate));
        if (item.rightRate >= 60) {
            rightRateOrScore.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
            tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
        } else {
            rightRateOrScore.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
            tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
        }


        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In pick mode both homeworkId and homeworkType go back to ClassListPageActivity
                // with result code 1.
                if (isBack){
                    Intent intent = new Intent();
                    intent.putExtra("homeworkId", item.homeworkId);
                    intent.putExtra("homeworkType", item.homeworkType);
                    ((ClassListPageActivity)mContext).setResult(1, intent);
                    ((ClassListPageActivity)mContext).finish();

                } else {
                    // The boolean is true only when every attendee has submitted, e.g. 40 of 40.
                    // The submit count is passed on as well.
                    WorkListActivity.launch((Activity)mContext,Integer.valueOf(item.homeworkId),item.submitNum==item.attendNum?true:false,item.submitNum);
                }

            }
        });
    }

    /**
     * 学生端考试
     * @param item
     * @param isBack
     * @param studentId
     */
    public void bindView(final StudentExamListBean.ExamRecordItems item, final boolean isBack,final String studentId) {
        name.setText(item.name);
        // Keeps 140 dip of the screen width free beside the exam name for the score and rank
        // widgets.
        name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,140));
        String time = item.ctime.substring(0,item.ctime.indexOf(" "));
        date.setText(time);

        // Here the count slot shows the student's rank over attendees, e.g. "5/40 名", not a
        // submission count.
        count.setText(item.rank + "/" + item.attendNum + " 名");

        // A whole score shows without decimals, e.g. 90.0 shows as "90".
        rightRateOrScore.setText("" + setTitleName(item.score));
        if (item.score >= 60) {
            rightRateOrScore.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
            tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
        } else {
            rightRateOrScore.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
            tvPercent.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
        }

        tvPercent.setText("分");
        // The no-change icon is hidden first and shown again only when rankChange is 0, so a
        // recycled row never keeps a stale icon.
        ivNoChange.setVisibility(View.GONE);
        // A positive change uses the rise drawable and a negative one the drop drawable. The text
        // is always the magnitude, so -3 shows "3名" with the drop icon.
        if (item.rankChange > 0) {
            rlRank.setVisibility(View.VISIBLE);
            iconRank.setBackgroundResource(R.drawable.bj_ico_graderise);
            tvRank.setText(Math.abs(item.rankChange) + "名");
        } else if (item.rankChange < 0) {
            rlRank.setVisibility(View.VISIBLE);
            iconRank.setBackgroundResource(R.drawable.bj_ico_gradedrop);
            tvRank.setText(Math.abs(item.rankChange) + "名");
        } else {
            rlRank.setVisibility(View.GONE);
            ivNoChange.setVisibility(View.VISIBLE);
        }

        if (item.isUnionExam == 1) {
            //联考呈现
            iconUnite.setVisibility(View.VISIBLE);
        } else {
            iconUnite.setVisibility(View.GONE);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In pick mode the exam id goes back to StudentListPageActivity as result code 1.
                if (isBack){
                    Intent intent = new Intent();
                    intent.putExtra("examId", item.examId);
                    ((StudentListPageActivity)mContext).setResult(1, intent);
                    ((StudentListPageActivity)mContext).finish();

                } else {
                   //进入学生报告页
                    Boolean isAllExam;
                    // Here a union exam maps to true for the report page's flag. The teacher-side
                    // exam binding maps a union exam to false for ExamActivity.
                    if (item.isUnionExam==1){
                        isAllExam = true;
                    } else {
                        isAllExam = false;
                    }
                    // The constant 1 is passed through to the report page unchanged.
                    StudentPaperDeatilsActivity.launch((Activity)mContext,studentId,item.examId, 1,isAllExam);

                }

            }
        });

    }

    /**
     * 学生端作业
     * @param homeworkRecordItems
     * @param isBack
     * @param studentId
     * @param workItemClickListener
     * @param position
     */
    public void bindView(final StudentWorkListBean.HomeworkRecordItems homeworkRecordItems, final boolean isBack, final String studentId, final StudentListAdapter.WorkItemClickListener workItemClickListener, final int position) {
        name.setText(homeworkRecordItems.name);

        //作业时间
        String time = homeworkRecordItems.stime.indexOf(" ") < 0 ? homeworkRecordItems.stime : homeworkRecordItems.stime.substring(0,homeworkRecordItems.stime.indexOf(" "));
        // Unlike the other bindings, the submit time is used whole when it has no space, so a time
        // value without a date/time split does not throw.
        date.setText(time + "提交");

        // Switches the row to the homework layout: the work panel is shown and the exam panel is
        // hidden.
        rlWork.setVisibility(View.VISIBLE);
        llExam.setVisibility(View.GONE);

        //正确率
        tvRightRateWork.setText("" + (int) homeworkRecordItems.rightRate);
        // The rate label and the percent label share one colour, chosen by the untruncated rate
        // against 60.
        if (homeworkRecordItems.rightRate >= 60) {
            tvRightRateWork.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
            tvStudentWorkPercent.setTextColor(mContext.getResources().getColor(R.color.color_mark_workName));
        } else {
            tvRightRateWork.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
            tvStudentWorkPercent.setTextColor(mContext.getResources().getColor(R.color.color_work_head_progress));
        }

        //评论图标
        if (TextUtils.isEmpty(homeworkRecordItems.evaluateTxt)){
            //没有评语
            ivTextComment.setVisibility(View.GONE);

            // Each comment icon that is shown takes 30 dip more from the name's width: 92 dip with
            // no icons, 122 with one and 152 with both. updateComment repeats this same table.
            if (TextUtils.isEmpty(homeworkRecordItems.evaluateAudioUrl)){
                //没有音频
                ivVoiceComment.setVisibility(View.GONE);

                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,92));

            } else {
                //有音频
                ivVoiceComment.setVisibility(View.VISIBLE);

                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,122));
            }
        } else {
            //有评语
            ivTextComment.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(homeworkRecordItems.evaluateAudioUrl)){
                //没有音频
                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,122));

                ivVoiceComment.setVisibility(View.GONE);

            } else {
                //有音频
                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,152));

                ivVoiceComment.setVisibility(View.VISIBLE);
            }
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isBack){
                    Intent intent = new Intent();
                    // In pick mode the homework id goes back under the "examId" extra key, with
                    // result code 1.
                    intent.putExtra("examId", homeworkRecordItems.homeworkId);
                    ((StudentListPageActivity)mContext).setResult(1, intent);
                    ((StudentListPageActivity)mContext).finish();

                } else {
                    // Passes this holder and its adapter position so the listener can act on the
                    // row later, for example through updateComment.
                    workItemClickListener.onWorkItemClick(ClassListHolder.this,position);
                }

            }
        });

    }

    /**
     * 评语图标变更
     * @param hasText
     * @param hasVoice
     */
    public void updateComment(boolean hasText,boolean hasVoice){
        // Applies the same visibility and name-width rules as the student homework binding, but
        // from flags rather than from the record's comment fields, e.g. hasText and hasVoice both
        // true reserve 152 dip.
        if (!hasText){
            //没有评语
            ivTextComment.setVisibility(View.GONE);

            if (!hasVoice){
                //没有音频
                ivVoiceComment.setVisibility(View.GONE);

                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,92));

            } else {
                //有音频
                ivVoiceComment.setVisibility(View.VISIBLE);

                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,122));
            }
        } else {
            //有评语
            ivTextComment.setVisibility(View.VISIBLE);

            if (!hasVoice){
                //没有音频
                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,122));

                ivVoiceComment.setVisibility(View.GONE);

            } else {
                //有音频
                //名称设置最大宽度
                name.setMaxWidth(UtilMethod.getScreenWidth(mContext)-UtilMethod.dipToPixel(mContext,152));

                ivVoiceComment.setVisibility(View.VISIBLE);
            }
        }
    }

}
