/*
 * Renders the exam section of a class report: four groups of up to three students each (excellent,
 * low score, improved, fallen back) plus two chart views that are created once and reused.
 * updateUI switches the section between a hidden empty state and the full layout, builds the chart
 * views through setupViewPage, stores the data in mExamData and fills every group's slots.
 * bindData must run after an updateUI with a positive exam count, because it looks the chart views
 * up in mViewArrayList and reads mExamData. onClick maps each avatar back to its student in
 * mExamData and passes it to OnStudentHeadClickListener. Most clicks that match no student go to
 * the base class's mOnViewClickListener.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.BaseStudent;
import com.ralrinex.yjy.classes.model.report.ClassReportExamBean;
import com.ralrinex.yjy.classes.model.report.ExamData;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

// 使用 ClassReportRecentExamInfoUI 展示最近一次考试信息，其他考试信息使用 ClassReportUsualExamInfoUI 展示
public class ClassReportExamStatisticsUI extends ClassReportBaseUI {
    /**
     * Three exam entry views, typed as TextView even though their ids start with image_view.
     * findViews registers them for clicks, and onClick has no case for their ids, so their clicks
     * always reach mOnViewClickListener with this UI and the view.
     */
    private TextView mImageViewExamData;
    private TextView mImageViewExamRank;
    private TextView mImageViewExamRecord;

    /**
     * Top-level sections that updateUI toggles together. The no-exam layout is shown only in the
     * empty case; the button row and the students block are shown only when data exists.
     */
    private LinearLayout mLinearLayoutExamButtons, mLinearLayoutNoExam, mLinearLayoutStudents;
    /**
     * Holds the ClassReportRecentExamInfoUI view, which setupViewPage adds once.
     */
    private FrameLayout mFrameLayoutExam1;
    private LinearLayout mLinearLayoutExamStatistics;//考试统计数据

    /**
     * 学生信息
     */
    private TextView mTextViewGoodStudentTitle;
    /**
     * Each group has three fixed slots of head, name and info. Slot N shows entry N-1 of the
     * matching ExamData list, so at most the first three students of a list are shown.
     */
    private CircleImageView mImageViewGoodHead1;
    private TextView mTextViewGoodName1;
    private TextView mTextViewGoodInfo1;
    private CircleImageView mImageViewGoodHead2;
    private TextView mTextViewGoodName2;
    private TextView mTextViewGoodInfo2;
    private CircleImageView mImageViewGoodHead3;
    private TextView mTextViewGoodName3;
    private TextView mTextViewGoodInfo3;

    private TextView mTextViewLowScoreStudentTitle;
    private CircleImageView mImageViewLowScoreHead1;
    private TextView mTextViewLowScoreName1;
    private TextView mTextViewLowScoreInfo1;
    private CircleImageView mImageViewLowScoreHead2;
    private TextView mTextViewLowScoreName2;
    private TextView mTextViewLowScoreInfo2;
    private CircleImageView mImageViewLowScoreHead3;
    private TextView mTextViewLowScoreName3;
    private TextView mTextViewLowScoreInfo3;

    private TextView mTextViewImproveStudentTitle;
    private CircleImageView mImageViewImproveHead1;
    private TextView mTextViewImproveName1;
    /**
     * Only the improve and back groups have sign icons. The icon shows the direction of a rank
     * change, and the info text shows the change without its sign.
     */
    private ImageView mImageViewImproveSign1;
    private TextView mTextViewImproveInfo1;
    private CircleImageView mImageViewImproveHead2;
    private TextView mTextViewImproveName2;
    private ImageView mImageViewImproveSign2;
    private TextView mTextViewImproveInfo2;
    private CircleImageView mImageViewImproveHead3;
    private TextView mTextViewImproveName3;
    private ImageView mImageViewImproveSign3;
    private TextView mTextViewImproveInfo3;

    private TextView mTextViewBackStudentTitle;
    private CircleImageView mImageViewBackHead1;
    private TextView mTextViewBackName1;
    private ImageView mImageViewBackSign1;
    private TextView mTextViewBackInfo1;
    private CircleImageView mImageViewBackHead2;
    private TextView mTextViewBackName2;
    private ImageView mImageViewBackSign2;
    private TextView mTextViewBackInfo2;
    private CircleImageView mImageViewBackHead3;
    private TextView mTextViewBackName3;
    private ImageView mImageViewBackSign3;
    private TextView mTextViewBackInfo3;

    /**
     * Wrapper around the student groups. In the single-exam case bindData ties its visibility to
     * ismIsCurrentTerm().
     */
    private LinearLayout mLinearLayoutStudentsData;
    /**
     * Scroll container of the host screen, kept only to pass to ClassReportUsualExamInfoUI.
     */
    private ScrollView mScrollViewContent;

    /**
     * Callback for a click on an avatar that maps to a listed student. It receives a new
     * BaseStudent built from only the id and name in ExamData.
     */
    public interface OnStudentHeadClickListener {
        public void onStudentHeadClick(BaseStudent student);
    }

    /**
     * Inflates the layout and binds its views. The caller must still attach getView() to a parent,
     * because inflate is called with attachToRoot false.
     */
    public ClassReportExamStatisticsUI(LayoutInflater inflater, ViewGroup parent, Context context, ScrollView scrollViewContent) {
        super(inflater, parent, context);
        // parent only supplies layout params here. mView must be assigned before findViews runs,
        // since findViews looks up every view through it.
        mView = mInflater.inflate(R.layout.class_report_exam_statistics, parent, false);

        mScrollViewContent = scrollViewContent;
        findViews();
    }

    /**
     * Set by updateUI only when the advance or back list has entries. onClick reads these flags
     * only for the first slot of each group; a false value makes that click do nothing.
     */
    private boolean hasAdvanceStudent = false;
    private boolean hasBackStudent = false;

    /**
     * Refreshes the whole section from examData, with examName as the title of all four groups.
     * Each group first clears slots 2 and 3, then either puts a placeholder in slot 1 or fills as
     * many slots as its list has entries. Slot 1 is rewritten by every path, so a shorter list
     * after a longer one leaves no stale students behind.
     */
    public void updateUI(String examName, ExamData examData) {
        // Null or zero exams hide the whole view and return before mExamData is assigned. Any
        // earlier data therefore stays in place for onClick and bindData.
        if (examData == null || examData.examCount == 0) {
            mLinearLayoutExamStatistics.setVisibility(View.GONE);
            mLinearLayoutStudents.setVisibility(View.GONE);
            mLinearLayoutExamButtons.setVisibility(View.GONE);
            mFrameLayoutExam1.setVisibility(View.GONE);
            mLinearLayoutNoExam.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
            return;
        }
        // A negative examCount passes the guard above but skips this block, so visibilities stay
        // as the previous call left them.
        if (examData.examCount > 0) {
            mView.setVisibility(View.VISIBLE);
            mLinearLayoutStudents.setVisibility(View.VISIBLE);
            mLinearLayoutExamButtons.setVisibility(View.VISIBLE);
            mFrameLayoutExam1.setVisibility(View.VISIBLE);
            mLinearLayoutNoExam.setVisibility(View.GONE);
            mLinearLayoutExamStatistics.setVisibility(View.VISIBLE);
        }

        // Read later by onClick to resolve avatars and by bindData for the exam count.
        mExamData = examData;

        // Creates the chart views only on the first call with a positive count; later calls reuse
        // them unchanged.
        setupViewPage(examData.examCount);

        //优秀学生
        mTextViewGoodStudentTitle.setText(examName);
        // Slots 2 and 3 are hidden up front, and the branches below only ever make them visible
        // again.
        mImageViewGoodHead2.setVisibility(View.GONE);
        mTextViewGoodName2.setText("");
        mTextViewGoodInfo2.setText("");
        mImageViewGoodHead3.setVisibility(View.GONE);
        mTextViewGoodName3.setText("");
        mTextViewGoodInfo3.setText("");
        // Because zero returned earlier, this branch runs only for a negative examCount.
        if (examData.examCount < 1) {//数据不够时间
            mImageViewGoodHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewGoodHead1, null);
            mTextViewGoodName1.setText("暂无");
            mTextViewGoodInfo1.setText("");
        } else if (examData.examCount >= 1 && (examData.excellentStudents == null || examData.excellentStudents.size() <= 0)) {//本场考试无数据
            mImageViewGoodHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewGoodHead1, null);
            mTextViewGoodName1.setText("暂无");
            mTextViewGoodInfo1.setText("");
        } else {
            // Example: a list of two fills slots 1 and 2, while slot 3 keeps the hidden, empty
            // state set above. The score text is UtilMethod.getScore(score) followed by the score
            // unit.
            if (examData.excellentStudents.size() > 0) {
                mImageViewGoodHead1.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewGoodHead1, examData.excellentStudents.get(0).avatar);
                // In the excellent and low-score groups, names get a trailing space and scores a
                // leading space. The improve and back groups set names as they are.
                mTextViewGoodName1.setText(examData.excellentStudents.get(0).name + " ");
                mTextViewGoodInfo1.setText(" " + UtilMethod.getScore(examData.excellentStudents.get(0).score) + "分");
            }
            if (examData.excellentStudents.size() > 1) {
                mImageViewGoodHead2.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewGoodHead2, examData.excellentStudents.get(1).avatar);
                mTextViewGoodName2.setText(examData.excellentStudents.get(1).name + " ");
                mTextViewGoodInfo2.setText(" " + UtilMethod.getScore(examData.excellentStudents.get(1).score) + "分");
            }
            if (examData.excellentStudents.size() > 2) {
                mImageViewGoodHead3.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewGoodHead3, examData.excellentStudents.get(2).avatar);
                mTextViewGoodName3.setText(examData.excellentStudents.get(2).name + " ");
                mTextViewGoodInfo3.setText(" " + UtilMethod.getScore(examData.excellentStudents.get(2).score) + "分");
            }
        }

        //低分学生
        mTextViewLowScoreStudentTitle.setText(examName);
        // The low-score group applies the same slot rules as the excellent group, reading
        // poorscoreStudents.
        mImageViewLowScoreHead2.setVisibility(View.GONE);
        mTextViewLowScoreName2.setText("");
        mTextViewLowScoreInfo2.setText("");
        mImageViewLowScoreHead3.setVisibility(View.GONE);
        mTextViewLowScoreName3.setText("");
        mTextViewLowScoreInfo3.setText("");
        if (examData.examCount < 1) {//数据不够时间
            mImageViewLowScoreHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewLowScoreHead1, null);
            mTextViewLowScoreName1.setText("暂无");
            mTextViewLowScoreInfo1.setText("");
        } else if (examData.examCount >= 1 && (examData.poorscoreStudents == null || examData.poorscoreStudents.size() <= 0)) {//本场考试无数据
            mImageViewLowScoreHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewLowScoreHead1, null);
            mTextViewLowScoreName1.setText("暂无");
            mTextViewLowScoreInfo1.setText("");
        } else {
            if (examData.poorscoreStudents.size() > 0) {
                mImageViewLowScoreHead1.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewLowScoreHead1, examData.poorscoreStudents.get(0).avatar);
                mTextViewLowScoreName1.setText(examData.poorscoreStudents.get(0).name + " ");
                mTextViewLowScoreInfo1.setText(" " + UtilMethod.getScore(examData.poorscoreStudents.get(0).score) + "分");
            }
            if (examData.poorscoreStudents.size() > 1) {
                mImageViewLowScoreHead2.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewLowScoreHead2, examData.poorscoreStudents.get(1).avatar);
                mTextViewLowScoreName2.setText(examData.poorscoreStudents.get(1).name + " ");
                mTextViewLowScoreInfo2.setText(" " + UtilMethod.getScore(examData.poorscoreStudents.get(1).score) + "分");
            }
            if (examData.poorscoreStudents.size() > 2) {
                mImageViewLowScoreHead3.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewLowScoreHead3, examData.poorscoreStudents.get(2).avatar);
                mTextViewLowScoreName3.setText(examData.poorscoreStudents.get(2).name + " ");
                mTextViewLowScoreInfo3.setText(" " + UtilMethod.getScore(examData.poorscoreStudents.get(2).score) + "分");
            }
        }

        //进步学生
        hasAdvanceStudent = false;
        // Both flags are reset on every call, so onClick sees only the current lists.
        hasBackStudent = false;
        mTextViewImproveStudentTitle.setText(examName);
        mImageViewImproveHead2.setVisibility(View.GONE);
        mTextViewImproveName2.setText("");
        mTextViewImproveInfo2.setText("");
        mImageViewImproveSign2.setVisibility(View.GONE);
        mImageViewImproveHead3.setVisibility(View.GONE);
        mTextViewImproveName3.setText("");
        mTextViewImproveInfo3.setText("");
        mImageViewImproveSign3.setVisibility(View.GONE);
        // Unlike the two groups above, this check is == 0, so a negative count falls through to
        // the list checks and can still show real students.
        if (examData.examCount == 0) {//数据不够时间
            mImageViewImproveHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewImproveHead1, null);
            mTextViewImproveName1.setText("暂无");
            mTextViewImproveInfo1.setText("");
            mImageViewImproveSign1.setVisibility(View.GONE);
        } else if (examData.advanceStudents == null || examData.advanceStudents.size() <= 0) {//本场考试无数据
            mImageViewImproveHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewImproveHead1, null);
            mTextViewImproveName1.setText("暂无");
            mTextViewImproveInfo1.setText("");
            mImageViewImproveSign1.setVisibility(View.GONE);
        } else {
            // Only this branch sets the flag, which marks slot 1 as holding a real student.
            hasAdvanceStudent = true;
            if (examData.advanceStudents.size() > 0) {
                mImageViewImproveHead1.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewImproveHead1, examData.advanceStudents.get(0).avatar);
                mTextViewImproveName1.setText(examData.advanceStudents.get(0).name);
                // Example: rankChange -3 shows 3 with the drop icon, and 0 shows 0 with the rise
                // icon, since this group treats zero as a rise.
                mTextViewImproveInfo1.setText(Math.abs(examData.advanceStudents.get(0).rankChange) + "名");
                if (examData.advanceStudents.get(0).rankChange >= 0) {
                    mImageViewImproveSign1.setImageResource(R.drawable.bj_ico_graderise);
                } else {
                    mImageViewImproveSign1.setImageResource(R.drawable.bj_ico_gradedrop);
                }
                mImageViewImproveSign1.setVisibility(View.VISIBLE);
            } else {
                mImageViewImproveSign1.setVisibility(View.GONE);
            }

            // When the list is shorter, slots 2 and 3 only need their sign hidden; head, name and
            // info were cleared at the top.
            if (examData.advanceStudents.size() > 1) {
                mImageViewImproveHead2.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewImproveHead2, examData.advanceStudents.get(1).avatar);
                mTextViewImproveName2.setText(examData.advanceStudents.get(1).name);
                mTextViewImproveInfo2.setText(Math.abs(examData.advanceStudents.get(1).rankChange) + "名");
                if (examData.advanceStudents.get(1).rankChange >= 0) {
                    mImageViewImproveSign2.setImageResource(R.drawable.bj_ico_graderise);
                } else {
                    mImageViewImproveSign2.setImageResource(R.drawable.bj_ico_gradedrop);
                }
                mImageViewImproveSign2.setVisibility(View.VISIBLE);
            } else {
                mImageViewImproveSign2.setVisibility(View.GONE);
            }

            if (examData.advanceStudents.size() > 2) {
                mImageViewImproveHead3.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewImproveHead3, examData.advanceStudents.get(2).avatar);
                mTextViewImproveName3.setText(examData.advanceStudents.get(2).name);
                mTextViewImproveInfo3.setText(Math.abs(examData.advanceStudents.get(2).rankChange) + "名");
                if (examData.advanceStudents.get(2).rankChange >= 0) {
                    mImageViewImproveSign3.setImageResource(R.drawable.bj_ico_graderise);
                } else {
                    mImageViewImproveSign3.setImageResource(R.drawable.bj_ico_gradedrop);
                }
                mImageViewImproveSign3.setVisibility(View.VISIBLE);
            } else {
                mImageViewImproveSign3.setVisibility(View.GONE);
            }
        }

        //退步学生
        mTextViewBackStudentTitle.setText(examName);
        mImageViewBackHead2.setVisibility(View.GONE);
        mTextViewBackName2.setText("");
        mTextViewBackInfo2.setText("");
        mImageViewBackSign2.setVisibility(View.GONE);
        mImageViewBackHead3.setVisibility(View.GONE);
        mTextViewBackName3.setText("");
        mTextViewBackInfo3.setText("");
        mImageViewBackSign3.setVisibility(View.GONE);
        // The back group repeats the improve logic on backStudents, including the == 0 check and
        // its own flag.
        if (examData.examCount == 0) {//数据不够时间
            mImageViewBackHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewBackHead1, null);
            mTextViewBackName1.setText("暂无");
            mTextViewBackInfo1.setText("");
            mImageViewBackSign1.setVisibility(View.GONE);
        } else if (examData.backStudents == null || examData.backStudents.size() <= 0) {//本场考试无数据
            mImageViewBackHead1.setVisibility(View.VISIBLE);
            displayHeadImg(mImageViewBackHead1, null);
            mTextViewBackName1.setText("暂无");
            mTextViewBackInfo1.setText("");
            mImageViewBackSign1.setVisibility(View.GONE);
        } else {
            hasBackStudent = true;
            if (examData.backStudents.size() > 0) {
                mImageViewBackHead1.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewBackHead1, examData.backStudents.get(0).avatar);
                mTextViewBackName1.setText(examData.backStudents.get(0).name);
                mTextViewBackInfo1.setText(Math.abs(examData.backStudents.get(0).rankChange) + "名");
                // Here only a positive change gets the rise icon, so rankChange 0 shows the drop
                // icon. The advance group shows the rise icon for 0.
                if (examData.backStudents.get(0).rankChange > 0) {
                    mImageViewBackSign1.setImageResource(R.drawable.bj_ico_graderise);
                } else {
                    mImageViewBackSign1.setImageResource(R.drawable.bj_ico_gradedrop);
                }
                mImageViewBackSign1.setVisibility(View.VISIBLE);
            } else {
                mImageViewBackSign1.setVisibility(View.GONE);
            }

            if (examData.backStudents.size() > 1) {
                mImageViewBackHead2.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewBackHead2, examData.backStudents.get(1).avatar);
                mTextViewBackName2.setText(examData.backStudents.get(1).name);
                mTextViewBackInfo2.setText(Math.abs(examData.backStudents.get(1).rankChange) + "名");
                if (examData.backStudents.get(1).rankChange > 0) {
                    mImageViewBackSign2.setImageResource(R.drawable.bj_ico_graderise);
                } else {
                    mImageViewBackSign2.setImageResource(R.drawable.bj_ico_gradedrop);
                }
                mImageViewBackSign2.setVisibility(View.VISIBLE);
            } else {
                mImageViewBackSign2.setVisibility(View.GONE);
            }

            if (examData.backStudents.size() > 2) {
                mImageViewBackHead3.setVisibility(View.VISIBLE);
                displayHeadImg(mImageViewBackHead3, examData.backStudents.get(2).avatar);
                mTextViewBackName3.setText(examData.backStudents.get(2).name);
                mTextViewBackInfo3.setText(Math.abs(examData.backStudents.get(2).rankChange) + "名");
                if (examData.backStudents.get(2).rankChange > 0) {
                    mImageViewBackSign3.setImageResource(R.drawable.bj_ico_graderise);
                } else {
                    mImageViewBackSign3.setImageResource(R.drawable.bj_ico_gradedrop);
                }
                mImageViewBackSign3.setVisibility(View.VISIBLE);
            } else {
                mImageViewBackSign3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assigned only when updateUI gets past its null-or-zero guard, so an empty update keeps the
     * earlier value.
     */
    private ExamData mExamData;
    /**
     * A single listener that each setter call replaces. It may be null; onClick checks for that
     * before calling it.
     */
    private OnStudentHeadClickListener mOnStudentHeadClickListener;

    public void setOnStudentHeadClickListener(OnStudentHeadClickListener l) {
        mOnStudentHeadClickListener = l;
    }

    /**
     * 对应viewpage view的添加
     */
    ArrayList<ClassReportBaseUI> mViewArrayList = new ArrayList<>();

    /**
     * Passes chart data to one of the child views that setupViewPage made. Before an updateUI with
     * a positive count, getExamInfoUI finds no view; the TERM case also reads mExamData.examCount,
     * so mExamData must be set by then.
     */
    public void bindData(ExamChartType chartType, String urlChart, ClassReportExamBean chartDatabean) {
        switch (chartType) {
            case EXAM_CHART_TYPE_ONCE:
                // The ONCE lookup finds the ClassReportRecentExamInfoUI instance by its exact
                // class.
                ClassReportRecentExamInfoUI recentExamInfoUI = (ClassReportRecentExamInfoUI) getExamInfoUI(ExamChartType.EXAM_CHART_TYPE_ONCE);
                recentExamInfoUI.updateUI(chartDatabean);

                // The recent-exam view receives the data even if it is then hidden. Outside the
                // current term, both that view and the student data block are set GONE.
                if (ismIsCurrentTerm()) {
                    recentExamInfoUI.getView().setVisibility(View.VISIBLE);
                    mLinearLayoutStudentsData.setVisibility(View.VISIBLE);
                } else {
                    recentExamInfoUI.getView().setVisibility(View.GONE);
                    mLinearLayoutStudentsData.setVisibility(View.GONE);
                }
                break;
            case EXAM_CHART_TYPE_TERM:
                ClassReportUsualExamInfoUI usualExamInfoUI = (ClassReportUsualExamInfoUI) getExamInfoUI(ExamChartType.EXAM_CHART_TYPE_TERM);
                // The suffix starts with '&', so it forms an extra parameter only if urlChart
                // already has a query string. The exam count passed is the one from the stored
                // ExamData.
                usualExamInfoUI.updateUI(urlChart + "&times=-1", ismIsCurrentTerm(), mExamData.examCount);
                break;
        }
    }

    /**
     * Scans the views created by setupViewPage in order. getClass().equals means a subclass would
     * not match. For any type other than ONCE it also compares the view's own chart type, so a
     * type with no matching view returns null.
     */
    private ClassReportBaseUI getExamInfoUI(ExamChartType chartType) {
        for (ClassReportBaseUI ui : mViewArrayList) {
            if (chartType == ExamChartType.EXAM_CHART_TYPE_ONCE) {
                if (ui.getClass().equals(ClassReportRecentExamInfoUI.class)) {
                    return ui;
                }
            } else {
                if (ui.getClass().equals(ClassReportUsualExamInfoUI.class)) {
                    ClassReportUsualExamInfoUI usualExamInfoUI = (ClassReportUsualExamInfoUI) ui;
                    if (usualExamInfoUI.getExamChartType() == chartType) {
                        return usualExamInfoUI;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置View页
     */
    private void setupViewPage(int examCount) {
        // Runs at most once: a zero count or a non-empty list returns at once.
        // ClassReportUsualExamInfoUI gets the count from this first run; later counts reach it
        // only through bindData.
        if (examCount == 0 || mViewArrayList.size() > 0) {
            return;
        }
        if (examCount > 0) {
            // Each child view is built with mViewGroup as the inflation parent and then added to a
            // container in this layout, the recent-exam view first.
            ClassReportRecentExamInfoUI recentExamInfoUI = new ClassReportRecentExamInfoUI(mInflater, mViewGroup, mContext);
            mFrameLayoutExam1.addView(recentExamInfoUI.getView());
            mViewArrayList.add(recentExamInfoUI);
        }

        if (examCount > 0) {
            ClassReportUsualExamInfoUI usualExamInfoUI = new ClassReportUsualExamInfoUI(mInflater, mViewGroup, mContext, ExamChartType.EXAM_CHART_TYPE_TERM, mScrollViewContent, examCount);
            mLinearLayoutExamStatistics.addView(usualExamInfoUI.getView());
            mViewArrayList.add(usualExamInfoUI);
        }
        if (mViewArrayList.size() == 0) {
        }
    }

    /**
     * One click handler for all fifteen views registered in findViews, told apart by id. The
     * bounds checks make a hidden or placeholder slot resolve to no student.
     */
    @Override
    public void onClick(View v) {
        BaseStudent student = null;
        switch (v.getId()) {
            case R.id.image_view_good_head1:
                // The null check on mExamData covers clicks before any non-empty update. The size
                // check covers slots beyond the end of the list.
                if (mExamData != null && mExamData.excellentStudents != null && mExamData.excellentStudents.size() > 0) {
                    student = new BaseStudent(mExamData.excellentStudents.get(0).studentId, mExamData.excellentStudents.get(0).name);
                }
                break;
            case R.id.image_view_good_head2:
                if (mExamData != null && mExamData.excellentStudents != null && mExamData.excellentStudents.size() > 1) {
                    student = new BaseStudent(mExamData.excellentStudents.get(1).studentId, mExamData.excellentStudents.get(1).name);
                }
                break;
            case R.id.image_view_good_head3:
                if (mExamData != null && mExamData.excellentStudents != null && mExamData.excellentStudents.size() > 2) {
                    student = new BaseStudent(mExamData.excellentStudents.get(2).studentId, mExamData.excellentStudents.get(2).name);
                }
                break;
            case R.id.image_view_low_score_head1:
                if (mExamData != null && mExamData.poorscoreStudents != null && mExamData.poorscoreStudents.size() > 0) {
                    student = new BaseStudent(mExamData.poorscoreStudents.get(0).studentId, mExamData.poorscoreStudents.get(0).name);
                }
                break;
            case R.id.image_view_low_score_head2:
                if (mExamData != null && mExamData.poorscoreStudents != null && mExamData.poorscoreStudents.size() > 1) {
                    student = new BaseStudent(mExamData.poorscoreStudents.get(1).studentId, mExamData.poorscoreStudents.get(1).name);
                }
                break;
            case R.id.image_view_low_score_head3:
                if (mExamData != null && mExamData.poorscoreStudents != null && mExamData.poorscoreStudents.size() > 2) {
                    student = new BaseStudent(mExamData.poorscoreStudents.get(2).studentId, mExamData.poorscoreStudents.get(2).name);
                }
                break;
            // The first improve and back slots behave differently from the rest. With no real
            // student, the click returns here and reaches neither listener, while other unmatched
            // slots fall through to mOnViewClickListener.
            case R.id.image_view_improve_head1:
                if (hasAdvanceStudent) {
                    if (mExamData != null && mExamData.advanceStudents != null && mExamData.advanceStudents.size() > 0) {
                        student = new BaseStudent(mExamData.advanceStudents.get(0).studentId, mExamData.advanceStudents.get(0).name);
                    }
                } else {
                    return;
                }
                break;
            case R.id.image_view_improve_head2:
                if (mExamData != null && mExamData.advanceStudents != null && mExamData.advanceStudents.size() > 1) {
                    student = new BaseStudent(mExamData.advanceStudents.get(1).studentId, mExamData.advanceStudents.get(1).name);
                }
                break;
            case R.id.image_view_improve_head3:
                if (mExamData != null && mExamData.advanceStudents != null && mExamData.advanceStudents.size() > 2) {
                    student = new BaseStudent(mExamData.advanceStudents.get(2).studentId, mExamData.advanceStudents.get(2).name);
                }
                break;
            case R.id.image_view_back_head1:
                if (hasBackStudent) {
                    if (mExamData != null && mExamData.backStudents != null && mExamData.backStudents.size() > 0) {
                        student = new BaseStudent(mExamData.backStudents.get(0).studentId, mExamData.backStudents.get(0).name);
                    }
                } else {
                    return;
                }
                break;
            case R.id.image_view_back_head2:
                if (mExamData != null && mExamData.backStudents != null && mExamData.backStudents.size() > 1) {
                    student = new BaseStudent(mExamData.backStudents.get(1).studentId, mExamData.backStudents.get(1).name);
                }
                break;
            case R.id.image_view_back_head3:
                if (mExamData != null && mExamData.backStudents != null && mExamData.backStudents.size() > 2) {
                    student = new BaseStudent(mExamData.backStudents.get(2).studentId, mExamData.backStudents.get(2).name);
                }
                break;
        }
        // A resolved student goes only to the student listener. Anything else goes to
        // mOnViewClickListener with this UI and the view, including the exam entry views and empty
        // excellent or low-score slots.
        if (student != null) {
            if (mOnStudentHeadClickListener != null) {
                mOnStudentHeadClickListener.onStudentHeadClick(student);
            }
        } else {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onViewClick(this, v);
            }
        }
    }

    /**
     * Binds every view by id from mView. The casts must match the view types in the layout, so
     * changing a type there needs the same change here.
     */
    private void findViews() {
        mFrameLayoutExam1 = (FrameLayout) mView.findViewById(R.id.fm_layout_exam_statistics_1);
        mLinearLayoutExamStatistics = (LinearLayout) mView.findViewById(R.id.ll_exam_statistics);
        mLinearLayoutStudentsData = (LinearLayout) mView.findViewById(R.id.ll_student_data_main);

        mLinearLayoutNoExam = (LinearLayout) mView.findViewById(R.id.linear_layout_no_exam);
        mLinearLayoutStudents = (LinearLayout) mView.findViewById(R.id.linear_layout_students);
        mLinearLayoutExamButtons = (LinearLayout) mView.findViewById(R.id.linear_layout_exam_buttons);

        //优秀学生
        mTextViewGoodStudentTitle = (TextView) mView.findViewById(R.id.text_view_good_student_title);
        mImageViewGoodHead1 = (CircleImageView) mView.findViewById(R.id.image_view_good_head1);
        mTextViewGoodName1 = (TextView) mView.findViewById(R.id.text_view_good_name1);
        mTextViewGoodInfo1 = (TextView) mView.findViewById(R.id.text_view_good_info1);
        mImageViewGoodHead2 = (CircleImageView) mView.findViewById(R.id.image_view_good_head2);
        mTextViewGoodName2 = (TextView) mView.findViewById(R.id.text_view_good_name2);
        mTextViewGoodInfo2 = (TextView) mView.findViewById(R.id.text_view_good_info2);
        mImageViewGoodHead3 = (CircleImageView) mView.findViewById(R.id.image_view_good_head3);
        mTextViewGoodName3 = (TextView) mView.findViewById(R.id.text_view_good_name3);
        mTextViewGoodInfo3 = (TextView) mView.findViewById(R.id.text_view_good_info3);

        //低分学生
        mTextViewLowScoreStudentTitle = (TextView) mView.findViewById(R.id.text_view_low_score_student_title);
        mImageViewLowScoreHead1 = (CircleImageView) mView.findViewById(R.id.image_view_low_score_head1);
        mTextViewLowScoreName1 = (TextView) mView.findViewById(R.id.text_view_low_score_name1);
        mTextViewLowScoreInfo1 = (TextView) mView.findViewById(R.id.text_view_low_score_info1);
        mImageViewLowScoreHead2 = (CircleImageView) mView.findViewById(R.id.image_view_low_score_head2);
        mTextViewLowScoreName2 = (TextView) mView.findViewById(R.id.text_view_low_score_name2);
        mTextViewLowScoreInfo2 = (TextView) mView.findViewById(R.id.text_view_low_score_info2);
        mImageViewLowScoreHead3 = (CircleImageView) mView.findViewById(R.id.image_view_low_score_head3);
        mTextViewLowScoreName3 = (TextView) mView.findViewById(R.id.text_view_low_score_name3);
        mTextViewLowScoreInfo3 = (TextView) mView.findViewById(R.id.text_view_low_score_info3);

        //进步学生
        mTextViewImproveStudentTitle = (TextView) mView.findViewById(R.id.text_view_improve_student_title);
        mImageViewImproveHead1 = (CircleImageView) mView.findViewById(R.id.image_view_improve_head1);
        mTextViewImproveName1 = (TextView) mView.findViewById(R.id.text_view_improve_name1);
        mImageViewImproveSign1 = (ImageView) mView.findViewById(R.id.image_view_improve_sign1);
        mTextViewImproveInfo1 = (TextView) mView.findViewById(R.id.text_view_improve_info1);
        mImageViewImproveHead2 = (CircleImageView) mView.findViewById(R.id.image_view_improve_head2);
        mTextViewImproveName2 = (TextView) mView.findViewById(R.id.text_view_improve_name2);
        mImageViewImproveSign2 = (ImageView) mView.findViewById(R.id.image_view_improve_sign2);
        mTextViewImproveInfo2 = (TextView) mView.findViewById(R.id.text_view_improve_info2);
        mImageViewImproveHead3 = (CircleImageView) mView.findViewById(R.id.image_view_improve_head3);
        mTextViewImproveName3 = (TextView) mView.findViewById(R.id.text_view_improve_name3);
        mImageViewImproveSign3 = (ImageView) mView.findViewById(R.id.image_view_improve_sign3);
        mTextViewImproveInfo3 = (TextView) mView.findViewById(R.id.text_view_improve_info3);

        //退步学生
        mTextViewBackStudentTitle = (TextView) mView.findViewById(R.id.text_view_back_student_title);
        mImageViewBackHead1 = (CircleImageView) mView.findViewById(R.id.image_view_back_head1);
        mTextViewBackName1 = (TextView) mView.findViewById(R.id.text_view_back_name1);
        mImageViewBackSign1 = (ImageView) mView.findViewById(R.id.image_view_back_sign1);
        mTextViewBackInfo1 = (TextView) mView.findViewById(R.id.text_view_back_info1);
        mImageViewBackHead2 = (CircleImageView) mView.findViewById(R.id.image_view_back_head2);
        mTextViewBackName2 = (TextView) mView.findViewById(R.id.text_view_back_name2);
        mImageViewBackSign2 = (ImageView) mView.findViewById(R.id.image_view_back_sign2);
        mTextViewBackInfo2 = (TextView) mView.findViewById(R.id.text_view_back_info2);
        mImageViewBackHead3 = (CircleImageView) mView.findViewById(R.id.image_view_back_head3);
        mTextViewBackName3 = (TextView) mView.findViewById(R.id.text_view_back_name3);
        mImageViewBackSign3 = (ImageView) mView.findViewById(R.id.image_view_back_sign3);
        mTextViewBackInfo3 = (TextView) mView.findViewById(R.id.text_view_back_info3);

        mImageViewExamData = (TextView) mView.findViewById(R.id.image_view_exam_data);
        mImageViewExamRank = (TextView) mView.findViewById(R.id.image_view_exam_rank);
        mImageViewExamRecord = (TextView) mView.findViewById(R.id.image_view_exam_record);

        // Every view listed here sends its clicks to onClick, which is the only dispatcher.
        setViewOnClickListener(mImageViewExamData, mImageViewExamRank, mImageViewExamRecord,
                mImageViewGoodHead1, mImageViewGoodHead2, mImageViewGoodHead3,
                mImageViewLowScoreHead1, mImageViewLowScoreHead2, mImageViewLowScoreHead3,
                mImageViewImproveHead1, mImageViewImproveHead2, mImageViewImproveHead3,
                mImageViewBackHead1, mImageViewBackHead2, mImageViewBackHead3);

        // Each group title is capped at half the width from getScreenWidth(); for example, 1080
        // gives a maximum of 540.
        int screenWidth = getScreenWidth();
        mTextViewGoodStudentTitle.setMaxWidth(screenWidth / 2);
        mTextViewLowScoreStudentTitle.setMaxWidth(screenWidth / 2);
        mTextViewImproveStudentTitle.setMaxWidth(screenWidth / 2);
        mTextViewBackStudentTitle.setMaxWidth(screenWidth / 2);
    }

    /**
     * Sets this object as the click listener on each view. A null entry would throw a
     * NullPointerException, so every id looked up above must exist in the layout.
     */
    private void setViewOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }
}
