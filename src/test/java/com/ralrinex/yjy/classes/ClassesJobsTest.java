/*
 * Drives the screens of the classes module and the homework-assigning flow under Robolectric, with
 * the backend from Screens.backend() and a teacher logged in before each test. Helpers chain, so a
 * change to an early screen reaches many tests: classTab opens the class tab, classHome goes
 * through it, and report, settings, bookManager and studentReport go through classHome. Tests tap
 * views found by their exact text, poll with Screens.waitUntil, and check visible texts, the
 * extras of the next Intent, or the records in server.Server lists. Some tests edit those records
 * first to set up a case. Activities started by the test itself get their results handed back with
 * receiveResult.
 */
package com.ralrinex.yjy.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.classes.controler.AddClassActivity;
import com.ralrinex.yjy.classes.controler.ClassBaseInfoActivity;
import com.ralrinex.yjy.classes.controler.ClassListPageActivity;
import com.ralrinex.yjy.classes.controler.PublicSchoolActivity;
import com.ralrinex.yjy.classes.controler.SingleTeacherActivity;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.ExerciseRecordActivity;
import com.ralrinex.yjy.classes.controler.HistoryClassesActivity;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.classes.controler.MyPowersActivity;
import com.ralrinex.yjy.classes.model.ClassMainActivityModel;
import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;
import com.ralrinex.yjy.classes.widget.pubLishSuccessView;
import com.ralrinex.yjy.classes.ui.RepostJsInteractiveView;
import com.ralrinex.yjy.classes.widget.bookmanager.BookPickerDialog;
import com.ralrinex.yjy.common.ui.widget.PopListItemView;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.mark.work.control.WeekExerAnalyseActivity;
import com.ralrinex.yjy.mark.work.control.WorkActivity;
import com.ralrinex.yjy.mark.work.control.WorkListActivity;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.me.controler.simple.ChoosePhotoActivity;
import com.ralrinex.yjy.me.controler.simple.ClipPhotoActivity;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.utils.CharacterCompare;
import com.ralrinex.yjy.student.widget.SideBar;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the classes module against the backend stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClassesJobsTest {

    /**
     * Screens.backend() is called before loginAs, so the login happens with the backend already
     * set up; helpers later reach the main screen again through Screens.mainAs.
     */
    @Before
    public void login() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test whether it passed or failed.
        Screens.leave();
    }

    // ---- 1. my classes

    @Test
    public void classTabListsTheTeachersClassesAndOpensThem() throws Exception {
        // classTab returns only once the last class row shows, so the texts read below come from a
        // loaded list.
        final Activity tab = classTab();
        List<String> texts = Screens.texts(tab);
        assertTrue(texts.toString(), texts.contains("初一 · 1班"));
        // 2班 of the same grade is in the data (the add-class flow offers it to join), but the tab
        // lists only the teacher's own classes.
        assertTrue(texts.toString(), !texts.contains("初一 · 2班"));

        Screens.tap(row(tab, "初一 · 1班"));
        Intent home = Screens.nextIntent(tab, 1000);
        assertEquals(ClassMainActivity.class.getName(), home.getComponent().getClassName());
        // The class home reads its id under "classID", while the powers screen at the end of this
        // test reads "classId"; each check uses its target's own key.
        assertEquals(7001, home.getIntExtra("classID", 0));
        // Rows of the same list open different screens: this class's row leads to
        // MyPowersActivity, not the class home. The row lies below the first screenful, so it is
        // scrolled into view before row() can find it.
        Screens.scrollTo(row(tab, "初二 · 3班"));
        Screens.tap(row(tab, "初二 · 3班"));
        Intent powers = Screens.nextIntent(tab, 1000);
        assertEquals(MyPowersActivity.class.getName(), powers.getComponent().getClassName());
        assertEquals(7003, powers.getIntExtra("classId", 0));
    }

    // ---- 2. add a class

    @Test
    public void addingAClassJoinsANewlyCreatedOneWithItsAvatar() throws Exception {
        final Activity tab = classTab();
        Screens.tap(tab.findViewById(R.id.imgBtn_add));
        final Activity add = Screens.next(tab);
        // The add screen starts with 语文 as subject and 初一 as grade; waiting on the subject means
        // its defaults have loaded.
        Screens.waitUntil(() -> text(add, R.id.tv_subject).equals("语文"));
        assertEquals("初一", text(add, R.id.tv_grade));
        // subjects: 数学 as well, then no head-teacher role
        Screens.tap(add.findViewById(R.id.rl_Birthday));
        Intent toSubjects = Screens.nextIntent(add, 1000);
        // The picker is started by the test from the captured Intent, so nothing passes its result
        // back on its own; receiveResult does that below.
        final Activity subjects = Screens.start(toSubjects);
        Screens.waitUntil(() -> ((ViewGroup) subjects.findViewById(R.id.ll_click_subject)).getChildCount() == 3);
        // The outer row() finds the subject's row among the three, the inner one finds the child
        // of that row showing the name, which is the part that toggles the subject.
        Screens.tap(row(row(subjects.findViewById(R.id.ll_click_subject), "数学"), "数学")); // its name
        Screens.tap(subjects.findViewById(R.id.btn_title_confirm));
        // Hands the picker's result code and Intent to the add screen under the Intent that
        // started the picker, the way onActivityResult would get them.
        shadowOf(add).receiveResult(toSubjects, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
        // Chosen subjects join with a comma in the order they were picked.
        assertEquals("语文,数学", text(add, R.id.tv_subject));
        // One tap turns the head-teacher role off, which is why the created class's teacher entry
        // ends with isMaster=0.
        Screens.tap(add.findViewById(R.id.imgBtn_isMaster));
        Screens.tap(add.findViewById(R.id.rl_next));
        final Activity choose = Screens.next(add);
        // The class step lists one class the teacher already has and one row that can be joined.
        Screens.waitUntil(() -> ((ViewGroup) choose.findViewById(R.id.ll_show_class)).getChildCount() == 1);
        assertEquals(1, ((ViewGroup) choose.findViewById(R.id.ll_click_class)).getChildCount()); // 2班 only

        // a new class, with an avatar
        Screens.tap(choose.findViewById(R.id.rl_add_class));
        Intent toCreate = Screens.nextIntent(choose, 1000);
        final Activity create = Screens.start(toCreate);
        // The create screen proposes the next free number in the grade, 3班, as 1班 and 2班 exist.
        Screens.waitUntil(() -> text(create, R.id.tv_classNumber).equals("3班"));
        File photo = File.createTempFile("avatar", ".png");
        // An 8 by 8 PNG is written to a temp file so that there is a real image to decode and
        // upload as the avatar.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // The static path is set to the same file before the avatar tap, so the clip step and the
        // returned "bitmap" extra point at one image.
        ClipPhotoActivity.mPath = photo.getPath();
        Screens.tap(create.findViewById(R.id.rl_setLogo));
        Intent toPhoto = Screens.nextIntent(create, 1000);
        assertEquals(ChoosePhotoActivity.class.getName(), toPhoto.getComponent().getClassName());
        // The photo chooser is never started: its RESULT_OK and the file path under "bitmap" are
        // delivered straight to the create screen.
        shadowOf(create).receiveResult(toPhoto, Activity.RESULT_OK, new Intent().putExtra("bitmap", photo.getPath()));
        // The logo view gets a drawable only once the returned file has been read, so this waits
        // for the avatar to be shown.
        Screens.waitUntil(() -> ((ImageView) create.findViewById(R.id.iv_class_logo)).getDrawable() != null);
        Screens.tap(create.findViewById(R.id.rl_next));
        // The create screen's result is complete only after it finishes, so the test waits for
        // that before passing it back.
        Screens.waitUntil(create::isFinishing);
        shadowOf(choose).receiveResult(toCreate, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // With the new class returned, the joinable list grows from one row to two.
        Screens.waitUntil(() -> ((ViewGroup) choose.findViewById(R.id.ll_click_class)).getChildCount() == 2);
        View newRow = ((ViewGroup) choose.findViewById(R.id.ll_click_class)).getChildAt(1).findViewById(R.id.rl_class_info); // ticked on its return
        Screens.tap(newRow);
        // A single tap unticks the new class; with no class ticked, the next button is disabled.
        assertTrue(!choose.findViewById(R.id.rl_next).isEnabled());
        Screens.tap(newRow); // ticked again, so the next step joins it
        Screens.tap(choose.findViewById(R.id.rl_next));
        // Joining waits up to 15000 instead of the 1000 used after plain taps, before the app
        // returns to MainActivity.
        assertEquals(MainActivity.class.getName(), Screens.nextIntent(choose, 15000).getComponent().getClassName());

        List<Map<String, Object>> classes = server.Server.list("classes");
        // The created class is the last record of the server's class list.
        Map<String, Object> created = classes.get(classes.size() - 1);
        // The avatar is stored as a path of an uploaded file, checked by its "/files/upload-"
        // part.
        assertTrue(created.toString(), String.valueOf(created.get("avatar")).contains("/files/upload-"));
        // subjectIds 1,2 are 语文 and 数学 in this data (数学 is 2, 语文 1 and 英语 3 in the tests below),
        // and isMaster 0 follows from the role tap.
        assertEquals("[{teacherId=1001, isMaster=0, subjectIds=1,2}]", created.get("teachers").toString());
        // A fresh ClassesActivity, started on its own, lists the new class.
        final Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassesActivity.class)); // the class tab anew
        Screens.waitUntil(() -> Screens.texts(again).contains("初一 · 3班"));
    }

    // ---- 3. class home

    @Test
    public void classHomeShowsStudentsByPinyinTeachersBooksRecentHomeworkAndTheQrCard() throws Exception {
        final Activity home = classHome();
        final ListView students = (ListView) home.findViewById(R.id.lv_student);
        StringBuilder names = new StringBuilder();
        // Items 1 to 4 are the four students; item 0 is skipped, and classHome waits for five
        // items in all.
        for (int i = 1; i < 5; i++) {
            names.append(((StudentsItemsEntity) students.getAdapter().getItem(i)).name).append(' ');
        }
        // Students are ordered by the pinyin initial of their name: A, C, L, Z.
        assertEquals("安然 陈静 李娜 张伟 ", names.toString());
        // SideBar.b is a static array holding one letter for each initial present, in order.
        assertEquals("[A, C, L, Z]", Arrays.toString(SideBar.b));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初一1班", "王老师", "数学", "陈老师", "语文")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("3本", "数学同步练习", "语文阅读训练", "数学思维拓展")));
        // indexOfSubList checks order, not just presence: each subject's name is followed by its
        // two percentages, 语文 before 数学.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("语文", "90%", "100%", "数学", "55%", "75%")) > 0);

        Screens.tap(home.findViewById(R.id.btn_QRCode));
        Activity card = Screens.next(home);
        // The QR card shows the school, grade, class and the class's code as separate texts.
        assertTrue(Screens.texts(card).containsAll(Arrays.asList("阳光实验中学", "初一", "1班", "700101")));
    }

    // ---- 4. class settings

    @Test
    public void classSettingsRenameTheClassAndOpenTheJoinWindow() throws Exception {
        final Activity settings = settings();
        // The class number label fills in once the settings have loaded.
        Screens.waitUntil(() -> text(settings, R.id.tv_class_num).equals("1班"));
        assertTrue(Screens.texts(settings).containsAll(Arrays.asList("学生干部", "张伟", "班长", "数学", "王老师", "陈老师", "关闭")));

        Screens.tap(settings.findViewById(R.id.rl_class_name));
        // The rename box is a popup window, so it is taken from the application's latest popup
        // rather than from the activity's views.
        EditText edit = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit);
        edit.setText("实验班");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The wait is on the server record, so it passes only once the new name has been sent and
        // stored.
        Screens.waitUntil(() -> "实验班".equals(record("classes", "classId", 7001).get("classCustomName")));

        Screens.tap(settings.findViewById(R.id.btn_switch));
        // cl is the map held in the server list, so reading it after the wait below sees what the
        // join switch changed there.
        final Map<String, Object> cl = record("classes", "classId", 7001);
        Screens.waitUntil(() -> text(settings, R.id.tv_time_lines).equals("3天"));
        // A non-"0" etime shows the join window now has an end.
        assertTrue(!"0".equals(cl.get("etime")));
        // The code on screen is the one the server holds, compared as text.
        assertEquals(String.valueOf(cl.get("joinCode")), text(settings, R.id.tv_attend_code));
    }

    @Test
    public void classSettingsRemoveALeaderAndMakeAnotherStudentOneThroughTheDutyAndStudentPickers() throws Exception {
        final Activity settings = settings();
        Screens.waitUntil(() -> Screens.texts(settings).contains("班长"));
        // Sections of the settings are found by index in ll_setmain: child 3 is the leaders, 5 the
        // representatives and 7 the teachers, so reordering the sections breaks these tests.
        View leaders = ((ViewGroup) settings.findViewById(R.id.ll_setmain)).getChildAt(3);
        Screens.scrollTo(leaders.findViewById(R.id.btn_edit));
        Screens.tap(leaders.findViewById(R.id.btn_edit));
        final GridView leaderGrid = (GridView) leaders.findViewById(R.id.gv_class_moudle);
        // In edit mode the grid holds the one leader's cell and an add cell; the wait needs the
        // second one shown.
        Screens.waitUntil(() -> leaderGrid.getChildCount() == 2 && leaderGrid.getChildAt(1).isShown());
        Screens.scrollTo(leaderGrid.getChildAt(0).findViewById(R.id.iv_delete));
        Screens.tap(leaderGrid.getChildAt(0).findViewById(R.id.iv_delete)); // 张伟 is 班长 no more
        // Deleting clears the student's dutyId on the server and leaves only the add cell, now at
        // index 0.
        Screens.waitUntil(() -> record("students", "studentId", 7201).get("dutyId") == null && leaderGrid.getChildCount() == 1);
        Screens.scrollTo(leaderGrid.getChildAt(0).findViewById(R.id.iv_add));
        Screens.tap(leaderGrid.getChildAt(0).findViewById(R.id.iv_add));

        final Activity duty = Screens.next(settings);
        final GridView duties = (GridView) duty.findViewById(R.id.gv_use_lable);
        Screens.waitUntil(() -> duties.getChildCount() == 5); // four common duties and the class's own
        assertEquals("选择职位", text(duty, R.id.tv_cusom_label_titlename));
        Screens.tap(row(duties, "学习委员"));
        final Activity pick = Screens.next(duty);
        final ListView students = (ListView) pick.findViewById(R.id.country_lvcountry);
        Screens.waitUntil(() -> students.getChildCount() == 4);
        // The student list is laid out with four rows before a name is tapped.
        Screens.tap(row(students, "陈静"));

        // The student gets the id of the duty picked, compared as text since the stored type may
        // be a number.
        Screens.waitUntil(() -> "7703".equals(String.valueOf(record("students", "studentId", 7203).get("dutyId"))));
        Screens.waitUntil(() -> Screens.texts(settings).containsAll(Arrays.asList("陈静", "学习委员")));
        // Picking the student closes both the duty screen and the student screen.
        assertTrue(pick.isFinishing() && duty.isFinishing());
    }

    @Test
    public void classSettingsGiveAFreeSubjectARepresentative() throws Exception {
        final Activity settings = settings();
        Screens.waitUntil(() -> Screens.texts(settings).contains("班长"));
        View reps = ((ViewGroup) settings.findViewById(R.id.ll_setmain)).getChildAt(5);
        Screens.scrollTo(reps.findViewById(R.id.btn_edit));
        Screens.tap(reps.findViewById(R.id.btn_edit));
        final GridView repGrid = (GridView) reps.findViewById(R.id.gv_class_moudle);
        // Here the add cell is the second of two, after the one existing representative.
        Screens.waitUntil(() -> repGrid.getChildCount() == 2 && repGrid.getChildAt(1).isShown());
        Screens.scrollTo(repGrid.getChildAt(1).findViewById(R.id.iv_add));
        Screens.tap(repGrid.getChildAt(1).findViewById(R.id.iv_add));

        final Activity subject = Screens.next(settings);
        final GridView subjects = (GridView) subject.findViewById(R.id.gv_use_lable);
        Screens.waitUntil(() -> subjects.getChildCount() == 2);
        // A subject that already has a representative is shown but disabled.
        assertTrue(!row(subjects, "数学").isEnabled()); // 张伟 represents it
        Screens.tap(row(subjects, "语文"));
        final Activity pick = Screens.next(subject);
        final ListView students = (ListView) pick.findViewById(R.id.country_lvcountry);
        Screens.waitUntil(() -> students.getChildCount() == 4);
        Screens.tap(row(students, "李娜"));

        // repSubjectIds "1" is 语文, the subject picked.
        Screens.waitUntil(() -> "1".equals(record("students", "studentId", 7202).get("repSubjectIds")));
        Screens.waitUntil(() -> Screens.texts(settings).containsAll(Arrays.asList("李娜", "语文")));
    }

    @Test
    public void classSettingsOpenASubjectTeachersCard() throws Exception {
        final Activity settings = settings();
        Screens.waitUntil(() -> Screens.texts(settings).contains("陈老师"));
        // Child 7 of the settings is the teachers section; its grid holds one cell per teacher.
        GridView teachers = (GridView) ((ViewGroup) settings.findViewById(R.id.ll_setmain)).getChildAt(7).findViewById(R.id.gv_class_moudle);
        Screens.scrollTo(row(teachers, "陈老师"));
        Screens.tap(row(teachers, "陈老师"));
        Intent toCard = Screens.nextIntent(settings, 1000);
        assertEquals(SingleTeacherActivity.class.getName(), toCard.getComponent().getClassName());
        // The teacher card takes teacherId as a string extra.
        assertEquals("1004", toCard.getStringExtra("teacherId"));

        final Activity card = Screens.start(toCard);
        Screens.waitUntil(() -> text(card, R.id.tv_name).equals("陈老师"));
        // The subject text ends in "..." because this teacher has another subject in another
        // class.
        assertEquals("语文...", text(card, R.id.tv_subject)); // 语文 here, 英语 in 2班
        assertEquals("chen@school.example", text(card, R.id.tv_mail));
        // Classes are joined by three spaces, and trim drops any spacing around the list.
        assertEquals("初一1班   初一2班", text(card, R.id.tv_classNumber).trim());
    }

    // ---- 5. my powers

    @Test
    public void myPowersMakeTheTeacherHeadTeacherOfEnglish() throws Exception {
        Activity tab = classTab();
        Screens.scrollTo(row(tab, "初二 · 3班"));
        Screens.tap(row(tab, "初二 · 3班"));
        final Activity powers = Screens.next(tab);
        final ViewGroup subjects = (ViewGroup) powers.findViewById(R.id.ll_click_subject);
        // The powers screen lists three subjects to choose from.
        Screens.waitUntil(() -> subjects.getChildCount() == 3);
        Screens.tap(row(row(subjects, "英语"), "英语")); // its name
        Screens.tap(powers.findViewById(R.id.rl_master_click));
        // Confirming saves and finishes the screen, which is what the wait below looks for.
        Screens.tap(powers.findViewById(R.id.btn_title_conform));
        Screens.waitUntil(powers::isFinishing);

        // The teacher's entry for this class now has the head-teacher role and subject 3, 英语.
        assertEquals("[{teacherId=1001, isMaster=1, subjectIds=3}]", record("classes", "classId", 7003).get("teachers").toString());
        Intent result = shadowOf(powers).getResultIntent();
        // The same choices go back to the caller as extras: isMaster as a boolean and subjectIds
        // as text.
        assertTrue(result.getBooleanExtra("isMaster", false));
        assertEquals("3", result.getStringExtra("subjectIds"));
    }

    // ---- 6. record lists

    @Test
    public void classHomeworkRecordsOfTheTermOpenTheHomework() throws Exception {
        final Activity report = report();
        link(report, R.id.image_view_homework_statistics); // the term's homework, 2026-09-01 to 2027-01-31
        final Activity records = Screens.next(report);
        Screens.waitUntil(() -> Screens.texts(records).contains("有理数单元复习"));
        List<String> texts = Screens.texts(records);
        // Each row shows the homework's name, the day it was set with "布置", and the submitted
        // count out of the class as "3/4 份".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("方程单元练习", "2026-10-15布置", "3/4 份")));
        assertTrue(texts.toString(), !texts.contains("古诗默写")); // 暑假预习 too: the report's current term passes no dates

        Screens.tap(row(records, "有理数单元复习"));
        Intent work = Screens.nextIntent(records, 1000);
        assertEquals(WorkListActivity.class.getName(), work.getComponent().getClassName());
        // The homework list reads its id as an int under "homeworkid", unlike the marking screen
        // below, which takes a string under "homeworkId".
        assertEquals(7302, work.getIntExtra("homeworkid", 0));
    }

    @Test
    public void classExamRecordsOfTheTermListTheClassesExams() throws Exception {
        final Activity report = report();
        link(report, R.id.image_view_exam_record);
        final Activity records = Screens.next(report);
        // All three exams of the term are listed.
        Screens.waitUntil(() -> Screens.texts(records).containsAll(Arrays.asList("数学考试", "期中考试", "第一次月考")));
    }

    @Test
    public void aStudentsHomeworkRecordsOpenTheMarkingAndShowItsComment() throws Exception {
        final Activity report = report();
        link(report, R.id.image_view_homework_rank);
        final Activity rank = Screens.next(report);
        final RecyclerView term = (RecyclerView) rank.findViewById(R.id.list_oneTerm);
        // The rank list is a RecyclerView whose adapter arrives later, so the wait checks for the
        // adapter before counting items.
        Screens.waitUntil(() -> term.getAdapter() != null && term.getAdapter().getItemCount() > 4);
        term.scrollToPosition(term.getAdapter().getItemCount() - 1); // 李娜 last
        Screens.waitUntil(() -> Screens.texts(rank).contains("李娜"));
        // The tappable part of a rank row is rl_homerank inside it.
        View li = row(term, "李娜").findViewById(R.id.rl_homerank);
        Screens.scrollTo(li);
        Screens.tap(li);
        final Activity records = Screens.next(rank);
        Screens.waitUntil(() -> Screens.texts(records).contains("有理数单元复习"));
        // A student's rows show the submit day with "提交" and a score.
        assertTrue(Screens.texts(records).containsAll(Arrays.asList("方程单元练习", "2026-10-16提交", "50")));

        View row = row(records, "有理数单元复习");
        Screens.tap(row.findViewById(R.id.root));
        Intent mark = Screens.nextIntent(records, 1000);
        assertEquals(WorkMarkActivity.class.getName(), mark.getComponent().getClassName());
        assertEquals("7302", mark.getStringExtra("homeworkId"));
        // The comment icon is hidden until the marking screen reports a text comment.
        assertEquals(View.GONE, row.findViewById(R.id.iv_student_work_text).getVisibility());
        // The marking screen is never started: its RESULT_OK with txtComment true goes straight to
        // the records screen, which then shows the icon on that row.
        shadowOf(records).receiveResult(mark, Activity.RESULT_OK, new Intent().putExtra("txtComment", true));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_student_work_text).getVisibility());

        // Started directly with empty btime and etime and isExam true, it lists the student's
        // exams with ranks such as "2/3 名".
        final Activity exams = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StudentListPageActivity.class)
                .putExtra("studentId", "8301").putExtra("subjectId", "2").putExtra("isExam", true).putExtra("isBack", false)
                .putExtra("title", "刘一的数学考试").putExtra("btime", "").putExtra("etime", "").putExtra("classId", "8201")); // a one-to-one student's report opens it
        Screens.waitUntil(() -> Screens.texts(exams).containsAll(Arrays.asList("七年级数学单元测验", "2/3 名", "1/1 名", "1名")));
    }

    // ---- 9. book manager

    @Test
    public void bookManagerListsTheClassesBooksAndDeletesOne() throws Exception {
        final Activity books = bookManager();
        Screens.waitUntil(() -> Screens.texts(books).contains("数学思维拓展"));
        List<String> texts = Screens.texts(books);
        // Each book row shows its name and a count with "本"; "1/" is part of one row's progress
        // text.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("数学同步练习", "2本", "1/", "语文阅读训练", "1本")));

        View delete = row(books.findViewById(R.id.book_sv_list_mine), "数学思维拓展").findViewById(R.id.iv_slide_word);
        Screens.scrollTo(delete); // the row swiped open
        Screens.tap(delete);
        // The list must still show the other book, so the wait passes only after a reload, not
        // while the list is empty.
        Screens.waitUntil(() -> !Screens.texts(books).contains("数学思维拓展") && Screens.texts(books).contains("数学同步练习"));
        // Three class books remain in the server list after the deletion.
        assertEquals(3, server.Server.list("classBooks").size());
        assertTrue(Screens.texts(books).contains("1本"));
    }

    @Test
    public void aBooksLockedExerciseIsUnlockedForTheClass() throws Exception {
        final Activity books = bookManager();
        Screens.waitUntil(() -> Screens.texts(books).contains("数学同步练习"));
        // Tapping the book's content area opens its unlock screen rather than the delete control.
        Screens.tap(row(books.findViewById(R.id.book_sv_list_mine), "数学同步练习").findViewById(R.id.layout_content_wordRemark));
        final Activity unlock = Screens.next(books);
        Screens.waitUntil(() -> Screens.texts(unlock).containsAll(Arrays.asList("数学同步练习", "第一章 有理数", "第二章 整式")));

        // The lock icon of a chapter row unlocks that chapter for the class.
        Screens.tap(row(unlock.findViewById(R.id.class_unlock_lv), "第二章 整式").findViewById(R.id.exercise_item_iv_lock));
        // The wait passes once the class book's lockedExerciseIds is empty.
        Screens.waitUntil(() -> "".equals(record("classBooks", "classBookId", 7501).get("lockedExerciseIds")));
    }

    @Test
    public void searchingBooksOfTheSubjectAddsOneToTheClass() throws Exception {
        final Activity books = Screens.start(new Intent(RuntimeEnvironment.getApplication(), BookManagerActivity.class)
                .putExtra("classId", 7001).putExtra("teacherId", 1001).putExtra("isTeacherLeader", false)
                .putExtra("subjectId", "2").putExtra("subjectName", "数学")); // as a subject teacher's class home would: none of this teacher's
        Screens.tap(books.findViewById(R.id.class_book_btn_add));
        final Activity search = Screens.next(books);
        Screens.waitUntil(() -> Screens.texts(search).contains("数学期末冲刺"));
        // Books of other subjects, and books the class already has, are left out of the results.
        assertTrue(!Screens.texts(search).contains("英语听力训练") && !Screens.texts(search).contains("数学同步练习"));

        Screens.tap(row(search.findViewById(R.id.book_search_refLv), "数学期末冲刺").findViewById(R.id.rl_content));
        // Choosing a book returns to BookManagerActivity, allowing the longer wait for the add to
        // finish.
        Intent back = Screens.nextIntent(search, 15000);
        assertEquals(BookManagerActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals compares boxed values, so the classId stored must be a Long 7001; an
        // Integer 7001 would not be equal.
        assertEquals(7001L, record("classBooks", "bookId", 7404).get("classId"));
    }

    @Test
    public void theHeadTeachersBookSearchFiltersBySubjectAndTheAddedBookShowsOnTheClassHome() throws Exception {
        final Activity home = classHome();
        Screens.tap(home.findViewById(R.id.rl_bookManager));
        final Activity books = Screens.next(home);
        Screens.tap(books.findViewById(R.id.class_book_btn_add));
        final Activity search = Screens.next(books);
        final ListView found = (ListView) search.findViewById(R.id.book_search_refLv);
        Screens.waitUntil(() -> Screens.texts(search).containsAll(Arrays.asList("数学期末冲刺", "英语听力训练")));
        // A ListView's adapter count includes header and footer views, so they are subtracted to
        // count the two books.
        assertEquals(2, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());

        Screens.tap(search.findViewById(R.id.book_search_tv_subject));
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BookPickerDialog);
        BookPickerDialog filter = (BookPickerDialog) ShadowDialog.getLatestDialog();
        // The picker's wheel is reached through the dialog's public field.
        NumberPicker subjects = filter.bookPicker.np_subject;
        // The wheel offers the three subjects in this order, so 英语 is two rows below 数学.
        assertEquals("[数学, 语文, 英语]", Arrays.toString(subjects.getDisplayedValues()));
        // A slow drag of two rows moves the wheel from 数学 to 英语 without a fling.
        swipeUp(subjects, 2); // to 英语
        Screens.tap(filter.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitUntil(() -> !Screens.texts(search).contains("数学期末冲刺"));
        // After the filter the subject label shows 英语 and only its book remains.
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).containsAll(Arrays.asList("英语", "英语听力训练")));

        Screens.tap(row(found, "英语听力训练").findViewById(R.id.rl_content));
        assertEquals(BookManagerActivity.class.getName(), Screens.nextIntent(search, 15000).getComponent().getClassName());
        final Activity again = classHome();
        // The class home now counts four books and lists the new one.
        assertTrue(Screens.texts(again).containsAll(Arrays.asList("4本", "英语听力训练")));
    }

    // ---- 10. a student's history

    @Test
    public void aStudentsClassHistoryByYearOpensTheReportInThatClass() throws Exception {
        // The history screen is started on its own with the student's id.
        final Activity history = Screens.start(new Intent(RuntimeEnvironment.getApplication(), HistoryClassesActivity.class)
                .putExtra("studentId", 7202)); // her report from the class home offers no class list
        Screens.waitUntil(() -> Screens.texts(history).contains("初二3班"));
        List<String> texts = Screens.texts(history);
        // The list holds, in order, a year header and then one class row per year with its class,
        // a number and a start day; the newer year comes first.
        assertEquals(Arrays.asList("历史班组", "2026年", "初一1班", "02", "2026-09-01", "2025年", "初二3班", "15", "2025-09-01"), texts);

        ListView list = (ListView) history.findViewById(R.id.lv_school);
        // Child 3 is the older year's class row; children 0 and 2 are year headers.
        Screens.tap(list.getChildAt(3));
        Intent there = Screens.nextIntent(history, 1000);
        assertEquals(OTOStudentReportActivity.class.getName(), there.getComponent().getClassName());
        assertEquals("7003", there.getStringExtra("classID"));
        // From the history, the report opens with reportType 6 and the class's id as text.
        assertEquals(6, there.getIntExtra("reportType", 0));
    }

    @Test
    public void aStudentsPublicSchoolOpensTheReportThere() throws Exception {
        final Activity schools = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PublicSchoolActivity.class)
                .putExtra("studentId", 7202).putExtra("subjectIds", "2"));
        Screens.waitUntil(() -> Screens.texts(schools).contains("阳光实验中学"));
        // The school row shows the class and its period, ending in "至今".
        assertTrue(Screens.texts(schools).containsAll(Arrays.asList("初一1班", "2026-09-01-至今")));

        ListView list = (ListView) schools.findViewById(R.id.lv_school);
        Screens.tap(list.getChildAt(0));
        Intent report = Screens.nextIntent(schools, 1000);
        assertEquals(OTOStudentReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("7001", report.getStringExtra("classID"));
        // From the public school, the report opens with reportType 8.
        assertEquals(8, report.getIntExtra("reportType", 0));
    }

    @Test
    public void aStudentsExerciseRecordsOpenTheFinishedExercisesAnalysis() throws Exception {
        final Activity records = exerciseRecords();
        Screens.waitUntil(() -> Screens.texts(records).contains("第一周练习"));
        List<String> texts = Screens.texts(records);
        // The unfinished exercise shows "未做完", and an exercise of another subject is not listed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第二周练习", "未做完", "75")) && !texts.contains("阅读练习"));

        Screens.tap(row(records.findViewById(R.id.list), "第二周练习").findViewById(R.id.rl_content));
        // An unfinished exercise opens nothing: no Intent comes within 200.
        assertEquals(null, Screens.nextIntent(records, 200));
        Screens.tap(row(records.findViewById(R.id.list), "第一周练习").findViewById(R.id.rl_content));
        Intent analysis = Screens.nextIntent(records, 1000);
        assertEquals(WeekExerAnalyseActivity.class.getName(), analysis.getComponent().getClassName());
        // The analysis takes the exercise's id as text under "resultId".
        assertEquals("7601", analysis.getStringExtra("resultId"));
    }

    /** Exercise ids run to sixteen digits on the server: her report and the records still load, and a record opens its own. */
    @Test
    public void aStudentsExercisesWithSixteenDigitIdsAreListedAndOpened() throws Exception {
        // Ids over the int range replace the two records' ids before the records screen loads.
        record("exerciseRecords", "exerciseId", 7601).put("exerciseId", 1512635252236942L);
        record("exerciseRecords", "exerciseId", 7602).put("exerciseId", 1512635252236943L);
        final Activity records = exerciseRecords();
        Screens.tap(row(records.findViewById(R.id.list), "第一周练习").findViewById(R.id.rl_content));
        // The id goes to the analysis as all sixteen digits, not cut to an int.
        assertEquals("1512635252236942", Screens.nextIntent(records, 1000).getStringExtra("resultId"));
    }

    /**
     * 王老师 teaches 数学 and 英语 in 1班, after 陈老师's 语文, and is not its head teacher: the report of
     * 李娜, who has done exercises in both, has his two subjects as tabs, and each tab's exercise records
     * are of its own subject.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aSubjectTeachersStudentReportTabsAreOfTheirOwnSubjects() throws Exception {
        List<Map<String, Object>> teachers = (List<Map<String, Object>>) record("classes", "classId", 7001).get("teachers");
        // The teacher's entry is moved from first to last, after the other teacher's, and loses
        // the head-teacher role.
        Map<String, Object> own = teachers.remove(0);
        // Stored as Long 0 and text "2,3" to match the types the other entries hold.
        own.put("isMaster", 0L);
        own.put("subjectIds", "2,3");
        teachers.add(own);
        // A copy of an existing record with a new id and subject 3 gives the student an 英语
        // exercise too.
        Map<String, Object> english = new java.util.LinkedHashMap<String, Object>(record("exerciseRecords", "exerciseId", 7601));
        english.put("exerciseId", 7699);
        english.put("subjectId", 3L);
        server.Server.list("exerciseRecords").add(english);
        final Activity report = studentReport("李娜");
        final ViewGroup tabs = (ViewGroup) report.findViewById(R.id.student_report_ll);
        // One tab per subject the teacher has in the class: 数学 and 英语.
        Screens.waitUntil(() -> tabs.getChildCount() == 2);
        // The first tab's records open with the student's name and subject in the title and
        // subject 2.
        assertEquals("李娜数学周练 2", exerciseRecordsShown(report));
        Screens.scrollTo(tabs.getChildAt(1));
        Screens.tap(tabs.getChildAt(1));
        // After switching tabs, the records open with the 英语 title and subject 3.
        assertEquals("李娜英语周练 3", exerciseRecordsShown(report));
    }

    /** Taps the exercise records of the report's tab that shows, and returns the title and subject they open with. */
    private static String exerciseRecordsShown(final Activity report) throws Exception {
        // A one-element array lets the lambda set the found view, as a lambda can only capture
        // effectively final locals.
        final View[] link = new View[1];
        // Each tab has its own exercise_Record view; shown() picks the one in the tab that is
        // visible.
        Screens.waitUntil(() -> (link[0] = shown(report.getWindow().getDecorView(), R.id.exercise_Record)) != null);
        // Screens.loaded() is called before scrolling, as in exerciseRecords below.
        Screens.loaded();
        Screens.scrollTo(link[0]);
        Screens.tap(link[0]);
        Intent records = Screens.nextIntent(report, 1000);
        return records.getStringExtra("title") + " " + records.getStringExtra("subjectId");
    }

    /** The view with this id under root that is shown, or null. */
    private static View shown(View root, int id) {
        // isShown is true only if the view and all its ancestors are visible and attached, so
        // copies of the id in hidden tabs are skipped.
        if (root.getId() == id && root.isShown()) return root;
        // Searches depth-first in child order and returns the first visible match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Loading more asks for the next page and adds its rows to the ones shown. */
    @Test
    public void aStudentsFurtherExerciseRecordsAreAddedBelowTheFirstPage() throws Exception {
        // Ten copies of the first record with new ids, from 7701 to 7710, give the student enough
        // records for a second page.
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> record = new java.util.LinkedHashMap<String, Object>(server.Server.list("exerciseRecords").get(0));
            record.put("exerciseId", 7700 + i);
            record.put("exerciseName", "旧练习" + i);
            // The day is i % 9 + 1, so it always stays one digit: i=8 gives day 09, i=9 gives 01
            // and i=10 gives 02.
            record.put("exerciseTime", "2026-09-0" + (i % 9 + 1) + " 08:00:00");
            server.Server.list("exerciseRecords").add(record);
        }
        final ExerciseRecordActivity records = (ExerciseRecordActivity) exerciseRecords();
        final ListView list = (ListView) records.findViewById(R.id.list);
        Screens.waitUntil(() -> Screens.texts(records).contains("第一周练习"));
        // The count after the first page is kept to compare with after loading more.
        final int first = list.getAdapter().getCount();
        // onLoadMore is called directly instead of scrolling to the end of the list.
        records.onLoadMore();
        // The next page adds two rows to the ones already shown.
        Screens.waitUntil(() -> list.getAdapter().getCount() == first + 2);
    }

    // ---- 11. class report

    @Test
    public void classReportShowsTheLastHomeworkExamAndWeakPointsAndSwitchesSubject() throws Exception {
        final Activity report = report();
        List<String> texts = Screens.texts(report);
        // The report opens on the current term, with the last homework and the last exam's top
        // student and score.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2026-2027学年第一学期", "王老师", "有理数单元复习", "76.3", "陈静", "93分")));
        // the last exam's points come in a reply of their own, after the term's may
        Screens.waitUntil(() -> Collections.indexOfSubList(Screens.texts(report), Arrays.asList("一元一次方程", "方程与不等式", "33", "整式加减")) > 0);

        // The tap and the idle run while holding the server state's monitor, so any server code
        // that takes the same monitor waits until both are done.
        synchronized (server.Server.state()) { // the stand-in answers once the subject's page is added, as a slower network would
            Screens.tap(row(((ViewGroup) report.findViewById(R.id.horizontal_scrollView_subjects)).getChildAt(0), "语文"));
            // Idling the main looper here runs the subject switch before the lock is released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screens.waitUntil(() -> Screens.texts(report).containsAll(Arrays.asList("陈老师", "古诗默写")));
        // The 语文 page shows its own teacher, and the 数学 teacher's name is gone.
        assertTrue(!Screens.texts(report).contains("王老师"));
    }

    @Test
    public void anInstitutionsClassStudentPageOpensTheReportUnderTheClassesName() throws Exception {
        // Logs in as another teacher, whose class tab lists classes by code and name.
        final Activity tab = Screens.tab(Screens.mainAs("13800000002", "abc123456"), R.id.rl_class);
        Screens.waitUntil(() -> Screens.texts(tab).contains("B11001 | 初二数学提高班"));
        Screens.scrollTo(row(tab, "B11001 | 初二数学提高班")); // the list runs on behind the tab bar
        Screens.tap(row(tab, "B11001 | 初二数学提高班"));
        final Activity page = Screens.next(tab);
        // The page header counts the class's students as "2人".
        Screens.waitUntil(() -> Screens.texts(page).contains("全部 | 2人"));
        Screens.scrollTo(page.findViewById(R.id.rl_report));
        Screens.tap(page.findViewById(R.id.rl_report));
        final Activity report = Screens.next(page);
        // The report is titled with the class's code and name, and shows its teacher.
        Screens.waitUntil(() -> Screens.texts(report).containsAll(Arrays.asList("B11001 | 初二数学提高班", "李老师")));
    }

    @Test
    public void theExamRankListsTheLastExamByScoreWithPlacesGained() throws Exception {
        final Activity report = report();
        link(report, R.id.image_view_exam_rank);
        final Activity rank = Screens.next(report);
        Screens.waitUntil(() -> Screens.texts(rank).contains("陈静"));
        List<String> texts = Screens.texts(rank);
        // Rows read as rank, name, a two-digit number, score, with "1名" shown for a student who
        // moved up a place.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("期中考试", "1", "陈静", "03", "93", "2", "李娜", "1名", "02", "81")) >= 0);

        // The icon opens the other exams of the term, started below by the test.
        Screens.tap(rank.findViewById(R.id.exam_other_iv)); // another exam of the term
        Intent toExams = Screens.nextIntent(rank, 1000);
        final Activity exams = Screens.start(toExams);
        // The exam list shows each exam with its submitted count and average.
        Screens.waitUntil(() -> Screens.texts(exams).containsAll(Arrays.asList("第一次月考", "4/4 份", "70.3")));
        Screens.tap(row(exams, "第一次月考"));
        // The chosen exam goes back to the rank screen, which reloads it.
        shadowOf(rank).receiveResult(toExams, shadowOf(exams).getResultCode(), shadowOf(exams).getResultIntent());
        // The rank now shows the other exam's order and scores.
        Screens.waitUntil(() -> Collections.indexOfSubList(Screens.texts(rank), Arrays.asList("第一次月考", "1", "陈静", "03", "93", "2", "张伟", "01", "87")) >= 0);
    }

    @Test
    public void theHomeworkRankGivesEachStudentsRatesOverTheTerm() throws Exception {
        final Activity report = report();
        link(report, R.id.image_view_homework_rank);
        final Activity rank = Screens.next(report);
        final RecyclerView term = (RecyclerView) rank.findViewById(R.id.list_oneTerm);
        Screens.waitUntil(() -> term.getAdapter() != null && term.getAdapter().getItemCount() > 4);
        term.scrollToPosition(term.getAdapter().getItemCount() - 1); // lowest right rate first: 李娜 last
        // The last row reads name, number, then two rates.
        Screens.waitUntil(() -> Collections.indexOfSubList(Screens.texts(rank), Arrays.asList("李娜", "02", "100", "70")) >= 0);
    }

    @Test
    public void highErrorKnowledgeListsThePointsOfAllExamsMostWrongFirst() throws Exception {
        final Activity report = report();
        link(report, R.id.relative_layout_more_point);
        final Activity points = Screens.next(report);
        Screens.waitUntil(() -> Screens.texts(points).contains("一元一次方程"));
        List<String> texts = Screens.texts(points); // 33 and 24 in the last exam alone
        // Points are ordered by count of wrong answers, with counts over all exams: 36 and 27.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("一元一次方程", "方程与不等式", "36", "整式加减", "数与式", "27")) >= 0);
    }

    @Test
    public void examChartsLoadForAllExamsAndForTheLastOne() throws Exception {
        final Activity report = report();
        link(report, R.id.image_view_exam_data);
        final FragmentActivity charts = (FragmentActivity) Screens.next(report);
        // With only two exams, the three-exam choice is hidden by hiding its parent.
        assertEquals(View.GONE, ((View) charts.findViewById(R.id.sanci).getParent()).getVisibility()); // two exams only
        // Fragments are tagged by tab index: "3" is all exams, whose chart loads with times=-1 and
        // the term's range.
        assertTrue(chart(charts, "3").endsWith("examGrow?classId=7001&subjectId=2&btime=2026-09-01&etime=2027-01-31&times=-1"));
        Screens.tap(charts.findViewById(R.id.danci));
        // Fragment "0" exists, with a view, only once its tab is tapped, so the wait covers that.
        Screens.waitUntil(() -> chart(charts, "0") != null);
        // The last-exam tab loads with times=1.
        assertTrue(chart(charts, "0").endsWith("&times=1"));
    }

    /** The address the exam-growth chart of a tab's fragment (tagged by its index) loaded. */
    private static String chart(FragmentActivity charts, String tab) {
        Fragment f = charts.getSupportFragmentManager().findFragmentByTag(tab);
        // Returns null when the fragment is missing or has no view yet; otherwise the last URL its
        // WebView loaded, as Robolectric records it.
        return f == null || f.getView() == null ? null : shadowOf((WebView) f.getView().findViewById(R.id.webview_exam_grow)).getLastLoadedUrl();
    }

    @Test
    public void aRangeFromTheChartAndAPastTermNarrowTheReport() throws Exception {
        final Activity report = report();
        RepostJsInteractiveView chart = (RepostJsInteractiveView) report.findViewById(R.id.view_js);
        // The chart's parent holds the term's homework figures that the chart's range narrows.
        final View termHomework = (View) chart.getParent(); // 13% missing, 32% wrong over the term
        // The range's two ends come in different forms, with slashes and with dots, and both are
        // taken.
        chart.app_scopeChange("3", "2026/9/1", "2026.9.30"); // as the chart page calls the app
        // Once narrowed, the range label and the figure 18 show in the chart's area.
        Screens.waitUntil(() -> find(termHomework, "09.01--09.30") && find(termHomework, "18")); // 方程单元练习 only

        Screens.tap(report.findViewById(R.id.btn_bgofgrade));
        final ListView terms = ((PopListItemView) report.findViewById(R.id.pop_view)).getmLiseView();
        // The term popup's list must lay out more than one row before the second, an earlier term,
        // can be tapped.
        Screens.waitUntil(() -> terms.getChildCount() > 1);
        Screens.tap(terms.getChildAt(1));
        // The earlier term's homework shows in the report.
        Screens.waitUntil(() -> Screens.texts(report).contains("暑假预习"));
        assertEquals("2025-2026学年第二学期", text(report, R.id.tv_year));
        link(report, R.id.image_view_homework_statistics);
        Intent records = Screens.nextIntent(report, 1000);
        // The homework records link now carries the earlier term's range as btime and etime.
        assertEquals("2026-02-01 2026-08-31", records.getStringExtra("btime") + " " + records.getStringExtra("etime"));
    }

    @Test
    public void theReportsChartPagesShowTheClassesExamFigures() throws Exception {
        // examId, studentId and smallitemId are joined with spaces to pick the single score to
        // change.
        for (Map<String, Object> sc : server.Server.list("examScores")) { // 安然 24 -> 34 in 有理数运算 of 期中考试
            if ("13402 7204 13511".equals(sc.get("examId") + " " + sc.get("studentId") + " " + sc.get("smallitemId"))) sc.put("score", 34L);
        }
        final Activity report = report();
        // The WebView is a private field of the chart view, so it is taken by reflection.
        final WebView grow = ReflectionHelpers.getField(report.findViewById(R.id.ll_exam_statistics).findViewById(R.id.view_js), "mWebView");
        // The chart is filled by loadDataWithBaseURL, so the test waits for that call and reads
        // its data and base URL.
        Screens.waitUntil(() -> shadowOf(grow).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(grow).getLastLoadDataWithBaseURL().baseUrl.contains("/html5/class-report/examGrow?classId=7001&subjectId=2"));
        // The exam's row holds its average and a rate.
        assertTrue(shadowOf(grow).getLastLoadDataWithBaseURL().data.contains("<td>期中考试</td><td>78.8</td><td>100%</td>"));

        link(report, R.id.image_view_exam_data);
        FragmentActivity charts = (FragmentActivity) Screens.next(report);
        String knowledge = shadowOf((WebView) charts.getSupportFragmentManager().findFragmentByTag("3").getView()
                .findViewById(R.id.webview_knowledge)).getLastLoadedUrl();
        // The knowledge page is fetched from its URL; the \A delimiter makes Scanner return the
        // whole stream as one token.
        String page = new java.util.Scanner(new java.net.URL(knowledge).openStream(), "UTF-8").useDelimiter("\\A").next();
        // 267 / 320 = 0.834, shown as 83%.
        assertTrue(page, page.contains("<td>有理数运算</td><td>83%</td>")); // 267 of 320 marks over both exams
    }

    /** The class report as the class home opens it for the head teacher of 1班 (数学 first), loaded. */
    private static Activity report() throws Exception {
        final Activity home = classHome();
        // The report link is on the class home of the first class, whose teacher here is head
        // teacher with 数学 first.
        Screens.tap(home.findViewById(R.id.rl_report));
        final Activity report = Screens.next(home);
        // The wait covers both the term's figures and the last exam's points, which come in a
        // reply of their own.
        Screens.waitUntil(() -> Screens.texts(report).containsAll(Arrays.asList("93分", "有理数运算"))
                && Collections.indexOfSubList(Screens.texts(report), Arrays.asList("一元一次方程", "方程与不等式", "33")) > 0); // the last exam's points too
        return report;
    }

    // ---- rules

    @Test
    public void studentsSortByPinyinInitialWithOthersLastAndTheSideBarIndexesThem() throws Exception {
        // The model is built on an activity that is created but never started.
        ClassMainActivityModel model = new ClassMainActivityModel(Robolectric.buildActivity(ClassMainActivity.class).get());
        List<StudentsItemsEntity> students = new java.util.ArrayList<StudentsItemsEntity>();
        for (String name : new String[]{"张伟", "3号", "安然", "李娜", "阿杰"}) {
            students.add(new StudentsItemsEntity(name, ""));
        }
        // setData sorts the students and gives each a sortLetters value.
        model.setData(students, null);
        StringBuilder order = new StringBuilder();
        for (StudentsItemsEntity s : model.SourceDateList) {
            order.append(s.sortLetters).append(s.name).append(' ');
        }
        // Names with a Latin pinyin initial go by letter, and the name starting with a digit goes
        // last under #.
        assertEquals("A安然 A阿杰 L李娜 Z张伟 #3号 ", order.toString());
        // getPositionForSection returns the first index with that letter: L is at 2, # at 4.
        assertEquals(2, model.getPositionForSection('L'));
        assertEquals(4, model.getPositionForSection('#'));
        // A letter with no student gives -1.
        assertEquals(-1, model.getPositionForSection('B'));
    }

    @Test
    public void sideBarLettersAreSortedOnceWithSharpAndStoppedLast() {
        assertEquals(Arrays.asList("A", "L", "Z", "#", "停"),
                new CharacterCompare(Arrays.asList("Z", "#", "A", "停", "L", "A"), true).produceNew());
    }

    // ---- helpers

    private static String text(Activity screen, int id) {
        // Casts to TextView, so the id must belong to a TextView or a subclass.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The record of the stand-in's list whose field has this value. */
    private static Map<String, Object> record(String list, String field, Object value) {
        for (Map<String, Object> m : server.Server.list(list)) {
            // Values are compared as text, so Integer 7001, Long 7001 and "7001" all match the
            // same field; the first match is returned.
            if (String.valueOf(value).equals(String.valueOf(m.get(field)))) return m;
        }
        // Fails the test with a message naming the list, field and value when no record matches.
        throw new AssertionError("no " + list + " with " + field + " " + value);
    }

    /** The list row (a direct child of the list) that shows this text. */
    private static View row(Activity screen, String text) {
        // Screens' main lists use R.id.list, so this looks there.
        return row(screen.findViewById(R.id.list), text);
    }

    /** The child of the list that shows this text. */
    private static View row(View view, String text) {
        // Only the list's current children are searched: for a ListView or RecyclerView these are
        // the rows laid out, which is why tests scroll before calling row().
        ViewGroup list = (ViewGroup) view;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, text)) return child;
        }
        // Fails the test when no child shows the text.
        throw new AssertionError("no row shows " + text);
    }

    private static boolean find(View v, String text) {
        // The whole text must match; buttons and edit boxes match too, as they are TextViews.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Searches depth-first through every descendant.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (find(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The homework tab of the main screen as teacher 13800000001 reaches it from the launcher. */
    private static Activity homeworkTab() throws Exception {
        // The homework tab is the one under rl_work.
        return Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_work);
    }

    /** The report of a student of 1班 (李娜 is the third), tapped in its class home. */
    private static Activity studentReport(String name) throws Exception {
        final Activity home = classHome();
        final ListView students = (ListView) home.findViewById(R.id.lv_student);
        // Row 3 is brought into view so the named student's row is laid out.
        Screens.rowAt(students, 3); // below the class's header, once the rows are laid out there
        Screens.waitUntil(() -> Screens.texts(home).contains(name));
        Screens.tap(row(students, name));
        return Screens.next(home);
    }

    /** 李娜's exercise records, from her report that the class home of 1班 opens. */
    private static Activity exerciseRecords() throws Exception {
        final Activity report = studentReport("李娜");
        // The records link shows only once the report has loaded its parts.
        Screens.waitUntil(() -> report.findViewById(R.id.exercise_Record) != null && report.findViewById(R.id.exercise_Record).isShown());
        Screens.loaded();
        Screens.scrollTo(report.findViewById(R.id.exercise_Record));
        Screens.tap(report.findViewById(R.id.exercise_Record));
        final Activity records = Screens.next(report);
        // Waits for the first exercise so callers get a loaded list.
        Screens.waitUntil(() -> Screens.texts(records).contains("第一周练习"));
        return records;
    }

    /** The book manager of 1班, opened from its class home by its head teacher. */
    private static Activity bookManager() throws Exception {
        Activity home = classHome();
        Screens.tap(home.findViewById(R.id.rl_bookManager));
        return Screens.next(home);
    }

    /** The settings of 1班, opened from its class home by its head teacher, loaded. */
    private static Activity settings() throws Exception {
        Activity home = classHome();
        Screens.tap(home.findViewById(R.id.btn_title_setting));
        // btn_title_setting opens the settings.
        return Screens.next(home);
    }

    /** Scrolls the report to one of its links, once its own scroll to the top has settled, and taps it. */
    private static void link(Activity report, int id) {
        // Runs a second of the main looper's time first, so the report's own scroll has ended
        // before scrollTo; otherwise the link could move after the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View link = report.findViewById(id);
        Screens.scrollTo(link);
        Screens.tap(link);
    }

    /** Swipes the wheel up by rows, slowly, as a finger would, and lifts the finger. */
    private static void swipeUp(View wheel, int rows) {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The drag starts at the wheel's center; slop is one past the touch slop, so the first
        // move counts as a drag.
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
        View root = wheel.getRootView();
        // Each row is a third of the wheel's height; for a 300 px wheel and two rows the finger
        // ends slop + 200 px above the start.
        float end = y - slop - rows * wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - slop, 0));
        // Spreading the moves over two seconds keeps the speed low, so the wheel does not fling.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, end, 0));
        // A last move and the lift at the same point and time leave no speed when the finger is
        // lifted.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, end, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, end, 0));
        // Idling the main looper lets the wheel settle on its row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class tab of the main screen as teacher 13800000001 reaches it from the launcher, loaded. */
    private static Activity classTab() throws Exception {
        final Activity tab = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_class);
        // The last class row showing means the list has fully loaded.
        Screens.waitUntil(() -> Screens.texts(tab).contains("初二 · 3班"));
        return tab;
    }

    /** The class home of 1班, tapped in the class tab by its head teacher (数学), loaded. */
    private static Activity classHome() throws Exception {
        Activity tab = classTab();
        Screens.tap(row(tab, "初一 · 1班"));
        final Activity home = Screens.next(tab);
        final ListView students = (ListView) home.findViewById(R.id.lv_student);
        // Five items in the adapter means the student list has loaded.
        Screens.waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 5);
        return home;
    }

    // ---- 11. assign homework

    @Test
    public void aBooksPaperIsAssignedToTheDefaultClassAndTheHomeworkTabListsIt() throws Exception {
        final Activity tab = homeworkTab();
        Screens.tap(tab.findViewById(R.id.iv_add));
        final Activity work = Screens.next(tab);
        // The homework screen starts with a default class and its student count.
        Screens.waitUntil(() -> text(work, R.id.tv_homework_classstudent).equals("七年级(1)班(3人)"));
        Screens.tap(work.findViewById(R.id.rl_homework_pager_choose));
        final Activity select = Screens.next(work);
        Screens.waitUntil(() -> Screens.texts(select).contains("用书班级:七年级(1)班"));
        ListView books = (ListView) select.findViewById(R.id.lv_class_usebook);
        Screens.tap(row(books, "数学同步练习"));
        final Activity papers = Screens.next(select);
        Screens.tap(row(papers.findViewById(R.id.lv_papers), "有理数单元卷").findViewById(R.id.layout_content_wordRemark));
        final Activity topics = Screens.next(papers);
        // All three questions of the paper start ticked.
        Screens.waitUntil(() -> text(topics, R.id.tv_selected).equals("已选3题"));
        // Tapping a question unticks it, leaving two.
        Screens.tap(row(topics.findViewById(R.id.ll_topic), "-3的相反数是"));
        assertEquals("已选2题", text(topics, R.id.tv_selected));
        Screens.tap(topics.findViewById(R.id.tv_confirm));
        // Confirming closes the book, paper and question screens and puts the chapter on the
        // homework screen.
        Screens.waitUntil(() -> text(work, R.id.tv_homework_pager_num).equals("第一章 有理数"));
        assertTrue(select.isFinishing() && papers.isFinishing() && topics.isFinishing());

        Screens.tap(work.findViewById(R.id.rl_homework_classstudent));
        final Activity classes = Screens.next(work);
        Screens.waitUntil(() -> Screens.texts(classes).contains("七年级(1)班(3人)"));
        // Tapping the class name opens its student list.
        Screens.tap(row(classes.findViewById(R.id.ll_classwith_student), "七年级(1)班(3人)").findViewById(R.id.tv_class_name));
        final ListView students = (ListView) classes.findViewById(R.id.lv_student);
        Screens.waitUntil(() -> students.getChildCount() > 0);
        // iv_cc unticks one student.
        Screens.tap(row(students, "陈二").findViewById(R.id.iv_cc));
        Screens.tap(classes.findViewById(R.id.btn_title_conform));
        Screens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // not all are bound
        // The class label now counts two students.
        Screens.waitUntil(() -> text(work, R.id.tv_homework_classstudent).equals("七年级(1)班(2人)"));
        Screens.tap(work.findViewById(R.id.btn_title_conform));
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof pubLishSuccessView);
        Map<String, Object> h = record("homework", "paperName", "有理数单元卷");
        assertEquals(h.get("name"), ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_publish_work_name)).getText().toString());
        // One class, two students and the chapter are stored; the unticked student's id is missing
        // from studentIds.
        assertEquals("[8201] 2 [8301, 8303] 第一章 有理数", h.get("classIds") + " " + h.get("attendNum") + " " + h.get("studentIds") + " " + h.get("bookResName"));
        // One subtopic id is present and another absent, matching the one question unticked.
        assertTrue(h.get("topics").toString().contains("subtopicId=14115") && !h.get("topics").toString().contains("subtopicId=14113"));
        // A fresh homework list shows the published name.
        final Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class));
        Screens.waitUntil(() -> Screens.texts(again).contains(h.get("name")));
    }

    /** The paper button on the homework screen: the maths book's 有理数单元卷, with all three of its questions. */
    private static void chooseTheRationalNumbersPaper(final Activity work) throws Exception {
        Screens.tap(work.findViewById(R.id.rl_homework_pager_choose));
        final Activity select = Screens.next(work);
        // The paper select screen lists the class's books.
        Screens.waitUntil(() -> Screens.texts(select).contains("数学同步练习"));
        Screens.tap(row(select.findViewById(R.id.lv_class_usebook), "数学同步练习"));
        final Activity papers = Screens.next(select);
        Screens.tap(row(papers.findViewById(R.id.lv_papers), "有理数单元卷").findViewById(R.id.layout_content_wordRemark));
        final Activity topics = Screens.next(papers);
        Screens.waitUntil(() -> text(topics, R.id.tv_selected).equals("已选3题"));
        Screens.tap(topics.findViewById(R.id.tv_confirm));
        Screens.waitUntil(() -> text(work, R.id.tv_homework_pager_num).equals("第一章 有理数"));
    }

    @Test
    public void theHeadTeacherAssignsFromTheClassHomeToStudentsPickedInTheSchoolClass() throws Exception {
        final Activity home = classHome();
        Screens.tap(home.findViewById(R.id.rl_work_bottom));
        final Activity work = Screens.next(home);
        // Chooses all three questions of the paper, as in the helper above.
        chooseTheRationalNumbersPaper(work);

        Screens.tap(work.findViewById(R.id.rl_homework_classstudent));
        final Activity classes = Screens.next(work);
        Screens.waitUntil(() -> Screens.texts(classes).contains("初一1班(4人)"));
        View school = row(classes.findViewById(R.id.ll_classwith_student), "初一1班(4人)");
        Screens.tap(school.findViewById(R.id.tv_class_name));
        final ListView students = (ListView) school.findViewById(R.id.lv_student);
        // All four students are laid out before one is unticked.
        Screens.waitUntil(() -> students.getChildCount() == 4); // every student stands in the list
        View li = row(students, "李娜");
        Screens.scrollTo(li);
        Screens.tap(li.findViewById(R.id.iv_cc));
        Screens.tap(classes.findViewById(R.id.btn_title_conform));
        Screens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // 安然 is not bound
        Screens.waitUntil(() -> text(work, R.id.tv_homework_classstudent).equals("初一1班(3人)"));
        Screens.tap(work.findViewById(R.id.btn_title_conform));
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof pubLishSuccessView);
        Map<String, Object> h = record("homework", "paperName", "有理数单元卷");
        // The three students left come in list order, by pinyin initial, with the unticked 7202
        // missing.
        assertEquals("[7001] 3 [7204, 7203, 7201]", h.get("classIds") + " " + h.get("attendNum") + " " + h.get("studentIds"));
    }

    @Test
    public void aPaperTypedByItsNumberIsTakenIntoTheHomework() throws Exception {
        final Activity tab = homeworkTab();
        Screens.tap(tab.findViewById(R.id.iv_add));
        final Activity work = Screens.next(tab);
        // It is a static field, so the test sets it back at its end.
        YueApplication.homeworkSubjectIds = "2"; // the me tab keeps them from me/get-info, where the stand-in has none for this teacher
        Screens.tap(work.findViewById(R.id.rl_homework_pager_choose));
        final Activity select = Screens.next(work);
        EditText number = (EditText) select.findViewById(R.id.search_edt).findViewById(R.id.edt_search);
        number.setText("P14102");
        // A search action with a paper number opens that paper's detail directly.
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Activity paper = Screens.next(select);
        // The detail shows the paper's name, its number with "No." and its grade and subject.
        assertTrue(Screens.texts(paper).containsAll(Arrays.asList("整式练习卷", "No.P14102", "初一数学")));
        Screens.tap(paper.findViewById(R.id.tv_button_use));
        final Activity topics = Screens.next(paper);
        Screens.waitUntil(() -> text(topics, R.id.tv_selected).equals("已选1题"));
        Screens.tap(topics.findViewById(R.id.tv_confirm));
        Screens.waitUntil(() -> text(work, R.id.tv_homework_pager_name).equals("整式练习卷"));
        // The number field shows the paper's number, not a chapter.
        assertEquals("P14102", text(work, R.id.tv_homework_pager_num));
        YueApplication.homeworkSubjectIds = "";
    }

    @Test
    public void tappingAYearOfAStudentsClassHistoryOpensNoReport() throws Exception {
        final Activity history = Screens.start(new Intent(RuntimeEnvironment.getApplication(), HistoryClassesActivity.class)
                .putExtra("studentId", 7202));
        Screens.waitUntil(() -> Screens.texts(history).contains("初二3班"));
        ListView list = (ListView) history.findViewById(R.id.lv_school);
        // Child 0 is the first year header.
        Screens.tap(list.getChildAt(0)); // 2026年
        assertEquals(null, Screens.nextIntent(history, 1000));
    }

    @Test
    public void aClassTickedBeforeANewOneIsCreatedIsNotCountedOnceTheListComesAgain() throws Exception {
        final Activity tab = classTab();
        Screens.tap(tab.findViewById(R.id.imgBtn_add));
        final Activity add = Screens.next(tab);
        Screens.waitUntil(() -> text(add, R.id.tv_subject).equals("语文"));
        Screens.tap(add.findViewById(R.id.imgBtn_isMaster));
        Screens.tap(add.findViewById(R.id.rl_next));
        final Activity choose = Screens.next(add);
        final ViewGroup usable = (ViewGroup) choose.findViewById(R.id.ll_click_class);
        Screens.waitUntil(() -> usable.getChildCount() == 1);
        // Ticks the one joinable class before creating another.
        Screens.tap(usable.getChildAt(0).findViewById(R.id.rl_class_info)); // 2班 ticked
        Screens.tap(choose.findViewById(R.id.rl_add_class));
        Intent toCreate = Screens.nextIntent(choose, 1000);
        final Activity create = Screens.start(toCreate);
        Screens.waitUntil(() -> text(create, R.id.tv_classNumber).equals("3班"));
        Screens.tap(create.findViewById(R.id.rl_next));
        Screens.waitUntil(create::isFinishing);
        // The new class goes back to the class step, which reloads its list.
        shadowOf(choose).receiveResult(toCreate, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Screens.waitUntil(() -> usable.getChildCount() == 2); // 2班 unticked, the new 3班 ticked
        Screens.tap(usable.getChildAt(1).findViewById(R.id.rl_class_info));
        // Unticking the new class leaves next disabled, so the earlier tick was not kept.
        assertTrue(!choose.findViewById(R.id.rl_next).isEnabled());
    }

    @Test
    public void aClassClosedFromTheStickyHeaderOpensAgainOnItsRow() throws Exception {
        final Activity tab = homeworkTab();
        // Set as in the paper-number test, and set back at the end.
        YueApplication.homeworkSubjectIds = "2"; // the me tab keeps them from me/get-info, where the stand-in has none for this teacher
        Screens.tap(tab.findViewById(R.id.iv_add));
        final Activity work = Screens.next(tab);
        Screens.waitUntil(() -> text(work, R.id.tv_homework_classstudent).equals("七年级(1)班(3人)"));
        Screens.tap(work.findViewById(R.id.rl_homework_classstudent));
        final Activity classes = Screens.next(work);
        Screens.waitUntil(() -> Screens.texts(classes).contains("七年级(1)班(3人)"));
        View school = row(classes.findViewById(R.id.ll_classwith_student), "七年级(1)班(3人)");
        final View name = school.findViewById(R.id.tv_class_name);
        Screens.tap(name);
        final ListView students = (ListView) school.findViewById(R.id.lv_student);
        // Opening the class lays out its students.
        Screens.waitUntil(() -> students.getChildCount() > 0);
        View scroll = classes.findViewById(R.id.scroll_classwith_student);
        // Swiping up half the height moves the class's name under the sticky header.
        Screens.swipe(scroll, scroll.getWidth() / 2f, scroll.getHeight() - 10, 0, -scroll.getHeight() / 2f); // the class's name goes up under the header
        Screens.tap(classes.findViewById(R.id.tv_top_class_name));
        // Tapping the header's class name closes the class's student list.
        assertEquals(View.GONE, students.getVisibility());
        Screens.scrollTo(name);
        Screens.tap(name);
        // Tapping the name on its row opens the list again.
        assertEquals(View.VISIBLE, students.getVisibility());
        YueApplication.homeworkSubjectIds = "";
    }

    @Test
    public void aHomeworkNameTypedAndClearedAgainIsPublishedUnderTheDefaultName() throws Exception {
        final Activity tab = homeworkTab();
        Screens.tap(tab.findViewById(R.id.iv_add));
        final Activity work = Screens.next(tab);
        Screens.waitUntil(() -> text(work, R.id.tv_homework_classstudent).equals("七年级(1)班(3人)"));
        chooseTheRationalNumbersPaper(work);
        // The name the homework gets by default once the paper is chosen.
        String byDefault = text(work, R.id.tv_homework_name);

        Screens.tap(work.findViewById(R.id.tv_homework_name));
        EditText name = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit);
        name.setText("期中复习");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The typed name shows once done is pressed.
        assertEquals("期中复习", text(work, R.id.tv_homework_name));
        Screens.tap(work.findViewById(R.id.tv_homework_name));
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Clearing the name brings back the default.
        assertEquals(byDefault, text(work, R.id.tv_homework_name));
        Screens.tap(work.findViewById(R.id.btn_title_conform));
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof pubLishSuccessView);
        // The published record carries the default name.
        assertEquals(byDefault, record("homework", "paperName", "有理数单元卷").get("name"));
    }
}
