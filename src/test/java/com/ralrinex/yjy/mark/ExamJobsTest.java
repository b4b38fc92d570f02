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
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.exam.control.WrongQuesActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.control.exam_topic_detail.TopicDePagerActivity;
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticsFragment;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The exam marking jobs, each from the launcher and the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        Screens.leave();
    }

    /** The marking tab lists the ongoing and the published exam and broadcasts its counters. */
    @Test
    public void markingHubListsExamsAndSendsCounters() throws Exception {
        final Activity mark = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_mark);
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
        Screens.tap(((View) ongoing.getParent().getParent()));
        Intent open = Screens.nextIntent(mark, 5000);
        assertEquals(ExamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8002, open.getIntExtra("examId", 0));
    }

    /** A typed paper number loads the paper; picking a class then creates the exam on the stand-in. */
    @Test
    public void createExamFromTypedPaperNumber() throws Exception {
        final Activity create = creatExam("13800000001");
        Screens.tap(create.findViewById(R.id.cs_paperId));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(menu.getContentView().findViewById(R.id.tv_input));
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

        Screens.tap(create.findViewById(R.id.btn_next));
        Intent next = Screens.nextIntent(create, 5000);
        assertEquals(ClassWithStudentActivity.class.getName(), next.getComponent().getClassName());
        PublishExamBean exam = (PublishExamBean) next.getSerializableExtra("publishExamBean");
        assertEquals("8101", exam.paperId);
        assertEquals("七年级数学期中卷", exam.examName);
        assertEquals(1, exam.examMarkType);

        final Activity classes = Screens.start(next); // the screen the button started
        Screens.waitUntil(shows(classes, "七年级(1)班"));
        Screens.tap(((View) find(classes, "七年级(1)班").getParent()).findViewById(R.id.iv_cc));
        Screens.tap(classes.findViewById(R.id.blurView_main));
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
        final Activity create = creatExam("13800000002");
        Screens.tap(create.findViewById(R.id.cs_paperId));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(menu.getContentView().findViewById(R.id.tv_scan));
        Intent scan = Screens.nextIntent(create, 5000);
        Activity scanner = Screens.start(scan);
        ((TextView) scanner.findViewById(R.id.et_code)).setText("P8101");
        Screens.tap(scanner.findViewById(R.id.btn_confirm));
        shadowOf(create).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Screens.waitUntil(shows(create, "七年级数学期中卷"));

        Screens.tap(create.findViewById(R.id.cs_mark_type));
        Screens.tap(menu.getContentView().findViewById(R.id.tv_scan));
        Screens.tap(create.findViewById(R.id.btn_next));
        final Activity classes = Screens.next(create);
        Screens.waitUntil(shows(classes, "七年级(2)班"));
        Screens.tap(((View) find(classes, "七年级(2)班").getParent()).findViewById(R.id.iv_cc));
        Screens.tap(classes.findViewById(R.id.blurView_main));
        Intent code = Screens.nextIntent(classes, 5000);
        List<Map<String, Object>> exams = server.Server.list("exams");
        Map<String, Object> created = exams.get(exams.size() - 1);
        assertEquals("2", String.valueOf(created.get("examType")));
        assertEquals(created.get("scanCode"), code.getStringExtra("scanCode"));

        // the new exam's scan-code card: its close announces the exam process, which the marking tab reloads on
        Activity card = Screens.start(code);
        assertTrue(Screens.texts(card).contains(code.getStringExtra("scanCode")));
        Screens.tap(card.findViewById(R.id.iv_close));
        assertTrue(card.isFinishing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "YJY.ACTION.EXAM.PROCESS".equals(i.getAction())).count());
    }

    /** The exam detail shows the progress and classes; opening a class lists its students. */
    @Test
    public void examDetailShowsProgressClassesAndStudents() throws Exception {
        final Activity exam = exam("七年级数学期中考试");
        Screens.waitUntil(shows(exam, "3人未阅完"));
        List<String> texts = Screens.texts(exam);
        assertTrue(texts.toString(), texts.contains("16"));
        assertTrue(texts.toString(), texts.contains("3人未阅完"));

        Screens.tap(((View) find(exam, "七年级(1)班").getParent()));
        Screens.waitUntil(shows(exam, "刘一"));
    }

    /** Published scores are taken back and published again; the status poll then shows the statistics button. */
    @Test
    public void examScoresCancelledAndPublished() throws Exception {
        final Activity exam = exam("七年级数学单元测验");
        Screens.waitUntil(shows(exam, "七年级数学单元测验"));
        final Map<String, Object> stored = server.Server.list("exams").get(0);
        ImageView bottom = (ImageView) exam.findViewById(R.id.iv_bottom);

        Screens.tap(exam.findViewById(R.id.btn_changeState));
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitUntil(showsImage(bottom, R.drawable.py_exam_btn_fbbtj));
        assertEquals("0", String.valueOf(stored.get("publishStatus")));

        Screens.tap(exam.findViewById(R.id.blurView));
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
        tapInSight(clickable(find(statistics, "一元一次方程")));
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
        final Activity paper = paper(exam("七年级数学单元测验"), "陈二");
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.waitUntil(() -> Screens.texts(paper).contains("方程与不等式") && find(paper, "方程与不等式").isShown());
        assertTrue(Screens.texts(paper).contains("100%"));
        tapInSight(clickable(find(paper, "方程与不等式")));
        final Activity wrong = Screens.next(paper);
        assertEquals(WrongQuesActivity.class, wrong.getClass());
        Screens.waitUntil(shows(wrong, "第2题"));
        tapInSight(wrong.findViewById(R.id.root)); // the first question's answer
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
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(shows(statistics, "一元一次方程"));
        tapInSight(clickable(find(statistics, "一元一次方程")));
        final Activity pager = Screens.next(statistics);
        Screens.waitUntil(shows(pager, "1/2"));
        swipe(pager.findViewById(R.id.vp_topic_de), -1); // a swipe to the left: the next question
        Screens.waitUntil(shows(pager, "2/2"));
        ResultStatisticsFragment.isTopicDePagerBack = false;
    }

    /** One question's students are grouped by right and wrong and by answer: the arrow pulls their sheet up, answer B's group opens to its student, and the student's row to the paper. */
    @Test
    public void studentsByAnswerOfOneQuestion() throws Exception {
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(() -> statistics.getWindow().getDecorView().findViewWithTag(8401) != null);
        tapInSight(statistics.getWindow().getDecorView().findViewWithTag(8401)); // question 1's error rate
        final Activity detail = Screens.next(statistics);
        ResultStatisticsFragment.isTopicDePagerBack = false;
        Screens.waitUntil(shows(detail, "做错学生"));
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("错率33%", "A", "B")));

        Screens.tap(detail.findViewById(R.id.ivbton_stat_exammain_down2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet slides up
        final ListView groups = (ListView) detail.findViewById(R.id.lv_wrong_ques);
        Screens.tap(row(groups, "B"));
        Screens.waitUntil(() -> row(groups, "陈二") != null);
        Screens.tap(row(groups, "陈二"));
        Activity paper = Screens.next(detail);
        assertEquals(StudentPaperDeatilsActivity.class, paper.getClass());
        assertEquals("8302", paper.getIntent().getStringExtra("studentId"));
    }

    /** The list's row that shows the text, or null. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    /** A student's questions on one knowledge point show with the score given to each. */
    @Test
    public void wrongQuestionsOfOnePoint() throws Exception {
        final Activity paper = paper(exam("七年级数学单元测验"), "陈二");
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.waitUntil(() -> Screens.texts(paper).contains("方程与不等式") && find(paper, "方程与不等式").isShown());
        tapInSight(clickable(find(paper, "方程与不等式")));
        final Activity wrong = Screens.next(paper);
        Screens.waitUntil(shows(wrong, "第2题"));
        List<String> texts = Screens.texts(wrong);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第1题", "0分", "6分", "6")));
    }

    /** The ranking of an exam lists its students by score, with the class or the rank in the exam. */
    @Test
    public void rankingWholeExamAndOneClass() throws Exception {
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(shows(statistics, "七年级(1)班"));
        Screens.tap(statistics.findViewById(R.id.imgBtn_cup)); // the ranking of the class shown
        final Activity byClass = Screens.next(statistics);
        Screens.waitUntil(shows(byClass, "陈二"));
        assertEquals(Arrays.asList("张三", "刘一", "陈二"), names(byClass));
        assertTrue(Screens.texts(byClass).contains("总排名"));

        Intent intent = byClass.getIntent(); // the whole exam (class 0), which no tap opens from a one-class exam
        intent.putExtra("classid", 0);
        final Activity all = Screens.start(intent);
        Screens.waitUntil(shows(all, "张三"));
        assertEquals(Arrays.asList("张三", "刘一", "陈二"), names(all));
        assertTrue(Screens.texts(all).contains("七年级(1)班"));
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
        final Activity exam = exam("七年级数学期中考试");
        final Activity marking = marking(exam);
        Screens.waitUntil(shows(marking, "刘一"));
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isShown());
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_all));
        Screens.waitUntil(shows(marking, "陈二"));
        List<Map<String, Object>> scores = server.Server.list("examScores");
        Map<String, Object> kept = scores.get(scores.size() - 1);
        assertEquals("[8301, 8402, 10.0]", Arrays.asList(kept.get("studentId"), kept.get("smallitemId"), kept.get("score")).toString());
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable());
        swipe(marking.findViewById(R.id.viewpager), 1); // a swipe to the right steps back to the marked answer
        Screens.waitUntil(shows(marking, "刘一"));
        assertTrue(Screens.texts(marking).contains("10"));

        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_btn_back_exam));
        assertTrue(marking.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(exam); // Android resumes the detail under it
        Screens.waitUntil(shows(exam, "33"));
    }

    /** From the hub: a score picked by a finger on the bar is kept by the visible tick, and leaving the marking screen updates the hub's progress. */
    @Test
    public void barScoreKeptByTheTickAndTheHubFollows() throws Exception {
        final Activity mark = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_mark);
        final Activity marking = marking(exam(mark, "七年级数学期中考试"));
        int cell = UtilMethod.dip2pxForAppself(marking, 18); // the middle of "10", the first 36dp cell
        Screens.touch(marking.findViewById(R.id.pyunite_rl_anim), cell, cell);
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

    /** The exam's marking screen, from its detail, at the first answer to mark. */
    private static Activity marking(Activity exam) throws Exception {
        Screens.waitUntil(shows(exam, "3人未阅完"));
        Screens.tap(exam.findViewById(R.id.blurView));
        final Activity marking = Screens.next(exam);
        Screens.waitUntil(() -> Screens.texts(marking).contains("刘一") && marking.findViewById(R.id.pyunite_btn_score_all).isClickable());
        return marking;
    }

    /** A finger swiped across the view through its window, to the right (1) or to the left (-1). */
    private static void swipe(View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f - direction * view.getWidth() / 3f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + direction * i * view.getWidth() / 15f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + direction * view.getWidth() * 2 / 3f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the view into sight, as a swipe would, and taps it. */
    private static void tapInSight(View view) {
        Screens.scrollTo(view);
        Screens.tap(view);
    }

    /** The marking screen's notes on an answer: a favourite, a text comment, a drawn circle and a voice comment, all kept by the stand-in. */
    @Test
    public void markingScreenKeepsNotesOnAnAnswer() throws Exception {
        final PyUniteActivity marking = (PyUniteActivity) marking(exam("七年级数学期中考试"));
        Screens.waitUntil(() -> marking.ui.currentPhotoView != null);
        final List<Map<String, Object>> notes = server.Server.list("examAnswers");
        Screens.tap(marking.findViewById(R.id.pyunite_btn_collect_exam));
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_collect_exam).isSelected());

        click(marking, R.id.btn_more_or_close);
        clickTurned(marking, R.id.btn_wordpinyu);
        marking.ui.editTextWindow.edit.setText("写得好");
        marking.onEditorAction(marking.ui.editTextWindow.edit, EditorInfo.IME_ACTION_DONE, null);
        Screens.waitUntil(() -> "写得好".equals(note(notes, "evaluateTxt")));

        click(marking, R.id.btn_more_or_close);
        Thread.sleep(600); // a second tap within half a second counts as one
        clickTurned(marking, R.id.btn_pagesign);
        click(marking, R.id.btn_circle);
        View root = marking.ui.currentPhotoView.getRootView(); // a circle drawn by a finger a quarter down the answer's second page, through the window
        int[] at = new int[2];
        marking.ui.currentPhotoView.getLocationInWindow(at);
        float y = at[1] + (2 * UtilMethod.dip2pxForAppself(marking, 12) + 160 + 40) * marking.ui.currentPhotoView.biaoZhu.bitmap_size[2]; // 160 high pages, 12dp apart
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, y + 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, y + 40, 0));
        click(marking, R.id.btn_more_or_close);
        Screens.waitUntil(() -> note(notes, "marks") != null);
        Map<?, ?> circle = (Map<?, ?>) ((List<?>) notes.get(0).get("marks")).get(0);
        assertEquals("[circle, 84022]", Arrays.asList(circle.get("type"), ((Number) circle.get("cutPieceId")).intValue()).toString());
        assertEquals(0.25, ((Number) circle.get("y")).doubleValue(), 0.03); // as far down its page as the finger put it

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(marking, R.id.btn_more_or_close);
        clickTurned(marking, R.id.btn_micropinyu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.tap(marking.findViewById(R.id.iv_play));
        Screens.waitUntil(() -> note(notes, "evaluateAudioDuration") != null);
        assertEquals("[8301, 8402, 1]", Arrays.asList(note(notes, "studentId"), note(notes, "smallitemId"), note(notes, "isCollect")).toString());
        assertTrue(String.valueOf(note(notes, "evaluateAudioUrl")).endsWith(".mp3"));
    }

    /** From the launcher and the login screen to the marking tab, and a tap on the exam's row there: its detail. */
    private static Activity exam(String name) throws Exception {
        return exam(Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_mark), name);
    }

    /** A tap on the exam's row in the marking tab: its detail. */
    private static Activity exam(Activity mark, String name) throws Exception {
        Screens.waitUntil(shows(mark, name));
        Screens.tap(clickable(find(mark, name)));
        return Screens.next(mark);
    }

    /** The marking tab's "+" as the teacher (phone) logged in: the screen that creates an exam. */
    private static Activity creatExam(String phone) throws Exception {
        final Activity mark = Screens.tab(Screens.mainAs(phone, "abc123456"), R.id.rl_mark);
        Screens.tap(mark.findViewById(R.id.creat_exam));
        return Screens.next(mark);
    }

    /** The statistics of exam 8001 in its one class, from the published exam's detail. */
    private static Activity statisticsOfClass8201() throws Exception {
        final Activity exam = exam("七年级数学单元测验");
        Screens.waitUntil(showsImage((ImageView) exam.findViewById(R.id.iv_bottom), R.drawable.mark_py_exam_btn_chengjitj));
        Screens.tap(exam.findViewById(R.id.blurView));
        return Screens.next(exam);
    }

    /**
     * A marked student's paper, from the exam's detail: the class, then the student; once its loads
     * are answered (after a marking it loads twice, and a tap met by the second load is dropped).
     */
    private static Activity paper(Activity exam, String student) throws Exception {
        Screens.waitUntil(shows(exam, "七年级(1)班"));
        View row = clickable(find(exam, "七年级(1)班"));
        Screens.scrollTo(row);
        Screens.tap(row);
        Screens.waitUntil(shows(exam, student));
        row = clickable(find(exam, student));
        Screens.scrollTo(row);
        Screens.tap(row);
        Activity paper = Screens.next(exam);
        Screens.loaded();
        return paper;
    }

    private static Object note(List<Map<String, Object>> notes, String field) {
        return notes.isEmpty() ? null : notes.get(0).get(field);
    }

    /** Taps and lets the screen's animations run. */
    private static void click(Activity activity, int id) {
        Screens.tap(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Taps a control of the marking screen's fan, which the app turns about the "+" (Screens.tap aims
     * at the unturned middle), at its middle as shown, through the window; then lets the animations run.
     */
    private static void clickTurned(Activity activity, int id) {
        View view = activity.findViewById(id);
        float[] middle = {view.getWidth() / 2f, view.getHeight() / 2f};
        view.getMatrix().mapPoints(middle);
        int[] at = new int[2];
        ((View) view.getParent()).getLocationInWindow(at);
        Screens.touch(view.getRootView(), at[0] + view.getLeft() + middle[0], at[1] + view.getTop() + middle[1]);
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
        for (View v : found) {
            if (v.isShown()) return (TextView) v;
        }
        return (TextView) found.get(0);
    }

    private static Callable<Boolean> showsImage(final ImageView view, final int drawable) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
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
        final Activity paper = paper(exam("七年级数学单元测验"), "张三"); // as ExamUI puts them for a marked student
        Screens.waitUntil(shows(paper, "张三"));
        assertTrue(Screens.texts(paper).toString(), Screens.texts(paper).containsAll(Arrays.asList("15", "第1题", "5分")));

        Screens.tap(paper.findViewById(R.id.iv_menu));
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_edit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EditTextWindow window = (EditTextWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.edit.setText("字迹工整，继续保持");
        window.edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitUntil(shows(paper, "字迹工整，继续保持"));
        final Map<String, Object> stored = server.Server.list("examEvaluates").get(0);
        assertEquals("字迹工整，继续保持", stored.get("evaluateTxt"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(paper.findViewById(R.id.iv_menu));
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_micro));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tapInSight(paper.findViewById(R.id.iv_play)); // ends the new recording and uploads it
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
        final Activity exam = exam("七年级数学期中考试");
        final Activity marking = marking(exam);
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_all)); // 刘一's last answer: the paper is marked and opens
        Screens.waitUntil(shows(marking, "陈二"));
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_btn_back_exam));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(exam); // Android resumes the detail under it
        final Activity paper = paper(exam, "刘一");
        Screens.waitUntil(shows(paper, "刘一"));
        tapInSight(paper.findViewById(R.id.ll_list_paper).findViewById(R.id.root));
        final Activity review = Screens.next(paper);
        assertTrue(((CheckBox) review.findViewById(R.id.cb_A)).isChecked());

        Screens.tap(review.findViewById(R.id.btn_left_character));
        EditTextWindow window = (EditTextWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.edit.setText("审题要仔细");
        window.edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitUntil(shows(review, "审题要仔细"));

        Screens.tap(review.findViewById(R.id.cb_A));
        Screens.tap(review.findViewById(R.id.cb_B));
        Screens.tap(review.findViewById(R.id.btn_back));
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

    /** A paper number that finds no paper, typed after a loaded paper, leaves the loaded paper for the exam. */
    @Test
    public void unknownPaperNumberKeepsTheLoadedPaper() throws Exception {
        final Activity create = creatExam("13800000001");
        for (String number : Arrays.asList("P8101", "P9999")) {
            Screens.tap(create.findViewById(R.id.cs_paperId));
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Screens.tap(menu.getContentView().findViewById(R.id.tv_input));
            Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof EditTextWindow);
            EditTextWindow window = (EditTextWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            window.edit.setText(number);
            window.edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            if (number.equals("P8101")) Screens.waitUntil(shows(create, "七年级数学期中卷"));
        }
        Screens.waitUntil(() -> "该试卷不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        Screens.tap(create.findViewById(R.id.btn_next));
        Intent next = Screens.nextIntent(create, 5000);
        PublishExamBean exam = (PublishExamBean) next.getSerializableExtra("publishExamBean");
        assertEquals("8101", exam.paperId);
    }

    /** One question's students by answer: the group of the right answer carries the right-answer mark. */
    @Test
    public void rightAnswerGroupOfOneQuestionIsMarked() throws Exception {
        final Activity statistics = statisticsOfClass8201();
        Screens.waitUntil(() -> statistics.getWindow().getDecorView().findViewWithTag(8401) != null);
        tapInSight(statistics.getWindow().getDecorView().findViewWithTag(8401)); // question 1, right answer A
        final Activity detail = Screens.next(statistics);
        ResultStatisticsFragment.isTopicDePagerBack = false;
        Screens.waitUntil(shows(detail, "做错学生"));
        ListView groups = (ListView) detail.findViewById(R.id.lv_wrong_ques);
        assertEquals(View.VISIBLE, row(groups, "A").findViewById(R.id.iv_right_answer).getVisibility());
        assertEquals(View.GONE, row(groups, "B").findViewById(R.id.iv_right_answer).getVisibility());
    }
}
