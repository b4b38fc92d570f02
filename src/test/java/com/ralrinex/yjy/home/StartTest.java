/*
 * Robolectric tests that drive the app's start, login, password-reset, main-screen and push flows
 * against the in-process server.Server, whose state maps a test edits before it launches anything.
 * setUp empties the stored teacher accounts so each test begins logged out, and tearDown clears
 * SMSSDK's static handler list after Screens.leave(). The helpers start the launcher through the
 * package's launch intent and step from screen to screen with Screens.next and Screens.nextIntent.
 * They type into fields directly and read the text of the latest popup window. Verification codes
 * are taken from the last four characters of the newest "SMSSDK" log message, and raw POSTs go out
 * through HttpURLConnection.
 */
package com.ralrinex.yjy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.application.utils.NumUtils;
import com.ralrinex.yjy.cache.CacheManager;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SeekBarIncActivity;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.home.launch.AdvertiseActivity;
import com.ralrinex.yjy.home.launch.LaunchActivity;
import com.ralrinex.yjy.home.launch.UpdateActivity;
import com.ralrinex.yjy.home.login.BindPhoneActivity;
import com.ralrinex.yjy.home.login.ForgetPwdActivity;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.home.login.ResetPwdActivity;
import com.ralrinex.yjy.home.login.SuccessActivity;
import com.ralrinex.yjy.home.login.VerificationActivity;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.main.SubjectIconService;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.home.widget.PerfectEditText;
import com.ralrinex.yjy.mark.main.control.MarkActivity;
import com.ralrinex.yjy.mark.work.control.WorkActivity;
import com.ralrinex.yjy.me.controler.simple.MyActivity;
import com.ralrinex.yjy.me.model.TeacherInfoDb;
import com.ralrinex.yjy.student.controler.StudentActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import cn.smssdk.SMSSDK;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/** The app's start: the launcher, the update and ad checks, the automatic login, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application, cast to YueApplication wherever its DAO config or typefaces are
     * needed.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        app = RuntimeEnvironment.getApplication();
        // Deleting every TeacherInfoDb row removes any stored account, so the launcher takes the
        // no-account path unless a test first calls TeacherDbUtils.saveAccount.
        x.getDb(((YueApplication) app).getDaoConfig()).delete(TeacherInfoDb.class);
    }

    @After
    public void tearDown() {
        Screens.leave();
        // Volley's queue outlives the test, and so do the SMS-code screens' handlers: the next test's codes must not reach them
        ReflectionHelpers.<List<?>>getStaticField(SMSSDK.class, "handlers").clear();
    }

    /**
     * Asks the package manager for the app's own launch intent, so the test starts whichever
     * activity the manifest marks as launcher rather than a class it names.
     */
    private Activity launch() throws Exception {
        return Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The login screen that the start leads to with no stored account. */
    private Activity loginScreen() throws Exception {
        // Depends on setUp having removed the stored account; with an account saved, the screen
        // returned would be the main screen instead.
        return Screens.next(launch());
    }

    /** The screen the launcher opens after its check, created as the app starts it. */
    private Activity launchedScreen() throws Exception {
        // The intent the launcher fires is passed to Screens.start, so the new screen is created
        // with exactly the extras the launcher put on it, such as the update URL or the ad title.
        return Screens.start(Screens.nextIntent(launch(), 15000));
    }

    /**
     * Sets the text in one step with no key events; a ClassCastException follows if the id is not
     * an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---- application and subject icons

    @Test
    public void theApplicationStartsItsPartsInTheMainProcess() throws Exception {
        YueApplication yue = (YueApplication) app;
        assertNotNull(yue.getTypefaceZH());
        assertNotNull(yue.getTypefaceAR());
        assertNotNull(yue.getTypefaceHelveL());
        // The xUtils database that holds the stored teacher account is named teacherInfo, the same
        // config that setUp clears.
        assertEquals("teacherInfo", yue.getDaoConfig().getDbName());
        String profile = "https://api.campus-app.example/yjymobile/me/get-info?teacherId=1001";
        // A write and read on the same key checks that the cache was set up when the application
        // started.
        CacheManager.updateCache(profile, "{\"ok\":true}");
        assertEquals("{\"ok\":true}", CacheManager.getCache(profile));

        // getNextStartedService returns the first service started since the application began, so
        // starting any other service earlier would break this check.
        Intent service = shadowOf((Application) app).getNextStartedService();
        assertEquals(SubjectIconService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theSubjectIconsAreFetchedStoredAndAnnounced() throws Exception {
        // The receiver is registered before the service runs so the announcement cannot be missed;
        // the action string must match the app's spelling exactly.
        final List<Intent> announced = receive("YJY.ACTION.UPDATE.SUNJECT.ICON");
        // create().handleIntent() runs the IntentService's work on the test thread instead of a
        // worker thread.
        Robolectric.buildIntentService(SubjectIconService.class, new Intent(app, SubjectIconService.class)).create().handleIntent();

        // Waits because the announcement can arrive after handleIntent returns.
        Screens.waitUntil(() -> !announced.isEmpty());
        assertEquals("#00a0ff", SubjectIconDbUtil.getColor(x.getDb(((YueApplication) app).getDaoConfig()), "2"));
        // Icon files are named by subject id and logo size with a png2 suffix; for this server
        // data subject 3 gets its 128 logo and subject 4 gets no 64 logo.
        assertTrue(new File(DefaultValues.YJY_BASE_PATH + "3-logo128.png2").exists());
        assertFalse(new File(DefaultValues.YJY_BASE_PATH + "4-logo64.png2").exists());
        // A stored value other than the "0" default shows that the first pass recorded when it
        // fetched.
        String lastGetTime = SharedPreferencesUtil.getLoginKey(app, "s_last_get_subject_time", "0");
        assertFalse("0".equals(lastGetTime));

        // a later pass whose change list holds only a switched-off subject
        Map<String, Object> english = server.Server.list("subjects").get(2);
        english.put("status", "0");
        // Setting updateTime one past the recorded time places the change after it, for example
        // 1001 when the stored time is 1000.
        english.put("updateTime", Long.parseLong(lastGetTime) + 1);
        announced.clear();
        Robolectric.buildIntentService(SubjectIconService.class, new Intent(app, SubjectIconService.class)).create().handleIntent();

        Screens.waitUntil(() -> !announced.isEmpty());
        // Switching a subject off deletes both of its logo sizes.
        assertFalse(new File(DefaultValues.YJY_BASE_PATH + "3-logo64.png2").exists());
        assertFalse(new File(DefaultValues.YJY_BASE_PATH + "3-logo128.png2").exists());
    }

    // ---- launcher and automatic login

    @Test
    public void storedAccountLogsInAutomaticallyToTheMainScreen() throws Exception {
        LoginInfoBean bean = new LoginInfoBean();
        bean.teacherId = "1001";
        // The account is saved with teacherId 1001 before launch, so the launcher finds it and
        // logs in without showing a screen.
        TeacherDbUtils.saveAccount(x.getDb(((YueApplication) app).getDaoConfig()), "13800000001", "abc123456", bean);

        Activity next = Screens.next(launch());

        assertEquals(MainActivity.class, next.getClass());
        // userType is a static field on YueApplication, filled from the login answer for this
        // phone.
        assertEquals("1", YueApplication.userType);
        // An auth_key on the server record shows that the automatic login really reached the
        // server.
        assertTrue(server.Server.teacher("13800000001").get("auth_key") != null);
    }

    @Test
    public void withoutStoredAccountTheLoginScreenOpens() throws Exception {
        // Only the intent is inspected and the login screen is never created.
        Intent next = Screens.nextIntent(launch(), 15000);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionOpensTheUpdateScreenThenTheStartGoesOn() throws Exception {
        ((Map<String, Object>) server.Server.state().get("app")).put("newVersion", "1.1");
        Activity launcher = launch();

        Intent update = Screens.nextIntent(launcher, 15000);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("https://api.service.example/files/yjy-6001.apk", update.getStringExtra("newUrl"));
        // Returning request code 1 with no data acts as the update screen closing, after which the
        // launcher goes on to the login screen.
        shadowOf(launcher).receiveResult(update, 1, null);

        assertEquals(LoginActivity.class.getName(), Screens.nextIntent(launcher, 15000).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdOpensTheAdPage() throws Exception {
        Map<String, Object> ad = (Map<String, Object>) server.Server.state().get("ad");
        // hasAd set to 1 makes the launcher open the ad page, carrying adUrl as "url" and adName
        // as "title".
        ad.put("hasAd", 1);
        ad.put("adName", "期末阅卷季");
        ad.put("adUrl", "https://api.service.example/ad/6001");

        Intent next = Screens.nextIntent(launch(), 15000);

        assertEquals(AdvertiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://api.service.example/ad/6001", next.getStringExtra("url"));
        assertEquals("期末阅卷季", next.getStringExtra("title"));
    }

    // ---- update and ad screens

    @Test
    @SuppressWarnings("unchecked")
    public void theUpdateIsDownloadedPausedResumedAndNotInstalledUnlessSignedLikeTheApp() throws Exception {
        ((Map<String, Object>) server.Server.state().get("app")).put("newVersion", "1.1");
        // The update screen is created from the launcher's intent, so it shows the version it was
        // given.
        Activity update = launchedScreen();
        final TextView button = (TextView) update.findViewById(R.id.tv_download);
        assertTrue(Screens.texts(update).contains("阅卷易1.1"));

        // Both taps happen while the server state is locked, so the download cannot finish before
        // the pause is registered.
        synchronized (server.Server.state()) { // the stand-in sends the file once the pause is tapped, as a slower network would
            Screens.tap(button);
            // After the first tap the button's label switches to the pause label, which proves the
            // download has started.
            assertEquals("暂停", button.getText().toString());
            Screens.tap(button);
        }
        // Once the pause takes effect the label returns to the start label; the next tap resumes
        // the download until the label shows done.
        Screens.waitUntil(() -> "开始".equals(button.getText().toString()));
        Screens.tap(button);
        Screens.waitUntil(() -> "完成".equals(button.getText().toString()));

        assertTrue(Screens.texts(update).contains("已下载：100%"));
        // Even at 100% no APK is left at that path and no activity such as an installer is
        // started, because the downloaded file does not carry the app's signature.
        assertFalse(new File("/sdcard/yjy/yjy.apk").exists());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAdPageShowsThePageThenLogsInAutomatically() throws Exception {
        // A saved account makes closing the ad lead to the automatic login instead of the login
        // screen.
        TeacherDbUtils.saveAccount(x.getDb(((YueApplication) app).getDaoConfig()), "13800000001", "abc123456", new LoginInfoBean());
        Map<String, Object> offer = (Map<String, Object>) server.Server.state().get("ad");
        offer.put("hasAd", 1);
        offer.put("adName", "期末阅卷季");
        offer.put("adUrl", "https://api.service.example/ad/6001");
        Activity ad = launchedScreen();

        assertTrue(Screens.texts(ad).contains("期末阅卷季"));
        // The WebView's shadow reports the last URL loaded, which must be the adUrl from the
        // server.
        assertEquals("https://api.service.example/ad/6001", shadowOf((WebView) ad.findViewById(R.id.web_ad)).getLastLoadedUrl());
        Screens.tap(ad.findViewById(R.id.iv_close));

        assertEquals(MainActivity.class, Screens.next(ad).getClass());
        assertTrue(ad.isFinishing());
        // Destroying the page must unregister its font-size receiver; the check scans every
        // receiver registered on the application.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(ad); // as Android destroys the closed page
        assertFalse(shadowOf((Application) app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction("YJY_ACTION_WEBVIEW_SET_FONTSIZE")));
    }

    // ---- login screen

    @Test
    public void loginWithAccountAndPasswordOpensTheMainScreen() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_pwd, "abc123456");
        // Tapping the login button sends the typed account and password to the server.
        Screens.tap(login.findViewById(R.id.iv_login));

        Activity next = Screens.next(login);

        assertEquals(MainActivity.class, next.getClass());
        assertEquals("3", YueApplication.userType);
        // The account that logged in is stored locally, which is what lets the next start log in
        // automatically.
        assertEquals("13800000003", TeacherDbUtils.getPhone(x.getDb(((YueApplication) app).getDaoConfig())));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final Activity login = loginScreen();
        type(login, R.id.et_account, "wang@school.example");
        type(login, R.id.et_pwd, "wrong-password");
        Screens.tap(login.findViewById(R.id.iv_login));

        // The app empties the password field when the server refuses the login, so the test waits
        // for that before reading the popup.
        Screens.waitUntil(() -> ((EditText) login.findViewById(R.id.et_pwd)).length() == 0);

        assertEquals("账号或密码错误，请重新输入", popupText());
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aMissingOrShortPasswordIsRefusedWithoutARequest() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_account, "13800000001");
        // With the password empty the tap does nothing at all, so no popup is shown.
        Screens.tap(login.findViewById(R.id.iv_login));
        assertNull(shadowOf((Application) app).getLatestPopupWindow());

        // A five-character password is refused on the device.
        type(login, R.id.et_pwd, "abc12");
        Screens.tap(login.findViewById(R.id.iv_login));
        assertEquals("账号或密码错误，请重新输入", popupText());
        // No auth_key on the server record proves that no login request was sent.
        assertEquals(null, server.Server.teacher("13800000001").get("auth_key"));
    }

    @Test
    public void aPhoneTheSchoolEnteredSetsItsFirstPasswordAndReachesTheMainScreen() throws Exception {
        final Activity login = loginScreen();
        type(login, R.id.et_account, "13800000005");

        // For this phone the app hides the password row after checking the account, so the login
        // button continues without a password.
        Screens.waitUntil(() -> login.findViewById(R.id.rl_pwd).getVisibility() != View.VISIBLE);
        Screens.tap(login.findViewById(R.id.iv_login));

        Activity bind = Screens.next(login);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // The bind screen is opened already filled with the phone typed on the login screen.
        assertEquals("13800000005", ((PerfectEditText) bind.findViewById(R.id.pe)).getText());
        Screens.tap(bind.findViewById(R.id.btn_next));
        // The bind button sends the SMS code, and the verification screen it opens is handled by
        // enterCode.
        enterCode(bind);

        Activity reset = Screens.next(bind);
        assertTrue(Screens.texts(reset).contains("设置密码"));
        ((PerfectEditText) reset.findViewById(R.id.editPwd)).setText("zhao12345");
        ((PerfectEditText) reset.findViewById(R.id.editRePwd)).setText("zhao12345");
        Screens.tap(reset.findViewById(R.id.btn_next));

        Activity main = Screens.next(reset);
        assertEquals(MainActivity.class, main.getClass());
        // The main screen keeps its tabs in a LocalActivityManager held in the private field
        // mactivityManager, and TAB_C must hold the classes screen.
        assertTrue(((LocalActivityManager) ReflectionHelpers.getField(main, "mactivityManager")).getActivity("TAB_C") instanceof ClassesActivity);
        // The key is read before relaunching; a changed auth_key afterwards shows the stored
        // password was used to log in again.
        Object key = server.Server.teacher("13800000005").get("auth_key");
        assertEquals(MainActivity.class, Screens.next(launch()).getClass());
        assertFalse(key.equals(server.Server.teacher("13800000005").get("auth_key")));
    }

    @Test
    public void anAccountWithoutPhoneBindsOneAndReachesTheMainScreen() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_account, "chen@school.example");
        type(login, R.id.et_pwd, "abc123456");
        Screens.tap(login.findViewById(R.id.iv_login));

        Activity bind = Screens.next(login);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // An account without a phone is not stored with its password until the binding is done.
        assertEquals("", TeacherDbUtils.getPassword(x.getDb(((YueApplication) app).getDaoConfig())));
        ((PerfectEditText) bind.findViewById(R.id.pe)).setText("13800000004");
        Screens.tap(bind.findViewById(R.id.btn_next));
        enterCode(bind);

        Activity main = Screens.next(bind);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(((LocalActivityManager) ReflectionHelpers.getField(main, "mactivityManager")).getActivity("TAB_C") instanceof ClassesActivity);
        // After binding, the server record for the new phone carries the email the account logged
        // in with.
        assertEquals("chen@school.example", server.Server.teacher("13800000004").get("email"));
        Object key = server.Server.teacher("13800000004").get("auth_key");
        assertEquals(MainActivity.class, Screens.next(launch()).getClass());
        assertFalse(key.equals(server.Server.teacher("13800000004").get("auth_key")));
    }

    /** On the code screen the SMS opened: a wrong code is refused, then the code the SMS brought is typed. */
    private void enterCode(Activity from) throws Exception {
        // The verification screen is the one opened by the screen passed in.
        Activity verify = Screens.next(from);
        assertEquals(VerificationActivity.class, verify.getClass());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // The newest SMSSDK log line carries the sent code in its last four characters.
        String sms = logs.get(logs.size() - 1).msg;
        String code = sms.substring(sms.length() - 4);
        ((PerfectEditText) verify.findViewById(R.id.pe)).setText(code.equals("0000") ? "1111" : "0000");
        Screens.tap(verify.findViewById(R.id.btn_next));
        // Idling the main looper lets the refusal popup be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误，请重新输入", popupText());
        // A refused code must not let the caller's screen move on.
        assertNull(shadowOf(from).getNextStartedActivity());

        ((PerfectEditText) verify.findViewById(R.id.pe)).setText(code);
        // The right code is typed into the same field; the caller then takes the screen that
        // follows.
        Screens.tap(verify.findViewById(R.id.btn_next));
    }

    // ---- forgot password

    @Test
    public void forgotPasswordSendsACodeAndOpensTheNewPasswordScreen() throws Exception {
        Intent next = Screens.nextIntent(forgotPassword("13800000002"), 15000);

        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("phone"));
        // An index of 0 marks the reset screen as reached from forgot password, and -1 would mean
        // the extra is missing.
        assertEquals(0, next.getIntExtra("index", -1));
    }

    /**
     * From the login screen's link, with the phone typed: the code is sent, and on the code screen the
     * code the SMS brought is typed and confirmed. Gives the forgot-password screen.
     */
    private Activity forgotPassword(String phone) throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_account, phone);
        // The forgot-password link takes the phone already typed in the account field.
        Screens.tap(login.findViewById(R.id.iv_forget_password));
        Activity forget = Screens.next(login);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        // The next button sends the code by SMS and opens the verification screen.
        Screens.tap(forget.findViewById(R.id.btn_next));

        Activity verify = Screens.next(forget);
        assertEquals(VerificationActivity.class, verify.getClass());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sms = logs.get(logs.size() - 1).msg;
        ((PerfectEditText) verify.findViewById(R.id.pe)).setText(sms.substring(sms.length() - 4));
        Screens.tap(verify.findViewById(R.id.btn_next));
        // Returns the forgot-password screen rather than the verification screen, because the
        // reset screen is looked up from it.
        return forget;
    }

    @Test
    public void aNewPasswordMustMatchThePatternAndBeTypedTwice() throws Exception {
        Activity reset = Screens.next(forgotPassword("13800000002"));
        ((PerfectEditText) reset.findViewById(R.id.editPwd)).setText("abc");
        ((PerfectEditText) reset.findViewById(R.id.editRePwd)).setText("abc");
        Screens.tap(reset.findViewById(R.id.btn_next));
        assertEquals("密码输入不符合规则，请重新输入", popupText());

        ((PerfectEditText) reset.findViewById(R.id.editPwd)).setText("newpass123");
        ((PerfectEditText) reset.findViewById(R.id.editRePwd)).setText("newpass124");
        Screens.tap(reset.findViewById(R.id.btn_next));
        assertEquals("两次输入不一致,请重新输入", popupText());
        // Neither refusal reaches the server, so the original password is still in place.
        assertEquals("abc123456", server.Server.teacher("13800000002").get("password"));
    }

    @Test
    public void theNewPasswordIsSetAndLogsIn() throws Exception {
        Activity reset = Screens.next(forgotPassword("13800000002"));
        ((PerfectEditText) reset.findViewById(R.id.editPwd)).setText("newpass123");
        ((PerfectEditText) reset.findViewById(R.id.editRePwd)).setText("newpass123");
        Screens.tap(reset.findViewById(R.id.btn_next));

        Activity success = Screens.next(reset);
        assertEquals(SuccessActivity.class, success.getClass());
        // The server record now holds the new password.
        assertEquals("newpass123", server.Server.teacher("13800000002").get("password"));
        Screens.tap(success.findViewById(R.id.btn_next));

        assertEquals(MainActivity.class, Screens.next(success).getClass());
        // After the success screen the app logs in as this phone, whose user type is "2".
        assertEquals("2", YueApplication.userType);
    }

    // ---- main screen and push

    @Test
    public void theMainScreenHostsFourTabsByUserTypeAndSwitchesOnATap() throws Exception {
        // Screens.mainAs is given the account and password for this phone, which selects which
        // screens fill the four tabs.
        Activity main = Screens.mainAs("13800000002", "abc123456");

        assertTrue(Screens.tab(main, R.id.top) instanceof MyActivity);
        // The pager starts on page 3, the tab under R.id.top.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(Screens.tab(main, R.id.rl_mark) instanceof MarkActivity);
        assertTrue(Screens.tab(main, R.id.rl_class) instanceof StudentActivity);
        assertTrue(Screens.tab(main, R.id.rl_work) instanceof WorkActivity);
    }

    @Test
    public void aPushMessageSetsTheCountersAndTheTabBadges() throws Exception {
        final Activity main = Screens.mainAs("13800000001", "abc123456");
        // the marking tab's own count (the stand-in's one joint-exam badge) comes first
        Screens.waitUntil(() -> "1".equals(((TextView) main.findViewById(R.id.tv_P1)).getText().toString()));
        UMessage msg = new UMessage();
        // The custom JSON carries type 1 and the counts: unionexamNewNum 3 for the marking badge,
        // homeworkNewNum 1 and studentJoinNum 4 for the static counters.
        msg.custom = "{\"type\":1,\"AllNum\":19,\"unionexamNewNum\":3,\"homeworkNewNum\":1,\"studentJoinNum\":4}";

        // The handler is read from PushAgent's private messageHandler field, which the application
        // set when it started.
        UmengMessageHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app), "messageHandler");
        handler.dealWithCustomMessage(app, msg);
        Screens.waitUntil(() -> "3".equals(((TextView) main.findViewById(R.id.tv_P1)).getText().toString()));

        // the homework tab reloads its list too, and the stand-in holds one homework to read
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_P0)).getText().toString());
        // studentJoinNum 4 ends up in NumUtils.studentOrClassNum and homeworkNewNum 1 in
        // NumUtils.homeworkNum.
        assertEquals(4, NumUtils.studentOrClassNum);
        assertEquals(1, NumUtils.homeworkNum);
    }

    @Test
    public void theTabCountsFollowTheirBroadcasts() throws Exception {
        Activity main = Screens.mainAs("13800000003", "abc123456");

        // One YJY.ACTION.MARK broadcast carries all three counts as Integer extras, here 5 for
        // marking, 2 for homework and 0 for students.
        app.sendBroadcast(new Intent("YJY.ACTION.MARK").putExtra("YJY.ACTION.UPDATE.MARK_NUM", Integer.valueOf(5))
                .putExtra("YJY.ACTION.UPDATE.HOMEWORK_NUM", Integer.valueOf(2)).putExtra("YJY.ACTION.UPDATE.STUDENT_NUM", Integer.valueOf(0)));
        // Idling runs the receivers on the main looper before the badges are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_P1)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_P0)).getText().toString());

        // The bare homework broadcast has no count, so the badge follows the static
        // NumUtils.homeworkNum; setting it to 0 hides the badge.
        NumUtils.homeworkNum = 0;
        app.sendBroadcast(new Intent("YJY.ACTION.UPDATE.HOMEWORK_NUM"));
        app.sendBroadcast(new Intent("YJY.ACTION.UPDATE.STUDENT.MSGNUM").putExtra("msgTotalNum", 7));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_P0).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_P2).getVisibility());
        assertEquals("7", ((TextView) main.findViewById(R.id.tv_P2)).getText().toString());
        // The student message total of 7 is shown on the badge and also stored in
        // NumUtils.studentOrClassNum.
        assertEquals(7, NumUtils.studentOrClassNum);
    }

    // ---- scan-code card and font-size slider

    @Test
    public void theScanCodeCardOfAnExamMarkedByTheInstitutionShowsSharesAndCloses() throws Exception {
        // Exam 8002 is made an institution-marked exam with a scan code before the main screen
        // loads its list.
        for (Map<String, Object> exam : server.Server.list("exams")) {
            if (String.valueOf(exam.get("examId")).equals("8002")) {
                exam.put("examType", 2L);
                exam.put("scanCode", "6001-8848");
            }
        }
        Activity main = Screens.mainAs("13800000001", "abc123456");
        final Activity mark = Screens.tab(main, R.id.rl_mark);
        Screens.waitUntil(() -> Screens.texts(mark).contains("七年级数学期中考试"));
        ArrayList<View> found = new ArrayList<View>();
        mark.getWindow().getDecorView().findViewsWithText(found, "七年级数学期中考试", View.FIND_VIEWS_WITH_TEXT);
        // The row is tapped through the title text's grandparent, the view that holds the click
        // listener.
        Screens.tap((View) found.get(0).getParent().getParent());

        Activity card = Screens.next(main);
        // The receiver is registered after the card opens, so only broadcasts sent from then on,
        // including on closing, are caught.
        List<Intent> received = receive("YJY.ACTION.EXAM.PROCESS");
        assertTrue(Screens.texts(card).contains("6001-8848"));
        Screens.tap(card.findViewById(R.id.iv_share));
        Intent chooser = shadowOf(card).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped EXTRA_INTENT carries the scan code as its text.
        assertEquals("6001-8848", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        Screens.tap(card.findViewById(R.id.iv_close));

        // only the card of an exam just created announces the exam process
        assertTrue(received.isEmpty());
        assertTrue(card.isFinishing());
    }

    @Test
    public void theFontSliderBroadcastsAndKeepsTheChosenLevel() throws Exception {
        // The slider is told which preference key to store and which action to broadcast through
        // its "key" and "action" extras.
        Intent intent = new Intent(app, SeekBarIncActivity.class).putExtra("key", "YJY_KEY_WEBVIEW_SET_FONTSIZE")
                .putExtra("action", "YJY_ACTION_WEBVIEW_SET_FONTSIZE");
        Activity slider = Screens.start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Window focus is given by hand after idling, before any positions are read.
        slider.onWindowFocusChanged(true);
        View track = slider.findViewById(R.id.v_quan_ll);
        List<Intent> received = receive("YJY_ACTION_WEBVIEW_SET_FONTSIZE");

        int[] at = new int[2];
        track.getLocationInWindow(at);
        // The touch lands 1 pixel right of the fourth mark's x offset and 5 pixels below the
        // track's top, in window coordinates.
        track.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + slider.findViewById(R.id.v_iv_4).getX() + 1, at[1] + 5, 0));

        shadowOf(Looper.getMainLooper()).idle();
        // Touching at the fourth mark gives level 2, which is both broadcast under the key extra
        // and stored as set_text_size.
        assertEquals(2, received.get(0).getIntExtra("YJY_KEY_WEBVIEW_SET_FONTSIZE", 0));
        assertEquals(2, SharedPreferencesUtil.getIntSetting(app, "set_text_size"));
    }

    // ---- rules the jobs rest on

    @Test
    public void theUpdateCheckComparesVersionsByNumber() {
        // Parts are compared as numbers, so 10 beats 9; with text comparison "1.10" would sort
        // lower.
        assertTrue(compareVersion("1.10", "1.9") > 0);
        // A missing part counts as lower, so "1.0" comes before "1.0.1", while "2" and "2.0" are
        // equal.
        assertTrue(compareVersion("1.0", "1.0.1") < 0);
        assertEquals(0, compareVersion("2", "2.0"));
        // An empty version compares equal to "1.0", so it never triggers an update.
        assertEquals(0, compareVersion("", "1.0"));
    }

    @Test
    public void theStandInAcceptsOnlyRequestsSignedAsTheAppSignsThem() throws Exception {
        Screens.loginAs("13800000001", "abc123456");
        BaseActivity screen = (BaseActivity) Screens.start(new Intent(app, SuccessActivity.class));
        // addUrlCommonParams appends the session and signing parameters, including timeSign, to
        // the bare URL.
        String url = screen.addUrlCommonParams("https://api.mobile.example/yjymobile/me/set-umengtoken");

        assertTrue(post(url).contains("\"ok\":true"));
        // "$11" is group 1 followed by a literal 1, so timeSign=123 becomes timeSign=1231; the
        // changed time no longer matches the signature and the server answers error 1001.
        assertTrue(post(url.replaceFirst("timeSign=(\\d+)", "timeSign=$11")).contains("\"errorId\":1001"));
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() throws Exception {
        LoginInfoBean bean = new LoginInfoBean();
        // The account is saved locally without any login, so the server knows no session for it.
        TeacherDbUtils.saveAccount(x.getDb(((YueApplication) app).getDaoConfig()), "13800000001", "abc123456", bean);
        BaseActivity screen = (BaseActivity) Screens.start(new Intent(app, SuccessActivity.class));
        String answer = post(screen.addUrlCommonParams("https://api.mobile.example/yjymobile/me/set-umengtoken"));

        // responseIsTrue does more than parse the answer: on an expired session it opens the login
        // screen, finishes the current screen and clears the stored password.
        assertEquals(false, screen.responseIsTrue(answer));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("", TeacherDbUtils.getPassword(x.getDb(((YueApplication) app).getDaoConfig())));
    }

    /** Receives the broadcasts of these actions as a receiver of the app would. */
    private List<Intent> receive(String... actions) {
        // The list is filled by the receiver on the main looper, so callers wait or idle before
        // reading it.
        final List<Intent> received = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        return received;
    }

    /** LaunchActivity.compareVersion, package-private in home.launch. */
    private static int compareVersion(String a, String b) {
        // ClassParameter keeps the argument types explicit so reflection finds the (String,
        // String) overload.
        return ReflectionHelpers.callStaticMethod(LaunchActivity.class, "compareVersion",
                ReflectionHelpers.ClassParameter.from(String.class, a), ReflectionHelpers.ClassParameter.from(String.class, b));
    }

    private String popupText() {
        // Throws NullPointerException if no popup has been shown yet, so callers only use it after
        // an action that shows one.
        View popup = shadowOf((Application) app).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(R.id.content)).getText().toString();
    }

    /** A POST with no body from outside the app, as the stand-in sees every request. */
    private static String post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        // Opening and closing the output stream sends a POST with an empty body.
        c.setDoOutput(true);
        c.getOutputStream().close();
        // The \A delimiter makes next() return the whole response; an empty response gives "".
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }
}
