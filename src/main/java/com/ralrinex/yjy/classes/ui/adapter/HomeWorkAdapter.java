/*
 * Shows a ranked list of students for one homework in a RecyclerView. Each row has the student's
 * name, avatar, student number, submission rate and correct rate, and rows with a correct rate
 * under 60 are coloured red. setHomeWorkData replaces the rows and picks whether the submission
 * column is shown. The constructor's ids and tag, plus homeId and homeworkType from upDateIds,
 * decide where a row tap goes: WorkMarkActivity for a submitted student when the tag is "0",
 * StudentListPageActivity otherwise. The context must be a HomeWorkRankActivity, which also loads
 * the avatars and supplies btime, etime and mClassId.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.controler.report.HomeWorkRankActivity;
import com.ralrinex.yjy.classes.model.report.HomeworkItemRank;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {

    /**
     * Owned by the adapter: setHomeWorkData copies the caller's items into it rather than keeping
     * the caller's list.
     */
    private List<HomeworkItemRank> homeworkItemRankList = new ArrayList<>();

    private HomeWorkRankActivity mContext;
    private String mSubjectName;
    /**
     * Set by setHomeWorkData; 0 hides the submission layout in every row, and any other value
     * shows it.
     */
    private int isHead;
    private String subjectId;
    private String homeId;
    private String classId;
    private String mTag;
    private int homeworkType;

    /**
     * Only changes the ids that click handlers read when a tap happens, so rows already bound use
     * the new values without a refresh.
     */
    public void upDateIds(String homeId, int homeworkType) {
        this.homeId = homeId;
        this.homeworkType = homeworkType;
    }

    public HomeWorkAdapter(Context homeWorkRankActivity, String subjectId, String homeId, String classId, String subjectName,String tag,int homeworkType) {
        // The cast makes any context other than HomeWorkRankActivity throw ClassCastException when
        // the adapter is built.
        this.mContext = (HomeWorkRankActivity) homeWorkRankActivity;
        this.subjectId = subjectId;
        this.homeId = homeId;
        this.classId = classId;
        this.mSubjectName = subjectName;
        this.mTag = tag;
        this.homeworkType = homeworkType;
    }

    public void setHomeWorkData(List<HomeworkItemRank> homeworkItemRank,int isHead) {
        this.isHead = isHead;
        // Clearing before adding replaces the rows instead of appending; a null argument makes
        // addAll throw after the clear, leaving the list empty.
        this.homeworkItemRankList.clear();
        homeworkItemRankList.addAll(homeworkItemRank);
        notifyDataSetChanged();
    }

    @Override
    public HomeWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false gives the row the parent's layout params while
        // leaving it to RecyclerView to attach the view.
        View viewHolder = LayoutInflater.from(mContext).inflate(R.layout.activity_homeworkrank_item, parent, false);
        HomeWorkAdapter.ViewHolder holder = new HomeWorkAdapter.ViewHolder(viewHolder);
        return holder;
    }

    /**
     * 返回首字母与section相同的第一个条目的位置，没有则返回-1
     */
    public int getPositionForSection(char section) {
        // Linear scan by upper-cased first char of homeWorkHeadName, e.g. "li" gives 'L' and
        // matches section 'L'; an empty name throws StringIndexOutOfBoundsException.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = homeworkItemRankList.get(i).homeWorkHeadName;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getItemCount() {
        return homeworkItemRankList.size();
    }

    @Override
    public void onBindViewHolder(HomeWorkAdapter.ViewHolder holder, final int position) {
        holder.tv_studentName.setText(homeworkItemRankList.get(position).name);
        mContext.displayImg(holder.iv_studentHead, homeworkItemRankList.get(position).avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        holder.tv_stduentNumber.setText(homeworkItemRankList.get(position).studentNo);
        // Concatenating with "" turns the numeric rate into text; the percent sign sits in its own
        // view.
        holder.tv_submitRate.setText("" + homeworkItemRankList.get(position).submitRate);
        holder.tv_rightRate.setText("" + homeworkItemRankList.get(position).rightRate);
        holder.rl_submit.setVisibility(isHead == 0 ? View.GONE : View.VISIBLE);

        // Colours are reset on every bind because holders are reused and a red colour from an
        // earlier row would otherwise stay.
        holder.tv_submitRate.setTextColor(ContextCompat.getColor(mContext, R.color.color_232642));
        holder.tv_submitPrecent.setTextColor(ContextCompat.getColor(mContext, R.color.color_232642));
        // The threshold is strict: a correct rate of 59 is shown red, 60 in the normal colour.
        if (homeworkItemRankList.get(position).rightRate < 60) {
            holder.tv_rightRate.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe515d));
            holder.tv_rightPrecent.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe515d));
        } else {
            holder.tv_rightRate.setTextColor(ContextCompat.getColor(mContext, R.color.color_232642));
            holder.tv_rightPrecent.setTextColor(ContextCompat.getColor(mContext, R.color.color_232642));
        }

        //跳转到批改作业或学生作业列表
        holder.rl_homerank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the bind-time position and reads homeId, homeworkType and
                // mTag when tapped, so later upDateIds calls take effect.
                if ("0".equals(mTag)) {
                    // A status of "0" only shows a toast and opens nothing.
                    if (homeworkItemRankList.get(position).status.equals("0")) {
                        ToastDialog.getInstance(mContext).show("该学生未提交作业");
                    } else {
                        WorkMarkActivity.launch(mContext,
                                homeId, homeworkItemRankList.get(position).studentId,
                                classId, homeworkType,true);
                    }
                } else {
                    // The title joins student name, subject name and a fixed suffix; the date
                    // range and class id are read from the activity at tap time.
                    StudentListPageActivity.launch(mContext,
                            homeworkItemRankList.get(position).studentId, subjectId, false, false,
                            homeworkItemRankList.get(position).name + mSubjectName+"作业",mContext.btime,mContext.etime,""+mContext.mClassId);
                }
            }
        });
    }

    /**
     * Looks up every row view once at creation so onBindViewHolder only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_studentHead; //学生头像

        TextViewForHelveRo tv_studentName;// 学生名称

        TextViewForHelveRo tv_stduentNumber; // 学生学号

        TextViewForHelveLt tv_submitRate; //作业提交率

        TextViewForHelveLt tv_rightRate; // 正确率

        TextViewForHelveLt tv_submitPrecent; // 提交率百分符号

        TextViewForHelveLt tv_rightPrecent; //正确率百分符号

        RelativeLayout rl_submit; //作业提交layout

        RelativeLayout rl_homerank; // 整个layout

        public ViewHolder(View viewHolder) {
            super(viewHolder);
            tv_studentName = (TextViewForHelveRo) viewHolder.findViewById(R.id.tv_stduent_name);
            iv_studentHead = (CircleImageView) viewHolder.findViewById(R.id.iv_student_head);
            tv_stduentNumber = (TextViewForHelveRo) viewHolder.findViewById(R.id.tv_stduent_number);
            tv_submitRate = (TextViewForHelveLt) viewHolder.findViewById(R.id.tv_submit_rate);
            tv_rightRate = (TextViewForHelveLt) viewHolder.findViewById(R.id.tv_right_rate);
            tv_submitPrecent = (TextViewForHelveLt) viewHolder.findViewById(R.id.tv_submit_precent);
            tv_rightPrecent = (TextViewForHelveLt) viewHolder.findViewById(R.id.tv_right_precent);
            rl_submit = (RelativeLayout) viewHolder.findViewById(R.id.rl_submit);
            rl_homerank = (RelativeLayout) viewHolder.findViewById(R.id.rl_homerank);

        }
    }
}
