/*
 * Drives the teacher app's homework, marking, statistics, weekly-exercise, video and web-page
 * screens under Robolectric, mostly starting from the login and tapping through real views. Each
 * test checks two things: what the screens show, and the records that server.Server.list exposes,
 * which the app's actions are expected to change. Before every test the backend is set up and the
 * account logged in; after every test Screens.leave runs. The record lookups (homework,
 * submissionOf, markOf) return the live maps, so a test can edit them before opening a screen to
 * set up its case. The other helpers synthesize touches, advance the main looper while drawing
 * frames so layouts and animations settle, and search view trees for text or list rows.
 */
package com.ralrinex.yjy.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.home.model.SubjectIconBean;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.mark.exam.control.StatToDetailActivity;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.main.model.MarkWorkBean;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.BannerDetailActivity;
import com.ralrinex.yjy.mark.work.control.SingleProblemActivity;
import com.ralrinex.yjy.mark.work.control.VipVideoDetailActivity;
import com.ralrinex.yjy.mark.work.control.WeekExerAnalyseActivity;
import com.ralrinex.yjy.mark.work.control.WorkListActivity;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.adapter.WorkFgAdapter;
import com.ralrinex.yjy.mark.work.util.DataManager;
import com.ralrinex.yjy.mark.work.widget.vlc_player.VLCPlayerActivity;
import com.ralrinex.yjy.me.controler.simple.MyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The homework and weekly-exercise jobs (mark/work), each from its screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WorkJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the backend set up and the same account
        // logged in that mainAs uses again when it reaches the main screen.
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so one test's screens do not carry into
        // the next.
        Screens.leave();
    }

    // ---- J1 homework tab

    /** From the launcher through the login screen to the homework tab, its list loaded. */
    private Activity workTab() throws Exception {
        // mainAs reaches the main screen with the same credentials, and tab switches it to the
        // homework tab by that tab's view id.
        final Activity a = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_work);
        // The list loads asynchronously, so the helper waits for a homework name that every test
        // using this tab expects to see.
        Screens.waitUntil(shows(a, "一元一次方程练习"));
        return a;
    }

    @Test
    public void homeworkTabListsAndSwitchesToUnread() throws Exception {
        final Activity a = workTab();
        // inSight scrolls the list down until each name is shown, which proves all three homework
        // rows are listed before the filter is applied.
        inSight(a, "有理数复习");
        inSight(a, "英语单词听写");
        ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.list)).scrollToPosition(0); // a swipe back to the top
        // Draws frames so the scroll back to the top settles before the filter toggle is tapped.
        frames(a.getWindow().getDecorView());
        // tb_check switches the list to unread homework only; the wait below succeeds once the
        // read homework row has gone and the unread one remains.
        Screens.tap(a.findViewById(R.id.tb_check));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> t = Screens.texts(a);
                return t.contains("一元一次方程练习") && !t.contains("有理数复习");
            }
        });
        // The third homework must also be filtered out, not just off screen.
        assertFalse(Screens.texts(a).contains("英语单词听写"));
    }

    @Test
    public void homeworkTabMarksOneReportedAndDeletesOne() throws Exception {
        final Activity a = workTab();
        // The swipe opens the row's menu, so the slide button is laid out and can be hit by the
        // tap that follows.
        swipeLeft(row(a, "一元一次方程练习"));
        Screens.tap(row(a, "一元一次方程练习").findViewById(R.id.slide));
        // The request runs asynchronously, so the test polls the record until its isRead field
        // reaches 3 rather than checking it once.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Number) homework(10001).get("isRead")).intValue() == 3;
            }
        });

        // The row must be on screen before it is swiped, because swipeLeft sends touches at the
        // row's window coordinates.
        swipeLeft(inSight(a, "有理数复习"));
        Screens.tap(row(a, "有理数复习").findViewById(R.id.delete));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.texts(a).contains("有理数复习");
            }
        });
        // Deleting removes the record itself, so homework returns null for that id rather than a
        // flagged entry.
        assertNull(homework(10002));
        // Only the deleted row goes; its neighbours stay listed.
        assertTrue(Screens.texts(a).contains("英语单词听写"));
    }

    @Test
    public void homeworkTabOpensHomeworkAndAssignment() throws Exception {
        Activity a = workTab();
        Screens.tap(row(a, "一元一次方程练习").findViewById(R.id.content));
        // nextIntent gives the screen's next started intent within 2000 ms, or null if none comes.
        Intent open = Screens.nextIntent(a, 2000);
        assertEquals(WorkListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10001, open.getIntExtra("homeworkid", 0));
        // The default passed is true, so this check only passes if the extra is present and false.
        assertFalse(open.getBooleanExtra("isAllCommit", true));
        // The default of 0 differs from the expected 3, so a missing extra fails the check instead
        // of passing by chance.
        assertEquals(3, open.getIntExtra("submitNum", 0));
        // Opening a homework from its row also marks it read, just as the slide button does in the
        // previous test.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Number) homework(10001).get("isRead")).intValue() == 3;
            }
        });

        // isHasClass is a static flag read by the add button. With it false, no screen starts
        // within 200 ms. The test leaves it true afterwards.
        MyActivity.isHasClass = false;
        Screens.tap(a.findViewById(R.id.iv_add));
        assertNull(Screens.nextIntent(a, 200));
        MyActivity.isHasClass = true;
        Screens.tap(a.findViewById(R.id.iv_add));
        open = Screens.nextIntent(a, 2000);
        assertEquals(LayoutWorkActivity.class.getName(), open.getComponent().getClassName());
        // The teacher id reaches the assignment screen as an int extra.
        assertEquals(1001, open.getIntExtra("teacherId", 0));
    }

    // ---- J2 one homework

    /** The homework of that name, opened by its row on the homework tab reached from the start. */
    private Activity oneHomework(String name) throws Exception {
        Activity tab = workTab();
        // inSight scrolls the row into view first, since later homework names may sit below the
        // first screenful.
        Screens.tap(inSight(tab, name).findViewById(R.id.content));
        Activity a = Screens.next(tab);
        // The class name appears only once the homework's own data has loaded, so later taps find
        // their rows.
        Screens.waitUntil(shows(a, "七年级七(1)班"));
        return a;
    }

    @Test
    public void homeworkShowsClassesStudentsMarksTeacherReadAndReopensAMarkedPaper() throws Exception {
        final Activity a = oneHomework("一元一次方程练习");
        assertTrue(Screens.texts(a).contains("一元一次方程练习"));
        // The count text the header is expected to show for this homework.
        assertTrue(Screens.texts(a).contains("2/3"));

        // The text view sits inside the class row, so its parent is tapped to hit the row's click
        // handler; this expands the class to list its students.
        Screens.tap((View) withText(a, "七年级七(1)班").getParent());
        Screens.waitUntil(shows(a, "赵一"));
        // A student without a paper is listed with the not-yet-submitted text.
        assertTrue(Screens.texts(a).contains("暂未提交"));

        Screens.tap((View) withText(a, "钱二").getParent());
        // The other student's row starts no screen within 200 ms, while the next tap opens the
        // marking screen.
        assertNull(Screens.nextIntent(a, 200));
        Screens.tap((View) withText(a, "赵一").getParent());
        Intent mark = Screens.nextIntent(a, 2000);
        assertEquals(WorkMarkActivity.class.getName(), mark.getComponent().getClassName());
        // Both ids travel as strings, even though the records hold them as numbers.
        assertEquals("10001", mark.getStringExtra("studentId"));
        assertEquals("10001", mark.getStringExtra("classId"));
        // Opening a student's paper sets the teacher-read flag on that submission, asynchronously.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Number) submissionOf(10001, 10001).get("teacherReadStatus")).intValue() == 1;
            }
        });

        // the marked paper, its questions marked without comments: the comment button opens its menu
        final WorkMarkActivity paper = (WorkMarkActivity) Screens.start(mark); // the screen the tap above starts
        // The marking screen loads its questions asynchronously. The more button's isShown is
        // checked because it is hidden until the paper's question panel is laid out.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paper.ui.markSubItems != null && paper.findViewById(R.id.iv_more_st).isShown();
            }
        });
        // the marked paper opens with its question panel over the button: a double tap on a question folds it
        View root = paper.getWindow().getDecorView();
        // Draws frames so the question panel finishes its opening layout before it is tapped.
        frames(root);
        // The first portrait scroll view's parent is the question view that takes the double tap.
        View question = (View) paper.ui.scroViewsPort.get(0).getParent();
        Screens.tap(question);
        Screens.tap(question);
        // Lets the fold settle so the more button is no longer covered when it is tapped.
        frames(root);
        Screens.tap(paper.findViewById(R.id.iv_more_st));
        // The more button opens the popup menu; its edit dot stays GONE because this paper's
        // questions have no text comment.
        assertTrue(paper.ui.mPopManager.popMarkMore.isShowing());
        assertEquals(View.GONE, paper.ui.mPopManager.popMarkMoreView.findViewById(R.id.iv_dot_edit).getVisibility());
    }

    @Test
    public void homeworkFromTheStartIsPublishedWithdrawnAndPublishedAgainByItsButtons() throws Exception {
        // Homework 17001, whose publish button is checked in the loop, has this name.
        final Activity a = oneHomework("二元一次方程组");

        // Two rounds. Round 0 publishes (status 0 to 1) and then withdraws (1 to 0); round 1
        // publishes again (0 to 1) and keeps it, proving a withdrawn homework can be republished.
        for (int publish = 0; publish < 2; publish++) {
            Screens.waitUntil(shown(a, R.id.py_unite_btn_fabuhomework));
            Screens.tap(a.findViewById(R.id.py_unite_btn_fabuhomework));
            // Publishing asks for confirmation; the latest shown AlertDialog is that dialog, and
            // its positive button confirms.
            Screens.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // The withdraw button qxfabu takes the publish button's place once publishing
            // succeeds, so waiting for it waits for the reply.
            Screens.waitUntil(shown(a, R.id.qxfabu));
            assertEquals(1, ((Number) homework(17001).get("publishStatus")).intValue());
            if (publish == 0) {
                Screens.tap(a.findViewById(R.id.qxfabu));
                Screens.waitUntil(shown(a, R.id.py_unite_btn_fabuhomework));
                assertEquals(0, ((Number) homework(17001).get("publishStatus")).intValue());
            }
        }
    }

    // ---- J3 homework statistics

    @Test
    public void statisticsPerClassAndAllClassesOpenStudentsByAnswer() throws Exception {
        // The statistics screen is opened from the homework screen's data button.
        Activity list = oneHomework("一元一次方程练习");
        Screens.tap(list.findViewById(R.id.btn_worklist_title_data));
        final Activity a = Screens.next(list);
        Screens.waitUntil(shows(a, "一、选择题"));
        List<String> t = Screens.texts(a);
        assertTrue(t.contains("全部班级"));
        // The counts and rate shown on the all-classes page of the statistics pager.
        assertTrue(t.contains("4"));
        assertTrue(t.contains("51%"));
        assertTrue(t.contains("共2题"));

        // Finds the cell text 2 only inside the ll_list_cwl list, so a 2 elsewhere on screen is
        // not hit; its parent is the clickable cell.
        Screens.tap((View) withText(a.findViewById(R.id.ll_list_cwl), "2").getParent());
        Intent detail = Screens.nextIntent(a, 2000);
        assertEquals(StatToDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The all-classes page passes class id 0, the same value its chart URL carries below.
        assertEquals("0", detail.getStringExtra("classId"));
        assertEquals("10001", detail.getStringExtra("homeworkid"));
        // topicid is an int extra, while the other ids here are strings.
        assertEquals(10012, detail.getIntExtra("topicid", 0));
        assertEquals("10001", detail.getStringExtra("bigItemId"));

        // Swiping the pager moves from the all-classes page to the class page, whose own rate and
        // class name are then checked.
        swipeLeft(a.findViewById(R.id.mViewPager));
        Screens.waitUntil(shows(a, "40%"));
        assertTrue(Screens.texts(a).contains("七年级七(1)班"));
        Screens.tap((View) withText(a.findViewById(R.id.ll_list_cwl), "3").getParent());
        detail = Screens.nextIntent(a, 2000);
        // The class page passes the class's own id instead of 0.
        assertEquals("10001", detail.getStringExtra("classId"));
        assertEquals(10021, detail.getIntExtra("topicid", 0));
    }

    @Test
    public void statisticsCircleChartCountsThePapersByScore() throws Exception {
        markOf(10001, 10004, 10011).put("score", 5L); // 周四: 15 -> 20 of 20
        Activity list = oneHomework("一元一次方程练习");
        Screens.tap(list.findViewById(R.id.btn_worklist_title_data));
        final Activity a = Screens.next(list);
        // The chart web view may not exist yet when the screen opens, so both its presence and a
        // loaded URL are polled.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.web_statis) != null && shadowOf((WebView) a.findViewById(R.id.web_statis)).getLastLoadedUrl() != null;
            }
        });
        String url = shadowOf((WebView) a.findViewById(R.id.web_statis)).getLastLoadedUrl();
        // The chart is fetched for the whole homework, with class id 0.
        assertTrue(url.endsWith("/html5/homework/circle-chart?homeworkId=10001&classId=0"));
        // Reads the chart page from its URL; the \A delimiter makes the Scanner return the whole
        // stream as one token.
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // After the score edit above, one paper falls in the lowest bucket, one in the top bucket,
        // and none in 70-79.
        assertTrue(page, page.contains("<td>0-59%</td><td>1</td>") && page.contains("<td>70-79%</td><td>0</td>")
                && page.contains("<td>90-100%</td><td>1</td>"));
    }

    // ---- J4 marking one student's homework

    @Test
    public void markingStoresMarksVoiceCommentsAndTurnsPagesThenMovesToTheNextStudent() throws Exception {
        // Opens homework 17001's paper for the first student through the list screens.
        final WorkMarkActivity a = markingPaper();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait requires the current page's bitmap to be loaded and the student strip
                // and topic headers to be shown, so that later taps and page turns act on a loaded
                // paper.
                return a.ui.pagerAdapter != null && a.ui.pagerAdapter.bitmapList.get(a.ui.currentPage) != null
                        && Screens.texts(a).containsAll(Arrays.asList("赵一", "钱二", "一、解答题", "二、应用题"));
            }
        });
        // The mark entry count, kept so that reopening the same paper at the end can be checked
        // not to add entries.
        final int entries = a.ui.markInfos.size();
        // Rotate turns the current page; the submission stores it in a map keyed by the page
        // number as a string.
        Screens.tap(a.findViewById(R.id.rotate));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object turned = submissionOf(17001, 10001).get("rotations");
                // The stored value is compared as a Long, because Long.equals is false for an
                // Integer even when it holds the same number.
                return turned != null && Long.valueOf(270).equals(((Map<?, ?>) turned).get("1"));
            }
        });

        // a voice comment on the student, held down on the student's head, then one on the first
        // question: held down on the comment button, spoken, let go
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // press holds the first head in the strip long enough to start and finish a voice
        // recording.
        press(((ViewGroup) a.findViewById(R.id.ll_heade)).getChildAt(0).findViewById(R.id.top), 1200);
        Screens.waitUntil(() -> !"".equals(submissionOf(17001, 10001).get("evaluateAudioUrl")));
        // The student's audio URL is kept so the later question comment can be checked not to
        // overwrite it.
        Object studentsVoice = submissionOf(17001, 10001).get("evaluateAudioUrl");
        // The same long press on the question's comment button records a comment on the current
        // question, 17011.
        press(a.findViewById(R.id.iv_more), 1200);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markOf(17001, 10001, 17011) != null && markOf(17001, 10001, 17011).get("evaluateAudioUrl") != null;
            }
        });
        assertTrue(((String) markOf(17001, 10001, 17011).get("evaluateAudioUrl")).endsWith(".mp3"));
        // A question's voice comment leaves the student's own comment unchanged.
        assertEquals(studentsVoice, submissionOf(17001, 10001).get("evaluateAudioUrl"));

        // a text comment and a drag icon on it, from the comment button's menu
        Screens.tap(a.findViewById(R.id.iv_more));
        // The edit item opens a text window; the 300 ms idle lets it appear before its field is
        // used.
        Screens.tap(a.ui.mPopManager.popMarkMoreView.findViewById(R.id.iv_more_edit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        a.ui.mPopManager.editTextWindow.edit.setText("步骤完整");
        // Dismissing the window is what leads to the text being stored, and the wait below picks
        // it up.
        a.ui.mPopManager.editTextWindow.dismiss();
        Screens.tap(a.findViewById(R.id.iv_more));
        Screens.tap(a.ui.mPopManager.popMarkMoreView.findViewById(R.id.iv_more_pagesign));
        frames(a.getWindow().getDecorView());
        // Feeds one tick into the first page's mark layer as if it had been dragged there, in
        // page-relative sizes.
        a.ui.getPhotoView(0).biaoZhu.read(new ArrayList<DragIconListInfo>(Arrays.asList(
                new DragIconListInfo("right", 0.5f, 0.2f, 0.1f, 0.1f, 0, -1))));
        // Closing sign mode stores the layer's marks on the question, as markList.
        Screens.tap(a.findViewById(R.id.iv_signclose));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markOf(17001, 10001, 17011).get("markList") != null;
            }
        });
        assertEquals("步骤完整", markOf(17001, 10001, 17011).get("evaluateTxt"));
        // The marks are plain maps, so their toString holds type=right when the tick was saved.
        assertTrue(markOf(17001, 10001, 17011).get("markList").toString().contains("type=right"));

        // Each mark button scores the current question and moves to the next; the helper asserts
        // which question is current first, so the order 17011, 17012, 17021 is required.
        mark(a, R.id.iv_allRight, 17011);
        mark(a, R.id.iv_halfRight, 17012);
        mark(a, R.id.iv_wrong, 17021);
        // A full mark stores 10, a half mark 5, and a wrong mark 0.
        assertEquals(10.0, ((Number) markOf(17001, 10001, 17011).get("score")).doubleValue(), 0);
        assertEquals(5.0, ((Number) markOf(17001, 10001, 17012).get("score")).doubleValue(), 0);
        assertEquals(0.0, ((Number) markOf(17001, 10001, 17021).get("score")).doubleValue(), 0);
        // After every question is marked, the submission's status becomes 2.
        assertEquals(2, ((Number) submissionOf(17001, 10001).get("status")).intValue());
        // Marking the last question moves the screen on to the next student, 10002.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10002".equals(a.studentId);
            }
        });
        // the first student's head in the strip, tapped: the screen goes back to that paper
        frames(a.getWindow().getDecorView()); // the strip's scroll to the new student settles
        // A second frame pass lets the strip finish scrolling before its first head is tapped.
        frames(a.getWindow().getDecorView());
        Thread.sleep(600); // a second tap within half a second counts as one
        // Tapping the first head in the strip switches back to the first student's paper.
        Screens.tap(((ViewGroup) a.findViewById(R.id.ll_heade)).getChildAt(0).findViewById(R.id.top));
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Draws frames inside the poll, because the switch only completes as the strip and
                // pager are laid out.
                frames(a.getWindow().getDecorView());
                return "10001".equals(a.studentId);
            }
        });
        // the paper loaded again: its questions are looked up among its own entries only
        Screens.waitUntil(() -> {
            // Advances the looper 100 ms on each poll until the screen reports its data loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.ui.isGetData;
        });
        // Reloading the paper must not add mark entries: the count equals the one taken before any
        // marking.
        assertEquals(entries, a.ui.markInfos.size());

        Screens.tap(a.findViewById(R.id.iv_back));
        // Leaving by the back button returns RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** Homework 17001 of 赵一 in class 七年级七(1)班, opened from the start through the homework, the class and the student. */
    private WorkMarkActivity markingPaper() throws Exception {
        Activity list = oneHomework("二元一次方程组");
        // Expands the class to list its students, whose rows appear asynchronously.
        Screens.tap((View) withText(list, "七年级七(1)班").getParent());
        Screens.waitUntil(shows(list, "赵一"));
        DataManager.resetInstance(); // as a student's records open it (launchForResult, isNeedReset): one load of the paper
        Screens.tap((View) withText(list, "赵一").getParent());
        // The marking screen is the activity started by the student's row.
        return (WorkMarkActivity) Screens.next(list);
    }

    /** A finger held on the view past the long-press timeout and for ms more, then lifted, through the window. */
    private static void press(View v, long ms) throws Exception {
        // Events go through the root view, so they take the same dispatch path as a real touch at
        // the view's centre.
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of the view in window coordinates, the point every event of the press uses.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the looper past the long-press timeout plus 100 ms, so the long-press callback
        // posted by ACTION_DOWN runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        // Holds the press for ms more of wall-clock time, on top of the looper time above.
        Thread.sleep(ms);
        now = android.os.SystemClock.uptimeMillis();
        // A move at the same point before lifting, then the up event ends the press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the release posted, such as storing the recording.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks the question shown with a mark button, and waits until the screen has moved on. */
    private static void mark(final WorkMarkActivity a, int button, final long subtopicId) throws Exception {
        // Fails at once if the screen shows a different question than the caller expects, instead
        // of marking the wrong one.
        assertEquals(String.valueOf(subtopicId), a.ui.markSubItems.subtopicId);
        // Waits 600 ms so this tap is not joined to an earlier one as a double tap, which the
        // screen counts within half a second.
        Thread.sleep(600);
        Screens.tap(a.findViewById(button));
        // Marking moves to the next question, so the helper returns only once the current subtopic
        // id changes.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !a.ui.markSubItems.subtopicId.equals(String.valueOf(subtopicId));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> markOf(long homeworkId, long studentId, long subtopicId) {
        // Scans the submission's marks for the subtopic id, comparing as long values since the
        // numbers may be Long or Double. If no submission matches, submissionOf returns null and
        // this line throws NullPointerException.
        for (Map<String, Object> m : (List<Map<String, Object>>) submissionOf(homeworkId, studentId).get("marks")) {
            if (((Number) m.get("subtopicId")).longValue() == subtopicId) return m;
        }
        // null when the submission has no entry for the question yet, which the waits above test
        // for.
        return null;
    }

    @Test
    public void markingOpensAPaperWithoutPagesAndMarksIt() throws Exception {
        // With a page count of 0, the paper opens with an empty pager.
        submissionOf(17001, 10001).put("pages", 0L); // 赵一 handed in none of his pages
        final WorkMarkActivity a = markingPaper();
        Screens.waitUntil(() -> a.ui.pagerAdapter != null && Screens.texts(a).contains("一、解答题"));
        // No page means the adapter has zero items, and the questions are still listed.
        assertEquals(0, a.ui.pagerAdapter.getCount());
        // The rotate tap must not stop the screen, even with no page to turn.
        Screens.tap(a.findViewById(R.id.rotate)); // no page to turn
        mark(a, R.id.iv_allRight, 17011);
        assertEquals(10.0, ((Number) markOf(17001, 10001, 17011).get("score")).doubleValue(), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void markingRedrawsTheMarksOfTheQuestionPickedOnTheLastOfFourPages() throws Exception {
        // two topics more, of one question and of two: a paper of four pages, its last question with a tick on the last
        List<Map<String, Object>> topics = (List<Map<String, Object>>) homework(17001).get("topics");
        // Appends topics 3 and 4. For t = 3 the inner loop runs once, adding subtopic 17031 named
        // 4; for t = 4 it runs twice, adding 17041 and 17042 named 5 and 6, each worth 6 points.
        for (long t = 3; t <= 4; t++) {
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (long k = 1; k <= t - 2; k++) {
                Map<String, Object> sub = new HashMap<String, Object>();
                sub.put("subtopicId", 17000 + 10 * t + k);
                sub.put("subtopicName", String.valueOf(t + k));
                sub.put("score", 6L);
                subs.add(sub);
            }
            Map<String, Object> topic = new HashMap<String, Object>();
            // Topic ids 17003 and 17004.
            topic.put("topicId", 17000 + t);
            topic.put("topicName", t == 3 ? "三、计算题" : "四、证明题");
            topic.put("subtopics", subs);
            topics.add(topic);
        }
        // Gson parses the JSON numbers into Doubles inside a plain map; the subtopic id is then
        // set as a Long, matching markOf's Number comparison.
        Map<String, Object> tick = new Gson().fromJson("{\"markList\":[{\"pageNum\":4,\"marks\":[{\"type\":\"right\","
                + "\"x\":0.5,\"y\":0.2,\"width\":0.1,\"height\":0.1}]}]}", Map.class);
        tick.put("subtopicId", 17042L);
        ((List<Map<String, Object>>) submissionOf(17001, 10001).get("marks")).add(tick);
        // The paper is opened only after the records are edited, so it loads the six questions and
        // the tick.
        final WorkMarkActivity a = markingPaper();
        Screens.waitUntil(() -> a.ui.markSubItems != null && Screens.texts(a).contains("四、证明题"));
        View root = a.getWindow().getDecorView();
        frames(root);
        // the fifth question picked in the strip under the paper: the paper turns to its last page, loaded without marks
        ViewGroup strip = (ViewGroup) a.findViewById(R.id.ll_list_port);
        // Child 7 of the strip is the fifth question, which the existing comment names; it is
        // scrolled into view before the tap so the tap lands on it.
        Screens.scrollTo(strip.getChildAt(7));
        Screens.tap(strip.getChildAt(7).findViewById(R.id.obj_root));
        // The pager loads the last page's photo view and bitmap asynchronously, so frames are
        // drawn inside the poll.
        Screens.waitUntil(() -> {
            frames(root);
            return a.ui.getPhotoView(3) != null && a.ui.pagerAdapter.bitmapList.get(3) != null;
        });
        // The pager is zero-based, so item 3 is the fourth page, the one the tick names as page 4.
        assertEquals(3, a.ui.viewPager.getCurrentItem());
        // Question 17041 has no marks, so the page's mark layer saves nothing.
        assertTrue(a.ui.getPhotoView(3).biaoZhu.save().isEmpty());
        // the sixth, on the same page: its tick is drawn there
        Thread.sleep(600); // a second tap within half a second counts as a double tap
        // Child 8 is the sixth question, 17042, which is on the same page.
        Screens.scrollTo(strip.getChildAt(8));
        Screens.tap(strip.getChildAt(8).findViewById(R.id.obj_root));
        frames(root);
        assertEquals("17042", a.ui.markSubItems.subtopicId);
        assertEquals(3, a.ui.viewPager.getCurrentItem());
        String drawn = a.ui.getPhotoView(3).biaoZhu.save().toString();
        // The layer's saved form holds type='right' once the tick is drawn; the whole text is
        // shown if the check fails.
        assertTrue(drawn, drawn.contains("type='right'"));
    }

    // ---- J5 a question's stem

    private Activity stem(WorkStudentInfoBean.SubtopicItems item) throws Exception {
        // Starts the stem screen straight from an intent built here, with its title, ids and the
        // question item as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleProblemActivity.class);
        intent.putExtra("title", "一、选择题（1）题");
        intent.putExtra("topicId", "10001");
        intent.putExtra("homeworkId", "10001");
        intent.putExtra("subtopicItem", item);
        final Activity a = Screens.start(intent);
        // The stem is loaded as data with a base URL, so the wait checks that kind of load rather
        // than a plain URL load.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf((WebView) a.findViewById(R.id.web_stat_main_topic)).getLastLoadDataWithBaseURL() != null;
            }
        });
        return a;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void markingScreensAnswerButtonShowsTheQuestionsStemPage() throws Exception {
        // The first question of the second topic, 17021, as the strip check below confirms.
        Map<String, Object> third = ((List<Map<String, Object>>) ((List<Map<String, Object>>) homework(17001).get("topics")).get(1).get("subtopics")).get(0);
        third.put("score", 8L); // 6 -> 8
        final WorkMarkActivity a = markingPaper();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.ui.markSubItems != null && Screens.texts(a).contains("一、解答题");
            }
        });
        frames(a.getWindow().getDecorView()); // the strip settles under the paper
        // the third question picked in the strip under the paper (a swipe brings it in): the paper turns to its page
        View strip = ((ViewGroup) a.findViewById(R.id.ll_list_port)).getChildAt(3).findViewById(R.id.obj_root);
        // The strip may have to scroll before this child is on screen, so it is brought into view
        // before the tap.
        Screens.scrollTo(strip);
        Screens.tap(strip);
        frames(a.getWindow().getDecorView());
        // Picking the question makes it the current one and turns the pager to its page, item 1.
        assertEquals("17021", a.ui.markSubItems.subtopicId);
        assertEquals(1, a.ui.viewPager.getCurrentItem());
        // The sliding panel must be collapsed, or it would cover the more button.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, a.ui.mLayout.getPanelState());
        Screens.tap(a.findViewById(R.id.iv_more));
        Screens.tap(a.ui.mPopManager.popMarkMoreView.findViewById(R.id.iv_more_answer));
        // The answer item in the more menu starts the stem screen for the current question.
        final Activity stem = Screens.next(a);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf((WebView) stem.findViewById(R.id.web_stat_main_topic)).getLastLoadDataWithBaseURL() != null;
            }
        });
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) stem.findViewById(R.id.web_stat_main_topic)).getLastLoadDataWithBaseURL();
        // The stem page's base URL adds show_stem=1 to the question's content URL.
        assertTrue(page.baseUrl.endsWith("/files/work-stem-17021.html?subtopicId=17021&show_stem=1"));
        // The page header includes the score edited above, 8 points, which shows the screen reads
        // the live question record.
        assertTrue(page.data, page.data.contains("二、应用题 第3题（8分）"));
    }

    @Test
    public void questionStemShowsItsPageAndKeepsTheFoldState() throws Exception {
        // A minimal question item, built with Gson straight from its fields.
        WorkStudentInfoBean.SubtopicItems item = new Gson().fromJson("{\"subtopicId\":\"10011\",\"sortId\":1,"
                + "\"contentUrl\":\"https://api.homework.example/files/work-stem-10011.html?subtopicId=10011\"}",
                WorkStudentInfoBean.SubtopicItems.class);
        Activity a = stem(item);
        assertTrue(Screens.texts(a).contains("一、选择题（1）题"));
        WebView web = (WebView) a.findViewById(R.id.web_stat_main_topic);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The stem page's HTML holds the question's equation.
        assertTrue(page.data.contains("2x+3=7"));
        // Stems start unfolded, with show_stem=1 added to the base URL.
        assertTrue(page.baseUrl.endsWith("&show_stem=1"));

        ((WebViewBaseActivity.JsHandlerAbs) shadowOf(web).getJavascriptInterface("msxapp_android"))
                .app_show_stem("10001", "10011", "0");
        // The bridge call above stores the fold state. A fresh stem screen for the same question
        // then loads with show_stem=0.
        page = shadowOf((WebView) stem(item).findViewById(R.id.web_stat_main_topic)).getLastLoadDataWithBaseURL();
        assertTrue(page.baseUrl.endsWith("&show_stem=0"));
    }

    // ---- J6 weekly exercise analysis, J7 an item of it

    /**
     * The analysis of exercise 7601, from the start: the class tab, 1班, 李娜's report, her exercise
     * records and the exercise's row. The screen sets layout params at each layout while its comment
     * is unread, and so asks for the next frame: frames follow the clock, as on a phone.
     */
    private ActivityController<WeekExerAnalyseActivity> exerciseAnalysis() throws Exception {
        // The subject colours, as the application's start stores them from the stand-in's subjects.
        final YueApplication app = (YueApplication) RuntimeEnvironment.getApplication();
        // The subject list is wrapped as a subjectList field so Gson can fill SubjectIconBean, and
        // is then saved to the xUtils database the application uses.
        SubjectIconBean subjects = new Gson().fromJson("{\"subjectList\":" + new Gson().toJson(server.Server.list("subjects")) + "}",
                SubjectIconBean.class);
        SubjectIconDbUtil.saveOrUpDate(x.getDb(app.getDaoConfig()), subjects.subjectList);
        final Activity classes = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_class);
        // The class list loads asynchronously; the class name appears once it has.
        Screens.waitUntil(shows(classes, "初一 · 1班"));
        Screens.tap(withText(classes, "初一 · 1班"));
        final Activity home = Screens.next(classes);
        final android.widget.ListView students = (android.widget.ListView) home.findViewById(R.id.lv_student);
        // The student list must hold its five rows before the selection, or setSelection would act
        // on a partial list.
        Screens.waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 5);
        students.setSelection(3); // a swipe past the class's header
        Screens.waitUntil(shows(home, "李娜"));
        Screens.tap(withText(home, "李娜"));
        final Activity report = Screens.next(home);
        // The report's record link is laid out late, so the test waits until it is both present
        // and shown.
        Screens.waitUntil(() -> report.findViewById(R.id.exercise_Record) != null && report.findViewById(R.id.exercise_Record).isShown());
        final View link = report.findViewById(R.id.exercise_Record);
        // Scrolls and re-checks after each 200 ms until the link's bottom edge is inside the
        // window, so the tap lands on it.
        Screens.waitUntil(() -> { // swiped to until the report's later parts and its own scroll stop moving it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Screens.scrollTo(link);
            int[] at = new int[2];
            link.getLocationInWindow(at);
            return at[1] + link.getHeight() <= link.getRootView().getHeight();
        });
        Screens.tap(link);
        final Activity records = Screens.next(report);
        Screens.waitUntil(shows(records, "第一周练习"));
        // With the choreographer paused, frames follow the looper clock instead of running at
        // once, so a screen that asks for a frame at every layout cannot keep the looper busy
        // forever.
        ShadowChoreographer.setPaused(true);
        Screens.tap(withText(records, "第一周练习"));
        // the screen the tap starts, kept by its controller so that a later step can leave it behind
        ActivityController<WeekExerAnalyseActivity> analysis = Robolectric.buildActivity(WeekExerAnalyseActivity.class,
                Screens.nextIntent(records, 2000)).setup();
        // Built from the intent the records screen started, so the test holds the controller that
        // can destroy the screen later.
        final Activity a = analysis.get();
        Screens.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The comment bean is a private field read by reflection; once it is set, the comment
            // has loaded, not just the title.
            return Screens.texts(a).contains("数学周练") && ReflectionHelpers.getField(a, "weekExerAnalyseCommentBean") != null;
        });
        // Returned with the choreographer still paused; exerciseItemPage resumes it after
        // destroying this screen.
        return analysis;
    }

    @Test
    public void weeklyExerciseAnalysisShowsItsItemsAndTheTeachersComment() throws Exception {
        final Activity a = exerciseAnalysis().get();
        List<String> t = Screens.texts(a);
        // The analysis shows its week, number, score, item count, knowledge points and the two
        // sections' rates; the full text list is shown on failure.
        assertTrue(t.toString(), t.containsAll(Arrays.asList("第一周", "0000007601", "75", "3", "移项", "去括号",
                "正确率 50%", "二、填空题", "正确率 0%")));
        assertFalse(t.contains("一元一次方程"));

        // The bubble opens the teacher's comment over the screen.
        Screens.tap(a.findViewById(R.id.comment_bubble_im));
        frames(a.getWindow().getDecorView());
        View comment = withText(a, "移项时注意变号");
        int[] at = new int[2];
        comment.getLocationInWindow(at); // under the bubble, in the window
        // The comment must be laid out with height, and its bottom must lie within the window, not
        // cut off below it.
        assertTrue(comment.getHeight() > 0 && at[1] + comment.getHeight() <= a.getWindow().getDecorView().getHeight());
        Screens.tap(a.findViewById(R.id.comment_view)); // the comment, over the screen, is closed by a tap
        assertFalse(Screens.texts(a).contains("移项时注意变号"));
    }

    /** The page of the analysis' second item, opened by its tap; its web view has loaded the item. */
    private WebView exerciseItemPage() throws Exception {
        ActivityController<WeekExerAnalyseActivity> analysis = exerciseAnalysis();
        // The parent of the text 2 is the second item's clickable row.
        Screens.tap((View) withText(analysis.get(), "2").getParent());
        Intent open = Screens.nextIntent(analysis.get(), 2000);
        // The item id travels as an int extra, 17012.
        assertEquals(17012, open.getIntExtra("smallItemId", 0));
        // The analysis screen is destroyed before the next one starts, so its frame requests stop.
        analysis.pause().stop().destroy(); // left behind: its window, which asks for frame after frame, goes
        // The paused state is static, so it is reset here, letting the item page draw normally.
        ShadowChoreographer.setPaused(false);
        final Activity a = Screens.start(open);
        // A one-slot array, so the anonymous Callable can hand back the web view it finds.
        final WebView[] web = new WebView[1];
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the looper 500 ms, then reads the screen's fragment and its
                // webView field by reflection; both may be null until the page has been built.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Object shown = ReflectionHelpers.getField(a, "fragment");
                web[0] = shown == null ? null : (WebView) ReflectionHelpers.getField(shown, "webView");
                return web[0] != null && shadowOf(web[0]).getLastLoadedUrl() != null;
            }
        });
        return web[0];
    }

    @Test
    public void weeklyExerciseItemShowsItsPageAndChangesTheTextSize() throws Exception {
        WebView web = exerciseItemPage();
        Activity a = (Activity) web.getContext();
        // The item page shows its section title and a count of 33.
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("一、选择题", "33")));
        // Walks up from the web view to the item layout that holds the collection count and
        // difficulty views.
        View item = web;
        while (item.findViewById(R.id.numb_collection_tv) == null) item = (View) item.getParent();
        assertEquals("5", ((TextView) item.findViewById(R.id.numb_collection_tv)).getText().toString());
        assertEquals(3, ((RatingBar) item.findViewById(R.id.difficulty_ratingBar)).getRating(), 0);
        // The item loads with font size 0 in its URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/exercise-item-17012.html?smallItemId=17012&fontSize=0"));

        // a link in the page, tapped: the page it names loads in the same web view
        String link = shadowOf(web).getLastLoadedUrl().replace("17012", "17011");
        // A link from the page is handled by the web view client, which loads it in the same web
        // view, so the last loaded URL becomes that link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // The text-size button raises the stored setting from 0 to 1, and sends the new size to
        // the page as a javascript URL.
        Screens.tap(a.findViewById(R.id.btn_txt));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SharedPreferencesUtil.getIntSetting(a, "set_text_size"));
        assertEquals("javascript:msxapp.app2js_setFontSize(1)", shadowOf(web).getLastLoadedUrl());
    }

    // ---- J8 VIP video

    @Test
    public void vipVideoOpensFromTheItemPagePlaysItsTrialsThenTheGateHolds() throws Exception {
        WebView web = exerciseItemPage();
        // The page's script asks the bridge to open the VIP video, passing its arguments as
        // strings.
        js(web, "app_playVipVideo", "10001", "10001", "0");
        final Activity a = Screens.next((Activity) web.getContext());
        assertEquals(VipVideoDetailActivity.class, a.getClass());
        Screens.waitUntil(shows(a, "一元一次方程精讲"));
        // The notice view is shown, together with the trial count text (2/3).
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_video_notice_view).getVisibility());
        assertTrue(Screens.texts(a).contains("(2/3)"));

        Screens.tap(a.findViewById(R.id.video_play_iv));
        Intent play = Screens.nextIntent(a, 2000);
        assertEquals(VLCPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the video URL with the device parameter added.
        assertEquals("https://api.exercise.example/files/work-video-10001.mp4?device=android", play.getStringExtra("url"));
        // One trial playback raises the count from 2/3 to 3/3 and the play count shown to 13.
        Screens.waitUntil(() -> Screens.texts(a).containsAll(Arrays.asList("(3/3)", "13 " + a.getString(R.string.str_e_bofangcishu))));

        Screens.tap(a.findViewById(R.id.video_play_iv));
        // With every trial used, the play button starts nothing within 500 ms.
        assertNull(Screens.nextIntent(a, 500));
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_video_notice_view).getVisibility());
        // The free-play button is disabled once the trials run out, while the notice stays
        // visible.
        assertFalse(a.findViewById(R.id.iv_free_play).isEnabled());
    }

    // ---- J9 web page

    /** The web page at link, opened by the exercise item page's script as its one-to-one button does, once it has loaded. */
    private Activity webPage(String link) throws Exception {
        WebView item = exerciseItemPage();
        // The item page's bridge opens the link in a BannerDetailActivity, as the one-to-one
        // button does.
        js(item, "app_oneOnOneVideo", link);
        Activity a = Screens.next((Activity) item.getContext());
        assertEquals(BannerDetailActivity.class, a.getClass());
        final WebView web = (WebView) a.findViewById(R.id.webView);
        // The page is loaded as data with a base URL, so the wait checks for that load.
        Screens.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return a;
    }

    @Test
    public void webPageLoadsAndItsBridgeSetsTitleOpensLinksAndCloses() throws Exception {
        final Activity a = webPage("https://api.homework.example/files/work-page-10001.html");
        final WebView web = (WebView) a.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一对一名师辅导"));
        // The default title shown before the page names itself.
        assertTrue(Screens.texts(a).contains("详情"));

        // The title arrives percent-encoded, and the screen shows it decoded.
        js(web, "app_setTitle", "%E5%85%91%E6%8D%A2%E7%A4%BC%E5%93%81");
        Screens.waitUntil(shows(a, "兑换礼品"));
        // With this title the screen shows its submit button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_submit).getVisibility());

        // The link also arrives encoded; the bridge decodes it and starts an ACTION_VIEW intent
        // with the plain URL.
        js(web, "app_open_url", "https%3A%2F%2Fwww.example.com%2Fgift%3Fid%3D1");
        Intent browser = Screens.nextIntent(a, 2000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/gift?id=1", browser.getDataString());

        // This bridge call finishes the screen, and the test polls until it is finishing.
        js(web, "app_toBookScan");
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // The finish returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void giftPagesSubmitCallsThePagesExchangeThenConfirm() throws Exception {
        final Activity a = webPage("https://api.homework.example/html5/gift");
        final WebView web = (WebView) a.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The gift page defines both functions that the submit button can call.
        assertTrue(page, page.contains("app2js_exchangeGift: function") && page.contains("app2js_confirmGift: function"));

        js(web, "app_setTitle", "%E5%85%91%E6%8D%A2%E7%A4%BC%E5%93%81"); // 兑换礼品, as the page names itself
        Screens.waitUntil(shows(a, "兑换礼品"));
        // The submit button calls a page function chosen by the current title: exchange for the
        // first title, confirm for the second.
        Screens.tap(a.findViewById(R.id.iv_submit));
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the posted call, then checks the javascript URL that was loaded.
        assertEquals("javascript:msxapp.app2js_exchangeGift()", shadowOf(web).getLastLoadedUrl());

        js(web, "app_setTitle", "%E4%BF%A1%E6%81%AF%E7%A1%AE%E8%AE%A4"); // 信息确认, as the exchange names it
        Screens.waitUntil(shows(a, "信息确认"));
        Screens.tap(a.findViewById(R.id.iv_submit));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:msxapp.app2js_confirmGift()", shadowOf(web).getLastLoadedUrl());
    }

    // ---- rules

    /** The homework tab groups homework under one date header per day (rows 0 and 1 are the list's headers). */
    @Test
    public void homeworkOfOneDayShareItsDateHeader() {
        // Three items: two on one day, one on the earlier day.
        List<MarkWorkBean> list = new ArrayList<MarkWorkBean>();
        for (String ctime : new String[]{"2026-12-15 08:00:00", "2026-12-15 07:00:00", "2026-12-14 09:30:00"}) {
            MarkWorkBean b = new MarkWorkBean();
            b.ctime = ctime;
            list.add(b);
        }
        // The adapter is built with a null first argument and used only for its header maps,
        // without inflating views.
        WorkFgAdapter adapter = new WorkFgAdapter(null, list);
        adapter.setWorkHeaderMap();
        // Position 1 is one of the list's own header rows, so it has no date header and gets -1.
        assertEquals(-1, adapter.getHeaderId(1));
        // Positions 2 and 3 hold the two items of the same day and share one header id; position
        // 4, the earlier day, gets another.
        assertEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
        assertFalse(adapter.getHeaderId(3) == adapter.getHeaderId(4));
        // getDate's index is read differently from the header positions: index 2 yields the third
        // item's date, the earlier day.
        assertEquals("2026-12-14", adapter.getDate(2));
    }

    // ---- helpers

    /** Calls the page bridge of the web view as the page's script does. */
    private static void js(WebView web, String name, Object... args) throws Exception {
        // The bridge is the object registered under that name, as the page's script sees it.
        Object bridge = shadowOf(web).getJavascriptInterface("msxapp_android");
        // Picks the first public method with that name and argument count; getMethods returns
        // methods in no fixed order, so an overload of equal arity could be chosen instead.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                // setAccessible lets invoke reach a public method declared on a class that is not
                // itself public.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // Fails the test when the bridge has no such method.
        throw new AssertionError("no " + name);
    }

    /** The visible text view that shows text. */
    private static TextView withText(Activity a, String text) {
        // Searches from the window's decor view, so text in any part of the screen is found.
        return withText(a.getWindow().getDecorView(), text);
    }

    private static TextView withText(View v, String text) {
        // Compares trimmed text exactly, and returns the first match in depth-first tree order.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // null when no text view in the tree matches.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> submissionOf(long homeworkId, long studentId) {
        // Finds the homework's submission for the student, comparing ids as long values. It throws
        // NullPointerException if the homework is missing, and returns null if the student has
        // none.
        for (Map<String, Object> s : (List<Map<String, Object>>) homework(homeworkId).get("submissions")) {
            if (((Number) s.get("studentId")).longValue() == studentId) return s;
        }
        return null;
    }

    /**
     * A wait condition on a view's isShown, which also needs every ancestor to be visible; it
     * throws if the id is not in the layout.
     */
    private static Callable<Boolean> shown(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).isShown();
            }
        };
    }

    /**
     * A wait condition that passes once the text is among the screen's texts.
     */
    private static Callable<Boolean> shows(final Activity a, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(a).contains(text);
            }
        };
    }

    /** A finger drawn leftwards across the view, as a user opens a row's swipe menu or turns a page. */
    private static void swipeLeft(View row) {
        // Events go through the root view at window coordinates, so the row's own touch handling
        // sees a real gesture.
        View root = row.getRootView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Every event uses the vertical centre of the row.
        float y = at[1] + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Eleven events 10 ms apart. At i = 0 the finger goes down at 0.9 of the width; it moves
        // 0.08 of the width left per step, and lifts at i = 10 at 0.1 of the width, 100 ms later.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(now, now + i * 10, action, at[0] + row.getWidth() * (0.9f - 0.08f * i), y, 0);
            root.dispatchTouchEvent(e);
            // Each event is recycled after dispatch, since MotionEvent.obtain takes them from a
            // pool.
            e.recycle();
        }
        // Lets the opened menu or turned page settle.
        frames(root);
    }

    /** The window draws its frames for half a second, as the screen does while a page, menu or panel settles. */
    private static void frames(View root) {
        // One bitmap the size of the root; Bitmap.createBitmap throws if the root has not been
        // laid out with a width and height.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 25 steps of 20 ms make half a second. Each step advances the looper and then draws, so
        // animations driven by drawing move forward.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** The list row that shows the homework name, the list swiped up until it is in sight. */
    private static View inSight(final Activity a, final String name) throws Exception {
        final View list = a.findViewById(R.id.list);
        // Each failed poll scrolls the list by half its height and tries again, until the name is
        // among the screen's texts.
        Screens.waitUntil(() -> {
            if (Screens.texts(a).contains(name)) return true;
            list.scrollBy(0, list.getHeight() / 2); // a swipe up the list
            return false;
        });
        // The row is looked up again after scrollTo, since a RecyclerView can bind the name to a
        // different child view after scrolling.
        Screens.scrollTo(row(a, name));
        return row(a, name);
    }

    /** The list row that shows the homework name. */
    private static View row(Activity a, String name) {
        // Only the list's attached children are searched, so a row scrolled out of view is not
        // found.
        ViewGroup list = (ViewGroup) a.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            View title = v.findViewById(R.id.tv_name);
            // Matches the trimmed name in the row's tv_name view; rows without that view, such as
            // headers, are skipped.
            if (title != null && ((TextView) title).getText().toString().trim().equals(name)) {
                return v;
            }
        }
        // Fails the test when no shown row has that name.
        throw new AssertionError("no row " + name);
    }

    private static Map<String, Object> homework(long id) {
        // A linear scan of the homework records, comparing ids as long values; null when there is
        // no match.
        for (Map<String, Object> h : server.Server.list("homework")) {
            if (((Number) h.get("homeworkId")).longValue() == id) return h;
        }
        return null;
    }

    @Test
    public void homeworkTabRowsShowTheirOwnSubjectColours() throws Exception {
        // The subject colours, as the application's start stores them from the stand-in's subjects.
        final YueApplication app = (YueApplication) RuntimeEnvironment.getApplication();
        // Stores the subject colours in the database before the tab loads, so the rows can read
        // them.
        SubjectIconBean subjects = new Gson().fromJson("{\"subjectList\":" + new Gson().toJson(server.Server.list("subjects")) + "}",
                SubjectIconBean.class);
        SubjectIconDbUtil.saveOrUpDate(x.getDb(app.getDaoConfig()), subjects.subjectList);
        final Activity a = workTab();
        // Scrolls until the last homework is shown, so both rows checked below are attached.
        inSight(a, "英语单词听写");
        // Homework of different subjects show different strip colours.
        assertEquals(android.graphics.Color.parseColor("#00a0ff"), topColour(row(a, "有理数复习")));
        assertEquals(android.graphics.Color.parseColor("#4caf50"), topColour(row(a, "英语单词听写")));
    }

    /** The colour of the subject strip on top of a homework row. */
    private static int topColour(View row) {
        // The strip's background is a GradientDrawable; getColor returns its ColorStateList, whose
        // default colour is compared.
        return ((android.graphics.drawable.GradientDrawable) row.findViewById(R.id.iv_top).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void homeworkTabKeepsTheUnreadListWhenTheNetworkReturns() throws Exception {
        final Activity a = workTab();
        Screens.tap(a.findViewById(R.id.tb_check));
        // The unread filter is on before the connectivity broadcasts are sent.
        Screens.waitUntil(() -> Screens.texts(a).contains("一元一次方程练习") && !Screens.texts(a).contains("有理数复习"));
        // the main screen hears of the connection when it starts listening, and again when the network returns
        for (int i = 0; i < 2; i++) {
            // Sends a connectivity change broadcast, the trigger the main screen reloads its list
            // on.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            // Ten rounds of 100 ms sleeps and looper idles give the reload's reply time to arrive
            // and be applied.
            for (int j = 0; j < 10; j++) { // the reload's reply arrives
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // After the reloads, the list is still filtered to unread: the unread homework remains and
        // the read one stays hidden.
        assertTrue(Screens.texts(a).contains("一元一次方程练习"));
        assertFalse(Screens.texts(a).contains("有理数复习"));
    }
}
