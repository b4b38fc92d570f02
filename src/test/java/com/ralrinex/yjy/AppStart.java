package com.ralrinex.yjy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the application and the launcher as Android creates them, then the
 * screens the app itself starts, up to the first that waits for the user; prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.backend();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Screens.start(intent);
        System.out.println("started: " + screen.getClass().getName());
        while ((intent = Screens.nextIntent(screen, 5000)) != null) {
            screen = Screens.start(intent);
            System.out.println("started: " + screen.getClass().getName());
        }
        System.out.println("waiting for the user on " + screen.getClass().getSimpleName() + ":");
        for (String text : Screens.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
