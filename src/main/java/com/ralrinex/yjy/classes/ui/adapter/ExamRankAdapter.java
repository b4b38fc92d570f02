/*
 * Binds a ranked list of exam results to a RecyclerView, one row per ExamRankItemBean, showing
 * avatar, name, student number, score, rank and rank change. The context must be an
 * ExamRankActivity, because avatars are loaded through its displayImg. It is also the launch
 * origin when a row is tapped, which opens that student's paper details for examId.
 * getPositionForSection finds the first row whose head name starts with a given letter, for
 * jumping through the list.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.report.ExamRankActivity;
import com.ralrinex.yjy.classes.model.report.ExamRankItemBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.List;

public class ExamRankAdapter extends RecyclerView.Adapter<ExamRankAdapter.ViewHolder> {
    /**
     * Cast from the constructor's Context, so passing any other activity throws ClassCastException
     * at construction.
     */
    private ExamRankActivity mContext;
    private List<ExamRankItemBean> examRankList;
    private String examId;
    private boolean misUnionExam;
    /**
     * When this equals 5, onBindViewHolder skips writing the position-based rank number.
     */
    private int mIndex;
    private boolean mFirst;

    public ExamRankAdapter(Context context, List<ExamRankItemBean> examRankList, String examId, boolean misUnionExam, int index, boolean first) {
        this.examRankList = examRankList;
        mContext = (ExamRankActivity) context;
        this.examId = examId;
        this.misUnionExam = misUnionExam;
        this.mIndex = index;
        this.mFirst = first;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_examrank_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    /**
     * Linear scan that compares the upper-cased first character of examHeadName with section and
     * returns the first matching index, or -1 when no row matches. Because only the name is
     * upper-cased, section has to be passed in upper case to match.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = examRankList.get(i).examHeadName;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return examRankList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        mContext.displayImg(holder.iv_stdentHead, examRankList.get(position).avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        holder.tv_stduentName.setText(examRankList.get(position).name);
        holder.tv_stduentNumber.setText(examRankList.get(position).studentNo);
        holder.tv_stduentScore.setText(setTitleName(examRankList.get(position).score));
        // The rank shown is position + 1, so the list order itself is the ranking.
        if (mIndex != 5) {
            holder.tv_studentRank.setText((position + 1) + "");
        }
        // Scores below 60 use color_fe515d and the rest use color_232642, e.g. 59.5 takes the
        // first and 60 the second. Both the score and its unit label get the colour.
        if (examRankList.get(position).score < 60) {
            holder.tv_stduentScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe515d));
            holder.tv_stduentFen.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe515d));

        } else {
            holder.tv_stduentScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_232642));
            holder.tv_stduentFen.setTextColor(ContextCompat.getColor(mContext, R.color.color_232642));
        }
        // The change is shown as its absolute value plus the rank unit, e.g. -3 becomes 3名. The
        // icon carries the direction, and a zero change clears the text.
        holder.tv_stduentRank.setText((Math.abs(examRankList.get(position).rankChange)) + "名");
        if (examRankList.get(position).rankChange < 0) {
            holder.ivLift.setBackgroundResource(R.drawable.bj_ico_gradedrop);
        } else if (examRankList.get(position).rankChange == 0) {
            holder.tv_stduentRank.setText("");
            holder.ivLift.setBackgroundResource(R.drawable.bj_ico_gradestay);
        } else {
            holder.ivLift.setBackgroundResource(R.drawable.bj_ico_graderise);
        }
        // A new listener is set on every bind, so the captured position always matches the row
        // currently bound.
        holder.rl_examrank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentPaperDeatilsActivity.launch(mContext, examRankList.get(position).student_id, examId, 1, misUnionExam);
            }
        });
    }

    /**
     * Truncates to int and keeps the decimals only when the value is larger than its truncation:
     * 85.0 is not greater than 85 and returns 85, while 85.5 is and returns 85.5.
     */
    public String setTitleName(float data) {
        int s = (int) data;
        if (data > s) {
            return data + "";
        }

        return s + "";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_examrank;
        public CircleImageView iv_stdentHead;
        public TextViewForHelveRo tv_stduentName;
        public ImageView ivLift;
        public TextViewForHelveRo tv_stduentRank;
        public TextViewForHelveRo tv_stduentNumber;
        public TextViewForHelveLt tv_stduentScore;
        public TextViewForHelveRo tv_stduentFen;
        public TextViewForHelveLt tv_studentRank;

        /**
         * View ids are looked up once per holder, so binding does not search the view hierarchy
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rl_examrank = (RelativeLayout) itemView.findViewById(R.id.rl_examrank);
            tv_studentRank = (TextViewForHelveLt) itemView.findViewById(R.id.tv_rank);
            iv_stdentHead = (CircleImageView) itemView.findViewById(R.id.iv_student_head);
            tv_stduentName = (TextViewForHelveRo) itemView.findViewById(R.id.tv_stduent_name);
            ivLift = (ImageView) itemView.findViewById(R.id.iv_lift);
            tv_stduentRank = (TextViewForHelveRo) itemView.findViewById(R.id.tv_stduent_rank);
            tv_stduentNumber = (TextViewForHelveRo) itemView.findViewById(R.id.tv_stduent_number);
            tv_stduentScore = (TextViewForHelveLt) itemView.findViewById(R.id.tv_stduent_score);
            tv_stduentFen = (TextViewForHelveRo) itemView.findViewById(R.id.tv_stduent_fen);
        }
    }
}
