package com.ralrinex.yjy.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.student.controler.Main4OneToOneActivity;
import com.ralrinex.yjy.student.controler.StudentActivity;
import com.ralrinex.yjy.student.controler.StudentClassInfoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the student and profile modules, each from its screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    @Before
    public void logIn() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    /** Students tab: the one-to-one group and the classes; a class row opens the class page. */
    @Test
    public void studentsTabListsClassesAndOpensOne() throws Exception {
        final Activity tab = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StudentActivity.class));
        Screens.waitUntil(() -> Screens.texts(tab).contains("B11001 | 初二数学提高班"));
        List<String> texts = Screens.texts(tab);
        assertTrue(texts.toString(), texts.contains("3") && texts.contains("1") && texts.contains("待开课"));

        View row = (View) tab.findViewById(R.id.list).findViewById(R.id.name).getParent().getParent();
        row.performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(StudentClassInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11001", next.getStringExtra("classId"));

        ((View) tab.findViewById(R.id.rl_root).getParent()).performClick();
        next = shadowOf(tab).getNextStartedActivity();
        assertEquals(Main4OneToOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("classId"));
    }
}
