/*
 * Checks that showing and tapping home banners and car-room cars makes the expected statistics
 * requests, counted from StubServer's hit list. setUp starts Backend, clears EventManager and
 * snapshots the hits already recorded, and hits() subtracts that snapshot so only this test's
 * requests count. The test pages the banner pager so both banners have been on screen, then taps
 * the shown banner and the first car twice each. It also sends empty URLs, waits until every
 * expected request has arrived, and only then checks that each impression URL was hit exactly
 * once.
 */
package com.obvilor.dreamgo.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.NoCrash;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.main.home.HomeFragment;
import com.obvilor.dreamgo.ui.main.room.CarRoomFragment;
import com.obvilor.dreamgo.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * Showing and tapping the home banners and the car room's cars reach the statistics URLs the backend
 * stand-in handed out: impressions once each, clicks every time, empty URLs never.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public final NoCrash mNoCrash = new NoCrash();
    /**
     * Hits recorded before this test began, kept so hits() can discount them.
     */
    private List<String> mBefore;

    @Before
    public void setUp() {
        Backend.start();
        // Cleared so EventManager state left by an earlier test does not carry into this one.
        EventManager.getInstance().clear();
        mBefore = StubServer.statHits();
    }

    private int hits(String pathAndQuery) {
        // Occurrences now minus occurrences at setUp: if the URL appears 3 times now and once in
        // the snapshot, the result is 2.
        return Collections.frequency(StubServer.statHits(), pathAndQuery) - Collections.frequency(mBefore, pathAndQuery);
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        // Returns the first attached fragment of the class and fails the test when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The banner page on screen. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page in view is the child whose left edge equals the pager's scroll offset; at
            // item 0 the offset is 0, so it is the child laid out at 0.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void bannersAndCarsReportImpressionsOnceAndClicksEachTime() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = page(main, HomeFragment.class);
        final View banner = home.findViewById(R.id.banner);
        final RecyclerView cars = page(main, CarRoomFragment.class).findViewById(R.id.recyclerView);
        // Banner data, held in the banner's tag, and the car list both load asynchronously, so
        // both are awaited before use.
        Backend.waitFor(() -> banner.getTag() != null && cars.getAdapter().getItemCount() > 0);
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        // Moving to item 1 and back puts both banners on screen, and the first one twice, which
        // the exactly-once checks at the end rely on.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        // Runs pending main-thread work so page positions are settled before shownPage compares
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        shownPage(pager).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://rental.example/activity/weekend.html", web.getStringExtra("url"));
        // A second tap must be reported as a second click; the wait below expects two click hits
        // for this banner.
        shownPage(pager).performClick();

        // Without a measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 1080, 1920);
        View firstCar = cars.findViewHolderForAdapterPosition(0).itemView;
        firstCar.performClick();
        // With no one signed in, tapping a car opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(550); // past the 500 ms tap debounce (wall clock)
        firstCar.performClick();

        // Empty URLs must not be sent; the wait below would not catch a stray request, so the
        // recorded set is also checked.
        EventManager.getInstance().sendShowEvent("");
        EventManager.getInstance().sendClickEvent("");
        assertFalse(EventManager.getInstance().mShowEvents.contains(""));

        // Waits only until every expected request has arrived at least once; the exact counts are
        // asserted afterwards so a duplicate impression fails.
        Backend.waitFor(() -> hits("/stat/click?mid=1&pos=10011") == 2 && hits("/stat/click?rid=101") == 2
                && hits("/stat/show?mid=1&pos=10011") > 0 && hits("/stat/show?mid=2&pos=10011") > 0
                && hits("/stat/show?rid=101") > 0 && hits("/stat/show?rid=102") > 0);
        assertEquals(1, hits("/stat/show?mid=1&pos=10011"));
        assertEquals(1, hits("/stat/show?mid=2&pos=10011"));
        assertEquals(1, hits("/stat/show?rid=101"));
        assertEquals(1, hits("/stat/show?rid=102"));
    }
}
