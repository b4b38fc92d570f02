/*
 * Builds a scrolling class report screen by stacking a base-info section, homework, exam and
 * error-point statistics panels, an empty-state view and a bottom spacer inside one LinearLayout
 * in a ScrollView. The host first calls setClassReportBean, then the update methods and the
 * per-period setters, which pass beans and chart URLs to the matching panel. Clicks and
 * student-head taps from the panels go back to the host through OnFragmentEventListener.
 * onCreateView must run before any other public method, since each one touches views created
 * there.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.BaseStudent;
import com.ralrinex.yjy.classes.model.report.ClassReportBean;
import com.ralrinex.yjy.classes.model.report.ClassReportExamBean;
import com.ralrinex.yjy.classes.model.report.ClassReportHomeworkBean;
import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.ui.report.ClassReportBaseInfoUI;
import com.ralrinex.yjy.classes.ui.report.ClassReportBaseUI;
import com.ralrinex.yjy.classes.ui.report.ClassReportErrorPointStatisticsUI;
import com.ralrinex.yjy.classes.ui.report.ClassReportExamStatisticsUI;
import com.ralrinex.yjy.classes.ui.report.ClassReportHomeworkStatisticsUI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class ClassReportFragment extends Fragment {
    /**
     * Scrolled back to the top by fullScroll(FOCUS_UP) after view creation, after a new report
     * bean is set and after the error-point panel is updated.
     */
    private ScrollView mScrollViewContent;
    /**
     * Holds the sections in a fixed order: base info at index 0, homework at 1, exam at 2, error
     * points at 3, then emptyView and emptyViewForButton appended at the end.
     */
    private LinearLayout mLineLayoutScrollView;
    private ClassReportBaseInfoUI mReportBaseInfoUI;

    private ClassReportHomeworkStatisticsUI mHomeworkStatisticsUI;
    private ClassReportExamStatisticsUI mExamStatisticsUI;
    private ClassReportErrorPointStatisticsUI mErrorPointStatisticsUI;
    private View emptyView;
    /**
     * Bottom spacer whose height (44 or 64 dp) and visibility are set in setClassReportBean.
     */
    private ImageView emptyViewForButton;
    private View img_zuoyeshujutongji;
    private View img_kaoshishujutongji;
    private View img_gaopincuowu;
    /**
     * Shown only when the homework and exam placeholder images are both visible, meaning neither
     * kind of data exists.
     */
    private View mLayoutNoreportdate;
    /**
     * May be null; every forwarding callback checks it first, so events are dropped until a
     * listener is set.
     */
    private OnFragmentEventListener mOnFragmentEventListener;

    private ClassReportBean mClassReportBean;
    /**
     * Period beans are cached so setHomeWorkShowData can rebind one of them later without the host
     * passing it again.
     */
    private ClassReportHomeworkBean mHomeworkOnce;
    private ClassReportHomeworkBean mHomeworkTerm;
    private ClassReportHomeworkBean mHomeworkWeek;
    private ClassReportHomeworkBean mHomeworkMonth;
    private ClassReportHomeworkBean mHomeworkTime;
    /**
     * The knowledge beans are stored here but only ever forwarded to the error-point panel.
     */
    private KnowledgeBean mKnowledgeOnce;
    private KnowledgeBean mKnowledgeThreeTimes;
    private KnowledgeBean mKnowledgeTenTimes;
    private KnowledgeBean mKnowledgeTerm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_class_report, container, false);

        mScrollViewContent = (ScrollView) rootView.findViewById(R.id.scroll_view_content);
        mLayoutNoreportdate = rootView.findViewById(R.id.rl_noreportdate);
        mLineLayoutScrollView = (LinearLayout) rootView.findViewById(R.id.linear_layout_scroll_view);

        // The base-info layout is inflated here and placed at index 0 so it sits above the three
        // statistics panels.
        View layoo_report_base_info = inflater.inflate(R.layout.class_report_base_info_layout, container, false);
        mLineLayoutScrollView.addView(layoo_report_base_info, 0);
        mReportBaseInfoUI = new ClassReportBaseInfoUI(getContext(), layoo_report_base_info);
        mReportBaseInfoUI.findViews();

        // The homework panel gets the ScrollView as well as the inflater, unlike the error-point
        // panel.
        mHomeworkStatisticsUI = new ClassReportHomeworkStatisticsUI(inflater, container, getContext(), mScrollViewContent);
        mLineLayoutScrollView.addView(mHomeworkStatisticsUI.getView(), 1);
        mHomeworkStatisticsUI.setOnViewClickListener(new ClassReportBaseUI.OnViewClickListener() {
            @Override
            public void onViewClick(ClassReportBaseUI ui, View view) {
                if (null != mOnFragmentEventListener) {
                    // Forwards any panel view click unchanged, with this fragment as the source.
                    mOnFragmentEventListener.onFragmentEventResponse(ClassReportFragment.this, view);
                }
            }
        });
        mHomeworkStatisticsUI.setOnStudentHeadClickListener(new ClassReportHomeworkStatisticsUI.OnStudentHeadClickListener() {
            @Override
            public void onStudentHeadClick(BaseStudent student) {
                if (null != mOnFragmentEventListener) {
                    // The true flag tells the host that the student came from the homework panel.
                    mOnFragmentEventListener.onFragmentStudentSelected(ClassReportFragment.this, student, true);
                }
            }
        });

        mExamStatisticsUI = new ClassReportExamStatisticsUI(inflater, container, getContext(), mScrollViewContent);
        mLineLayoutScrollView.addView(mExamStatisticsUI.getView(), 2);
        mExamStatisticsUI.setOnViewClickListener(new ClassReportBaseUI.OnViewClickListener() {
            @Override
            public void onViewClick(ClassReportBaseUI ui, View view) {
                if (null != mOnFragmentEventListener) {
                    mOnFragmentEventListener.onFragmentEventResponse(ClassReportFragment.this, view);
                }
            }
        });
        mExamStatisticsUI.setOnStudentHeadClickListener(new ClassReportExamStatisticsUI.OnStudentHeadClickListener() {
            @Override
            public void onStudentHeadClick(BaseStudent student) {
                if (null != mOnFragmentEventListener) {
                    // The false flag marks a student picked from the exam panel.
                    mOnFragmentEventListener.onFragmentStudentSelected(ClassReportFragment.this, student, false);
                }
            }
        });

        mErrorPointStatisticsUI = new ClassReportErrorPointStatisticsUI(inflater, container, getContext());
        mLineLayoutScrollView.addView(mErrorPointStatisticsUI.getView(), 3);
        mErrorPointStatisticsUI.setOnViewClickListener(new ClassReportBaseUI.OnViewClickListener() {
            @Override
            public void onViewClick(ClassReportBaseUI ui, View view) {
                if (null != mOnFragmentEventListener) {
                    mOnFragmentEventListener.onFragmentEventResponse(ClassReportFragment.this, view);
                }
            }
        });

        // 屏幕跳到顶部
        mScrollViewContent.fullScroll(ScrollView.FOCUS_UP);
        // Must run before setClassReportBean, which reads emptyView and the three placeholder
        // image fields that this call fills in.
        addEmptyView();
        // The spacer starts hidden at 64 dp and is added last, so it always stays below the
        // empty-state view.
        emptyViewForButton = new ImageView(getContext());
        emptyViewForButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 64.0F)));
        emptyViewForButton.setImageResource(R.color.color_ebeced);
        emptyViewForButton.setVisibility(View.GONE);
        mLineLayoutScrollView.addView(emptyViewForButton);
        return rootView;
    }

    // 更新基本信息
    public void updateReportBaseInfoUI(boolean isCurrentTerm, String gradeClassName) {
        // With no report bean set yet, the base-info section is left unchanged.
        if (mClassReportBean != null) {
            mReportBaseInfoUI.updateUI(
                    mClassReportBean.subjectId,
                    UtilMethod.isNull(gradeClassName) ? mClassReportBean.termName : gradeClassName,
                    mClassReportBean.teacherName,
                    mClassReportBean.recentHomeworkDone,
                    mClassReportBean.recentExamDone,
                    isCurrentTerm);
        }
    }

    // 更新作业统计
    public void updateHomeworkStatisticsUI(boolean isCurrentTerm) {
        // If any link in the chain is null the panel is cleared with null, and on that path
        // isCurrentTerm is not passed to it.
        if (mClassReportBean != null && mClassReportBean.homeworkData != null && mClassReportBean.homeworkData.sectionData != null) {
            mHomeworkStatisticsUI.setmIsCurrentTerm(isCurrentTerm);
            mHomeworkStatisticsUI.updateUI(mClassReportBean.homeworkData.sectionData);
        } else {
            mHomeworkStatisticsUI.updateUI(null);
        }
    }

    // 更新考试统计
    public void updateExamStatisticsUI(boolean isCurrentTerm) {
        // Set before the data check so the flag reaches the panel even when it is cleared.
        mExamStatisticsUI.setmIsCurrentTerm(isCurrentTerm);
        // A zero exam count counts as no data. A negative count passes this check but skips
        // updateUI and still reaches the chart binding below.
        if (mClassReportBean != null && mClassReportBean.recentExamDone != null && mClassReportBean.examData != null && mClassReportBean.examData.examCount != 0) {
            if (mClassReportBean.examData.examCount > 0) {
                mExamStatisticsUI.updateUI(mClassReportBean.recentExamDone.name, mClassReportBean.examData);
            }

            // With no growth-chart URL, the summary is updated but no chart types are bound.
            if (mClassReportBean.examData.examGrowChartUrl == null || mClassReportBean.examData.examGrowChartUrl.length() == 0) {
                return;
            }
            String urlStr = mClassReportBean.examData.examGrowChartUrl;
            // Thresholds choose which chart types are bound: examCount 12 binds three-times,
            // ten-times and term; examCount 5 binds three-times and term; examCount 2 binds only
            // term.
            if (mClassReportBean.examData.examCount > 3) {
                // Appending urlStr to an empty string gives the same text, so every chart type
                // gets the same URL.
                String avergeUrl = "";
                avergeUrl += urlStr;
                mExamStatisticsUI.bindData(ClassReportBaseUI.ExamChartType.EXAM_CHART_TYPE_THREE_TIMES, avergeUrl, null);
            }
            if (mClassReportBean.examData.examCount > 10) {
                String avergeUrl = "";
                avergeUrl += urlStr;
                mExamStatisticsUI.bindData(ClassReportBaseUI.ExamChartType.EXAM_CHART_TYPE_TEN_TIMES, avergeUrl, null);
            }
            if (mClassReportBean.examData.examCount > 0) {
                String avergeUrl = "";
                avergeUrl += urlStr;
                mExamStatisticsUI.bindData(ClassReportBaseUI.ExamChartType.EXAM_CHART_TYPE_TERM, avergeUrl, null);
            }
        } else {
            // Clears the exam panel with an empty name and null data.
            mExamStatisticsUI.updateUI("", null);
        }
    }

    // 更新重要错点
    public void updateErrorPointStatisticsUI(boolean isCurrentTerm) {
        mErrorPointStatisticsUI.setmIsCurrentTerm(isCurrentTerm);

        // The error-point panel is driven by examData, not by homework data.
        if (mClassReportBean != null && mClassReportBean.examData != null) {
            mErrorPointStatisticsUI.updateUI(mClassReportBean.examData, isCurrentTerm);
        } else {
            mErrorPointStatisticsUI.updateUI(null, isCurrentTerm);
        }

        // 屏幕跳到顶部
        mScrollViewContent.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * classReportBean must be non-null, since its fields are read with no check, and visibility is
     * applied directly to the bottom spacer.
     */
    public void setClassReportBean(ClassReportBean classReportBean, int visibility) {
        mClassReportBean = classReportBean;
        // 屏幕跳到顶部
        mScrollViewContent.fullScroll(ScrollView.FOCUS_UP);

        // Exam and error-point placeholders are hidden only when at least one exam exists.
        if (mClassReportBean.examData != null && mClassReportBean.examData.examCount > 0) {
            img_kaoshishujutongji.setVisibility(View.GONE);
            img_gaopincuowu.setVisibility(View.GONE);
        } else {
            img_kaoshishujutongji.setVisibility(View.VISIBLE);
            img_gaopincuowu.setVisibility(View.VISIBLE);
        }

        // Homework counts as present only when sectionData.term is above zero. In that case
        // emptyView copies the exam placeholder's visibility, so it shows when homework exists but
        // exams do not. Otherwise emptyView keeps its previous visibility.
        if (mClassReportBean.homeworkData != null && mClassReportBean.homeworkData.sectionData != null && mClassReportBean.homeworkData.sectionData.term > 0) {
            img_zuoyeshujutongji.setVisibility(View.GONE);
            emptyView.setVisibility(img_kaoshishujutongji.getVisibility());
        } else {
            img_zuoyeshujutongji.setVisibility(View.VISIBLE);
        }

        // Example: term 0 and examCount 0 make both placeholders visible, so the no-report layout
        // appears; term 3 with examCount 0 hides it.
        if (img_zuoyeshujutongji.getVisibility() == View.VISIBLE && img_kaoshishujutongji.getVisibility() == View.VISIBLE) {
            mLayoutNoreportdate.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoreportdate.setVisibility(View.GONE);
        }
        // The spacer shrinks to 44 dp when the empty-state view is showing and is 64 dp otherwise.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyViewForButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 44.0F)));
        } else {
            emptyViewForButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 64.0F)));
        }
        emptyViewForButton.setVisibility(visibility);
    }

    private void addEmptyView() {
        // Inflated with no parent, so layout params are set by hand before it is appended after
        // the four sections. It starts hidden.
        emptyView = View.inflate(getContext(), R.layout.layout_focus_up, null);
        img_zuoyeshujutongji = emptyView.findViewById(R.id.img_zuoyeshujutongji);
        img_kaoshishujutongji = emptyView.findViewById(R.id.img_kaoshishujutongji);
        img_gaopincuowu = emptyView.findViewById(R.id.img_gaopincuowu);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLineLayoutScrollView.addView(emptyView);
        emptyView.setVisibility(View.GONE);
    }

    //-- 方便外界获取数据信息
    public ClassReportBean getClassReportBean() {
        return mClassReportBean;
    }

    // 受作业周期的影响,外界需要动态设置作业周期相关的数据
    public void setHomeworkOnce(ClassReportHomeworkBean bean) {
        mHomeworkOnce = bean;
        String chartUrl = "";
        // The chart URL falls back to an empty string when the report bean, its homework data or
        // the URL is missing. The same fallback is used by the week, month and term setters.
        if (mClassReportBean != null && mClassReportBean.homeworkData != null && mClassReportBean.homeworkData.submitRightChartUrl != null) {
            chartUrl = mClassReportBean.homeworkData.submitRightChartUrl;
        }
        mHomeworkStatisticsUI.bindData(ClassReportBaseUI.HomeworkChartType.HOMEWORK_PERIOD_TYPE_ONCE, chartUrl, mHomeworkOnce);
    }

    public void setHomeworkWeek(ClassReportHomeworkBean bean) {
        mHomeworkWeek = bean;
        String chartUrl = "";
        if (mClassReportBean != null && mClassReportBean.homeworkData != null && mClassReportBean.homeworkData.submitRightChartUrl != null) {
            chartUrl = mClassReportBean.homeworkData.submitRightChartUrl;
        }
        mHomeworkStatisticsUI.bindData(ClassReportBaseUI.HomeworkChartType.HOMEWORK_PERIOD_TYPE_WEEK, chartUrl, mHomeworkWeek);
    }

    public void setHomeworkMonth(ClassReportHomeworkBean bean) {
        mHomeworkMonth = bean;
        String chartUrl = "";
        if (mClassReportBean != null && mClassReportBean.homeworkData != null && mClassReportBean.homeworkData.submitRightChartUrl != null) {
            chartUrl = mClassReportBean.homeworkData.submitRightChartUrl;
        }
        mHomeworkStatisticsUI.bindData(ClassReportBaseUI.HomeworkChartType.HOMEWORK_PERIOD_TYPE_MONTH, chartUrl, mHomeworkMonth);
    }

    public void setHomeworkTerm(ClassReportHomeworkBean bean) {
        mHomeworkTerm = bean;
        String chartUrl = "";
        if (mClassReportBean != null && mClassReportBean.homeworkData != null && mClassReportBean.homeworkData.submitRightChartUrl != null) {
            chartUrl = mClassReportBean.homeworkData.submitRightChartUrl;
        }
        mHomeworkStatisticsUI.bindData(ClassReportBaseUI.HomeworkChartType.HOMEWORK_PERIOD_TYPE_TERM, chartUrl, mHomeworkTerm);
    }

    public void setHomeworkTime(ClassReportHomeworkBean bean) {
        mHomeworkTime = bean;
        String chartUrl = "";
        // Always binds with an empty URL and under the term chart type.
        mHomeworkStatisticsUI.bindData(ClassReportBaseUI.HomeworkChartType.HOMEWORK_PERIOD_TYPE_TERM, chartUrl, mHomeworkTime);
    }

    // 受考试周期的影响,外界需要动态设置考试周期相关的数据
    public void setExamOnceData(ClassReportExamBean examOnceData) {
        // The exam bean is not cached; it goes straight to the panel with the growth-chart URL or
        // an empty string.
        String chartUrl = "";
        if (mClassReportBean != null && mClassReportBean.examData != null && mClassReportBean.examData.examGrowChartUrl != null) {
            chartUrl = mClassReportBean.examData.examGrowChartUrl;
        }
        mExamStatisticsUI.bindData(ClassReportBaseUI.ExamChartType.EXAM_CHART_TYPE_ONCE, chartUrl, examOnceData);
    }

    // 受重要错点周期的影响,外界需要动态设置重要错点周期相关的数据
    public void setKnowledgeOnce(KnowledgeBean knowledgeOnce) {
        mKnowledgeOnce = knowledgeOnce;
        // Each knowledge setter caches the bean and passes it to the error-point panel with no
        // checks, so null is passed through as well.
        mErrorPointStatisticsUI.setKnowledgeOnce(knowledgeOnce);
    }

    public void setKnowledgeThreeTimes(KnowledgeBean knowledgeThreeTimes) {
        mKnowledgeThreeTimes = knowledgeThreeTimes;
        mErrorPointStatisticsUI.setKnowledgeThreeTimes(knowledgeThreeTimes);
    }

    public void setKnowledgeTenTimes(KnowledgeBean knowledgeTenTimes) {
        mKnowledgeTenTimes = knowledgeTenTimes;
        mErrorPointStatisticsUI.setKnowledgeTenTimes(knowledgeTenTimes);
    }

    public void setKnowledgeTerm(KnowledgeBean knowledgeTerm) {
        mKnowledgeTerm = knowledgeTerm;
        mErrorPointStatisticsUI.setKnowledgeTerm(knowledgeTerm);
    }

    //作业最上面的周期选择赋值
    public void setHomeWorkShowData(int currentScope) {
        // currentScope 0 picks the week bean, 1 the month bean and 2 the term bean. Any other
        // value binds this new empty bean, and a bean that was never set binds null.
        ClassReportHomeworkBean testHomeworkBean = new ClassReportHomeworkBean();
        switch (currentScope) {
            case 0:
                testHomeworkBean = mHomeworkWeek;
                break;
            case 1:
                testHomeworkBean = mHomeworkMonth;
                break;
            case 2:
                testHomeworkBean = mHomeworkTerm;
                break;
        }
        // The chosen bean is always bound under the term chart type with an empty URL.
        mHomeworkStatisticsUI.bindData(ClassReportBaseUI.HomeworkChartType.HOMEWORK_PERIOD_TYPE_TERM, "", testHomeworkBean);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnFragmentEventListener(OnFragmentEventListener listener) {
        mOnFragmentEventListener = listener;
    }

    /**
     * Implemented by the host to receive panel clicks and selected students. The boolean is true
     * for the homework panel and false for the exam panel.
     */
    public interface OnFragmentEventListener {
        void onFragmentEventResponse(Fragment fragment, View view);

        void onFragmentStudentSelected(Fragment fragment, BaseStudent student, boolean isHomework);
    }
}
