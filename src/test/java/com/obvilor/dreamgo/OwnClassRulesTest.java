/*
 * Robolectric tests that fix behaviour other code depends on. They cover DateUtils day keys,
 * rental-day counts, licence-date parsing and the price calendar, and how CatchSubscriber maps
 * failures to loading states. They also cover how DynamicFragmentAdapter follows an edited list,
 * how LoadingView applies late settings, and when RecycleStateView's title hides. Times are built
 * in the JVM's default time zone by at().
 */
package com.obvilor.dreamgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.base.DynamicFragmentAdapter;
import com.obvilor.dreamgo.ui.main.home.calender.Date;
import com.obvilor.dreamgo.ui.main.home.calender.Month;
import com.obvilor.dreamgo.ui.main.order.OrderStatusFragment;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.widget.RecycleStateView;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.obvilor.dreamgo.widget.loadingview.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The rules that the callers of the app's own utility, list and loading classes rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnClassRulesTest {

    /**
     * Month is 1-based here and converted to Calendar's 0-based month. clear() zeroes the seconds
     * and milliseconds, so equal arguments give equal millis.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void dateRules() {
        // formatTime is the day key (the price strip finds its day with calender.Date.equals)
        assertEquals(DateUtils.formatTime(at(2024, 3, 15, 0, 5)), DateUtils.formatTime(at(2024, 3, 15, 23, 59)));
        // 23:59 and 00:01 the next day straddle midnight, so their keys must differ although they
        // are two minutes apart.
        assertNotEquals(DateUtils.formatTime(at(2024, 3, 15, 23, 59)), DateUtils.formatTime(at(2024, 3, 16, 0, 1)));
        Date morning = new Date();
        morning.date = at(2024, 3, 15, 8, 0);
        Date evening = new Date();
        evening.date = at(2024, 3, 15, 22, 0);
        // Two Dates on the same day, at 08:00 and 22:00, must be equal; this is what lets a priced
        // day be found whatever its hour.
        assertEquals(morning, evening);

        // rental days: started days count whole, at least one
        long t = at(2024, 3, 15, 10, 0);
        assertEquals(1, DateUtils.getDValue(t, t));
        assertEquals(1, DateUtils.getDValue(t, t + Constant.HOUR));
        assertEquals(1, DateUtils.getDValue(t, t + DateUtils.DAY));
        // One day and one minute starts a second day, so the count rounds up to 2. An exact
        // multiple, such as 3 days, does not round up.
        assertEquals(2, DateUtils.getDValue(t, t + DateUtils.DAY + 60000L));
        assertEquals(3, DateUtils.getDValue(t, t + 3 * DateUtils.DAY));

        // document dates: yyyyMMdd (separators ignored), 长期 never ends, anything else counts as expired (0)
        assertEquals(at(2036, 1, 1, 0, 0), DateUtils.parseLicence("20360101"));
        assertEquals(at(2036, 1, 1, 0, 0), DateUtils.parseLicence("2036.01.01"));
        assertEquals(DateUtils.FOREVER, DateUtils.parseLicence("长期"));
        assertEquals("长期", DateUtils.formatSchedules(DateUtils.parseLicence("长期")));
        // Each of these must give 0: null, empty, letters, a seven-digit string and month 13.
        for (String bad : Arrays.asList(null, "", "abc", "2036011", "20361301")) {
            assertEquals(bad, 0, DateUtils.parseLicence(bad));
        }

        // the price calendar: months from today's, padded to whole weeks; today 0, past -1, priced 1 with its price
        long today = at(2024, 3, 15, 10, 0); // a Friday; 1 March 2024 is a Friday too
        List<Date> priced = new ArrayList<>();
        for (int day : new int[]{14, 16}) {
            Date d = new Date();
            d.date = at(2024, 3, day, 0, 0);
            d.price = 18800;
            priced.add(d);
        }
        // Priced days are 14 March, before today, and 16 March, after it, so the assertions below
        // also show that a price does not lift a past day out of status -1.
        ArrayList<Month> months = DateUtils.initDatas(today, priced);
        assertTrue(months.size() >= 3);
        Month march = months.get(0);
        // monthInYear is 0-based like Calendar's, so March reads 2.
        assertEquals(2, march.monthInYear);
        assertEquals(0, march.mDatas.size() % 7);
        // March 2024 begins on a Friday, so five blank cells (dayInMonth 0) come before day 1 at
        // index 5. This, together with April's single blank, shows that weeks start on Sunday.
        for (int i = 0; i < 5; i++) {
            assertEquals(0, march.mDatas.get(i).dayInMonth);
        }
        assertEquals(1, march.mDatas.get(5).dayInMonth);
        assertEquals(-1, cell(march, 14).status);
        assertEquals(0, cell(march, 15).status);
        assertEquals(1, cell(march, 16).status);
        assertEquals(18800, cell(march, 16).price);
        // 17 March is after today but has no price, so it stays at -1 like a past day.
        assertEquals(-1, cell(march, 17).status);
        Month april = months.get(1); // 1 April 2024 is a Monday: one blank before it
        assertEquals(3, april.monthInYear);
        assertEquals(0, april.mDatas.get(0).dayInMonth);
        assertEquals(1, april.mDatas.get(1).dayInMonth);
    }

    /**
     * Finds the cell for a day number, skipping padding cells whose dayInMonth is 0. It fails the
     * test if the month has no such day.
     */
    private static Date cell(Month month, int dayInMonth) {
        for (Date d : month.mDatas) {
            if (d.dayInMonth == dayInMonth) {
                return d;
            }
        }
        throw new AssertionError("no day " + dayInMonth);
    }

    /**
     * Callback stub that records what CatchSubscriber delivers. onStart returns the preset refuse
     * value, which lets a test make the subscriber drop a request up front.
     */
    private static class Recorder implements Callback<String> {
        RetrofitThrowable refuse, error;
        String next;
        boolean dismissed;

        public RetrofitThrowable onStart() { return refuse; }
        public void show() { }
        public void dismiss() { dismissed = true; }
        public void onCompleted() { }
        public void onNext(String s) { next = s; }
        public void onError(RetrofitThrowable throwable) { error = throwable; }
        public boolean isAttached() { return true; }
    }

    /**
     * Observable.error and Observable.just emit synchronously, so the recorder's fields are filled
     * by the time this returns.
     */
    private static Recorder run(Observable<String> source, RetrofitThrowable refuse) {
        Recorder r = new Recorder();
        r.refuse = refuse;
        source.subscribe(new CatchSubscriber<>(r));
        return r;
    }

    @Test
    public void catchSubscriberHandsFailuresToTheCallback() {
        Recorder r = run(Observable.<String>error(new ConnectException("refused")), null);
        assertEquals(LoadingState.STATE_NO_NET, r.error.mLoadingState);
        assertFalse(r.error.getMessage().isEmpty());
        assertTrue(r.dismissed);
        assertEquals(LoadingState.STATE_NO_NET,
                run(Observable.<String>error(new SocketTimeoutException()), null).error.mLoadingState);
        // An HTTP 500 answer counts as an error state rather than no network, and so does a
        // parsing failure.
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(null, "")));
        assertEquals(LoadingState.STATE_ERROR, run(Observable.<String>error(http), null).error.mLoadingState);
        assertEquals(LoadingState.STATE_ERROR,
                run(Observable.<String>error(new IllegalStateException("bad json")), null).error.mLoadingState);

        // a request the callback refuses up front (no network) is dropped and reported, not sent
        RetrofitThrowable noNet = new RetrofitThrowable();
        noNet.mLoadingState = LoadingState.STATE_NO_NET;
        // With onStart returning noNet, that same object must reach onError, and onNext must never
        // run.
        r = run(Observable.just("answer"), noNet);
        assertSame(noNet, r.error);
        assertNull(r.next);
        // Control case: without a refusal, the value passes through to onNext.
        assertEquals("answer", run(Observable.just("answer"), null).next);
    }

    @Test
    public void pagerKeepsItsOwnListAndLoadingViewTakesLateSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Fragment> pages = new ArrayList<>();
        for (String city : new String[]{"北京市", "上海市", "广州市"}) {
            OrderStatusFragment page = new OrderStatusFragment();
            page.setPageTitle(city);
            pages.add(page);
        }
        DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(activity.getSupportFragmentManager(), pages);
        Fragment shanghai = pages.get(1);
        pages.remove(0); // GarageFragment removes a page from its list, then hands that same list back
        // The same list instance is handed back, already shortened. The assertions then expect two
        // pages, with Shanghai first and Guangzhou's title at index 1.
        adapter.updateData(pages);
        assertEquals(2, adapter.getCount());
        assertSame(shanghai, adapter.getItem(0));
        assertEquals("广州市", adapter.getPageTitle(1));

        // with*() after build() changes the page already shown
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication()).build();
        view.setState(LoadingState.STATE_EMPTY);
        view.withLoadedEmptyText("暂无订单").withBtnEmptyEnnable(false);
        // Child 0 is LoadingView's column; inside it, index 1 is the message and index 2 the
        // button.
        ViewGroup page = (ViewGroup) view.getChildAt(0);
        assertEquals("暂无订单", ((TextView) page.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, page.getChildAt(2).getVisibility());
        // Both calls rebuild the empty page, and its button takes the error button text.
        view.withBtnEmptyEnnable(true).withbtnErrorText("重新加载");
        assertEquals(View.VISIBLE, page.getChildAt(2).getVisibility());
        assertEquals("重新加载", ((TextView) page.getChildAt(2)).getText().toString());

        // the list view's title shows only with text
        RecycleStateView list = new RecycleStateView(activity);
        list.setText("北京市");
        TextView title = list.findViewById(R.id.tv_title);
        assertEquals("北京市", title.getText().toString());
        // Empty text must hide the title entirely, not just leave it blank.
        list.setText("");
        assertEquals(View.GONE, title.getVisibility());
    }
}
