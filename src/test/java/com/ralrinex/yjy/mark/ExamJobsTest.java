package com.ralrinex.yjy.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.main.control.MarkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Screens.waitUntil(shows(mark, "七年级数学单元测验"));
        List<String> texts = Screens.texts(mark);
        assertTrue(texts.toString(), texts.contains("七年级数学期中考试"));
        assertTrue(texts.toString(), texts.contains("66%")); // the published exam's pass rate
        Intent counters = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("YJY.ACTION.MARK".equals(i.getAction())) counters = i;
        }
        assertEquals(1, counters.getIntExtra("YJY.ACTION.UPDATE.MARK_NUM", -1));

        TextView ongoing = find(mark, "七年级数学期中考试");
        ((View) ongoing.getParent().getParent()).performClick();
        Intent open = Screens.nextIntent(mark, 5000);
        assertEquals(ExamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8002, open.getIntExtra("examId", 0));
    }

    private static TextView find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(activity).contains(text);
            }
        };
    }
}
