package com.ralrinex.yjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.classes.model.bookmanager.BookInfoConstant;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.Encrypter;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.me.controler.simple.MyActivity;
import com.ralrinex.yjy.me.model.TeacherInfoDb;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/** Test helper: the backend stand-in, the main looper and the screens the app starts. */
public final class Screens {

    private Screens() {
    }

    /**
     * The backend stand-in, up and back at its seed; as in a new process, the app's tap guards forget
     * the last test's taps and no screen is marked to reload (a reload answered after a tap drops it).
     */
    public static void backend() {
        server.Server.start();
        server.Server.reset();
        ReflectionHelpers.setStaticField(UtilMethod.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(UtilMethod.class, "lastDoubleClickTime", 0L);
        ClassMainActivity.isNeedUpdate = false;
        ClassesActivity.isNeedUpdate = false;
        MyActivity.isNeedUpdate = false;
        BookInfoConstant.UPDATE_BOOK_LIST = false;
    }

    /** Volley's queue outlives the test: what this test's screens still await must not answer the next test. */
    public static void leave() {
        RequestQueue queue = ReflectionHelpers.getStaticField(RequestManager.class, "mRequestQueue");
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /**
     * Logs in on the stand-in as the app's login screen does and keeps what it keeps (teacher id,
     * auth_key, user type), so that screens can be started behind the login.
     */
    public static void loginAs(String phone, String password) throws Exception {
        long time = System.currentTimeMillis();
        URL url = new URL("https://api.server.example/yjymobile/login/index?device=android&timeSign=" + time + "-"
                + Encrypter.encryptBySHA1(time + Encrypter.HTTP_KEY));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + phone + "&userpwd=" + password).getBytes("UTF-8"));
        LoginInfoBean bean = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), LoginInfoBean.class);
        if (!bean.ok) {
            throw new AssertionError("login refused for " + phone);
        }
        Context app = RuntimeEnvironment.getApplication();
        YueApplication.userType = bean.teacherType == 2 ? "3" : bean.schoolType == 2 ? "2" : "1";
        SharedPreferencesUtil.setLoginKey(app, "auth_key", bean.auth_key);
        SharedPreferencesUtil.setLoginKey(app, "user_type", YueApplication.userType);
        SharedPreferencesUtil.setSetting(app, "s_user_id", bean.teacherId);
        SharedPreferencesUtil.setSetting(app, "s_im_token", bean.im_token);
    }

    /**
     * The app from its launcher icon, with no stored account, to the main screen: on the login
     * screen that the start leads to, the account and password are typed and the button tapped.
     */
    public static Activity mainAs(String phone, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        x.getDb(((YueApplication) app).getDaoConfig()).delete(TeacherInfoDb.class);
        Activity login = next(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.iv_login));
        return next(login);
    }

    /** Taps a tab of the main screen's bar (R.id.rl_work, rl_mark, rl_class, top) and gives the activity that tab hosts. */
    public static Activity tab(Activity main, int id) {
        tap(main.findViewById(id));
        int page = ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mactivityManager");
        return tabs.getActivity("TAB_" + (char) ('A' + page));
    }

    /**
     * Waits until every request that the screens sent through Volley's queue is answered, as a user
     * waits for a page to finish loading before scrolling it: a part that loads late grows the page.
     */
    public static void loaded() throws Exception {
        RequestQueue queue = ReflectionHelpers.getStaticField(RequestManager.class, "mRequestQueue");
        final Set<?> inFlight = ReflectionHelpers.getField(queue, "mCurrentRequests");
        waitUntil(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** Runs the main looper until the condition holds (responses arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until the activity starts another one, and creates that one as Android would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = nextIntent(from, 15000);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(intent);
    }

    /** The next intent the activity starts within ms, or null. */
    public static Intent nextIntent(Activity from, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Creates the activity the intent names, as the top of its task (the app asks Android for it). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Activities hosted by a LocalActivityManager (MainActivity's tabs) are checked for an SDK sandbox,
        // a question Robolectric's package manager cannot answer; a phone without the sandbox says no.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
                (FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Android gives each activity of a LocalActivityManager the activity that hosts it as its
        // parent; Robolectric's activity shadow keeps a parent of its own, set only for those it builds.
        for (Class<?> c = cls; c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == LocalActivityManager.class) {
                    field.setAccessible(true);
                    LocalActivityManager hosted = (LocalActivityManager) field.get(activity);
                    for (String id : ReflectionHelpers.<Map<String, ?>>getField(hosted, "mActivities").keySet()) {
                        shadowOf(hosted.getActivity(id)).setParent(activity);
                    }
                }
            }
        }
        return activity;
    }

    /**
     * Taps the view as a finger does: it must be shown, have a size and lie inside its window; a press
     * and a release at its centre go to the root of its own window (so dialogs and popups are reached too).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("not tappable: " + view + " at [" + at[0] + "," + at[1] + " " + view.getWidth() + "x"
                    + view.getHeight() + "] in a window of " + root.getWidth() + "x" + root.getHeight() + ", shown " + view.isShown());
        }
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's press and release at (x, y) of the view, sent to the root of its window. */
    public static void touch(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a list hands on a tap once it has shown the row pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * A finger's swipe from (x, y) of the view by (dx, dy), sent to the root of its window; it rests
     * before it lifts, so that nothing flings on (the host draws no frames to end a fling).
     */
    public static void swipe(View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list to the row at that position, as a swipe would, and taps the row. */
    public static void tapRow(final ListView list, final int position) throws Exception {
        tap(rowAt(list, position));
    }

    /** Scrolls the list to the row at that position, as a swipe would, and returns the row. */
    public static View rowAt(final ListView list, final int position) throws Exception {
        waitUntil(() -> {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows are laid out on the next frame
            return position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition();
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Scrolls the scroll views that hold the view until it is in sight, as a user's swipe would. */
    public static void scrollTo(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0) {
                out.add(s.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
