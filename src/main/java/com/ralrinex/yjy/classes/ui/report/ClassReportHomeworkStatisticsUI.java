/*
 * Builds the homework section of a class report: it inflates a container layout, creates child
 * panels for the most recent homework and for the term summary, and feeds them data. Callers first
 * call updateUI with the section counts. That call sets visibility and, on the first non-empty
 * call, creates the child panels in mLinearLayoutWorkMain and mViewArrayList. bindData then finds
 * a panel by chart type and hands it a bean. Taps on student head images inside a child panel
 * become a BaseStudent through getStudent and go to the OnStudentHeadClickListener. Taps on the
 * two buttons go to the inherited mOnViewClickListener with this as the source.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.BaseStudent;
import com.ralrinex.yjy.classes.model.report.ClassReportHomeworkBean;
import com.ralrinex.yjy.classes.model.report.HomeworkData;
import com.ralrinex.yjy.common.util.log.Log;

import java.util.ArrayList;

public class ClassReportHomeworkStatisticsUI extends ClassReportBaseUI {

    /**
     * "查看统计"button
     */
    private TextView mImageViewHomeworkStatistics;
    /**
     * "查看排名"button
     */
    private TextView mImageViewHomeworkRank;

    /**
     * "暂无作业"linearlayout
     */
    private LinearLayout mLinearLayoutNoHomework;

    /**
     * 作业主页面
     */
    private LinearLayout mLinearLayoutWorkMain;

    /**
     * "暂无作业"下面的buttons
     */
    private LinearLayout mLinearLayoutHomeworkButtons;

    /**
     * Child panels in the order they were added to mLinearLayoutWorkMain. Only setupViewPage adds
     * to this list, at most one recent panel and one term panel, and getHomeworkInfoUI searches
     * it. setupViewPage builds panels only while the list is empty, so once it is filled they are
     * not built again.
     */
    private ArrayList<ClassReportBaseUI> mViewArrayList = new ArrayList<ClassReportBaseUI>();

    /**
     * Passed on to the term panel's constructor; this class only stores it.
     */
    private ScrollView mScrollViewContent;

    public ClassReportHomeworkStatisticsUI(LayoutInflater inflater, ViewGroup viewGroup, Context context,ScrollView scrollViewContent) {
        super(inflater, viewGroup, context);
        // Inflated without attaching (false), so the caller must add getView() to a parent itself.
        // findViews must run after this because it searches mView.
        mView = mInflater.inflate(R.layout.class_report_homework_statistics, viewGroup, false);
        mScrollViewContent = scrollViewContent;
        findViews();
    }

    public void updateUI(HomeworkData.SectionData homeworkData){
        setupViewPage(homeworkData);
    }

    /**
     * Call this after updateUI, because until then mViewArrayList is empty and every lookup
     * returns null. The three period cases share the url: each appends "&periodType=4" and passes
     * it to the usual panel with the current-term flag.
     */
    public void bindData(HomeworkChartType type,String url,ClassReportHomeworkBean bean){
        HomeworkChartType homeworkChartType = type;
        switch(homeworkChartType){
            case HOMEWORK_PERIOD_TYPE_TERM:
                Log.e("xxxxxxxxx", "HOMEWORK_PERIOD_TYPE_TERM");
                ClassReportUsualHomeworkInfoUI classReportUsualHomeworkInfoUI = (ClassReportUsualHomeworkInfoUI)getHomeworkInfoUI(HomeworkChartType.HOMEWORK_PERIOD_TYPE_TERM);
                if (classReportUsualHomeworkInfoUI != null) {
                    classReportUsualHomeworkInfoUI.updateUI(url+ "&periodType=4", bean, ismIsCurrentTerm());
                }
                break;
            case HOMEWORK_PERIOD_TYPE_MONTH:
                Log.e("xxxxxxxxx", "HOMEWORK_PERIOD_TYPE_MONTH");
                classReportUsualHomeworkInfoUI = (ClassReportUsualHomeworkInfoUI)getHomeworkInfoUI(HomeworkChartType.HOMEWORK_PERIOD_TYPE_MONTH);
                if (classReportUsualHomeworkInfoUI != null) {
                    classReportUsualHomeworkInfoUI.updateUI(url+ "&periodType=4", bean, ismIsCurrentTerm());
                }
                break;
            case HOMEWORK_PERIOD_TYPE_WEEK:
                Log.e("xxxxxxxxx", "HOMEWORK_PERIOD_TYPE_WEEK");
                classReportUsualHomeworkInfoUI = (ClassReportUsualHomeworkInfoUI)getHomeworkInfoUI(HomeworkChartType.HOMEWORK_PERIOD_TYPE_WEEK);
                if (classReportUsualHomeworkInfoUI != null) {
                    classReportUsualHomeworkInfoUI.updateUI(url+"&periodType=4",bean,ismIsCurrentTerm());
                }
                break;
            case HOMEWORK_PERIOD_TYPE_ONCE:
                Log.e("xxxxxxxxx", "HOMEWORK_PERIOD_TYPE_ONCE");
                ClassReportRecentHomeworkInfoUI classReportRecentHomeworkInfoUI = (ClassReportRecentHomeworkInfoUI)getHomeworkInfoUI(HomeworkChartType.HOMEWORK_PERIOD_TYPE_ONCE);
                // A recent panel is only given a bean with a non-empty paperNo. A null bean, a
                // null or empty paperNo, or a missing panel shows the no-homework layout and hides
                // the buttons instead. Nothing in this method hides that layout again; only the
                // non-empty branch of setupViewPage does.
                if(classReportRecentHomeworkInfoUI != null && bean != null && bean.paperNo != null && bean.paperNo.length() > 0) {
                    classReportRecentHomeworkInfoUI.updateUI(bean);
                }else{
                    mLinearLayoutNoHomework.setVisibility(View.VISIBLE);
                    mLinearLayoutHomeworkButtons.setVisibility(View.GONE);
                }
                // Without a recent panel there is no view to show or hide, so the term check is
                // skipped.
                if (classReportRecentHomeworkInfoUI == null) {
                    break;
                }
                // The recent panel is visible only for the current term, even when it was just
                // updated; a past term with a valid bean still hides it.
                if (ismIsCurrentTerm()) {
                    classReportRecentHomeworkInfoUI.getView().setVisibility(View.VISIBLE);
                } else {
                    classReportRecentHomeworkInfoUI.getView().setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the homework info UI matching the given HomeworkChartType, or null if none was added.
     */
    private ClassReportBaseUI getHomeworkInfoUI(HomeworkChartType homeworkChartType){
        for(ClassReportBaseUI classReportBaseUI : mViewArrayList){
            if(homeworkChartType == HomeworkChartType.HOMEWORK_PERIOD_TYPE_ONCE){
                // getClass().equals matches the exact class only, so a subclass of either panel
                // type would never be returned.
                if(!classReportBaseUI.getClass().equals(ClassReportRecentHomeworkInfoUI.class)){
                    continue;
                }
                return classReportBaseUI;
            }else if(classReportBaseUI.getClass().equals(ClassReportUsualHomeworkInfoUI.class)){
                ClassReportUsualHomeworkInfoUI homeworkInfoUI = (ClassReportUsualHomeworkInfoUI)classReportBaseUI;
                if(homeworkInfoUI.getHomeworkChartType() == homeworkChartType){
                    return homeworkInfoUI;
                }
            }
        }
        return null;
    }

    /**
     * Receives the student behind a tapped head image in a child panel. While it is null, those
     * taps are ignored.
     */
    private OnStudentHeadClickListener mOnStudentHeadClickListener;
    public void setOnStudentHeadClickListener(OnStudentHeadClickListener onStudentHeadClickListener){
        mOnStudentHeadClickListener = onStudentHeadClickListener;
    }

    public interface OnStudentHeadClickListener{
        void onStudentHeadClick(BaseStudent student);
    }


    private void setupViewPage(HomeworkData.SectionData homeworkData){
        // once != 0 decides whether the section shows at all; a null section or once == 0 hides
        // the whole view. A negative once passes this check but creates no recent panel below.
        if(homeworkData != null && homeworkData.once != 0){
            mView.setVisibility(View.VISIBLE);
            mLinearLayoutNoHomework.setVisibility(View.GONE);
            mLinearLayoutWorkMain.setVisibility(View.VISIBLE);
            mLinearLayoutHomeworkButtons.setVisibility(View.VISIBLE);
            // Panels are built only on the first call that gets here. Later calls just reset
            // visibility and keep the existing panels, even if the counts changed.
            if(mViewArrayList.size() <= 0){
                // Example: once = 2 and term = 0 adds only the recent panel. once = 1 and term = 3
                // adds the recent panel, then the term panel below it, in the same order as in
                // mViewArrayList.
                if(homeworkData.once > 0){
                    ClassReportRecentHomeworkInfoUI classReportRecentExamInfoUI = new ClassReportRecentHomeworkInfoUI(mInflater,mViewGroup,mContext);
                    classReportRecentExamInfoUI.setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(ClassReportBaseUI classReportBaseUI, View v) {
                            // The cast assumes the panel passes itself as the source. The bean is
                            // whatever that panel holds at the moment, possibly null, which
                            // getStudent handles.
                            ClassReportRecentHomeworkInfoUI recentHomeworkInfoUI = (ClassReportRecentHomeworkInfoUI) classReportBaseUI;
                            ClassReportHomeworkBean homeworkBean = recentHomeworkInfoUI.getHomeworkBean();
                            BaseStudent student = getStudent(homeworkBean,v);
                            if (mOnStudentHeadClickListener != null && student != null) {
                                mOnStudentHeadClickListener.onStudentHeadClick(student);
                            }
                        }
                    });
                    mLinearLayoutWorkMain.addView(classReportRecentExamInfoUI.getView());
                    mViewArrayList.add(classReportRecentExamInfoUI);
                }
                if(homeworkData.term > 0){
                    ClassReportUsualHomeworkInfoUI classReportMonthlyExamInfoUI = new ClassReportUsualHomeworkInfoUI(mInflater,mViewGroup,mContext,
                           HomeworkChartType.HOMEWORK_PERIOD_TYPE_TERM,mScrollViewContent, homeworkData);
                    classReportMonthlyExamInfoUI.setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(ClassReportBaseUI classReportBaseUI, View v) {
                            ClassReportUsualHomeworkInfoUI usualHomeworkInfoUI = (ClassReportUsualHomeworkInfoUI)classReportBaseUI;
                            ClassReportHomeworkBean homeworkBean = usualHomeworkInfoUI.getHomeworkBean();
                            BaseStudent student = getStudent(homeworkBean, v);
                            if (mOnStudentHeadClickListener != null && student != null) {
                                mOnStudentHeadClickListener.onStudentHeadClick(student);
                            }
                        }
                    });
                    mLinearLayoutWorkMain.addView(classReportMonthlyExamInfoUI.getView());
                    mViewArrayList.add(classReportMonthlyExamInfoUI);
                }
                // Reached when neither once nor term is positive, e.g. once = -1 and term = 0.
                // Nothing was built, so the no-homework state is shown and the next call tries to
                // build again.
                if(mViewArrayList.size() == 0){
                    mLinearLayoutNoHomework.setVisibility(View.VISIBLE);
                    mLinearLayoutHomeworkButtons.setVisibility(View.GONE);
                }
            }
        }else{
            mLinearLayoutNoHomework.setVisibility(View.VISIBLE);
            mLinearLayoutHomeworkButtons.setVisibility(View.GONE);
            mLinearLayoutWorkMain.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each of the six head image ids to a position in a student list: the lack heads read
     * absentData.students at index 0, 1 and 2, and the wrong heads read wrongData.students at the
     * same indexes. Each case first checks that the list is long enough, so a tap on
     * image_view_wrong_head3 with two wrong students returns null. Any other id, or a null bean or
     * list, also gives null, and the caller then skips the listener.
     */
    private BaseStudent getStudent(ClassReportHomeworkBean bean,View v){
        BaseStudent student = null;
        switch(v.getId()){
            case R.id.image_view_lack_head1:
                if (bean != null && bean.absentData != null && bean.absentData.students != null && bean.absentData.students.size() > 0) {
                    ClassReportHomeworkBean.AbsentData.Student bean0 = bean.absentData.students.get(0);
                    student = new BaseStudent(bean0.studentId, bean0.name);
                }
                break;
            case R.id.image_view_lack_head2:
                if (bean != null && bean.absentData != null && bean.absentData.students != null && bean.absentData.students.size() > 1) {
                    ClassReportHomeworkBean.AbsentData.Student bean0 = bean.absentData.students.get(1);
                    student = new BaseStudent(bean0.studentId, bean0.name);
                }
                break;
            case R.id.image_view_lack_head3:
                if (bean != null && bean.absentData != null && bean.absentData.students != null && bean.absentData.students.size() > 2) {
                    ClassReportHomeworkBean.AbsentData.Student bean0 = bean.absentData.students.get(2);
                    student = new BaseStudent(bean0.studentId, bean0.name);
                }
                break;
            case R.id.image_view_wrong_head1:
                if (bean != null && bean.wrongData != null && bean.wrongData.students != null && bean.wrongData.students.size() > 0) {
                    ClassReportHomeworkBean.WrongData.Student bean0 = bean.wrongData.students.get(0);
                    student = new BaseStudent(bean0.studentId, bean0.name);
                }
                break;
            case R.id.image_view_wrong_head2:
                if (bean != null && bean.wrongData != null && bean.wrongData.students != null && bean.wrongData.students.size() > 1) {
                    ClassReportHomeworkBean.WrongData.Student bean0 = bean.wrongData.students.get(1);
                    student = new BaseStudent(bean0.studentId, bean0.name);
                }
                break;
            case R.id.image_view_wrong_head3:
                if (bean != null && bean.wrongData != null && bean.wrongData.students != null && bean.wrongData.students.size() > 2) {
                    ClassReportHomeworkBean.WrongData.Student bean0 = bean.wrongData.students.get(2);
                    student = new BaseStudent(bean0.studentId, bean0.name);
                }
                break;
        }
        return student;

    }
    
    @Override
    public void onClick(View v) {
        // findViews wires only the statistics and rank buttons to this method. The listener gets
        // this panel as the source and tells the buttons apart by v's id.
        if(mOnViewClickListener != null){
            mOnViewClickListener.onViewClick(this,v);
        }
    }

    /**
     * Must run after mView is inflated; the casts assume the ids in
     * class_report_homework_statistics belong to views of these types.
     */
    private void findViews() {
        mLinearLayoutWorkMain = (LinearLayout)mView.findViewById(R.id.ll_work_statistics);
        mLinearLayoutNoHomework = (LinearLayout)mView.findViewById(R.id.linear_layout_no_homework);
        mLinearLayoutHomeworkButtons = (LinearLayout)mView.findViewById(R.id.linear_layout_homework_buttons);
        mImageViewHomeworkStatistics = (TextView)mView.findViewById(R.id.image_view_homework_statistics);
        mImageViewHomeworkRank = (TextView)mView.findViewById(R.id.image_view_homework_rank);
        setViewOnClickListener(mImageViewHomeworkStatistics,mImageViewHomeworkRank);
    }

    private void setViewOnClickListener(View... params){
        for(View v : params){
            v.setOnClickListener(this);
        }
    }
}
