/*
 * Fills the summary header of a class report: subject icon, term title, teacher name, and the
 * latest homework and exam figures. It wraps a view that is already inflated, and a Context that
 * must be a BaseActivity. findViews must be called before updateUI, because updateUI uses the
 * fields that findViews assigns. updateUI writes each figure into its own TextView and also into a
 * shared set of "_top" views. The exam block runs after the homework block, so the top views show
 * exam values whenever exam data is present. getTextSize chooses a dp font size from the length of
 * each number's text.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.RecentExamDone;
import com.ralrinex.yjy.classes.model.report.RecentHomeworkDone;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class ClassReportBaseInfoUI{
    private ImageView mImageViewTermBg;
    
    private TextView mTextViewTermTitle;
    
    private ImageView mImageViewTeacherBg;
    
    private TextView mTextViewTeacherName;
    
    private ImageView mImageViewReportSubject;
    
    private TextView mTextViewLastHomeworkName;
    
    private TextView mTextViewLastExamName;
    
    private TextView mTextViewSubmitRate;
    
    private TextView mTextViewRightRate;
    
    private TextView mTextViewAverageScore;
    
    private TextView mTextViewPassRate;
    
    private FrameLayout mFrameLayoutNoRecentHomework;
    
    private FrameLayout mFrameLayoutNoRecentExam;
    private TextView mTextViewLastNameTop;
    private TextView textView60_top;
    private TextView text_view_submit_rate_top;
    private TextView textView80_top;
    private TextView textView61_top;
    private TextView text_view_right_rate_top;
    private TextView textView81_top;
    private View rl_recent_submit_rate;
    private View rl_recent_submit_single;
    private BaseActivity mContext;
    private View mView;

    public ClassReportBaseInfoUI(Context context, View v) {
    	// Throws ClassCastException if the Context is not a BaseActivity.
    	mContext = (BaseActivity)context;
        mView = v;
    }

    /**
     * Only looks up child views of mView; updateUI dereferences these fields, so this must run
     * first.
     */
    public void findViews() {
    	rl_recent_submit_rate = mView.findViewById(R.id.rl_recent_submit_rate);
    	rl_recent_submit_single = mView.findViewById(R.id.rl_recent_submit_single);

        mImageViewTermBg = (ImageView)mView.findViewById(R.id.image_view_term_bg);
        
        mTextViewTermTitle = (TextView)mView.findViewById(R.id.text_view_term_title);
        
        mImageViewTeacherBg = (ImageView)mView.findViewById(R.id.image_view_teacher_bg);
        
        mTextViewTeacherName = (TextView)mView.findViewById(R.id.text_view_teacher_name);
        
        mImageViewReportSubject = (ImageView)mView.findViewById(R.id.image_view_report_subject);
        
        mTextViewLastHomeworkName = (TextView)mView.findViewById(R.id.text_view_last_homework_name);
        
        mTextViewLastExamName = (TextView)mView.findViewById(R.id.text_view_last_exam_name);
        
        mTextViewSubmitRate = (TextView)mView.findViewById(R.id.text_view_submit_rate);
        
        mTextViewRightRate = (TextView)mView.findViewById(R.id.text_view_right_rate);
        
        mTextViewAverageScore = (TextView)mView.findViewById(R.id.text_view_average_score);
        
        mTextViewPassRate = (TextView)mView.findViewById(R.id.text_view_pass_rate);
        
        mFrameLayoutNoRecentHomework = (FrameLayout)mView.findViewById(R.id.frame_layout_no_recent_homework);
        
        mFrameLayoutNoRecentExam = (FrameLayout)mView.findViewById(R.id.frame_layout_no_recent_exam);
        
        mTextViewLastNameTop = (TextView)mView.findViewById(R.id.text_view_last_name_top);
        textView60_top = (TextView)mView.findViewById(R.id.textView60_top);
        text_view_submit_rate_top = (TextView)mView.findViewById(R.id.text_view_submit_rate_top);
        
        textView80_top = (TextView)mView.findViewById(R.id.textView80_top);
        textView61_top = (TextView)mView.findViewById(R.id.textView61_top);
        text_view_right_rate_top = (TextView)mView.findViewById(R.id.text_view_right_rate_top);
        textView81_top = (TextView)mView.findViewById(R.id.textView81_top);
    }

    /**
     * 
     * @param subjectId
     * @param termName 学期名称
     * @param teacherName 老师姓名
     * @param recentHomeworkDone 近期作业对象
     * @param recentExamDone 近期考试对象
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateUI(int subjectId, String termName, String teacherName, RecentHomeworkDone recentHomeworkDone, RecentExamDone recentExamDone, boolean mIsCurrentTerm) {
        /** 设置学科背景图片 */
        Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + subjectId + "-logo64.png2");
        // The icon is read from local storage under YJY_BASE_PATH, in a file named after
        // subjectId, and whatever bitmap is shown gets tinted with color_4f5168.
        mImageViewReportSubject.setColorFilter(mContext.getResources().getColor(R.color.color_4f5168));
        if (bmp != null) {
            mImageViewReportSubject.setImageBitmap(bmp);
        } else {
            // Clearing the bitmap when no file exists stops a reused view from keeping another
            // subject's icon.
            mImageViewReportSubject.setImageBitmap(null);
        }
        
        /** 设置学期标题 */
        mTextViewTermTitle.setText(termName);
        
        /** 设置老师名称 */
        mTextViewTeacherName.setText(teacherName);
        
        /** 设置最近作业和考试的内容 */
        if (recentHomeworkDone != null
            && ((recentHomeworkDone.name != null && recentHomeworkDone.name.length() > 0) || recentHomeworkDone.submitRate > 0 || recentHomeworkDone.rightRate > 0)) {
            // This branch runs when the object exists and has a non-empty name or a positive
            // submit or right rate; no name with both rates at zero counts as no homework.
            mTextViewLastHomeworkName.setText(recentHomeworkDone.name);
            
            // The int cast drops any fraction, so the text never has a dot and getTextSize uses
            // its integer table; for example "87" is two characters and gets size 24.
            String str_submit_rate = String.valueOf((int)recentHomeworkDone.submitRate);
            mTextViewSubmitRate.setText(str_submit_rate);
            mTextViewSubmitRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_submit_rate));
            // These top views are overwritten by the exam block below when exam data exists, so
            // they show homework figures only when there is no exam.
            text_view_submit_rate_top.setText(str_submit_rate);
            text_view_submit_rate_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_submit_rate));
            
            String str_right_rate = String.valueOf((int)recentHomeworkDone.rightRate);
            mTextViewRightRate.setText(String.valueOf(str_right_rate));
            mTextViewRightRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_right_rate));
            text_view_right_rate_top.setText(String.valueOf(str_right_rate));
            text_view_right_rate_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_right_rate));
            
            mTextViewLastExamName.setVisibility(View.VISIBLE);
            mTextViewSubmitRate.setVisibility(View.VISIBLE);
            mTextViewRightRate.setVisibility(View.VISIBLE);
            // Hides the no-homework placeholder; nothing in updateUI sets it back to VISIBLE.
            mFrameLayoutNoRecentHomework.setVisibility(View.GONE);
            
            // The top labels switch to the homework captions and the percent unit; the exam block
            // replaces them later when it runs.
            mTextViewLastNameTop.setText(recentHomeworkDone.name);
            textView60_top.setText("提交率");
            textView61_top.setText("平均正确率");
            textView80_top.setText("%");
            
        }else{
        	// Shown when homework is missing; the exam branch below can also set it, and the term
        	// check at the end may hide it again.
        	rl_recent_submit_single.setVisibility(View.VISIBLE);
        }
        
        if (recentExamDone != null
            && ((recentExamDone.name != null && recentExamDone.name.length() > 0) || recentExamDone.averageScore > 0 || recentExamDone.passRate > 0)) {
            // Uses the same emptiness rule as homework: a non-empty name, or a positive average or
            // pass rate.
            mTextViewLastExamName.setText(recentExamDone.name);
            
            // formatAvg output may contain a dot, which sends it to getTextSize's dotted table; a
            // 4-character text such as "85.5" gets size 20.
            String str_average_score = UtilMethod.formatAvg(recentExamDone.averageScore);
            mTextViewAverageScore.setText(str_average_score);
            mTextViewAverageScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_average_score));
            text_view_submit_rate_top.setText(str_average_score);
            text_view_submit_rate_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_average_score));
            
            // There is no int cast here, so String.valueOf keeps passRate as declared; a
            // fractional type gives text like "60.0" (4 characters with a dot, size 20).
            String str_pass_rate = String.valueOf(recentExamDone.passRate);
            mTextViewPassRate.setText(String.valueOf(str_pass_rate));
            mTextViewPassRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_pass_rate));
            text_view_right_rate_top.setText(String.valueOf(str_pass_rate));
            text_view_right_rate_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize(str_pass_rate));
            
            mTextViewLastExamName.setVisibility(View.VISIBLE);
            mTextViewAverageScore.setVisibility(View.VISIBLE);
            mTextViewPassRate.setVisibility(View.VISIBLE);
            mFrameLayoutNoRecentExam.setVisibility(View.GONE);
            
            // The top labels and unit switch to the exam captions, replacing any homework ones set
            // above.
            mTextViewLastNameTop.setText(recentExamDone.name);
            textView60_top.setText("平均分");
            textView61_top.setText("及格率");
            textView80_top.setText("分");
            
        }else{
        	rl_recent_submit_single.setVisibility(View.VISIBLE);
        }
        
        // The term flag has the final say: outside the current term, both rate panels are hidden
        // whatever the branches above set; in the current term, rl_recent_submit_single keeps what
        // the branches decided.
        if(mIsCurrentTerm){
        	rl_recent_submit_rate.setVisibility(View.VISIBLE);
        }else{
        	rl_recent_submit_rate.setVisibility(View.GONE);
        	rl_recent_submit_single.setVisibility(View.GONE);
        }
    }
   
    /** 根据不同的数值来设置大小数字的值 */
    public int getTextSize(String num) {
        // Length counts every character, including the dot. With a dot: 3 gives 24 ("8.5"), 4
        // gives 20, 5 gives 18 ("100.0"), and anything else gives 15. Without a dot: 1 or 2 gives
        // 24, 3 gives 20 ("100"), 4 gives 18, and longer gives 15. A null argument throws.
        int length = num.length();
        int result = 15;
        if (num.contains(".")) {
            switch (length) {
                case 3:
                    result = 24;
                    break;
                case 4:
                    result = 20;
                    break;
                case 5:
                    result = 18;
                    break;
                // This default covers dotted texts of 1, 2, or 6 or more characters, so "8."
                // (length 2) gets 15, not 24.
                default:
                    result = 15;
                    break;
            }
        }else{
        	switch (length) {
            case 1:
            case 2:
                result = 24;
                break;
            case 3:
                result = 20;
                break;
            case 4:
                result = 18;
                break;
            default:
                result = 15;
                break;
        }
        }
        return result;
    }

}
