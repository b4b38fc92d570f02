package com.ralrinex.yjy.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.controler.Main4OneToOneActivity;
import com.ralrinex.yjy.student.controler.Settings4OneToOneActivity;
import com.ralrinex.yjy.student.controler.StudentActivity;
import com.ralrinex.yjy.student.controler.StudentClassInfoActivity;
import com.ralrinex.yjy.student.model.baseBean.SortModel;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

    /** One-to-one students: studying students by pinyin, then the stopped ones; the search filters them. */
    @Test
    public void oneToOneStudentsSortedAndSearched() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main4OneToOneActivity.class).putExtra("classId", "0");
        final Activity screen = Screens.start(intent);
        Screens.waitUntil(() -> names(screen).size() == 4);
        assertEquals(Arrays.asList("白雪", "张伟", "周杰", "孙悦"), names(screen));

        EditText search = (EditText) screen.findViewById(R.id.edt_search);
        search.setText("zhou");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil(() -> names(screen).size() == 1);
        assertEquals(Arrays.asList("周杰"), names(screen));
    }

    /**
     * Join settings: opening the one-to-one join window stores a deadline three days out and shows
     * the join code; in a class, the quick-match switch is stored.
     */
    @Test
    public void joinSettingsAreStored() throws Exception {
        final Activity solo = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Settings4OneToOneActivity.class)
                .putExtra("classId", "0").putExtra("schoolId", "0").putExtra("is_oneToOne", true));
        Screens.waitUntil(() -> text(solo, R.id.tv_apply_count).equals("1人"));
        assertEquals("关闭", text(solo, R.id.tv_attend_code));
        solo.findViewById(R.id.btn_switch).performClick();
        Screens.waitUntil(() -> text(solo, R.id.tv_attend_code).equals("511111"));
        assertEquals("3天", text(solo, R.id.tv_time_lines));
        Map<String, Object> stored = server.Server.list("soloSettings").get(0);
        assertEquals(UtilMethod.translateDate(3).substring(0, 10), String.valueOf(stored.get("etime")).substring(0, 10));

        final Activity cls = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Settings4OneToOneActivity.class)
                .putExtra("classId", "11001").putExtra("schoolId", "0").putExtra("is_oneToOne", false));
        Screens.waitUntil(() -> text(cls, R.id.tv_claGroup).equals("初二数学提高班"));
        final View match = cls.findViewById(R.id.btn_switch_auto_match);
        assertFalse(match.isSelected());
        match.performClick();
        Screens.waitUntil(match::isSelected);
        assertEquals("0", String.valueOf(server.Server.list("classes").get(0).get("allowMatch")));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
}
