/*
 * Robolectric tests of MainActivity's car room and garage tabs against Backend. openRoom starts
 * the backend, optionally signs in, and builds MainActivity into mMain, which longPressAndConfirm
 * and most tests use to check started activities. loadMore asks for the next page by scrolling and
 * by dragging the refresh layout. loadMoreAfterAFailedOne, shared with OrderActivityTest, runs one
 * load-more offline and then one online. The tests cover resources and paging, city switching,
 * collecting and uncollecting through long presses and the garage tabs, dropping answers after the
 * screen is destroyed, a reload refused after sign-out, and the signed-out prompt.
 */
package com.obvilor.dreamgo.ui.main.room;

import static com.obvilor.dreamgo.ui.main.home.HomePickersTest.fragment;
import static com.obvilor.dreamgo.ui.main.home.HomePickersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.NoCrash;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseListFragment;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.main.garage.GarageFragment;
import com.obvilor.dreamgo.ui.main.garage.city.CityFragment;
import com.obvilor.dreamgo.ui.main.home.city.CityActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The car room tab (resources, paging, city switch, collect, tap) and the garage tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRoomGarageTest {
    @Rule
    public final NoCrash mNoCrash = new NoCrash();
    /**
     * Set only by openRoom; answerArrivingAfterTheScreenClosedIsDropped never sets it, so
     * longPressAndConfirm may be used only after openRoom.
     */
    private MainActivity mMain;

    private CarRoomFragment openRoom(String phone) {
        Backend.start();
        // With null the user is left as is: signed out on a fresh start, or still signed in when
        // the test signed in before.
        if (phone != null) Backend.signIn(phone);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may start activities; clearing them lets later checks see only what a tap started.
        shadowOf(mMain).clearNextStartedActivities();
        return fragment(mMain, CarRoomFragment.class);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    private static View car(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView product = row(rv, i).findViewById(R.id.tv_product);
            // Rows without tv_product, such as the image row, give null and are skipped. The
            // matching row is fetched again to return it.
            if (product != null && name.equals(product.getText().toString())) return row(rv, i);
        }
        throw new AssertionError(name + " not listed");
    }

    /** Long-presses the row as a finger does (down, held, up), which opens nothing else, and confirms the dialog. */
    private void longPressAndConfirm(View item, String question) {
        // Cleared first so the assertNull below sees only what the press started.
        shadowOf(mMain).clearNextStartedActivities();
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The finger is held down for one second of main-looper time before it lifts, long enough
        // for the long-press to fire; the up event is stamped at 1000 ms to match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling runs what the release posted, so a click handler would have started an activity
        // by now.
        shadowOf(Looper.getMainLooper()).idle();
        // A long press must not also count as a tap that opens the order form.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Scrolls the list to its end, or drags it up when all is on screen: the next page is asked for. */
    private static void loadMore(View page, RecyclerView rv) {
        // Fetching the last row makes sure the list has laid out up to its end before scrolling.
        row(rv, rv.getAdapter().getItemCount() - 1);
        // A scroll far past any content lands at the bottom, whatever the row count.
        rv.scrollBy(0, 100000);
        View refresh = page.findViewById(R.id.refreshLayout);
        // A down at y 400 followed by a move to y 100 drags the refresh layout up by 300 px. This
        // asks for the next page even when every row already fits on screen and the scroll did
        // nothing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
    }

    /** A load-more that fails offline leaves the rows as they were, and the next one asks for the same page. */
    public static void loadMoreAfterAFailedOne(View page, final RecyclerView rv, final int rows) {
        ConnectivityManager cm = (ConnectivityManager) page.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network at all, the load-more fails before reaching the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A baseline count is used because the failure shows as a toast, and earlier toasts may
        // carry the same text.
        final int toasts = ShadowToast.shownToastCount();
        loadMore(page, rv);
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The failed load must leave the row count unchanged, at the caller's rows.
        assertEquals(rows, rv.getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(online);
        loadMore(page, rv);
        // Once back online, the same gesture must append rows. Callers then assert the exact
        // total, which shows the page that failed was asked for again rather than skipped.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > rows);
    }

    @Test
    public void roomListsCityResourcesSwitchesCityAndLoadsMore() throws Exception {
        CarRoomFragment room = openRoom("13900001301");
        final RecyclerView rv = list(room.getView());
        // Position 5 is the sixth row; fetching it waits for Beijing's five cars plus one image
        // row.
        row(rv, 5); // Beijing: 5 cars and an image
        assertEquals(6, rv.getAdapter().getItemCount());

        // a bookable car (others' orders may take some stock) opens the order form
        CarRoomAdapter adapter = (CarRoomAdapter) rv.getAdapter();
        int bookable = 0;
        while (adapter.getData(bookable).type != 1 || adapter.getData(bookable).product.saleable != 1) bookable++;
        row(rv, bookable).performClick();
        Intent order = shadowOf(mMain).getNextStartedActivity();
        assertEquals(OrderPlaceActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(adapter.getData(bookable).product.productId,
                ((SearchBean) order.getSerializableExtra("SearchBean")).productId);

        // smaller pages, so Shanghai's four resources take two
        Field size = BaseListFragment.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        size.setInt(room, 3);
        room.getView().findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request started from a fragment carries
        // extra bits above them.
        assertEquals(1003, started.requestCode & 0xffff);
        CityActivity city = Robolectric.buildActivity(CityActivity.class, started.intent).setup().get();
        // Position 3 of the city list is 上海市.
        row((RecyclerView) city.findViewById(R.id.mRecyclerView), 3).performClick(); // 上海市
        Backend.waitFor(city::isFinishing);
        // The picked city is delivered to MainActivity by hand, with the result code and intent
        // the city screen set when it finished.
        shadowOf(mMain).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(" · 上海市 ", ((TextView) room.getView().findViewById(R.id.tv_location)).getText().toString());

        // the next page is appended, also after a load-more that failed
        loadMoreAfterAFailedOne(room.getView(), rv, 3);
        assertEquals(4, rv.getAdapter().getItemCount());
        car(rv, "本田雅阁");
        // a later page answered without data (which the presenter passes on as success) ends the list
        room.onLoadMore(null, new LoadingResult(LoadingState.STATE_SUCCESS, "empty"));
        assertEquals(4, rv.getAdapter().getItemCount());

        // a record type without a layout (3, a word material) and a missing record take empty rows
        Record word = new Record();
        word.type = 3;
        // Rows 4 and 5 are a type-3 record and a null record. Fetching row 5 checks that both
        // render as empty rows without failing.
        adapter.addData(Arrays.asList(word, null));
        row(rv, 5);
    }

    @Test
    public void collectedCarShowsInGarageAndLastUncollectRemovesTab() {
        CarRoomFragment room = openRoom("13900001302");
        RecyclerView rv = list(room.getView());
        row(rv, 5);
        // 大众朗逸 in Beijing is collected first; the toast confirms the server accepted it.
        longPressAndConfirm(car(rv, "大众朗逸"), "确定入库吗?");
        Backend.waitFor(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
        // the room switched to 上海市, where 别克英朗 is collected too
        room.getView().findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, started.intent).setup().get();
        row((RecyclerView) city.findViewById(R.id.mRecyclerView), 3).performClick(); // 上海市
        Backend.waitFor(city::isFinishing);
        shadowOf(mMain).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // The toast text will be 入库成功 again, so a new toast is detected by its count rather than
        // its text.
        int toasts = ShadowToast.shownToastCount();
        longPressAndConfirm(car(rv, "别克英朗"), "确定入库吗?");
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());

        GarageFragment garage = fragment(mMain, GarageFragment.class);
        ((ViewPager) mMain.findViewById(R.id.mViewPager)).setCurrentItem(2);
        final TabLayout tabs = garage.getView().findViewById(R.id.tl_tabs);
        // Two tabs, one per city that has a collected car: Beijing first, then Shanghai, matching
        // the child fragments at indexes 0 and 1.
        Backend.waitFor(() -> tabs.getTabCount() == 2);
        CityFragment beijing = (CityFragment) garage.getChildFragmentManager().getFragments().get(0);
        final CityFragment shanghai = (CityFragment) garage.getChildFragmentManager().getFragments().get(1);
        Backend.waitFor(() -> beijing.getView() != null && shanghai.getView() != null);
        RecyclerView cars = list(beijing.getView());
        row(cars, 0);

        // the Shanghai tab's last car leaves: only that tab goes, the Beijing one stays and works
        final BaseAdapter shanghaiCars = (BaseAdapter) list(shanghai.getView()).getAdapter();
        final BaseAdapter beijingCars = (BaseAdapter) cars.getAdapter();
        Backend.waitFor(() -> shanghaiCars.getItemCount() == 1);
        // The current data lists are kept so that a reload can be seen as a different list
        // instance.
        final List<?> loaded = shanghaiCars.getData(), beijingLoaded = beijingCars.getData();
        tabs.getTabAt(1).select();
        Backend.waitFor(() -> shanghaiCars.getData() != loaded); // showing a tab reloads its list
        longPressAndConfirm(car(list(shanghai.getView()), "别克英朗"), "确定出库吗?");
        // Removing Shanghai's only car drops that tab and reloads Beijing's list, which still
        // holds its one car.
        Backend.waitFor(() -> tabs.getTabCount() == 1 && beijingCars.getData() != beijingLoaded);
        assertEquals("出库成功", ShadowToast.getTextOfLatestToast());
        assertEquals("北京市", tabs.getTabAt(0).getText().toString());
        assertEquals(1, cars.getAdapter().getItemCount());

        longPressAndConfirm(car(cars, "大众朗逸"), "确定出库吗?");
        // Uncollecting the last car removes every tab, and the garage shows its empty view.
        Backend.waitFor(() -> tabs.getTabCount() == 0);
        assertEquals(View.VISIBLE, garage.getView().findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void answerArrivingAfterTheScreenClosedIsDropped() {
        Backend.start();
        TestScheduler io = new TestScheduler();
        // Every io-scheduled request waits on the TestScheduler until triggerActions releases it.
        // This handler is not reset within this test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io); // requests wait until the test lets them go
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rv = list(fragment(main.get(), CarRoomFragment.class).getView());
        // The activity is destroyed before any request has run, so its answers can only arrive
        // afterwards.
        main.pause().stop().destroy(); // back at once, while the car room's list is on its way
        io.triggerActions();
        // Idling the main looper delivers whatever the released requests posted. The list must
        // stay empty, since answers after destroy are dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void garageCityListRefusedAfterSignOutShowsError() throws Exception {
        Backend.signIn("13900001303");
        // Products 101 and 102 end up on the Beijing tab and 201 on the Shanghai tab, as the waits
        // for 2 and 1 rows below show. They are collected through the API before any screen opens.
        for (int id : new int[]{101, 102, 201}) {
            RetrofitManager.getInstance().getApiService()
                    .addCollection(Collections.<String, Object>singletonMap("productId", id)).blockingFirst();
        }
        // No sign-in here, so the user from above stays signed in.
        openRoom(null);
        // the garage page is bound beside the car room and loads its cities once (showing it would load them again)
        GarageFragment garage = fragment(mMain, GarageFragment.class);
        final TabLayout tabs = garage.getView().findViewById(R.id.tl_tabs);
        Backend.waitFor(() -> tabs.getTabCount() == 2);
        final CityFragment shanghai = (CityFragment) garage.getChildFragmentManager().getFragments().get(1);
        Backend.waitFor(() -> shanghai.getView() != null && list(shanghai.getView()).getAdapter().getItemCount() == 1);

        // the Beijing tab in pages of one car: its second page comes, also after a load-more that failed
        final CityFragment beijing = (CityFragment) garage.getChildFragmentManager().getFragments().get(0);
        Backend.waitFor(() -> beijing.getView() != null && list(beijing.getView()).getAdapter().getItemCount() == 2);
        Field size = BaseListFragment.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        // A page size of 1 on the Beijing tab, then a refresh, makes its two cars span two pages.
        size.setInt(beijing, 1);
        beijing.refresh();
        Backend.waitFor(() -> list(beijing.getView()).getAdapter().getItemCount() == 1);
        loadMoreAfterAFailedOne(beijing.getView(), list(beijing.getView()), 1);
        // An empty later page must leave both cars listed.
        beijing.onLoadMore(null, new LoadingResult(LoadingState.STATE_SUCCESS, "empty"));
        assertEquals(2, list(beijing.getView()).getAdapter().getItemCount());

        // signed out meanwhile (as the settings screen does); the Shanghai tab then reloads and is refused
        UserManager.getInstance().clear();
        tabs.getTabAt(1).select();
        Backend.waitFor(() -> shanghai.getView().findViewById(R.id.fl_loading).getVisibility() == View.VISIBLE);
        // The refused reload shows the loading layout, yet the row loaded earlier is kept.
        assertEquals(1, list(shanghai.getView()).getAdapter().getItemCount());
    }

    @Test
    public void signedOutGaragePromptOpensSignIn() {
        openRoom(null);
        GarageFragment garage = fragment(mMain, GarageFragment.class);
        // Signed out, the garage's personal icon must open LoginActivity.
        garage.getView().findViewById(R.id.iv_personal).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }
}
