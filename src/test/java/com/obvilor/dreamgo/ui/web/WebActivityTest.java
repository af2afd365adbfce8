package com.obvilor.dreamgo.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.NoCrash;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.main.home.HomeFragment;
import com.obvilor.dreamgo.util.ActivityStackManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A home notice link opens the web page, which loads its url; going back returns to the main screen,
 * starting it when it is not in the stack.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public final NoCrash mNoCrash = new NoCrash();

    /**
     * Runs the page through create, start and resume, then requires the WebView to have loaded
     * exactly the intent's "url" extra. Every page the test opens is checked this way.
     */
    private static WebActivity open(Intent intent) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"),
                shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        return web;
    }

    @Test
    public void noticeLinkOpensWebPageAndBackReturnsToMain() {
        Backend.start();
        // Granted, so no permission request sits among the started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Scans for the home fragment. If none is attached, home stays null and the next line
        // throws, which fails the test.
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        final ViewGroup notices = home.findViewById(R.id.ll_notice);
        // The notice rows appear only after setup, so click only once at least one row exists.
        Backend.waitFor(() -> notices.getChildCount() > 0);
        notices.getChildAt(0).performClick();
        // This takes the intent off the shadow's queue. Later checks on this queue see only newer
        // starts.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://rental.example/notice/1.html", link.getStringExtra("url"));

        // The main screen is in the stack: back just closes the page.
        WebActivity web = open(link);
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());

        // Opened on its own (the main screen gone): back starts the main screen.
        ActivityStackManager.getInstance().finishActivity(MainActivity.class);
        web = open(new Intent().putExtra("url", "https://rental.example/activity/new.html"));
        // The system back key is used here, and the on-screen back icon above, so both back paths
        // are covered.
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
