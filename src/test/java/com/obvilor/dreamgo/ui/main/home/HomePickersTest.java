/*
 * Tests the home page's city, place and time pickers. setUp starts Backend, builds MainActivity
 * and keeps HomeFragment's view. follow() checks a startActivityForResult and builds the screen it
 * started, and back() waits for that screen to finish and hands its result to the screen that
 * started it. The city test jumps through CityActivity's IndexBar, and the place test picks from
 * MapActivity's list and through SearchActivity's keyword search. The time test sets the picker
 * dialog's wheels with simulated taps through pick() and turn(), and finally checks the two-hour
 * rule at the car-select button.
 */
package com.obvilor.dreamgo.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.NoCrash;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.main.home.city.CityActivity;
import com.obvilor.dreamgo.ui.main.home.map.MapActivity;
import com.obvilor.dreamgo.ui.main.home.search.SearchActivity;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.LocationManager;
import com.obvilor.dreamgo.widget.IndexBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * The home page's city, place and time pickers and the car-select button's two-hour rule.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePickersTest {
    @Rule
    public final NoCrash mNoCrash = new NoCrash();
    private MainActivity mMain;
    private View mHome;

    @Before
    public void setUp() {
        Backend.start();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mHome = fragment(mMain, HomeFragment.class).getView();
        shadowOf(mMain).clearNextStartedActivities(); // the location permission request
    }

    public static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        // Returns the first attached fragment of the class, or fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls + " missing");
    }

    /** Lays the list out at the row and gives the row's view. */
    public static View row(final RecyclerView rv, final int position) {
        // Waits until the adapter holds the position, since rows load asynchronously.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > position);
        // Scroll and layout at 1080x1920 make a view holder for the position; without layout
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) mHome.findViewById(id)).getText().toString();
    }

    /** Follows a startActivityForResult from the given activity and returns the started screen. */
    private static <A extends Activity> A follow(Activity from, Class<A> cls, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        // A request started from a fragment carries the fragment's index in the upper 16 bits, so
        // masking recovers the fragment's own code: 1002 from the first fragment arrives as
        // 0x10000 + 1002 = 66538, and the mask gives 1002.
        assertEquals(requestCode, started.requestCode & 0xffff);
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity to, final Activity from, Class<?> cls) {
        // The result is only read after the screen has finished, since the result code and intent
        // are set before finishing.
        Backend.waitFor(from::isFinishing);
        // The component-only intent is used to find the earlier request this result answers and
        // its request code.
        shadowOf(to).receiveResult(new Intent(to, cls), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    @Test
    public void cityPickedByIndexLetterShowsWithItsPlace() {
        // Tapping the city opens CityActivity with request code 1002.
        mHome.findViewById(R.id.tv_location).performClick();
        CityActivity city = follow(mMain, CityActivity.class, 1002);
        RecyclerView rv = city.findViewById(R.id.mRecyclerView);
        // Makes sure all five rows are loaded before the index bar is touched.
        row(rv, 4);
        // rows: 热门, 北京市(B), 广州市(G), 上海市(S), 深圳市(S); touching S jumps to 上海市
        IndexBar bar = city.findViewById(R.id.mIndexBar);
        // The bar needs a size before a touch at y = 350 can map to a letter.
        bar.layout(0, 0, 40, 400);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 350, 0));
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // A list only 100 px tall shows little more than its first row, so the first visible
        // position shows where the jump went.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100);
        assertEquals(3, lm.findFirstVisibleItemPosition());
        View shanghai = rv.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("上海市", ((TextView) shanghai.findViewById(R.id.tv_city)).getText().toString());
        shanghai.performClick();

        back(mMain, city, CityActivity.class);
        // CityActivity finishes with result code 1000.
        assertEquals(1000, shadowOf(city).getResultCode());
        assertEquals(" · 上海市 ", text(R.id.tv_location));
        // The chosen city's code is kept in LocationManager as well as shown.
        assertEquals("021", LocationManager.getInstance().getSelectCityCode());
        // reverse-geocoded: the nearest place to the city's point
        assertEquals("上海市黄浦区人民大道", text(R.id.tv_get_location));
        assertEquals("上海市黄浦区人民大道", text(R.id.tv_return_location));
    }

    @Test
    public void placesPickedFromListAndByKeywordShow() throws InterruptedException {
        mHome.findViewById(R.id.tv_get_location).performClick();
        // The pick-up place opens MapActivity with request code 1000; the return place uses 1001.
        MapActivity map = follow(mMain, MapActivity.class, 1000);
        View item = row((RecyclerView) map.findViewById(R.id.mRecyclerView), 1);
        // Snippet followed by title is the form the home page shows for a picked place.
        String picked = ((TextView) item.findViewById(R.id.tv_snippet)).getText().toString()
                + ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
        item.performClick();
        back(mMain, map, MapActivity.class);
        // Guards against both texts being empty, which would make the next check pass trivially.
        assertTrue(picked, picked.length() > 2);
        assertEquals(picked, text(R.id.tv_get_location));

        mHome.findViewById(R.id.tv_return_location).performClick();
        map = follow(mMain, MapActivity.class, 1001);
        map.findViewById(R.id.tv_search).performClick();
        SearchActivity search = follow(map, SearchActivity.class, 100);
        // The map passes its city code to the search screen as the CityCode extra.
        assertEquals("010", search.getIntent().getStringExtra("CityCode"));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("南站");
        // Advances the main looper 700 ms so work delayed after typing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // 广州南站 is outside the city, so only 北京南站 is found
        RecyclerView rv = search.findViewById(R.id.mRecyclerView);
        // a failed tips answer (no list) is told and empties the list; typing on searches again
        search.onGetInputtips(null, 1804);
        assertEquals("搜索地点失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rv.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("南站 ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        row(rv, 0).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        back(map, search, SearchActivity.class);
        // The search screen finishes with result code 200.
        assertEquals(200, shadowOf(search).getResultCode());
        back(mMain, map, MapActivity.class);
        assertEquals("丰台区永外大街车站路12号北京南站", text(R.id.tv_return_location));
        // Setting the return place leaves the pick-up place as it was.
        assertEquals(picked, text(R.id.tv_get_location));

        // reopened at the chosen place, the list has it first and checked
        Thread.sleep(510); // a second tap on one view within 500 ms is ignored
        mHome.findViewById(R.id.tv_get_location).performClick();
        map = follow(mMain, MapActivity.class, 1000);
        item = row((RecyclerView) map.findViewById(R.id.mRecyclerView), 0);
        // The reopened list has the place picked earlier at position 0, marked checked.
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_checked).getVisibility());
        assertTrue(picked.endsWith(((TextView) item.findViewById(R.id.tv_title)).getText().toString()));
    }

    /** Sets the open picker's wheels to the time (minute wheel: index 0 = :00, 1 = :30) and confirms. */
    private static Dialog pick(Calendar c, int halfHour) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The five wheels are R.id.min's siblings in one parent: year, month, day, hour, then
        // minutes.
        ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.min).getParent();
        // Calendar months count from 0, so 1 is added to match the month wheel's values.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY)};
        for (int i = 0; i < 4; i++) {
            WheelView wheel = (WheelView) wheels.getChildAt(i);
            // indexOf gives -1 when the wheel does not offer the value, which the next assertion
            // reports.
            int index = wheel.getAdapter().indexOf(values[i]);
            assertTrue(values[i] + " not offered", index >= 0);
            turn(wheel, index);
        }
        turn((WheelView) wheels.getChildAt(4), halfHour);
        // The bar above the wheels is their parent's first child, and its third child is tapped to
        // confirm.
        ViewGroup bar = (ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0);
        bar.getChildAt(2).performClick();
        // Idles the main looper so the confirmation's effects have run before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Taps the wheel above or below its centre, as a user does, to move it to the index. */
    private static void turn(WheelView wheel, int index) {
        // One row's height is taken as 15 sp times 2.5; at a scaled density of 1 that is 37.5 px,
        // so going from index 0 to 2 taps 75 px below the centre.
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                wheel.getResources().getDisplayMetrics()) * 2.5f;
        float y = wheel.getHeight() / 2f + (index - wheel.getCurrentItem()) * item;
        // A down and an up at the same point form a tap, and the assertion checks the wheel
        // settled on the tapped row.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(index, wheel.getCurrentItem());
    }

    @Test
    public void timesInsideRangeTakenOutsideRefusedAndCarSelectNeedsTwoHours() {
        View get = mHome.findViewById(R.id.rl_get_time), ret = mHome.findViewById(R.id.rl_return_time);
        // a pickup in the start hour at :00 is before now + 2h: refused, and the picker reopens
        Calendar early = Calendar.getInstance();
        early.setTimeInMillis(System.currentTimeMillis() + Constant.HOUR * 2);
        // Kept to show a refused pick leaves the pick-up time unchanged.
        Long before = (Long) get.getTag();
        get.performClick();
        // If now is 10:20, early is 12:20 and the pick is 12:00, which is before the two-hour
        // limit.
        Dialog picker = pick(early, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("设置的时间必须大于"));
        assertTrue(picker.isShowing());
        assertEquals(before, get.getTag());

        // three days ahead at 15:30: taken; return is one day later and its picker opens
        Calendar pickup = Calendar.getInstance();
        // Three days from now at 15:30 exactly, seconds cleared so the tag can be compared to the
        // millisecond.
        pickup.add(Calendar.DAY_OF_YEAR, 3);
        pickup.set(Calendar.HOUR_OF_DAY, 15);
        pickup.set(Calendar.MINUTE, 30);
        pickup.set(Calendar.SECOND, 0);
        pickup.set(Calendar.MILLISECOND, 0);
        pick(pickup, 1);
        assertEquals(pickup.getTimeInMillis(), (long) (Long) get.getTag());
        // Without a return chosen yet, the return time defaults to the pick-up time plus one day.
        assertEquals(pickup.getTimeInMillis() + DateUtils.DAY, (long) (Long) ret.getTag());
        assertEquals(DateUtils.formatHomeMonth(pickup.getTimeInMillis()), text(R.id.tv_get_time_day));
        assertEquals("1天", text(R.id.tv_duration_day));
        // A new dialog, the return picker, is now the latest one.
        assertNotSame(picker, ShadowDialog.getLatestDialog());

        // Return at 15:00 three days later is 71.5 h after the 15:30 pick-up, and it is shown as
        // 3天.
        Calendar back = (Calendar) pickup.clone();
        back.add(Calendar.DAY_OF_YEAR, 3);
        back.set(Calendar.MINUTE, 0);
        pick(back, 0);
        assertEquals(back.getTimeInMillis(), (long) (Long) ret.getTag());
        assertEquals("3天", text(R.id.tv_duration_day));

        // a pickup chosen long ago that is now less than two hours ahead is refused at the car-select button
        get.setTag(System.currentTimeMillis() + Constant.HOUR);
        mHome.findViewById(R.id.tv_car_select).performClick();
        assertEquals("取车时间须在两小时后,请修改后重试", ShadowToast.getTextOfLatestToast());
        // No screen was started, so the car-select tap was stopped.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }
}
