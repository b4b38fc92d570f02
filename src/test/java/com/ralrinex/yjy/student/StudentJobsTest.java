package com.ralrinex.yjy.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.classes.controler.report.ClassReportActivity;
import com.ralrinex.yjy.classes.model.bean.ChineseToEnglish;
import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.me.controler.simple.ChangePasswordActivity;
import com.ralrinex.yjy.me.controler.simple.ChoosePhotoActivity;
import com.ralrinex.yjy.me.controler.simple.MyActivity;
import com.ralrinex.yjy.me.controler.simple.PersonInfoActivity;
import com.ralrinex.yjy.me.controler.simple.ReplacePhoneActivity;
import com.ralrinex.yjy.me.widget.ClipImageLayout;
import com.ralrinex.yjy.student.controler.ActiveBindAccountActivity;
import com.ralrinex.yjy.student.controler.CopyStudentBookActivity;
import com.ralrinex.yjy.student.controler.JoinApplyListActivity;
import com.ralrinex.yjy.student.controler.Main4OneToOneActivity;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.controler.Settings4OneToOneActivity;
import com.ralrinex.yjy.student.controler.StudentActivity;
import com.ralrinex.yjy.student.controler.StudentClassInfoActivity;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.model.baseBean.SortModel;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;
import com.ralrinex.yjy.student.utils.PinyinComparator;
import com.ralrinex.yjy.student.widget.SideBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the student and profile modules, each from its screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    @Before
    public void logIn() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        Screens.leave();
    }

    /** The stand-in's record of the collection whose field is the id. */
    private static Map<String, Object> record(String collection, String field, long id) {
        for (Map<String, Object> r : server.Server.list(collection)) {
            if (String.valueOf(id).equals(String.valueOf(r.get(field)))) return r;
        }
        throw new AssertionError("no " + collection + " " + id);
    }

    /** The first view under root that shows the text. */
    private static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Students tab, from the start: an institution's teacher (13800000002) finds it on the class tab,
     * with the one-to-one group and the classes; a class row opens the class page, the group's row the one-to-one students.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void studentsTabListsClassesAndOpensOne() throws Exception {
        final Activity tab = studentsTab();
        assertEquals(StudentActivity.class, tab.getClass());
        Screens.waitUntil(() -> Screens.texts(tab).containsAll(Arrays.asList("待开课", "七年级(2)班", "1人"))); // a class still to start shows so

        Screens.tap((View) withText(tab.findViewById(R.id.list), "七年级(2)班").getParent().getParent());
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(StudentClassInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8202", next.getStringExtra("classId"));

        Screens.tap((View) tab.findViewById(R.id.rl_root).getParent());
        next = shadowOf(tab).getNextStartedActivity();
        assertEquals(Main4OneToOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("classId"));
    }

    /**
     * Class student page, as the class row opens it: the students sorted by pinyin with their
     * letters in the side bar; the filter narrows them to one service.
     */
    @Test
    public void classStudentsSortedAndFiltered() throws Exception {
        final Activity page = classPage();
        assertEquals(Arrays.asList("陈静", "刘洋"), classNames(page));
        assertEquals(Arrays.asList("C", "L"), Arrays.asList(SideBar.b));
        assertTrue(Screens.texts(page).contains("全部 | 2人"));

        Screens.scrollTo(page.findViewById(R.id.iv_filter));
        Screens.tap(page.findViewById(R.id.iv_filter));
        View service = withText(popupView(R.id.ll_items), "周末辅导");
        while (!service.hasOnClickListeners()) {
            service = (View) service.getParent();
        }
        Screens.tap(service);
        Screens.waitUntil(() -> classNames(page).size() == 1);
        assertEquals(Arrays.asList("陈静"), classNames(page));
        assertTrue(Screens.texts(page).contains("周末辅导 | 1人"));
    }

    /**
     * Binding a parent account from the class student page, by a phone of a newer range (199...): the bind
     * screen opens for it, and the page, dimmed while the phone window was open, is bright again.
     */
    @Test
    public void classStudentBoundByAPhoneOfANewerRange() throws Exception {
        final Activity page = classPage();
        View row = Screens.rowAt((ListView) page.findViewById(R.id.lv_student), classNames(page).indexOf("陈静") + 1); // after the list's head
        Screens.tap(row.findViewById(R.id.iv_state));
        Screens.tap(popupView(R.id.btn_add)); // by phone
        EditText phone = (EditText) popupView(R.id.edit);
        phone.setText("19900099999");
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent bind = Screens.nextIntent(page, 1000);
        assertEquals(ActiveBindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("19900099999 11102", bind.getStringExtra("phone") + " " + bind.getStringExtra("studentId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fade runs out
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0f);
    }

    /** One-to-one students: studying students by pinyin, then the stopped ones; the search box takes a tap, and the search filters them. */
    @Test
    public void oneToOneStudentsSortedAndSearched() throws Exception {
        final Activity screen = oneToOne();
        assertEquals(Arrays.asList("白雪", "吴昊", "张伟", "周杰", "孙悦"), names(screen));

        EditText search = (EditText) screen.findViewById(R.id.edt_search);
        View sorted = screen.findViewById(R.id.sort_list);
        Screens.swipe(sorted, sorted.getWidth() / 2f, sorted.getHeight() / 2f, 0, 200); // the list is pulled down to its search box
        Screens.tap(search);
        assertTrue(search.hasFocus());
        assertTrue(screen.findViewById(R.id.ibtn_cancel).isShown());
        search.setText("zhou");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil(() -> names(screen).size() == 1);
        assertEquals(Arrays.asList("周杰"), names(screen));
    }

    /** One-to-one students, when every one of them has stopped: they are all listed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void oneToOneStudentsListedWhenAllHaveStopped() throws Exception {
        for (Map<String, Object> s : server.Server.list("students")) {
            if ("1002 0".equals(s.get("teacherId") + " " + s.get("classId"))) s.put("stopped", 1L);
        }
        final Activity tab = Screens.tab(Screens.mainAs("13800000002", "abc123456"), R.id.rl_class);
        Screens.waitUntil(() -> Screens.texts(tab).containsAll(Arrays.asList("B11001 | 初二数学提高班", "0", "5")));
        Screens.tap((View) tab.findViewById(R.id.rl_root).getParent());
        final Activity screen = Screens.next(tab);
        Screens.waitUntil(() -> names(screen).size() == 5);
        assertTrue(names(screen).containsAll(Arrays.asList("白雪", "吴昊", "张伟", "周杰", "孙悦")));
    }

    /**
     * The students tab, from the start: the class tab of teacher 1002, an institution's, whom the
     * stand-in gives the student module's seed (4 studying one-to-one students, 1 stopped, the classes).
     */
    private static Activity studentsTab() throws Exception {
        final Activity tab = Screens.tab(Screens.mainAs("13800000002", "abc123456"), R.id.rl_class);
        Screens.waitUntil(() -> Screens.texts(tab).containsAll(Arrays.asList("B11001 | 初二数学提高班", "4", "1")));
        return tab;
    }

    /** The one-to-one students, as the students tab's one-to-one row opens them. */
    private static Activity oneToOne() throws Exception {
        Activity tab = studentsTab();
        Screens.tap((View) tab.findViewById(R.id.rl_root).getParent());
        final Activity screen = Screens.next(tab);
        Screens.waitUntil(() -> names(screen).size() == 5);
        return screen;
    }

    /** The class student page of class 11001, as its row on the students tab opens it. */
    private static Activity classPage() throws Exception {
        Activity tab = studentsTab();
        View row = (View) withText(tab.findViewById(R.id.list), "B11001 | 初二数学提高班").getParent().getParent();
        Screens.scrollTo(row); // the list runs on behind the tab bar
        Screens.tap(row);
        final Activity page = Screens.next(tab);
        Screens.waitUntil(() -> classNames(page).size() == 2 && page.findViewById(R.id.iv_tel) != null);
        return page;
    }

    /** The report of a one-to-one student, as a tap on the student's row opens it. */
    private static FragmentActivity report(Activity list, String name) throws Exception {
        Screens.tap(row(list, name).findViewById(R.id.rl_content));
        final FragmentActivity report = (FragmentActivity) Screens.next(list);
        Screens.waitUntil(() -> reports(report).size() == 1);
        return report;
    }

    /** The row of the one-to-one list that shows the student. */
    private static View row(Activity screen, String name) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.sort_list);
        final int position = names(screen).indexOf(name);
        list.scrollToPosition(position);
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One-to-one students: after a search, the scan action of the student found scans for that student. */
    @Test
    public void oneToOneSearchedStudentIsTheOneScannedFor() throws Exception {
        final Activity screen = oneToOne();
        EditText search = (EditText) screen.findViewById(R.id.edt_search);
        search.setText("zhou");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil(() -> names(screen).equals(Arrays.asList("周杰")));
        Screens.tap(row(screen, "周杰").findViewById(R.id.iv_state));
        Screens.tap(popupView(R.id.btn_replace));
        assertEquals("11113", Screens.nextIntent(screen, 5000).getStringExtra("studentId"));
    }

    /** One-to-one join window, from the one-to-one students' settings: 不限, the last entry, is stored as no end. */
    @Test
    public void oneToOneJoinWindowSetUnlimited() throws Exception {
        Activity screen = oneToOne();
        Screens.tap(screen.findViewById(R.id.btn_setting));
        final Activity settings = Screens.next(screen);
        Screens.waitUntil(() -> text(settings, R.id.tv_apply_count).equals("1人"));
        Screens.tap(settings.findViewById(R.id.btn_switch));
        Screens.waitUntil(() -> text(settings, R.id.tv_time_lines).equals("3天"));
        Screens.tap(settings.findViewById(R.id.rl_time_lines));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker days = (NumberPicker) picker.findViewById(R.id.np_subject);
        days.setValue(days.getMaxValue()); // scrolled to the last entry
        shadowOf(days).getOnValueChangeListener().onValueChange(days, 2, days.getMaxValue());
        Screens.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitUntil(() -> text(settings, R.id.tv_time_lines).equals("不限"));
        assertEquals("2099-12-31 00:00:00", server.Server.list("soloSettings").get(0).get("etime"));
        Screens.tap(screen.findViewById(R.id.btn_setting)); // opened again, it shows the stored window
        final Activity again = Screens.next(screen);
        Screens.waitUntil(() -> text(again, R.id.tv_apply_count).equals("1人"));
        assertEquals("不限", text(again, R.id.tv_time_lines));
    }

    /** A one-to-one student's report, from the one-to-one list: reloaded after unbinding the parent, it shows once. */
    @Test
    public void oneToOneReportShowsOnceAfterUnbinding() throws Exception {
        final FragmentActivity report = report(oneToOne(), "张伟");
        Screens.waitUntil(() -> report.findViewById(R.id.ll_msxUserInfo).isShown());
        final Fragment first = reports(report).get(0);
        Screens.tap(report.findViewById(R.id.ll_msxUserInfo));
        Intent unbind = Screens.nextIntent(report, 5000);
        final Activity account = Screens.start(unbind);
        Screens.waitUntil(() -> text(account, R.id.name).equals("张伟"));
        Screens.tap(account.findViewById(R.id.unBind));
        Screens.tap(popupView(R.id.sure));
        Screens.waitUntil(account::isFinishing);
        shadowOf(report).receiveResult(unbind, Activity.RESULT_OK, shadowOf(account).getResultIntent());
        Screens.waitUntil(() -> !reports(report).contains(first) || reports(report).size() > 1);
        assertEquals(1, reports(report).size());
    }

    /** The report fragments the student report holds. */
    private static List<Fragment> reports(FragmentActivity report) {
        List<Fragment> out = new ArrayList<Fragment>();
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.student_report) out.add(f);
        }
        return out;
    }

    /** A one-to-one student's books, from the student's report: the book manager lists them, and they are copied to another student. */
    @Test
    public void oneToOneStudentsBooksListedAndCopied() throws Exception {
        Activity copy = copyScreen("白雪", "高中数学必修一");
        choose((RecyclerView) copy.findViewById(R.id.rv_list), "周杰");
        Screens.tap(copy.findViewById(R.id.blurView));
        Screens.waitUntil(copy::isFinishing);
        assertEquals(Arrays.asList("高中数学必修一"), bookNames("11113"));
    }

    /**
     * Join settings: opening the one-to-one join window stores a deadline three days out and shows
     * the join code; in a class, the quick-match switch is stored.
     */
    @Test
    public void joinSettingsAreStored() throws Exception {
        Activity list = oneToOne();
        Screens.tap(list.findViewById(R.id.btn_setting));
        final Activity solo = Screens.next(list);
        Screens.waitUntil(() -> text(solo, R.id.tv_apply_count).equals("1人"));
        assertEquals("关闭", text(solo, R.id.tv_attend_code));
        Screens.tap(solo.findViewById(R.id.btn_switch));
        Screens.waitUntil(() -> text(solo, R.id.tv_attend_code).equals("511111"));
        assertEquals("3天", text(solo, R.id.tv_time_lines));
        Map<String, Object> stored = server.Server.list("soloSettings").get(0);
        assertEquals(UtilMethod.translateDate(3).substring(0, 10), String.valueOf(stored.get("etime")).substring(0, 10));

        Activity page = classPage();
        Screens.tap(page.findViewById(R.id.btn_title_setting));
        final Activity cls = Screens.next(page);
        Screens.waitUntil(() -> text(cls, R.id.tv_claGroup).equals("初二数学提高班"));
        final View match = cls.findViewById(R.id.btn_switch_auto_match);
        assertFalse(match.isSelected());
        Screens.tap(match);
        Screens.waitUntil(match::isSelected);
        assertEquals("0", String.valueOf(record("classes", "classId", 11001).get("allowMatch")));
    }

    /**
     * Binding a parent account: a phone nobody uses finds none, a scanned code (SYSActivity) finds
     * the account, and binding stores it on the student and returns it to the caller.
     */
    @Test
    public void parentAccountFoundByScanAndBound() throws Exception {
        Activity list = oneToOne();
        Screens.tap(row(list, "白雪").findViewById(R.id.iv_state));
        Screens.tap(popupView(R.id.btn_add)); // by phone
        EditText phone = (EditText) popupView(R.id.edit);
        phone.setText("13900099999");
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final Activity screen = Screens.next(list);
        Screens.waitUntil(() -> screen.findViewById(R.id.ll_nopipei).getVisibility() == View.VISIBLE);

        Screens.tap(screen.findViewById(R.id.active_bind));
        Screens.tap(popupView(R.id.tv_scan));
        Intent scan = Screens.nextIntent(screen, 5000);
        Activity scanner = Screens.start(scan);
        ((EditText) scanner.findViewById(R.id.et_code)).setText("https://msx.example/u?qc=MSX11301");
        Screens.tap(scanner.findViewById(R.id.btn_confirm));
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                shadowOf(scanner).getResultIntent());
        Screens.waitUntil(() -> text(screen, R.id.name).equals("白雪"));
        assertEquals("139****1112", text(screen, R.id.phone)); // an institution's teacher sees it masked

        Screens.tap(screen.findViewById(R.id.bind));
        Screens.waitUntil(screen::isFinishing);
        assertEquals(11301, shadowOf(screen).getResultIntent().getIntExtra("userId", 0));
        Map<String, Object> student = record("students", "studentId", 11112);
        assertEquals("1", String.valueOf(student.get("isBund")));
        assertEquals("11301", String.valueOf(student.get("msxUserId")));
    }

    /** Unbinding, as the student report starts it: the bound account shows, and after confirming it is gone. */
    @Test
    public void parentAccountUnbound() throws Exception {
        final FragmentActivity report = report(oneToOne(), "张伟");
        Screens.waitUntil(() -> report.findViewById(R.id.ll_msxUserInfo).isShown());
        Screens.tap(report.findViewById(R.id.ll_msxUserInfo));
        final Activity screen = Screens.next(report);
        Screens.waitUntil(() -> text(screen, R.id.name).equals("张伟"));
        Screens.tap(screen.findViewById(R.id.unBind));
        Screens.tap(popupView(R.id.sure));
        Screens.waitUntil(screen::isFinishing);
        Map<String, Object> student = record("students", "studentId", 11111);
        assertEquals("0", String.valueOf(student.get("isBund")));
        assertFalse(student.containsKey("msxUserId"));
    }

    /**
     * Join applications: tapping one opens it with its roll match; accepting binds the parent's
     * account to that student, and the list, told by broadcast, moves it to the history.
     */
    @Test
    public void joinApplicationAcceptedAndListRefreshed() throws Exception {
        final JoinApplyListActivity list = applies();
        final Activity deal = Screens.next(list);
        assertEquals("陈静", text(deal, R.id.tv_school_rool_name));
        Screens.tap(deal.findViewById(R.id.btn_certain));
        Screens.waitUntil(deal::isFinishing);
        assertEquals("1", String.valueOf(server.Server.list("applies").get(0).get("status")));
        assertEquals("11303", String.valueOf(record("students", "studentId", 11102).get("msxUserId")));
        // Android hands a receiver the Activity that registered it; Robolectric hands it the
        // Activity's ContextImpl, so the sent broadcast is delivered here as Android delivers it.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream() // after the main screen's counters
                .filter(i -> StudentConstant.DefaultValue.BROADCAST_CHANGE_APPLY_LIST.equals(i.getAction())).findFirst().get();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(sent.getAction())) {
                registered.broadcastReceiver.onReceive(list, sent);
            }
        }
        Screens.waitUntil(() -> list.mBean.applyItems.isEmpty() && list.mBean.historyItems.size() == 1);
    }

    /** The join applications of class 11001, from its student page; the first one tapped. */
    private static JoinApplyListActivity applies() throws Exception {
        Activity page = classPage();
        Screens.tap(page.findViewById(R.id.rl_apply_head));
        return firstApply((JoinApplyListActivity) Screens.next(page));
    }

    /** Taps the first application of the list. */
    private static JoinApplyListActivity firstApply(final JoinApplyListActivity list) throws Exception {
        final RecyclerView applies = (RecyclerView) list.findViewById(R.id.rv_apply);
        Screens.waitUntil(() -> applies.getChildCount() > 0);
        Screens.tap(applies.getChildAt(0).findViewById(R.id.sv_item));
        return list;
    }

    /**
     * Join applications of a school class, from the start through the class tab and the class home
     * (four listed): a school teacher (user type 1) creates a student from one with the number he
     * types, and the application is accepted for that student; another is refused by its swipe and button.
     */
    @Test
    public void schoolClassApplicationsStudentCreatedAndOneRefused() throws Exception {
        final Activity classes = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_class);
        Screens.waitUntil(() -> withText(classes.getWindow().getDecorView(), "初一 · 1班") != null);
        Screens.tap((View) withText(classes.getWindow().getDecorView(), "初一 · 1班").getParent());
        final Activity home = Screens.next(classes);
        Screens.waitUntil(() -> text(home, R.id.tv_applyNum).equals("4"));
        Screens.tap(home.findViewById(R.id.rl_apply_head));
        JoinApplyListActivity list = (JoinApplyListActivity) Screens.next(home);
        final RecyclerView applies = (RecyclerView) list.findViewById(R.id.rv_apply);
        Screens.waitUntil(() -> applies.getChildCount() > 1);
        Screens.tap(applies.getChildAt(1).findViewById(R.id.sv_item)); // 孙丽's, the newest day's second; the first lies partly above the list's top
        final Activity deal = Screens.next(list);
        assertEquals("孙丽", text(deal, R.id.tv_apply_name));
        Screens.tap(deal.findViewById(R.id.btn_create));
        final Activity create = Screens.next(deal);
        assertEquals("女", text(create, R.id.tv_sex));
        Screens.tap(create.findViewById(R.id.rl_school_num));
        EditText input = (EditText) create.findViewById(R.id.et_name);
        input.setText("2026001");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("2026001", text(create, R.id.tv_school_num));
        Screens.waitUntil(() -> create.findViewById(R.id.rl_bottom).isShown());
        Screens.tap(create.findViewById(R.id.rl_bottom));
        Screens.waitUntil(create::isFinishing);
        Map<String, Object> student = server.Server.list("students").get(server.Server.list("students").size() - 1);
        assertEquals("孙丽 7001 2026001", student.get("name") + " " + student.get("classId") + " " + student.get("studentNo"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(deal); // Android resumes the application under it
        Screens.waitUntil(deal::isFinishing);
        Map<String, Object> accepted = record("applies", "applyId", 7804);
        assertEquals("1 " + student.get("studentId"), accepted.get("status") + " " + accepted.get("studentId"));

        View refused = applies.getChildAt(2).findViewById(R.id.sv_item);
        Screens.swipe(refused, refused.getWidth() / 2f, refused.getHeight() / 2f, -150, 0); // 周杰's, to its buttons
        Screens.tap(applies.getChildAt(2).findViewById(R.id.btn_refuse));
        Screens.waitUntil(() -> "2".equals(String.valueOf(record("applies", "applyId", 7801).get("status"))));
    }

    /**
     * Copying books, from the book manager: the chosen students get the source student's books in
     * place of theirs; from the homework screen: the chosen students go back to the caller.
     */
    @Test
    public void booksCopiedToChosenStudents() throws Exception {
        final Activity copy = copyScreen("张伟", "初中数学同步练习");
        RecyclerView list = (RecyclerView) copy.findViewById(R.id.rv_list);
        choose(list, "白雪");
        choose(list, "周杰");
        Screens.tap(copy.findViewById(R.id.blurView));
        Screens.tap(popupView(R.id.btn_replace));
        Screens.waitUntil(copy::isFinishing);
        assertEquals(Arrays.asList("初中数学同步练习", "初中物理基础训练"), bookNames("11112"));
        assertEquals(Arrays.asList("初中数学同步练习", "初中物理基础训练"), bookNames("11113"));

        final Activity pick = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CopyStudentBookActivity.class)
                .putExtra("dstStudentId", "11113").putExtra("stageId", "2").putExtra("is_from_bookManager", false)
                .putExtra("subjectId", "2"));
        final RecyclerView students = (RecyclerView) pick.findViewById(R.id.rv_list);
        Screens.waitUntil(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 5);
        choose(students, "张伟");
        Screens.tap(pick.findViewById(R.id.blurView));
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals("11111,11113", shadowOf(pick).getResultIntent().getStringExtra("dstStudentId"));
    }

    /** From a one-to-one student's report to the book manager, which shows the book, and on to its copy screen, with the five students listed. */
    private static Activity copyScreen(String student, final String book) throws Exception {
        Activity report = report(oneToOne(), student);
        Screens.tap(report.findViewById(R.id.tv_bookManager));
        final Activity books = Screens.next(report);
        Screens.waitUntil(() -> Screens.texts(books).contains(book));
        Screens.tap(books.findViewById(R.id.btn_copy));
        final Activity copy = Screens.next(books);
        final RecyclerView list = (RecyclerView) copy.findViewById(R.id.rv_list);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        return copy;
    }

    /** Ticks the row of the student with this name. */
    private static void choose(final RecyclerView list, String name) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            final int position = i;
            Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                Screens.tap(row.findViewById(R.id.iv_choice));
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static List<String> bookNames(String studentId) {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> book : server.Server.list("books")) {
            if (studentId.equals(String.valueOf(book.get("studentId")))) {
                out.add(String.valueOf(book.get("name")));
            }
        }
        return out;
    }

    /** Me tab: the teacher's name and school, the about screen; logout forgets the account, ends the session and opens the login. */
    @Test
    public void meTabShowsProfileAndLogsOut() throws Exception {
        final MyActivity me = meTab();
        Screens.waitUntil(() -> text(me, R.id.tv_school).equals("阳光实验中学"));
        assertEquals("王老师", text(me, R.id.tv_nick));
        Screens.tap(me.findViewById(R.id.rl_about));
        Activity about = Screens.next(me);
        assertTrue(text(about, R.id.tv_version).length() > 0);
        Screens.tap(about.findViewById(R.id.imgBtn_last));
        assertTrue(about.isFinishing());

        Screens.tap(me.findViewById(R.id.rl_quit));
        Intent login = Screens.nextIntent(me, 5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getSetting(me, "s_user_id"));
        assertTrue(me.isFinishing());
        Screens.waitUntil(() -> !server.Server.teacher("13800000001").containsKey("auth_key"));
        // on Android the tab's finish ends the main screen too, which is then destroyed with its tabs:
        // the marking tab's receiver goes with them
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(me.getParent());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction("YJY.ACTION.EXAM.PROCESS")));
    }

    /** The main screen's me tab, from the start, as a tap on it shows it; its parent is the main screen. */
    private static MyActivity meTab() throws Exception {
        final MyActivity me = (MyActivity) Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.top);
        Screens.waitUntil(() -> text(me, R.id.tv_nick).equals("王老师"));
        return me;
    }

    /**
     * Me tab, profile row: a new name, birthday and e-mail are stored when the teacher leaves the
     * personal info screen, and the tab shows the new name.
     */
    @Test
    public void personInfoFromTheMeTabStoresItsEditsAndTheTabShowsThem() throws Exception {
        final MyActivity me = meTab();
        Activity main = me.getParent();
        Screens.tap(me.findViewById(R.id.rl_profile));
        Intent toInfo = Screens.nextIntent(main, 2000);
        final Activity info = Screens.start(toInfo);
        assertEquals(PersonInfoActivity.class, info.getClass());
        Screens.waitUntil(() -> text(info, R.id.tv_Name).equals("王老师"));
        assertEquals("wang@school.example", text(info, R.id.tv_email));

        EditText input = (EditText) info.findViewById(R.id.et_name);
        Screens.tap(info.findViewById(R.id.tv_Name));
        input.setText("王明");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.tap(info.findViewById(R.id.tv_email));
        input.setText("wangming@school.example");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.tap(info.findViewById(R.id.tv_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 6);
        Screens.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitUntil(() -> text(info, R.id.tv_birthday).equals("1990-05-06"));

        Screens.tap(info.findViewById(R.id.imgBtn_last));
        Screens.waitUntil(info::isFinishing);
        Map<String, Object> teacher = server.Server.teacher("13800000001");
        assertEquals("王明", teacher.get("name"));
        assertEquals("1990-05-06", teacher.get("birthday"));
        assertEquals("wangming@school.example", teacher.get("email"));
        shadowOf(main).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        Screens.waitUntil(() -> text(me, R.id.tv_nick).equals("王明"));
    }

    /** From the me tab, a new password replaces the old one and its session key; a new phone becomes the login phone. */
    @Test
    public void passwordAndPhoneAreReplaced() throws Exception {
        MyActivity me = meTab();
        Screens.tap(me.findViewById(R.id.rl_password));
        final Activity pwd = Screens.next(me);
        assertEquals(ChangePasswordActivity.class, pwd.getClass());
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("abc123456");
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("newpass99");
        ((EditText) pwd.findViewById(R.id.et_re_pwd)).setText("newpass99");
        Screens.tap(pwd.findViewById(R.id.btn_save));
        Screens.waitUntil(pwd::isFinishing);
        Map<String, Object> teacher = server.Server.teacher("13800000001");
        assertEquals("newpass99", teacher.get("password"));
        assertEquals(teacher.get("auth_key"), SharedPreferencesUtil.getLoginKey(pwd, "auth_key", ""));

        Screens.tap(me.findViewById(R.id.rl_profile));
        final Activity info = Screens.next(me.getParent());
        Screens.waitUntil(() -> text(info, R.id.tv_phone).length() > 0);
        Screens.tap(info.findViewById(R.id.tv_phone));
        final Activity phone = Screens.next(info);
        assertEquals(ReplacePhoneActivity.class, phone.getClass());
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800000009");
        Screens.tap(phone.findViewById(R.id.btn_save));
        Screens.waitUntil(phone::isFinishing);
        assertEquals("13800000009", shadowOf(phone).getResultIntent().getStringExtra("newPhone"));
        assertEquals("王老师", server.Server.teacher("13800000009").get("name"));
    }

    /**
     * Me tab, avatar: a photo picked from the gallery is clipped, uploaded and becomes the teacher's
     * head image on the tab; it is kept where the main screen reads it, and the main screen is told to show it.
     */
    @Test
    public void avatarFromTheMeTabIsPickedClippedUploadedAndShown() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final MyActivity me = meTab();
        Activity main = me.getParent();
        Screens.tap(me.findViewById(R.id.iv_head));
        Intent toChoose = Screens.nextIntent(main, 2000);
        Activity choose = Screens.start(toChoose);
        assertEquals(ChoosePhotoActivity.class, choose.getClass());
        Screens.tap(choose.findViewById(R.id.btn_camera));
        Screens.tap(popupView(R.id.btn_local));
        Intent pick = Screens.nextIntent(choose, 2000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toClip = Screens.nextIntent(choose, 2000);
        Activity clip = Screens.start(toClip);
        Screens.tap(clip.findViewById(R.id.btn_camera));
        final Bitmap clipped = BitmapFactory.decodeFile(shadowOf(clip).getResultIntent().getStringExtra("bitmap"));
        shadowOf(choose).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        assertTrue(choose.isFinishing());

        shadowOf(main).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Screens.waitUntil(() -> String.valueOf(server.Server.teacher("13800000001").get("headImg")).contains("/files/upload-"));
        Screens.waitUntil(() -> ((BitmapDrawable) ((ImageView) me.findViewById(R.id.iv_head)).getDrawable()).getBitmap().sameAs(clipped));
        Screens.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the broadcast goes 450 ms later
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("YJY.ACTION.UPDATE.HEADIMG".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(new File(DefaultValues.YJY_BASE_PATH, "head.png2").exists()); // what the main screen then shows
    }

    /** A view of the popup window that is showing. */
    private static View popupView(int id) throws Exception {
        Screens.waitUntil(() -> true);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no popup shows that view");
    }

    // ---- the rules the jobs rest on

    /**
     * Students group under the first letter of their pinyin, "#" (sorted as "1") first; the stopped
     * ones, which the list always puts after the studying ones, stay last.
     */
    @Test
    public void studentsGroupByPinyinInitial() {
        assertEquals("zhangwei", ChineseToEnglish.getPingYin("张伟"));
        List<SortModel> list = new ArrayList<SortModel>();
        for (String[] s : new String[][]{{"周杰", "Z"}, {"白雪", "B"}, {"1班长", "1"}, {"Amy", "A"}, {"孙悦", "停"}}) {
            SortModel m = new SortModel();
            m.name = s[0];
            m.setSortLetters(s[1]);
            list.add(m);
        }
        Collections.sort(list, new PinyinComparator());
        List<String> order = new ArrayList<String>();
        for (SortModel m : list) {
            order.add(m.name);
        }
        assertEquals(Arrays.asList("1班长", "Amy", "白雪", "周杰", "孙悦"), order);
    }

    /** A join window opened for n days counts n days left; the closed marker and a past date count none. */
    @Test
    public void joinWindowCountsDaysLeft() {
        assertEquals(3, UtilMethod.daysOfTwoDate(UtilMethod.translateDate(3)));
        assertEquals(30, UtilMethod.daysOfTwoDate(UtilMethod.translateDate(30)));
        assertEquals(0, UtilMethod.daysOfTwoDate("0"));
        assertTrue(UtilMethod.daysOfTwoDate("2020-01-01 00:00:00") <= 0);
    }

    /** The photo to clip always covers the square clipping frame, however far it is dragged. */
    @Test
    public void clippedPhotoCoversTheFrame() {
        ClipImageLayout layout = new ClipImageLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 600);
        ImageView image = (ImageView) layout.getZoomImageView();
        image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        int pad = (400 - image.getWidth()) / 2 + (int) (20 * image.getResources().getDisplayMetrics().density);
        int size = 400 - 2 * pad;
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 1200, -700, 0));
        RectF shown = new RectF(0, 0, 100, 50);
        image.getImageMatrix().mapRect(shown);
        assertTrue(shown.toString(), shown.contains(new RectF(pad, (600 - size) / 2, 400 - pad, (600 + size) / 2)));
        Bitmap clipped = layout.clip();
        assertEquals(size, clipped.getWidth());
        assertEquals(size, clipped.getHeight());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The student names the class page lists, in its order. */
    private static List<String> classNames(Activity page) {
        ListAdapter adapter = ((ListView) page.findViewById(R.id.lv_student)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof StudentsItemsEntity) {
                out.add(((StudentsItemsEntity) adapter.getItem(i)).name);
            }
        }
        return out;
    }

    /** The student names the list holds, in its order. */
    private static List<String> names(Activity screen) {
        SortAdapter adapter = (SortAdapter) ((RecyclerView) screen.findViewById(R.id.sort_list)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            out.add(((SortModel) adapter.getItem(i)).name);
        }
        return out;
    }
    // ---- the student report

    /**
     * A student's report, from the class student page (type 3): the latest homework and the week's
     * rates, the last exam's score and rank change, the best and worst of the exams, and the
     * knowledge point the student lost marks on.
     */
    @Test
    public void classStudentReportFromItsResults() throws Exception {
        final Activity report = classStudentReport();
        Screens.waitUntil(() -> report.findViewById(R.id.tv_bestRank) != null && text(report, R.id.tv_bestRank).length() > 0
                && report.findViewById(R.id.item_knowledge_listview_knowledgeName) != null);
        assertEquals("刘一", text(report, R.id.tv_name));
        View six = report.findViewById(R.id.ll_six_item);
        List<String> numbers = new ArrayList<String>();
        for (int id : new int[]{R.id.tv_firstNumber, R.id.tv_secondNumber, R.id.tv_thirdNumber, R.id.tv_fourNumber, R.id.tv_fiveNumber, R.id.tv_sixNumber}) {
            numbers.add(((TextView) six.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("90", "100", "85", "5", "1", "1"), numbers);
        assertEquals("一次函数练习", text(report, R.id.item_Papers_name));
        assertEquals(Arrays.asList("13", "5", "1", "2"), Arrays.asList(text(report, R.id.tv_bestResult), text(report, R.id.tv_badResult),
                text(report, R.id.tv_bestRank), text(report, R.id.tv_lowestRank)));
        assertEquals("一元一次方程", text(report, R.id.item_knowledge_listview_knowledgeName));
        assertEquals("40", text(report, R.id.item_knowledge_listview_wrongRate));
    }

    /** A student's report, recreated by the system (as on a rotation) once it shows: it shows again. */
    @Test
    public void studentReportShownAgainWhenRecreated() throws Exception {
        ActivityController<OTOStudentReportActivity> controller = Robolectric.buildActivity(OTOStudentReportActivity.class, classStudentReportIntent()).setup();
        Screens.waitUntil(() -> controller.get().findViewById(R.id.tv_bestRank) != null && text(controller.get(), R.id.tv_bestRank).length() > 0);
        controller.recreate();
        final Activity report = controller.get();
        Screens.waitUntil(() -> report.findViewById(R.id.tv_bestRank) != null && text(report, R.id.tv_bestRank).length() > 0);
        assertEquals("一次函数练习", text(report, R.id.item_Papers_name));
    }

    /** A student's report shows its exam growth chart page, the student's totals and places from the scores. */
    @Test
    public void studentReportChartPageFromTheStudentsScores() throws Exception {
        for (Map<String, Object> sc : server.Server.list("examScores")) { // 8 -> 10 of 15 in question 2 of the unit test
            if ("8001 8301 8402".equals(sc.get("examId") + " " + sc.get("studentId") + " " + sc.get("smallitemId"))) sc.put("score", 10L);
        }
        final Activity report = classStudentReport();
        final android.webkit.WebView[] grow = new android.webkit.WebView[1];
        Screens.waitUntil(() -> report.findViewById(R.id.examResultTime) != null
                && shadowOf(grow[0] = org.robolectric.util.ReflectionHelpers.getField(report.findViewById(R.id.examResultTime), "mWebView"))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(grow[0]).getLastLoadDataWithBaseURL().baseUrl.endsWith("/html5/student-report/examGrow?classId=8201&studentId=8301&subjectId=2&times=-1"));
        String page = shadowOf(grow[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<td>七年级数学单元测验</td><td>15</td><td>1</td>") && page.contains("<td>七年级数学期中考试</td><td>5</td><td>1</td>"));
    }

    /**
     * A school class student's report, from the start through the class tab's card and the class home
     * (type 7, its own path): class, duty and number in the head, the subjects of the class's teachers.
     */
    @Test
    public void schoolClassStudentReport() throws Exception {
        final Activity classes = Screens.tab(Screens.mainAs("13800000001", "abc123456"), R.id.rl_class);
        Screens.waitUntil(() -> withText(classes.getWindow().getDecorView(), "初一 · 1班") != null);
        Screens.tap((View) withText(classes.getWindow().getDecorView(), "初一 · 1班").getParent());
        final Activity home = Screens.next(classes);
        Screens.waitUntil(() -> classNames(home).size() > 0);
        tapStudent(home, "张伟");
        final Activity report = Screens.next(home);
        final ViewGroup tabs = (ViewGroup) report.findViewById(R.id.student_report_ll);
        Screens.waitUntil(() -> tabs.getChildCount() == 2);
        assertEquals("初一1班 班长 01", text(report, R.id.tv_number));
        List<String> subjects = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            subjects.add(((TextView) tabs.getChildAt(i).findViewById(R.id.item_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("数学", "语文"), subjects);
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_msxNotBind).getVisibility());
    }

    /**
     * Class student page, its ways on: message and call the teacher, settings, applications, books,
     * homework, the class report and a student's report, each with the extras its screen reads.
     */
    @Test
    public void classStudentPageRoutes() throws Exception {
        final Activity page = classPage();
        Intent sms = route(page, R.id.iv_message);
        assertEquals(Intent.ACTION_SENDTO + " sms:13800000002", sms.getAction() + " " + sms.getData());
        Intent dial = route(page, R.id.iv_tel);
        assertEquals(Intent.ACTION_DIAL + " tel:13800000002", dial.getAction() + " " + dial.getData());
        Intent settings = route(page, R.id.btn_title_setting);
        assertEquals(Settings4OneToOneActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("11001 0 false", settings.getStringExtra("classId") + " " + settings.getStringExtra("schoolId") + " "
                + settings.getBooleanExtra("is_oneToOne", true));
        Intent applies = route(page, R.id.rl_apply_head);
        assertEquals(JoinApplyListActivity.class.getName(), applies.getComponent().getClassName());
        assertEquals("11001", applies.getStringExtra(StudentConstant.DefaultValue.CLASS_ID));
        Intent books = route(page, R.id.rl_bookManager);
        assertEquals(BookManagerActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("11001 2 数学", books.getIntExtra("classId", 0) + " " + books.getStringExtra("subjectId") + " " + books.getStringExtra("subjectName"));
        Intent work = route(page, R.id.rl_work_bottom);
        assertEquals(LayoutWorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("1002 11001 2", work.getIntExtra("teacherId", 0) + " " + work.getIntExtra("classId", 0) + " " + work.getIntExtra("studentNum", 0));
        Intent classReport = route(page, R.id.rl_report);
        assertEquals(ClassReportActivity.class.getName(), classReport.getComponent().getClassName());
        assertEquals("1002 11001 B11001 | 初二数学提高班", classReport.getIntExtra("class_report_teacher_id", 0) + " "
                + classReport.getIntExtra("class_report_class_id", 0) + " " + classReport.getStringExtra("class_report_agencyClassName"));
        tapStudent(page, "刘洋");
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(OTOStudentReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("11001 11101 3", report.getStringExtra("classID") + " " + report.getStringExtra("studentId") + " " + report.getIntExtra("reportType", 0));
    }

    /** Taps the row of the student on a class page's list, scrolled into sight as a swipe would. */
    private static void tapStudent(Activity page, String name) throws Exception {
        Screens.tapRow((ListView) page.findViewById(R.id.lv_student), classNames(page).indexOf(name) + 1); // after the list's head
    }

    /**
     * The report of 刘一 (8301) of class 8201, as a tap on the student's row of the class page opens it.
     * Class 8201 (the exam module's) is school teacher 1001's, whose class tab hosts ClassesActivity, so
     * the students tab that lists it is started as the main screen would start it.
     */
    private static Activity classStudentReport() throws Exception {
        return Screens.start(classStudentReportIntent());
    }

    /** The intent that a tap on 刘一's row of the class page starts. */
    private static Intent classStudentReportIntent() throws Exception {
        final Activity tab = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StudentActivity.class));
        Screens.waitUntil(() -> withText(tab.findViewById(R.id.list), "七年级(1)班") != null);
        Screens.tap((View) withText(tab.findViewById(R.id.list), "七年级(1)班").getParent().getParent());
        final Activity page = Screens.next(tab);
        Screens.waitUntil(() -> classNames(page).contains("刘一"));
        tapStudent(page, "刘一");
        return Screens.nextIntent(page, 15000);
    }

    /** Taps the view of the screen and returns the intent it starts. */
    private static Intent route(Activity screen, int id) {
        Screens.scrollTo(screen.findViewById(id));
        Screens.tap(screen.findViewById(id));
        return shadowOf(screen).getNextStartedActivity();
    }
}
