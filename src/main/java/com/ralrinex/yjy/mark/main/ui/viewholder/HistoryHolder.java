/*
 * Binds one finished-exam row for either a normal exam (MarkExamBean) or a joint exam
 * (MarkUniteBean). The key argument picks the kind, not T. Both branches fill the subject icon,
 * name, two count columns, average and pass rate, size the average by its formatted length and
 * color it by whether it falls below 60% of full score. A tap opens that exam's screen. The
 * holder's context must be an Activity, since the click handlers cast it to one.
 */
package com.ralrinex.yjy.mark.main.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.main.model.MarkExamBean;
import com.ralrinex.yjy.mark.main.model.MarkUniteBean;
import com.ralrinex.yjy.mark.main.utils.SubjectTools;
import com.ralrinex.yjy.mark.unite.controler.PyUnionExamActivity;

public class HistoryHolder<T> extends RecyclerView.ViewHolder{

    RelativeLayout root;
    TextViewForPingFang testName;
    TextViewForPingFang testClass;
    TextViewForPingFang tvAvgScore;
    TextViewForPingFang tvAttendNum;
    TextViewForPingFang tvSubmitNum;
    TextViewForPingFang tvSubject;
    TextViewForPingFang tvPassRate;
    /**
     * Labels for the two count columns; they are rewritten on every bind because rows are recycled
     * between the two kinds.
     */
    TextViewForPingFang tvOne,tvTwo;
    ImageView ivSubject,ivGroup;
    View line;

    Context mContext;

    public HistoryHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        // root must sit inside itemView: an item view that is not yet attached has no parent, and
        // getParent() would return null.
        root.getParent().requestDisallowInterceptTouchEvent(true);
        ivSubject = (ImageView) itemView.findViewById(R.id.iv_subject);
        ivGroup = (ImageView) itemView.findViewById(R.id.iv_group);
        tvSubject = (TextViewForPingFang) itemView.findViewById(R.id.tv_subject);
        testName = (TextViewForPingFang) itemView.findViewById(R.id.tv_Name);
        testClass = (TextViewForPingFang) itemView.findViewById(R.id.tv_Class);
        tvAttendNum = (TextViewForPingFang) itemView.findViewById(R.id.tv_attendNum);
        tvSubmitNum = (TextViewForPingFang) itemView.findViewById(R.id.tv_submitNum);
        tvAvgScore = (TextViewForPingFang) itemView.findViewById(R.id.tv_avgScore);
        tvPassRate = (TextViewForPingFang) itemView.findViewById(R.id.tv_pass_rate);
        tvOne = (TextViewForPingFang) itemView.findViewById(R.id.tv_one);
        tvTwo = (TextViewForPingFang) itemView.findViewById(R.id.tv_two);
        line = (View) itemView.findViewById(R.id.vertical_line);
    }

    /**
     * Key 0 casts t to MarkExamBean and any other key casts it to MarkUniteBean, so a mismatched T
     * throws ClassCastException.
     */
    public void bindView(T t,int key) {
        if (key == 0){
            tvOne.setText("计划");
            tvTwo.setText("参考");
            final MarkExamBean bean = (MarkExamBean) t;
            SubjectTools.setSubjectImage(bean.subject, mContext, ivSubject);
            // The separator is made visible again first, because a recycled row may have hidden
            // it.
            line.setVisibility(View.VISIBLE);
            tvSubject.setText(bean.subject);
            testName.setText(bean.name);
            testClass.setText(bean.grade);
            if(TextUtils.isEmpty(bean.grade)) line.setVisibility(View.INVISIBLE);
            tvAttendNum.setText(bean.attendNum + "");
            tvSubmitNum.setText(bean.submitNum + "");
            tvAvgScore.setText(UtilMethod.formatAvg(bean.avg_score)+ "");
            // Five or more characters switch to 15dip: a formatted "85.5" stays at 18dip, while
            // "100.5" drops to 15dip.
            if(UtilMethod.formatAvg(bean.avg_score).length()>4){
                tvAvgScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            }else {
                tvAvgScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            }

            // Example: with fullScore 150 the threshold is 90, so an average of 89.5 uses
            // color_f24652 and 90 uses color_mark_number.
            if(bean.avg_score < bean.fullScore * 0.6){
                tvAvgScore.setTextColor(mContext.getResources().getColor(R.color.color_f24652));
            }else {
                tvAvgScore.setTextColor(mContext.getResources().getColor(R.color.color_mark_number));
            }

            // The cast truncates: a pass_rate of 87.9 shows as "87".
            tvPassRate.setText((int)bean.pass_rate + "");
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to Activity throws ClassCastException if the item view's context is
                    // not an Activity.
                    ExamActivity.launch((Activity) mContext, bean.examId, true , true, false);
                }
            });
        }else {
            tvOne.setText("参考");
            tvTwo.setText("缺考");
            final MarkUniteBean bean = (MarkUniteBean) t;
            SubjectTools.setSubjectImage(bean.subject, mContext, ivSubject);
            tvSubject.setText(bean.subject);
            testName.setText(bean.name);
            line.setVisibility(View.INVISIBLE);
            // The columns here show submitNum and the absent count, attendNum - submitNum: 40
            // attending and 37 submitting show 37 and 3.
            tvAttendNum.setText(bean.submitNum + "");
            tvSubmitNum.setText(( bean.attendNum- bean.submitNum)+ "");
            tvAvgScore.setText(UtilMethod.formatAvg(bean.avg_score)+ "");
            if(UtilMethod.formatAvg(bean.avg_score).length()>4){
                tvAvgScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            }else {
                tvAvgScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            }
            // For a manager the group icon is shown and the name's maximum width shrinks from
            // 190dp to 144dp, leaving room for the icon.
            if(bean.isManager == 1){
                testName.setMaxWidth(UtilMethod.dipToPixel(mContext,144));
                ivGroup.setVisibility(View.VISIBLE);
            }else {
                testName.setMaxWidth(UtilMethod.dipToPixel(mContext,190));
                ivGroup.setVisibility(View.GONE);
            }
            if(bean.avg_score < bean.fullScore * 0.6){
                tvAvgScore.setTextColor(mContext.getResources().getColor(R.color.color_f24652));
            }else {
                tvAvgScore.setTextColor(mContext.getResources().getColor(R.color.color_mark_number));
            }
            tvPassRate.setText((int)bean.pass_rate + "");
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PyUnionExamActivity.launch((Activity) mContext, bean.examId);
                }
            });
        }
    }

    /**
     * Returns up to two characters after the first '.': "0.856" gives "85", "0.8" gives "8", "5."
     * gives an empty string, and text with no '.' comes back unchanged.
     */
    public String getRate(String s){
        int index = s.indexOf(".");
        if(index != -1){
            if(s.length() >= index + 3){
                s = s.substring(index + 1, index + 3);
            }else {
                s = s.substring(index + 1);
            }
        }
        return s;
    }

}
