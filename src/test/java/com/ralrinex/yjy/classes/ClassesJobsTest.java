package com.ralrinex.yjy.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.classes.controler.MyPowersActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the classes module against the backend stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClassesJobsTest {

    @Before
    public void login() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    // ---- 1. my classes

    @Test
    public void classTabListsTheTeachersClassesAndOpensThem() throws Exception {
        final Activity tab = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassesActivity.class));
        Screens.waitUntil(() -> Screens.texts(tab).contains("初二 · 3班"));
        List<String> texts = Screens.texts(tab);
        assertTrue(texts.toString(), texts.contains("初一 · 1班"));
        assertTrue(texts.toString(), !texts.contains("初一 · 2班"));

        row(tab, "初一 · 1班").performClick();
        Intent home = Screens.nextIntent(tab, 1000);
        assertEquals(ClassMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(7001, home.getIntExtra("classID", 0));
        row(tab, "初二 · 3班").performClick();
        Intent powers = Screens.nextIntent(tab, 1000);
        assertEquals(MyPowersActivity.class.getName(), powers.getComponent().getClassName());
        assertEquals(7003, powers.getIntExtra("classId", 0));
    }

    // ---- helpers

    /** The list row (a direct child of the list) that shows this text. */
    private static View row(Activity screen, String text) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) screen.findViewById(com.ralrinex.yjy.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, text)) return child;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (find(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
