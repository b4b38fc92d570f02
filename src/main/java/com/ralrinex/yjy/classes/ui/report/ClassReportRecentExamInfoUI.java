/*
 * Shows the figures of the most recent exam in one panel. The constructor inflates
 * class_report_recent_exam_info, and findViews looks up its text views and sets the title. After
 * that, updateUI copies a ClassReportExamBean into those views. The four numeric figures are
 * turned into strings, and getTextSize gives each a font size so that longer numbers are drawn
 * smaller. Clicks sent to this panel go to the inherited mOnViewClickListener with the panel as
 * the source.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.ClassReportExamBean;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class ClassReportRecentExamInfoUI extends ClassReportBaseUI {

    private TextView mTextViewTitle;
    /**
     * 考试名称
     */
    private TextView mTextViewExamName;
    /**
     * 平均分
     */
    private TextView mTextViewAverageScore;
    /**
     * 标准差
     */
    private TextView mTextViewStandardDeviation;
    /**
     * 优秀率
     */
    private TextView mTextViewGoodRate;
    /**
     * 及格率
     */
    private TextView mTextViewPassRate;
    /**
     * 试卷名称
     */
    private TextView mTextViewPaperName;
    /**
     * 试卷编号
     */
    private TextView mTextViewPaperNumber;

    /**
     * 考试日期
     */
    private TextView mTextViewPapaerDate;

    public ClassReportRecentExamInfoUI(LayoutInflater inflater, ViewGroup viewGroup, Context context) {
        super(inflater, viewGroup, context);
        // Inflated without attaching to viewGroup, so the caller adds getView() to a parent;
        // findViews needs mView set first.
        mView = mInflater.inflate(R.layout.class_report_recent_exam_info, viewGroup, false);
        findViews();
    }

    /**
     * examBean must not be null, since every field is read without a check. Only the average goes
     * through UtilMethod.formatAvg. The standard deviation and the two rates use String.valueOf,
     * so they appear in the value's default string form, and that same string is what getTextSize
     * measures. Text fields such as examName and examDate are set as they are.
     */
    public void updateUI(ClassReportExamBean examBean){
        mTextViewExamName.setText(examBean.examName);
        String avgScore = UtilMethod.formatAvg(examBean.averageScore);
        mTextViewAverageScore.setText(avgScore);
        mTextViewAverageScore.setTextSize(getTextSize(avgScore));
        String stdDev = String.valueOf(examBean.standardDev);
        mTextViewStandardDeviation.setText(stdDev);
        mTextViewStandardDeviation.setTextSize(getTextSize(stdDev));
        String excellentRate = String.valueOf(examBean.excellentRate);
        mTextViewGoodRate.setText(excellentRate);
        mTextViewGoodRate.setTextSize(getTextSize(excellentRate));
        String passRate = String.valueOf(examBean.passRate);
        mTextViewPassRate.setText(passRate);
        mTextViewPassRate.setTextSize(getTextSize(passRate));
        mTextViewPaperName.setText(examBean.paperName);
        mTextViewPaperNumber.setText(examBean.paperNo);
        mTextViewPapaerDate.setText(examBean.examDate);
    }

    @Override
    public void onClick(View v) {
        if(mOnViewClickListener != null){
            mOnViewClickListener.onViewClick(this,v);
        }
    }

    private void setViewOnClickListener(View... params){
        for(View v : params){
            v.setOnClickListener(this);
        }
    }

    private void findViews(){
        mTextViewTitle = (TextView)mView.findViewById(R.id.text_view_recent_exam_title);
        mTextViewExamName = (TextView)mView.findViewById(R.id.text_view_recent_exam_name);
        mTextViewAverageScore = (TextView)mView.findViewById(R.id.text_view_average_score);
        mTextViewStandardDeviation = (TextView)mView.findViewById(R.id.text_view_standard_deviation);
        mTextViewGoodRate = (TextView)mView.findViewById(R.id.text_view_good_rate);
        mTextViewPassRate = (TextView)mView.findViewById(R.id.text_view_pass_rate);
        mTextViewPaperName = (TextView)mView.findViewById(R.id.text_view_exam_paper_name);
        mTextViewPaperNumber = (TextView)mView.findViewById(R.id.text_view_exam_paper_number);
        mTextViewPapaerDate = (TextView)mView.findViewById(R.id.text_view_exam_paper_date);
        // The title is set once here, and updateUI never changes it.
        mTextViewTitle.setText("最近1次");
    }

    /**
     * Picks a smaller text size the longer the number is, counting a decimal point as one extra character.
     */
    public int getTextSize(String str){
        // Sizes step down as the string gets longer. With a decimal point, "9.5" gets 24 and
        // "85.5" (4 chars) gets 20. Without one, "7" or "98" gets 24 and "100" gets 20. A dotted
        // string of 2 chars or fewer, a dotted string of 6 or more, an undotted string of 5 or
        // more, and the empty string all fall to the default 15. str must not be null, because
        // length() is called on it.
        int textSize;
        int len = str.length();
        if(str.contains(".")) {
            switch (len) {
                case 3:
                    textSize = 24;
                    break;
                case 4:
                    textSize = 20;
                    break;
                case 5:
                    textSize = 18;
                    break;
                default:
                    textSize = 15;
                    break;
            }
        } else {
            switch (len) {
                case 1:
                case 2:
                    textSize = 24;
                    break;
                case 3:
                    textSize = 20;
                    break;
                case 4:
                    textSize = 18;
                    break;
                default:
                    textSize = 15;
                    break;
            }
        }
        return textSize;
    }

}
