/*
 * Launches the welcome screen twice in one test and expects the guide first, then the main screen,
 * so the first launch leaves state the second one reads.
 */
package com.obvilor.dreamgo.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher starts: the first launch shows the guide (SplashActivity), a later one the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Builds and starts a fresh WelcomeActivity, checks it already finished, and returns the
     * intent it started, or null if none.
     */
    private Intent launch() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuideThenMainScreen() {
        // Order matters: the second launch sees the first one's effect.
        assertEquals(SplashActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
