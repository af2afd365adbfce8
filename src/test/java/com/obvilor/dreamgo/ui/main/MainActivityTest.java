/*
 * Tests app start-up. The first test grants location permission and sets a last known GPS fix. It
 * then follows WelcomeActivity to SplashActivity's three-page guide and into MainActivity, waiting
 * for the home page to fill in the city, banner, notices and places. The second test makes
 * io-scheduler work run on the calling thread, so backend answers land during setup. It checks
 * that no dialog appears without an update offer, then follows an offered update's positive button
 * through FileDownloader's service to an install intent. setUp starts Backend and withdraws any
 * update offer before each test.
 */
package com.obvilor.dreamgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.NoCrash;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.main.home.HomeFragment;
import com.obvilor.dreamgo.ui.main.home.HotCar;
import com.obvilor.dreamgo.ui.splash.SplashActivity;
import com.obvilor.dreamgo.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/**
 * Launcher -> guide -> main screen whose home page shows the located city, the banner and the
 * notices loaded from the backend stand-in; the update dialog shows only when an update is on offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final NoCrash mNoCrash = new NoCrash();

    @Before
    public void setUp() {
        Backend.start();
        // The update test sets its own offer and withdraws it again in its finally block, so every
        // other test runs without one.
        StubServer.offerNoUpdate();
    }

    private static HomeFragment home(MainActivity activity) {
        // Returns the first attached HomeFragment and fails the test when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    @Test
    public void guideLeadsToHomeWithLocatedCityBannerAndNotices() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the app may read the fix set below instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304); // 人民广场, Shanghai
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // Set as the GPS provider's last known location so a lookup can return it without waiting
        // for updates.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen starts the guide as soon as it is set up.
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), guideIntent.getComponent().getClassName());
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        View next = guide.findViewById(R.id.tv_next);
        // The guide has three pages, and the next button appears only on the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Tapping next closes the guide and starts MainActivity.
        assertTrue(guide.isFinishing());
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        final HomeFragment home = home(main);
        final TextView location = home.findViewById(R.id.tv_location);
        final View banner = home.findViewById(R.id.banner);
        final ViewGroup notices = home.findViewById(R.id.ll_notice);
        // City text, notices and banner tag all arrive asynchronously; the banner image check
        // waits for the Shanghai list rather than any earlier one.
        Backend.waitFor(() -> location.getText().toString().contains("上海市") && notices.getChildCount() > 0
                && banner.getTag() != null && ((List<HotCar>) banner.getTag()).get(0).img.contains("banner_021"));
        // The banner carries the Shanghai focus list (one banner, car 202); the two notices with a spacer.
        List<HotCar> cars = (List<HotCar>) banner.getTag();
        assertEquals(1, cars.size());
        assertTrue(cars.get(0).img.endsWith("/img/banner_021_1.png"));
        assertEquals(1, ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount());
        // Index 2 is the second notice, after the first notice and the spacer.
        assertEquals(3, notices.getChildCount());
        assertEquals("新增上海虹桥机场取还车点",
                ((TextView) notices.getChildAt(2).findViewById(R.id.tv_description)).getText().toString());
        assertEquals("新用户首单立减50元", ((TextView) home.findViewById(R.id.tv_activity)).getText().toString());
        // The fix also fills the pick-up and return places.
        assertEquals("黄浦区人民大道", ((TextView) home.findViewById(R.id.tv_get_location)).getText().toString());
        assertEquals("黄浦区人民大道", ((TextView) home.findViewById(R.id.tv_return_location)).getText().toString());
    }

    @Test
    public void updateDialogOnlyWhenOfferedAndItsDownloadOpensTheInstaller() throws Exception {
        // Backend calls complete inside setup() + idle, so "no dialog" is checked after the version answer arrived.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // No dialog has been shown in this test, so the version answer without an offer opened
            // none.
            assertNull(ShadowDialog.getLatestDialog());

            // Offers an update whose apk is served by the local server at the given URL.
            StubServer.offerUpdate(2, 0, false, "http://localhost:18089/files/dreamgo-2.apk");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("修复已知问题"));
            // Showing the update dialog leaves the main screen open.
            assertFalse(main.isFinishing());

            // 立即升级: the library's download service (declared in the manifest; bound as the platform would bind it)
            // fetches the apk from the backend, then the install prompt opens through the app's FileProvider
            Application app = RuntimeEnvironment.getApplication();
            ComponentName service = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
            // getServiceInfo throws NameNotFoundException when the service is not declared, so
            // this line checks the manifest entry.
            app.getPackageManager().getServiceInfo(service, 0);
            // Binding to this component now returns the binder of a service instance Robolectric
            // created here.
            shadowOf(app).setComponentNameAndServiceForBindService(service, Robolectric
                    .buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
            // Earlier starts are cleared so peekNextStartedActivity below sees only what the
            // download leads to.
            shadowOf(main).clearNextStartedActivities();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.waitFor(() -> { // the library posts its callbacks to the main thread with a short delay
                // Each pass advances the main looper's clock by 50 ms, letting delayed callbacks
                // run until a screen has been started.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return shadowOf(main).peekNextStartedActivity() != null;
            });
            // While the download runs, the dialog's message changes to the downloading text.
            assertEquals("下载中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            Intent install = shadowOf(main).getNextStartedActivity();
            // The install prompt is a VIEW intent for an apk whose content URI comes from the
            // app's FileProvider authority.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.obvilor.dreamgo.fileprovider", install.getData().getAuthority());
        } finally {
            // Cleanup runs even when an assertion fails, so the scheduler and update offer never
            // leak into other tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
            StubServer.offerNoUpdate();
        }
    }
}
