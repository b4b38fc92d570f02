package com.ralrinex.yjy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.home.login.BindPhoneActivity;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.me.model.TeacherInfoDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.xutils.x;

/** The app's start: the launcher, the update and ad checks, the automatic login, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        app = RuntimeEnvironment.getApplication();
        x.getDb(((YueApplication) app).getDaoConfig()).delete(TeacherInfoDb.class);
    }

    private Activity launch() throws Exception {
        return Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---- launcher and automatic login

    @Test
    public void storedAccountLogsInAutomaticallyToTheMainScreen() throws Exception {
        LoginInfoBean bean = new LoginInfoBean();
        bean.teacherId = "1001";
        TeacherDbUtils.saveAccount(x.getDb(((YueApplication) app).getDaoConfig()), "13800000001", "abc123456", bean);

        Activity next = Screens.next(launch());

        assertEquals(MainActivity.class, next.getClass());
        assertEquals("1", YueApplication.userType);
        assertTrue(server.Server.teacher("13800000001").get("auth_key") != null);
    }

    @Test
    public void withoutStoredAccountTheLoginScreenOpens() throws Exception {
        Intent next = Screens.nextIntent(launch(), 15000);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- login screen

    @Test
    public void loginWithAccountAndPasswordOpensTheMainScreen() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_pwd, "abc123456");
        login.findViewById(R.id.iv_login).performClick();

        Activity next = Screens.next(login);

        assertEquals(MainActivity.class, next.getClass());
        assertEquals("3", YueApplication.userType);
        assertEquals("13800000003", TeacherDbUtils.getPhone(x.getDb(((YueApplication) app).getDaoConfig())));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final Activity login = Screens.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_account, "wang@school.example");
        type(login, R.id.et_pwd, "wrong-password");
        login.findViewById(R.id.iv_login).performClick();

        Screens.waitUntil(() -> ((EditText) login.findViewById(R.id.et_pwd)).length() == 0);

        View popup = shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView();
        assertEquals("账号或密码错误，请重新输入", ((TextView) popup.findViewById(R.id.content)).getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordIsRefusedWithoutARequest() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_account, "13800000001");
        login.findViewById(R.id.iv_login).performClick();

        assertTrue(shadowOf((android.app.Application) app).getLatestPopupWindow().isShowing());
        assertEquals(null, server.Server.teacher("13800000001").get("auth_key"));
    }

    @Test
    public void aPhoneTheSchoolEnteredSwitchesToBinding() throws Exception {
        final Activity login = Screens.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_account, "13800000005");

        Screens.waitUntil(() -> login.findViewById(R.id.rl_pwd).getVisibility() != View.VISIBLE);
        login.findViewById(R.id.iv_login).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000005", next.getStringExtra("account"));
        assertTrue(next.getBooleanExtra("isNewPhone", false));
    }
}
