package com.ralrinex.yjy.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.PyUnionExamActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteAnswerActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteDealErrorActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteExceptionDetailsActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteFinishedActivity;
import com.ralrinex.yjy.mark.unite.model.GeneralTaskBean;
import com.ralrinex.yjy.mark.unite.model.StartEndBean;
import com.ralrinex.yjy.mark.unite.model.UeDetailBean;
import com.ralrinex.yjy.mark.unite.model.UeDetailWholeBean;
import com.ralrinex.yjy.mark.unite.model.UeManagerConditionBean;
import com.ralrinex.yjy.mark.unite.model.UeProgressBean;
import com.ralrinex.yjy.mark.unite.utils.JsonUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The joint-exam (union) jobs of the marking tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UniteJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        Screens.leave();
    }

    /** Lets frames pass (lists lay out their rows on a frame) until the screen shows the text. */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return Screens.texts(activity).contains(text);
            }
        };
    }

    /** The visible TextView showing the text, or null. */
    private static TextView textView(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textView(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static Map<String, Object> unionExam(long examId) {
        for (Map<String, Object> e : server.Server.list("unionExams")) {
            if (((Number) e.get("examId")).longValue() == examId) return e;
        }
        throw new AssertionError("no joint exam " + examId);
    }

    /** The joint-exam list in the marking tab; opening one clears its badge and opens its overview. */
    @Test
    public void listShowsTheTeachersJointExamsAndOpeningOneClearsItsBadge() throws Exception {
        final Activity mark = jointExams("13800000001");
        Screens.waitUntil(shows(mark, "高一期中联考"));
        List<String> texts = Screens.texts(mark);
        assertTrue(texts.toString(), texts.contains("高三第一次联考"));
        assertTrue(texts.contains("高二期末联考"));
        assertTrue(texts.contains("整体 33%"));
        assertTrue(texts.contains("12")); // the finished exam's average

        Activity overview = overview(mark, "高三第一次联考");
        assertEquals(PyUnionExamActivity.class, overview.getClass());
        assertEquals(9001, overview.getIntent().getIntExtra("examId", 0));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((List<?>) unionExam(9001).get("badges")).isEmpty();
            }
        });
    }

    /** The overview shows the progress and the teacher's tasks; the basic task opens the marking. */
    @Test
    public void overviewShowsProgressAndStartsTheBasicTask() throws Exception {
        Activity overview = overview(jointExams("13800000001"), "高三第一次联考");
        List<String> texts = Screens.texts(overview);
        assertTrue(texts.toString(), texts.contains("阅卷人数  2"));
        assertTrue(texts.contains("参考人数  4"));
        assertTrue(texts.contains("33"));
        assertTrue(texts.contains("50%"));

        tapInSight(overview.findViewById(R.id.imBtn_basicTask));
        Intent marking = Screens.nextIntent(overview, 5000);
        assertEquals(PyUniteActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals(1, marking.getIntExtra("taskType", 0));
        assertEquals(4, marking.getIntExtra("taskNum", 0));
    }

    /** My abnormal papers, and one of them in detail. */
    @Test
    public void myAbnormalPapersListAndOpenTheDetails() throws Exception {
        Activity overview = overview(jointExams("13800000001"), "高三第一次联考");
        tapInSight(overview.findViewById(R.id.imBtn_Submit)); // my submitted abnormal papers
        Activity list = Screens.next(overview);
        Screens.waitUntil(shows(list, "图像不清"));
        assertTrue(Screens.texts(list).contains("第13题"));

        ListView lv = (ListView) list.findViewById(R.id.pyunite_myerror_lv);
        View row = textView(lv, "图像不清");
        while (row.getParent() != lv) {
            row = (View) row.getParent();
        }
        int position = lv.getPositionForView(row);
        Screens.tap(row);
        Activity details = Screens.next(list);
        assertEquals(PyUniteExceptionDetailsActivity.class, details.getClass());
        Screens.waitUntil(shows(details, "ID 9504"));
        assertTrue(Screens.texts(details).contains("1/1份"));
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(details.findViewById(details.findViewById(R.id.pyunite_btn_back_look).hasOnClickListeners() ? R.id.pyunite_btn_back_look : R.id.pyunite_btn_back_exception));
        assertTrue(details.isFinishing());
    }

    /** The manager sees the marking teachers and starts the marking of a joint exam that starts by hand. */
    @Test
    public void managerStartsTheMarking() throws Exception {
        Activity overview = overview(jointExams("13800000001"), "高二期末联考");
        tapInSight(overview.findViewById(R.id.imBtn_startManager));
        Activity manage = Screens.next(overview);
        Screens.waitUntil(shows(manage, "开始阅卷"));
        Screens.tap(manage.findViewById(R.id.rb_ue_teacher));
        Screens.waitUntil(shows(manage, "王老师"));
        assertTrue(Screens.texts(manage).contains("手动开始 —— 手动结束"));

        Screens.tap(manage.findViewById(R.id.btn_ue_manage_start));
        Screens.waitUntil(shows(manage, "结束阅卷"));
        assertEquals(1L, unionExam(9002).get("status"));
        assertFalse(Screens.texts(manage).contains("开始阅卷"));
    }

    /** The details of a joint exam: paper, groups, and who marks how many when a task is opened. */
    @Test
    public void detailsShowThePaperTheGroupsAndTheirTeachers() throws Exception {
        Activity overview = overview(jointExams("13800000001"), "高三第一次联考");
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(overview.findViewById(R.id.btn_title_setting));
        Activity details = Screens.next(overview);
        Screens.waitUntil(shows(details, "第14题(第14题)"));
        List<String> texts = Screens.texts(details);
        assertTrue(texts.toString(), texts.contains("高三数学"));
        assertTrue(texts.contains("第14题(第14题)"));
        assertFalse(texts.contains("王老师"));

        final View cover = details.findViewById(R.id.iv_uedetail_top_empty); // over the list's top, down to where the groups' rows begin
        final View list = details.findViewById(R.id.lv_task);
        Screens.waitUntil(() -> { // a finger swipes the list up until the round's row is clear of the cover
            View round = textView(list, "1评阅");
            int[] at = new int[2], under = new int[2];
            if (round != null) round.getLocationInWindow(at);
            cover.getLocationInWindow(under);
            if (round != null && at[1] >= under[1] + cover.getHeight() && at[1] + round.getHeight() <= list.getRootView().getHeight()) return true;
            Screens.swipe(list, list.getWidth() / 2f, list.getHeight() * 7 / 8f, 0, -list.getHeight() / 4f); // a finger drags it up
            return false;
        });
        Screens.tap(textView(list, "1评阅")); // the first group's markers open
        Screens.waitUntil(shows(details, "王老师"));
        Screens.tap(details.findViewById(R.id.iv_ue_detail_back));
        assertTrue(details.isFinishing());
    }

    /** Statistics of a finished joint exam, opened from its overview, down to a school and a class. */
    @Test
    public void statisticsFromTheOverviewShowScoresBySchool() throws Exception {
        Activity overview = overview(jointExams("13800000001"), "高一期中联考");
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(overview.findViewById(R.id.imBtn_statis));
        Activity statis = Screens.next(overview);
        assertEquals(PyUnionStatisActivity.class, statis.getClass());
        Screens.waitUntil(shows(statis, "第一中学"));
        List<String> texts = Screens.texts(statis);
        assertTrue(texts.toString(), texts.contains("第二中学"));
        assertTrue(texts.contains("50%"));
        assertFalse(texts.contains("高一3班"));

        View school = (View) textView(statis.getWindow().getDecorView(), "第一中学").getParent();
        tapInSight(school); // the school opens its classes
        Screens.waitUntil(shows(statis, "高一3班"));

        Screens.tap(school.findViewById(R.id.iv_nextPage));
        Activity schoolStatis = Screens.next(statis);
        Screens.waitUntil(shows(schoolStatis, "高一3班"));
        assertFalse(Screens.texts(schoolStatis).contains("高一4班"));
        tapInSight((View) textView(schoolStatis.getWindow().getDecorView(), "高一3班").getParent());
        Activity classStatis = Screens.next(schoolStatis);
        Screens.waitUntil(shows(classStatis, "周五"));
        assertFalse(Screens.texts(classStatis).contains("吴六"));
    }

    /** The statistics opened from two joint exams' overviews each show that exam's name. */
    @Test
    public void statisticsShowTheExamsOwnName() throws Exception {
        String[][] exams = {{"9003", "高一期中联考"}, {"9001", "高三第一次联考"}};
        Activity mark = jointExams("13800000001");
        for (final String[] exam : exams) {
            Activity overview = overview(mark, exam[1]);
            Thread.sleep(600); // a second tap within half a second counts as one
            Screens.tap(overview.findViewById(R.id.imBtn_statis));
            final Activity statis = Screens.next(overview);
            Screens.waitUntil(() -> exam[1].equals(((TextView) statis.findViewById(R.id.tv_show_info)).getText().toString()));
        }
    }

    // ---- the rules the jobs rest on

    /** The details list: each group is a row, followed by one row per marking round that carries its teachers. */
    @Test
    public void detailTasksFlattenIntoGroupRowsAndRoundRowsWithTheirTeachers() {
        UeDetailBean bean = new Gson().fromJson("{taskItems:[{groupName:'第13题',markItems:["
                + "{judgeNumName:'1评阅',teacherItems:[{teacherName:'王老师',taskNum:4},{teacherName:'李老师',taskNum:2}]},"
                + "{judgeNumName:'2互评',teacherItems:[{teacherName:'王老师',taskNum:1}]}]},"
                + "{groupName:'第14题',markItems:[]}]}", UeDetailBean.class);
        List<UeDetailWholeBean> rows = new JsonUtil().getUeWholeBeans(bean.taskItems);
        assertEquals(4, rows.size());
        assertEquals("第13题", rows.get(0).name);
        assertEquals(1, rows.get(0).type);
        assertEquals("1评阅", rows.get(1).name);
        assertEquals(2, rows.get(1).type);
        assertEquals("李老师", rows.get(1).beans.get(1).teacherName);
        assertEquals(2, rows.get(1).beans.get(1).taskNum);
        assertEquals(1, rows.get(2).beans.size());
        assertEquals("第14题", rows.get(3).name);
    }

    /** Management progress: the groups of every rule in one list, the first of each rule marked to show the rule. */
    @Test
    public void progressGroupsMergeWithTheirRuleOnTheFirstOfEach() {
        UeProgressBean bean = new Gson().fromJson("{groupTask:["
                + "{rid:4,ruleName:'科学化',ruleProgress:76,groupDatas:[{gid:1,name:'一组'},{gid:2,name:'二组'}]},"
                + "{rid:5,ruleName:'标准',ruleProgress:30,groupDatas:[{gid:3,name:'三组'}]}]}", UeProgressBean.class);
        List<GeneralTaskBean> list = bean.changeLiatAdapterData();
        assertEquals(3, list.size());
        assertEquals(0, list.get(0).style);
        assertEquals("科学化", list.get(0).ruleName);
        assertEquals(1, list.get(1).style);
        assertEquals(0, list.get(2).style);
        assertEquals(30, list.get(2).ruleProgress);
    }

    /** The teacher filter counts as unset only while every condition is at its start value. */
    @Test
    public void teacherFilterIsDefaultOnlyWithoutConditions() {
        UeManagerConditionBean condition = new UeManagerConditionBean();
        assertTrue(condition.judgeDefaultParams());
        condition.judge3Rate = new StartEndBean(0, 20);
        assertFalse(condition.judgeDefaultParams());
    }

    /** From the launcher and the login screen (phone) to the marking tab's joint exams. */
    private static Activity jointExams(String phone) throws Exception {
        final Activity mark = Screens.tab(Screens.mainAs(phone, "abc123456"), R.id.rl_mark);
        Screens.tap(mark.findViewById(R.id.rb_tabUnite));
        settle(mark.findViewById(R.id.mark_vp));
        return mark;
    }

    /** A tap on the joint exam's row in the marking tab: its overview. */
    private static Activity overview(Activity mark, String name) throws Exception {
        Screens.waitUntil(shows(mark, name));
        View row = textView(mark.getWindow().getDecorView(), name);
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        tapInSight(row);
        final Activity overview = Screens.next(mark);
        Screens.waitUntil(shows(overview, name));
        return overview;
    }

    /** The marking screen, from the joint exam's overview by the task's button (R.id.imBtn_basicTask ...). */
    private static Activity marking(String phone, String exam, int task) throws Exception {
        Activity overview = overview(jointExams(phone), exam);
        Thread.sleep(600); // a second tap within half a second counts as one
        tapInSight(overview.findViewById(task));
        return Screens.next(overview);
    }

    /** Scrolls the view into sight, as a swipe would, and taps it. */
    private static void tapInSight(View view) {
        Screens.scrollTo(view);
        Screens.tap(view);
    }

    private static Map<String, Object> task(long judgeLogId) {
        for (Map<String, Object> t : server.Server.list("unionTasks")) {
            if (((Number) t.get("judgeLogId")).longValue() == judgeLogId) return t;
        }
        throw new AssertionError("no task " + judgeLogId);
    }

    /** Basic marking opens the group's first unmarked slice; full marks are kept on its task. */
    @Test
    public void basicMarkingScoresTheNextSlice() throws Exception {
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(shows(marking, "第13题"));
        Screens.waitUntil(() -> "12".equals(((TextView) marking.findViewById(R.id.pyunite_tv_score_all)).getText().toString())
                && marking.findViewById(R.id.pyunite_btn_score_all).isClickable());
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_all));
        Screens.waitUntil(() -> task(9103).get("score") != null);
        assertEquals(12.0, ((Number) task(9103).get("score")).doubleValue(), 0);
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // its group is done: the screen asks to move on
    }

    /** A score sent after the manager ended the marking is refused with 11008, which opens the finished notice. */
    @Test
    public void scoreAfterTheEndOpensTheFinishedNotice() throws Exception {
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable()
                && "12".equals(((TextView) marking.findViewById(R.id.pyunite_tv_score_all)).getText().toString()));
        unionExam(9001).put("status", 2L);
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_all));
        Activity finished = Screens.next(marking);
        assertEquals(PyUniteFinishedActivity.class, finished.getClass());
        assertTrue(marking.isFinishing());
        assertTrue(Screens.texts(finished).contains("本次联考阅卷已结束"));
        assertFalse("联考阅卷已结束".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())); // no toast besides the notice
        assertEquals(null, task(9103).get("score"));
    }

    /** Multi-review, final review and abnormal tasks each open their unmarked slice; full marks are kept on the task. */
    @Test
    public void reviewTasksScoreTheirSlices() throws Exception {
        long[] tasks = {9107, 15001, 15002};
        int[] buttons = {R.id.imBtn_multiMarking, R.id.imBtn_final_paper, R.id.imBtn_exceptionPaper};
        for (int type = 2; type <= 4; type++) {
            final Activity marking = marking("13800000001", "高三第一次联考", buttons[type - 2]);
            Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable()
                    && Screens.texts(marking).contains("还有1道"));
            assertFalse(marking.findViewById(R.id.btn_filter).isShown()); // the filter and the next paper are the basic task's: their taps read its groups
            assertFalse(marking.findViewById(R.id.btn_next).isShown());
            Screens.tap(marking.findViewById(R.id.pyunite_btn_score_all));
            final long judgeLogId = tasks[type - 2];
            Screens.waitUntil(() -> task(judgeLogId).get("score") != null);
            assertEquals(12.0, ((Number) task(judgeLogId).get("score")).doubleValue(), 0);
            Thread.sleep(600); // a second tap within half a second counts as one
            for (int back : new int[]{R.id.pyunite_btn_back, R.id.pyunite_btn_back_hide, R.id.pyunite_btn_back_exception, R.id.pyunite_btn_back_exception_hide}) {
                if (marking.findViewById(back).isShown()) Screens.tap(marking.findViewById(back)); // back to the overview
            }
        }
    }

    /** An abnormal task sent on again: the reason screen sends it to the stand-in and answers the marking screen. */
    @Test
    public void abnormalPaperIsReportedWithItsReason() throws Exception {
        // Teacher 1002 leads no group, so his overview lists no tasks: the screen is started as the abnormal-paper button would
        Screens.loginAs("13800000002", "abc123456");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PyUniteActivity.class);
        intent.putExtra("examId", 9001);
        intent.putExtra("taskType", 4);
        intent.putExtra("taskNum", 1);
        intent.putExtra("manager", 0);
        final Activity marking = Screens.start(intent);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && Screens.texts(marking).contains("答案内容有歧义"));
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_btn_submit_exception));
        Activity reason = Screens.next(marking);
        assertEquals(PyUniteDealErrorActivity.class, reason.getClass());
        Screens.tap(reason.findViewById(R.id.pyunite_error_btn_tpxsbqx));
        Screens.waitUntil(reason::isFinishing);
        assertEquals("[1, 图片显示不清晰, 1002]", java.util.Arrays.asList(task(15003).get("isAbnormal"),
                task(15003).get("abnormalReason"), task(15003).get("abnormalBy")).toString());
        assertEquals(2, shadowOf(reason).getResultCode());
    }

    /** The marking screen's favourite and standard answer buttons. */
    @Test
    public void favouriteAndStandardAnswer() throws Exception {
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && Screens.texts(marking).contains("第13题"));
        Screens.tap(marking.findViewById(R.id.pyunite_btn_collect));
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_collect).isSelected());
        assertEquals(1, ((Number) task(9103).get("isCollect")).intValue());

        Screens.tap(marking.findViewById(R.id.pyunite_btn_answer));
        Activity answer = Screens.next(marking);
        assertEquals(PyUniteAnswerActivity.class, answer.getClass());
        final android.webkit.WebView web = answer.findViewById(R.id.pyunite_answer_wv_content);
        Screens.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第13题（12分）"));
        Screens.tap(answer.findViewById(R.id.pyunite_answer_btn)); // back to the marking
        assertTrue(answer.isFinishing());
    }

    /** The right drawer of the score tools: the add toggle turns to adding scores, the steps' panel adds a step, and the error button opens the abnormal reasons. */
    @Test
    public void rightDrawerAddsScoresAddsAStepAndReportsAnError() throws Exception {
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && Screens.texts(marking).contains("第13题"));
        View drawer = marking.findViewById(R.id.pyunite_drawLayout);
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_btn_setmodel));
        settle(drawer);
        Screens.tap(marking.findViewById(R.id.pyunite_right_tbtn_add));
        assertEquals(1, SharedPreferencesUtil.getIntSetting(marking, "yueJuanMode"));
        Screens.tap(marking.findViewById(R.id.pyunite_right_iv_subStep));
        ListView steps = marking.findViewById(R.id.pyunite_rightsubStep_lv);
        int before = steps.getAdapter().getCount();
        Screens.tap(marking.findViewById(R.id.pyunite_rightsubStep_addView));
        assertEquals(before + 1, steps.getAdapter().getCount());
        Thread.sleep(600);
        Screens.tap(marking.findViewById(R.id.pyunite_right_btn_cancel));
        settle(drawer);

        Thread.sleep(600);
        Screens.tap(marking.findViewById(R.id.pyunite_btn_setmodel));
        settle(drawer);
        Screens.tap(marking.findViewById(R.id.pyunite_right_iv_error));
        settle(drawer);
        assertEquals(PyUniteDealErrorActivity.class, Screens.next(marking).getClass());
    }

    /** The filter: marked slices of the group scored 7 to 12 are listed, and the screen opens the first of them, which is marked again. */
    @Test
    public void filterShowsTheMarkedSlicesInAScoreRange() throws Exception {
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && Screens.texts(marking).contains("ID 9503"));
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.btn_filter)); // the list of papers widens to show the filter beside it
        Thread.sleep(600);
        Screens.tap(marking.findViewById(R.id.pyunite_rl_title_character)); // and slides in
        settle(marking.findViewById(R.id.pyunite_drawLayout));
        View row = ((ListView) marking.findViewById(R.id.lv_filter)).getChildAt(0);
        Screens.tap(row.findViewById(R.id.rl_next));
        ((android.widget.NumberPicker) marking.findViewById(R.id.np_left)).setValue(7);
        Screens.tap(marking.findViewById(R.id.btn_certain));
        Screens.tap(marking.findViewById(R.id.btn_filter_certain));
        Screens.waitUntil(shows(marking, "ID 9501"));
        closeList(marking);
        assertEquals(1, ((android.widget.HeaderViewListAdapter) ((ListView) marking.findViewById(R.id.pyunite_left_lv)).getAdapter())
                .getWrappedAdapter().getCount());
        assertTrue(Screens.texts(marking).contains("8"));

        assertTrue(marking.findViewById(R.id.pyunite_btn_score_wrong).isShown()); // the marked paper is marked again
        Thread.sleep(600);
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_wrong));
        bar(marking, 5);
        Thread.sleep(600);
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_right));
        Screens.waitUntil(() -> ((Number) task(9101).get("score")).doubleValue() == 5);
    }

    /** From the start: a score picked by a finger on the bar is kept by the visible tick. */
    @Test
    public void barScoreKeptByTheTick() throws Exception {
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> "12".equals(((TextView) marking.findViewById(R.id.pyunite_tv_score_all)).getText().toString())
                && marking.findViewById(R.id.pyunite_btn_score_all).isClickable());
        bar(marking, 7);
        assertEquals("7", ((TextView) marking.findViewById(R.id.pyunite_tv_score)).getText().toString());
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_right));
        Screens.waitUntil(() -> task(9103).get("score") != null);
        assertEquals(7.0, ((Number) task(9103).get("score")).doubleValue(), 0);
    }

    /** Lets a pager's page change or a drawer's slide run as the frames would draw it (the host draws none). */
    private static void settle(View pager) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    /** A tap beside the open list of papers closes it, as the phone's drawer does. */
    private static void closeList(Activity marking) {
        android.support.v4.widget.DrawerLayout drawer = marking.findViewById(R.id.pyunite_drawLayout);
        settle(drawer);
        if (drawer.isDrawerOpen(android.view.Gravity.LEFT)) {
            Screens.touch(drawer, drawer.getWidth() - 10, drawer.getHeight() * 7 / 8);
            settle(drawer);
        }
    }

    /** A finger on a whole score (1 to 9) of the marking screen's bar, through the window: 10, 20 and 30 are 36dp wide, then 1 to 9 22dp each. */
    private static void bar(Activity marking, int score) {
        Screens.touch(marking.findViewById(R.id.pyunite_rl_anim),
                UtilMethod.dip2pxForAppself(marking, 36) * 3 + UtilMethod.dip2pxForAppself(marking, 1) + UtilMethod.dip2pxForAppself(marking, 22) * (score - 0.5f),
                UtilMethod.dip2pxForAppself(marking, 18));
    }

    /** A teacher with two groups: picking the second from the group list opens its slice, which is then scored. */
    @Test
    public void groupListSwitchesTheMarkedQuestion() throws Exception {
        final Activity marking = marking("13800000003", "高三第二次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && Screens.texts(marking).contains("第1题"));
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_rl_title_character)); // the list of the group's papers slides in
        settle(marking.findViewById(R.id.pyunite_drawLayout));
        Screens.tap(marking.findViewById(R.id.pyunite_left_rl_groupName));
        ListView groups = marking.findViewById(R.id.pyunite_left_lv_group);
        Thread.sleep(600);
        Screens.tap(groups.getChildAt(1));
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable()
                && "6".equals(((TextView) marking.findViewById(R.id.pyunite_tv_score_all)).getText().toString()));
        assertTrue(Screens.texts(marking).contains("第2题"));
        closeList(marking);
        Thread.sleep(600);
        Screens.tap(marking.findViewById(R.id.pyunite_btn_score_all));
        Screens.waitUntil(() -> task(15302).get("score") != null);
        assertEquals(null, task(15301).get("score"));
    }

    /** A group that gives no slices a part is counted in parts of the list's page (SizeController.MAX_SIZE), on opening and from its list of papers. */
    @Test
    public void groupWithoutSlicesAPartCountsItsPapers() throws Exception {
        for (Map<String, Object> g : server.Server.list("unionGroups")) {
            if (((Number) g.get("groupId")).longValue() == 9201) g.put("smallsPerPart", 0L);
        }
        final Activity marking = marking("13800000001", "高三第一次联考", R.id.imBtn_basicTask);
        Screens.waitUntil(() -> marking.findViewById(R.id.pyunite_btn_score_all).isClickable() && Screens.texts(marking).contains("ID 9503"));
        assertTrue(Screens.texts(marking).contains("1/1份")); // four slices, one part
        Thread.sleep(600); // a second tap within half a second counts as one
        Screens.tap(marking.findViewById(R.id.pyunite_rl_title_character)); // the list of the group's papers slides in
        settle(marking.findViewById(R.id.pyunite_drawLayout));
        Screens.waitUntil(shows(marking, "第1份/1题")); // the first marked paper, the first slice of the first part
        ListView papers = marking.findViewById(R.id.pyunite_left_lv);
        View row = textView(papers, "第1份/1题");
        while (row.getParent() != papers) {
            row = (View) row.getParent();
        }
        Thread.sleep(600);
        Screens.tap(row);
        Screens.waitUntil(shows(marking, "ID 9501"));
        assertTrue(Screens.texts(marking).contains("1/1份"));
        assertTrue(Screens.texts(marking).contains("继续批阅|第1份/4题")); // the next unmarked slice
    }
}
