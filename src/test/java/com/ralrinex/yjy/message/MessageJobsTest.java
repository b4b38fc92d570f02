package com.ralrinex.yjy.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.message.controler.MessageActivity;
import com.ralrinex.yjy.message.util.Preferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message jobs (issue 12), on the IM stand-in, behind a teacher's login on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        Screens.loginAs("13800000001", "abc123456");
    }

    /** The message centre logs in to the IM with the token the backend handed out and lists the chats. */
    @Test
    public void messageCentreShowsTheTeachersRecentContacts() throws Exception {
        final Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        Screens.waitUntil(() -> Screens.texts(screen).contains("王同学家长"));
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.contains("张同学爸爸"));
        assertTrue(texts.contains("老师，明天的考试几点开始？"));
        assertEquals("1001", Preferences.getUserAccount());
    }
}
