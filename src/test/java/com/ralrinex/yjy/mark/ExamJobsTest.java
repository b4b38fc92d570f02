package com.ralrinex.yjy.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.classes.controler.homework.ClassWithStudentActivity;
import com.ralrinex.yjy.classes.model.bean.PublishExamBean;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.ExamCommentActivity;
import com.ralrinex.yjy.mark.exam.control.CreatExamActivity;
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.exam.control.RankingListActivity;
import com.ralrinex.yjy.mark.exam.control.StatToDetailActivity;
import com.ralrinex.yjy.mark.exam.control.WrongQuesActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.control.exam_topic_detail.TopicDePagerActivity;
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticActivity;
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticsFragment;
import com.ralrinex.yjy.mark.main.control.MarkActivity;
import com.ralrinex.yjy.mark.main.utils.PartController;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkData;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkDataManager;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The exam marking jobs (issue 8), each from its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    /** The marking tab lists the ongoing and the published exam and broadcasts its counters. */
    @Test
    public void markingHubListsExamsAndSendsCounters() throws Exception {
        final Activity mark = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MarkActivity.class));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(mark).contains("七年级数学单元测验") && counters() != null;
            }
        });
        List<String> texts = Screens.texts(mark);
        assertTrue(texts.toString(), texts.contains("七年级数学期中考试"));
        assertTrue(texts.toString(), texts.contains("66%")); // the published exam's pass rate
        assertEquals(1, counters().getIntExtra("YJY.ACTION.UPDATE.MARK_NUM", -1));
        assertEquals(1, counters().getIntExtra("YJY.ACTION.UPDATE.HOMEWORK_NUM", -1)); // the homework to read
        assertEquals(4, counters().getIntExtra("YJY.ACTION.UPDATE.STUDENT_NUM", -1)); // the join applications of the class headed

        TextView ongoing = find(mark, "七年级数学期中考试");
        ((View) ongoing.getParent().getParent()).performClick();
        Intent open = Screens.nextIntent(mark, 5000);
        assertEquals(ExamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8002, open.getIntExtra("examId", 0));
    }

    /** A typed paper number loads the paper; picking a class then creates the exam on the stand-in. */
    @Test
    public void createExamFromTypedPaperNumber() throws Exception {
        final CreatExamActivity create = (CreatExamActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreatExamActivity.class));
        create.findViewById(R.id.cs_paperId).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_input).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof EditTextWindow;
            }
        });
        EditTextWindow window = (EditTextWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.edit.setText("P8101");
        window.edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitUntil(shows(create, "七年级数学期中卷"));

        create.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.nextIntent(create, 5000);
        assertEquals(ClassWithStudentActivity.class.getName(), next.getComponent().getClassName());
        PublishExamBean exam = (PublishExamBean) next.getSerializableExtra("publishExamBean");
        assertEquals("8101", exam.paperId);
        assertEquals("七年级数学期中卷", exam.examName);
        assertEquals(1, exam.examMarkType);

        final Activity classes = Screens.start(next);
        Screens.waitUntil(shows(classes, "七年级(1)班"));
        ((View) find(classes, "七年级(1)班").getParent()).findViewById(R.id.iv_cc).performClick();
        classes.findViewById(R.id.blurView_main).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return classes.isFinishing();
            }
        });
        List<Map<String, Object>> exams = server.Server.list("exams");
        Map<String, Object> created = exams.get(exams.size() - 1);
        assertEquals("七年级数学期中卷", created.get("name"));
        assertEquals("[8201]", String.valueOf(created.get("classIds")));
    }

    /** A scanned paper number marked by the institution creates the exam and shows its scan code. */
    @Test
    public void createExamFromScannedPaperForInstitution() throws Exception {
        Screens.loginAs("13800000002", "abc123456");
        final CreatExamActivity create = (CreatExamActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreatExamActivity.class));
        create.findViewById(R.id.cs_paperId).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_scan).performClick();
        Intent scan = Screens.nextIntent(create, 5000);
        Activity scanner = Screens.start(scan);
        ((TextView) scanner.findViewById(R.id.et_code)).setText("P8101");
        scanner.findViewById(R.id.btn_confirm).performClick();
        shadowOf(create).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Screens.waitUntil(shows(create, "七年级数学期中卷"));

        create.findViewById(R.id.cs_mark_type).performClick();
        menu.getContentView().findViewById(R.id.tv_scan).performClick();
        create.findViewById(R.id.btn_next).performClick();
        final Activity classes = Screens.next(create);
        Screens.waitUntil(shows(classes, "七年级(2)班"));
        ((View) find(classes, "七年级(2)班").getParent()).findViewById(R.id.iv_cc).performClick();
        classes.findViewById(R.id.blurView_main).performClick();
        Intent code = Screens.nextIntent(classes, 5000);
        List<Map<String, Object>> exams = server.Server.list("exams");
        Map<String, Object> created = exams.get(exams.size() - 1);
        assertEquals("2", String.valueOf(created.get("examType")));
        assertEquals(created.get("scanCode"), code.getStringExtra("scanCode"));
    }

    /** The exam detail shows the progress and classes; opening a class lists its students. */
    @Test
    public void examDetailShowsProgressClassesAndStudents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("examId", 8002);
        intent.putExtra("isFromKaoShi", true);
        intent.putExtra("isHistory", false);
        intent.putExtra("isOrganization", false);
        final Activity exam = Screens.start(intent);
        Screens.waitUntil(shows(exam, "七年级数学期中考试"));
        List<String> texts = Screens.texts(exam);
        assertTrue(texts.toString(), texts.contains("16"));
        assertTrue(texts.toString(), texts.contains("3人未阅完"));

        ((View) find(exam, "七年级(1)班").getParent()).performClick();
        Screens.waitUntil(shows(exam, "刘一"));
    }

    /** Published scores are taken back and published again; the status poll then shows the statistics button. */
    @Test
    public void examScoresCancelledAndPublished() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        intent.putExtra("examId", 8001);
        intent.putExtra("isFromKaoShi", true);
        intent.putExtra("isHistory", false);
        intent.putExtra("isOrganization", false);
        final ExamActivity exam = (ExamActivity) Screens.start(intent);
        Screens.waitUntil(shows(exam, "七年级数学单元测验"));
        final Map<String, Object> stored = server.Server.list("exams").get(0);
        ImageView bottom = (ImageView) exam.findViewById(R.id.iv_bottom);

        exam.findViewById(R.id.btn_changeState).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(showsImage(bottom, R.drawable.py_exam_btn_fbbtj));
        assertEquals("0", String.valueOf(stored.get("publishStatus")));

        exam.findViewById(R.id.blurView).performClick();
        Screens.waitUntil(showsImage(bottom, R.drawable.mark_py_exam_btn_chengjitj));
        assertEquals("1", String.valueOf(stored.get("publishStatus")));
    }

    /** The statistics of a class show its average, pass and excellent rates and each question's error rate. */
    @Test
    public void statisticsOfOneClass() throws Exception {
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(shows(statistics, "七年级(1)班"));
        List<String> texts = Screens.texts(statistics);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("11.3", "66%", "33%")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共2题", "33", "66")));
    }

    /** The statistics' knowledge points, under their module, with the share of answers without full marks; a point opens its questions. */
    @Test
    public void statisticsKnowledgePointOpensItsQuestions() throws Exception {
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(shows(statistics, "方程与不等式"));
        assertTrue(Screens.texts(statistics).containsAll(Arrays.asList("一元一次方程", "50")));
        clickable(find(statistics, "一元一次方程")).performClick();
        final Activity pager = Screens.next(statistics);
        assertEquals(TopicDePagerActivity.class, pager.getClass());
        Screens.waitUntil(shows(pager, "1/2"));
        WebView page = (WebView) ((ViewPager) pager.findViewById(R.id.vp_topic_de)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("exam-stem-8401"));
        ResultStatisticsFragment.isTopicDePagerBack = false; // used up by going back to the statistics, which this test does not
    }

    /** A student's paper: a knowledge point with wrong answers lists its questions, and an objective one opens its review with the student's answer. */
    @Test
    public void studentPaperPointToWrongQuestionsToReview() throws Exception {
        Map<String, Object> note = new java.util.LinkedHashMap<String, Object>(); // the comment written on the answer while marking
        note.put("examId", 8001L);
        note.put("studentId", 8302L);
        note.put("smallitemId", 8401L);
        note.put("evaluateTxt", "注意审题");
        server.Server.list("examAnswers").add(note);
        final Activity paper = paper("8302", "8001");
        Screens.waitUntil(shows(paper, "方程与不等式"));
        assertTrue(Screens.texts(paper).contains("100%"));
        clickable(find(paper, "方程与不等式")).performClick();
        final Activity wrong = Screens.next(paper);
        assertEquals(WrongQuesActivity.class, wrong.getClass());
        Screens.waitUntil(shows(wrong, "第2题"));
        wrong.findViewById(R.id.root).performClick(); // the first question's answer
        Activity review = Screens.next(wrong);
        assertEquals(ExamCommentActivity.class, review.getClass());
        assertTrue(((CheckBox) review.findViewById(R.id.cb_B)).isChecked());
        assertTrue(Screens.texts(review).toString(), Screens.texts(review).contains("注意审题"));
        assertTrue(!review.findViewById(R.id.btn_left_character).isShown()); // no comment is added on a published paper
    }

    /** The statistics' score chart is a page of the class's students by their share of the full marks. */
    @Test
    public void statisticsScoreChartOfOneClass() throws Exception {
        for (Map<String, Object> sc : server.Server.list("examScores")) { // 陈二 6 -> 10 in question 2: 10 of 15
            if ("8001 8302 8402".equals(sc.get("examId") + " " + sc.get("studentId") + " " + sc.get("smallitemId"))) sc.put("score", 10L);
        }
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(() -> statistics.findViewById(R.id.web_statis) != null
                && shadowOf((android.webkit.WebView) statistics.findViewById(R.id.web_statis)).getLastLoadedUrl() != null);
        String url = shadowOf((android.webkit.WebView) statistics.findViewById(R.id.web_statis)).getLastLoadedUrl();
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("<td>0-59%</td><td>0</td>") && page.contains("<td>60-69%</td><td>1</td>")
                && page.contains("<td>90-100%</td><td>1</td>"));
    }

    /** The question pager of a knowledge point pages through its questions. */
    @Test
    public void questionPagerOfOnePoint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDePagerActivity.class);
        intent.putExtra("teacherId", "1001");
        intent.putExtra("examId", "8001");
        intent.putExtra("subPointId", 8601);
        intent.putExtra("isToPaper", false);
        intent.putExtra("classId", "8201");
        final Activity pager = Screens.start(intent);
        Screens.waitUntil(shows(pager, "1/2"));
        ((ViewPager) pager.findViewById(R.id.vp_topic_de)).setCurrentItem(1);
        Screens.waitUntil(shows(pager, "2/2"));
    }

    /** One question's students are grouped by right and wrong and by answer; a group opens to its students. */
    @Test
    public void studentsByAnswerOfOneQuestion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatToDetailActivity.class);
        intent.putExtra("teacherId", "1001");
        intent.putExtra("classId", "8201");
        intent.putExtra("homeworkType", 0);
        intent.putExtra("type", 0);
        intent.putExtra("examid", "8001");
        intent.putExtra("topicid", 8401);
        intent.putExtra("bigItemId", "8101");
        final Activity detail = Screens.start(intent);
        Screens.waitUntil(shows(detail, "做错学生"));
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("错率33%", "A", "B")));

        ListView groups = (ListView) detail.findViewById(R.id.lv_wrong_ques);
        int wrong = -1;
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (((TextView) groups.getChildAt(i).findViewById(R.id.tv_stat_examlist1_left)) != null
                    && "做错学生".equals(((TextView) groups.getChildAt(i).findViewById(R.id.tv_stat_examlist1_left)).getText().toString())) wrong = i;
        }
        groups.performItemClick(groups.getChildAt(wrong), wrong, wrong);
        Screens.waitUntil(shows(detail, "陈二"));
    }

    /** A student's questions on one knowledge point show with the score given to each. */
    @Test
    public void wrongQuestionsOfOnePoint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongQuesActivity.class);
        intent.putExtra("teacherId", "1001");
        intent.putExtra("examid", "8001");
        intent.putExtra("studentId", "8302");
        intent.putExtra("pointid", "8601");
        intent.putExtra("pointType", 2);
        intent.putExtra("isUniteExam", false);
        intent.putExtra("look_state", 1);
        final Activity wrong = Screens.start(intent);
        Screens.waitUntil(shows(wrong, "第2题"));
        List<String> texts = Screens.texts(wrong);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第1题", "0分", "6分", "6")));
    }

    /** The ranking of an exam lists its students by score, with the class or the rank in the exam. */
    @Test
    public void rankingWholeExamAndOneClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingListActivity.class);
        intent.putExtra("teacherId", "1001");
        intent.putExtra("examid", "8001");
        intent.putExtra("classid", 0);
        intent.putExtra("data", 0);
        final Activity all = Screens.start(intent);
        Screens.waitUntil(shows(all, "张三"));
        assertEquals(Arrays.asList("张三", "刘一", "陈二"), names(all));
        assertTrue(Screens.texts(all).contains("七年级(1)班"));

        intent.putExtra("classid", 8201);
        final Activity byClass = Screens.start(intent);
        Screens.waitUntil(shows(byClass, "陈二"));
        assertEquals(Arrays.asList("张三", "刘一", "陈二"), names(byClass));
        assertTrue(Screens.texts(byClass).contains("总排名"));
    }

    /** Marking by student walks every question of a student, then the next student and class. */
    @Test
    public void markDataSteppingByStudentAndByTopic() {
        MarkDataManager manager = new MarkDataManager();
        manager.setBaseData(2, new int[]{2, 1}, 2, new int[]{1, 2}, new int[][]{{11, 12}, {21}}, new int[]{101, 102});
        assertEquals(6, manager.totalNum);
        manager.setMode(MarkDataManager.MODE_STUDENT);
        manager.setCurrentIndexById(1, 12, 102);
        assertEquals(3, manager.currentPos_student);
        MarkData next = manager.getNext();
        assertEquals(2, next.classId);
        assertEquals(21, next.studentId);
        assertEquals(101, next.topicId);
        manager.getNext();
        assertTrue(manager.getNext().isTail);

        manager.setMode(MarkDataManager.MODE_TOPIC);
        manager.setCurrentIndex(1, 0, 0);
        MarkData wrapped = manager.getNext();
        assertEquals(11, wrapped.studentId);
        assertEquals(102, wrapped.topicId);
        assertEquals(21, manager.getPre().studentId);
    }

    /** In single-student mode stepping stays on one student and stops at either end. */
    @Test
    public void markDataRangeOneStopsAtEnds() {
        MarkDataManager manager = new MarkDataManager();
        manager.setBaseData(1, new int[]{2}, 2, new int[]{1}, new int[][]{{11, 12}}, new int[]{101, 102});
        manager.setRangeOne(true);
        manager.setCurrentIndexById(1, 12, 101);
        assertTrue(manager.getPre().isHead);
        manager.getNext();
        MarkData last = manager.getNext();
        assertTrue(last.isTail);
        assertEquals(12, last.studentId);
    }

    /** Basic marking pages through parts of smallsPerPart slices after the judged ones. */
    @Test
    public void partControllerSteps() {
        PartController parts = new PartController();
        parts.initController(1, 4, 20, 5, true);
        assertEquals(2, parts.getNext());
        assertEquals(1, parts.getPre());
        parts.clearController();
        parts.initController(1, 5, 20, 5, false);
        assertEquals(2, parts.getNext());
    }

    /** ExamActivity's marking button: the first answer to mark is shown, full marks are kept, the next answer follows and a swipe steps back. */
    @Test
    public void markingScreenScoresAnAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyUniteActivity.class);
        intent.putExtra("examId", 8002);
        intent.putExtra("studentId", 0);
        intent.putExtra("smallitemId", 0);
        intent.putExtra("isFromKaoShi", true);
        final Activity marking = Screens.start(intent);
        Screens.waitUntil(shows(marking, "刘一"));
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isShown());
        marking.findViewById(R.id.pyunite_btn_score_all).performClick();
        Screens.waitUntil(shows(marking, "陈二"));
        List<Map<String, Object>> scores = server.Server.list("examScores");
        Map<String, Object> kept = scores.get(scores.size() - 1);
        assertEquals("[8301, 8402, 10.0]", Arrays.asList(kept.get("studentId"), kept.get("smallitemId"), kept.get("score")).toString());
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable());
        View pager = marking.findViewById(R.id.viewpager); // a swipe to the right steps back to the marked answer
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 25, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 270, 200, 0));
        Screens.waitUntil(shows(marking, "刘一"));
        assertTrue(Screens.texts(marking).contains("10"));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        detail.putExtra("examId", 8002);
        detail.putExtra("isFromKaoShi", true);
        final Activity exam = Screens.start(detail);
        Screens.waitUntil(shows(exam, "33"));
    }

    /** From the hub: a score picked by a finger on the bar is kept by the visible tick, and leaving the marking screen updates the hub's progress. */
    @Test
    public void barScoreKeptByTheTickAndTheHubFollows() throws Exception {
        final Activity mark = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_mark);
        final Activity marking = markingFromHub(mark);
        int cell = UtilMethod.dip2pxForAppself(marking, 18); // the middle of "10", the first 36dp cell
        touch(marking.findViewById(R.id.pyunite_rl_anim), cell, cell);
        assertEquals("10", ((TextView) marking.findViewById(R.id.pyunite_tv_score)).getText().toString());
        final List<Map<String, Object>> scores = server.Server.list("examScores");
        final int before = scores.size();
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_right));
        Screens.waitUntil(() -> scores.size() > before);
        Map<String, Object> kept = scores.get(before);
        assertEquals("[8301, 8402, 10.0]", Arrays.asList(kept.get("studentId"), kept.get("smallitemId"), kept.get("score")).toString());

        Screens.waitUntil(shows(marking, "陈二")); // the next answer
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(marking); // the user leaves the marking screen
        Screens.waitUntil(shows(mark, "33"));
    }

    /** From the marking tab: the ongoing exam 8002, its detail, and its marking at the first answer. */
    private static Activity markingFromHub(Activity mark) throws Exception {
        Screens.waitUntil(shows(mark, "七年级数学期中考试"));
        Screens.tap((View) find(mark, "七年级数学期中考试").getParent().getParent());
        final Activity exam = Screens.next(mark);
        Screens.waitUntil(shows(exam, "3人未阅完"));
        Screens.tap(exam.findViewById(R.id.blurView));
        final Activity marking = Screens.next(exam);
        Screens.waitUntil(() -> Screens.texts(marking).contains("刘一") && marking.findViewById(R.id.pyunite_btn_score_all).isClickable());
        return marking;
    }

    /** A finger's press and release at (x, y) of the view, sent through its window. */
    private static void touch(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The marking screen's notes on an answer: a favourite, a text comment, a drawn circle and a voice comment, all kept by the stand-in. */
    @Test
    public void markingScreenKeepsNotesOnAnAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyUniteActivity.class);
        intent.putExtra("examId", 8002);
        intent.putExtra("isFromKaoShi", true);
        final PyUniteActivity marking = (PyUniteActivity) Screens.start(intent);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && marking.ui.currentPhotoView != null);
        final List<Map<String, Object>> notes = server.Server.list("examAnswers");
        marking.findViewById(R.id.pyunite_btn_collect_exam).performClick();
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_collect_exam).isSelected());

        marking.findViewById(R.id.btn_wordpinyu).performClick();
        marking.ui.editTextWindow.edit.setText("写得好");
        marking.onEditorAction(marking.ui.editTextWindow.edit, EditorInfo.IME_ACTION_DONE, null);
        Screens.waitUntil(() -> "写得好".equals(note(notes, "evaluateTxt")));

        click(marking, R.id.btn_more_or_close);
        click(marking, R.id.btn_pagesign);
        click(marking, R.id.btn_circle);
        View photo = marking.ui.currentPhotoView;
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 80, 0));
        click(marking, R.id.btn_more_or_close);
        Screens.waitUntil(() -> note(notes, "marks") != null);
        assertEquals("circle", ((Map<?, ?>) ((List<?>) notes.get(0).get("marks")).get(0)).get("type"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(marking, R.id.btn_more_or_close);
        click(marking, R.id.btn_micropinyu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        marking.findViewById(R.id.iv_play).performClick();
        Screens.waitUntil(() -> note(notes, "evaluateAudioDuration") != null);
        assertEquals("[8301, 8402, 1]", Arrays.asList(note(notes, "studentId"), note(notes, "smallitemId"), note(notes, "isCollect")).toString());
        assertTrue(String.valueOf(note(notes, "evaluateAudioUrl")).endsWith(".mp3"));
    }

    /** The statistics of exam 8001 in its one class, as the exam screen opens them. */
    private static Activity statisticsOfClass8201() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultStatisticActivity.class);
        intent.putExtra("examId", 8001);
        intent.putExtra("attendClassNum", 1);
        intent.putStringArrayListExtra("classIdList", new ArrayList<String>(Arrays.asList("8201")));
        return Screens.start(intent);
    }

    /** A student's paper of an exam marked by question, as ExamUI opens it for a marked student. */
    private static Activity paper(String studentId, String examId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentPaperDeatilsActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("examId", examId);
        intent.putExtra("markType", 1);
        intent.putExtra("isUniteExam", false);
        return Screens.start(intent);
    }

    private static Object note(List<Map<String, Object>> notes, String field) {
        return notes.isEmpty() ? null : notes.get(0).get(field);
    }

    /** Clicks and lets the screen's animations run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The last counters the marking tab broadcast to the main screen, or null. */
    private static Intent counters() {
        Intent counters = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("YJY.ACTION.MARK".equals(i.getAction())) counters = i;
        }
        return counters;
    }

    /** The names in the ranking list, top down. */
    private static List<String> names(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_ranking);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_ranking_item_name)).getText().toString());
        }
        return out;
    }

    /** The view that takes the tap on the text: it or its nearest parent with a click listener. */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static TextView find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    private static Callable<Boolean> showsImage(final ImageView view, final int drawable) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
            }
        };
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(activity).contains(text);
            }
        };
    }

    /** A student's marked paper: a text comment, then a recorded voice comment, both on the whole paper. */
    @Test
    public void studentPaperTakesTextAndVoiceComments() throws Exception {
        final Activity paper = paper("8303", "8001"); // as ExamUI puts them for a marked student
        Screens.waitUntil(shows(paper, "张三"));
        assertTrue(Screens.texts(paper).toString(), Screens.texts(paper).containsAll(Arrays.asList("15", "第1题", "5分")));

        paper.findViewById(R.id.iv_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EditTextWindow window = (EditTextWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.edit.setText("字迹工整，继续保持");
        window.edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitUntil(shows(paper, "字迹工整，继续保持"));
        final Map<String, Object> stored = server.Server.list("examEvaluates").get(0);
        assertEquals("字迹工整，继续保持", stored.get("evaluateTxt"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        paper.findViewById(R.id.iv_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_micro).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        paper.findViewById(R.id.iv_play).performClick(); // ends the new recording and uploads it
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored.get("evaluateAudioUrl") != null && TimeUtil.formatTimeS(((Number) stored.get("evaluateAudioDuration")).intValue())
                        .equals(((TextView) paper.findViewById(R.id.tv_remark_voice)).getText().toString());
            }
        });
        assertTrue(stored.toString(), String.valueOf(stored.get("evaluateAudioUrl")).contains("/files/"));
        assertTrue(stored.toString(), ((Number) stored.get("evaluateAudioDuration")).intValue() >= 3);
    }

    /** One objective question of an unpublished exam: the answer is changed and a comment added. */
    @Test
    public void questionReviewChangesAnswerAndComments() throws Exception {
        final Activity paper = paper("8301", "8002");
        Screens.waitUntil(shows(paper, "刘一"));
        paper.findViewById(R.id.ll_list_paper).findViewById(R.id.root).performClick();
        final Activity review = Screens.next(paper);
        assertTrue(((CheckBox) review.findViewById(R.id.cb_A)).isChecked());

        review.findViewById(R.id.btn_left_character).performClick();
        EditTextWindow window = (EditTextWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.edit.setText("审题要仔细");
        window.edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitUntil(shows(review, "审题要仔细"));

        review.findViewById(R.id.cb_A).performClick();
        review.findViewById(R.id.cb_B).performClick();
        review.findViewById(R.id.btn_back).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return review.isFinishing();
            }
        });
        Map<String, Object> mark = server.Server.list("examScores").get(6);
        assertEquals("B", mark.get("answer"));
        assertEquals(0, ((Number) mark.get("score")).intValue());
        assertEquals("审题要仔细", server.Server.list("examAnswers").get(0).get("evaluateTxt"));
    }
}
