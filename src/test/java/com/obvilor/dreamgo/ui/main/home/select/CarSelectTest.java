/*
 * Robolectric tests that press the home page's car-select button and follow it into
 * CarSelectActivity, then tap rows in the car list. openFromHome starts Backend and MainActivity,
 * clicks the button and checks the SearchBean in the intent. It then builds CarSelectActivity from
 * that same intent and waits for the list. car finds a row by its product text, or finds the first
 * row whose badge is hidden. Each test decides on sign-in before openFromHome, because the
 * signed-in state decides whether a tap opens the order form, the recommendation or LoginActivity.
 */
package com.obvilor.dreamgo.ui.main.home.select;

import static com.obvilor.dreamgo.ui.main.home.HomePickersTest.fragment;
import static com.obvilor.dreamgo.ui.main.home.HomePickersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.NoCrash;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.main.home.HomeFragment;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's car-select button opens the car list of the city; taps follow saleable and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSelectTest {
    @Rule
    public final NoCrash mNoCrash = new NoCrash();

    /** Opens the car list from the home page's button, as a user does, and waits for Beijing's five cars. */
    private static CarSelectActivity openFromHome() {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may already have started activities; clearing them makes getNextStartedActivity
        // below return the one the button click started.
        shadowOf(main).clearNextStartedActivities();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_car_select).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarSelectActivity.class.getName(), intent.getComponent().getClassName());
        // The home page packs its search into the "SearchBean" extra, and the same intent is
        // handed on below, so the select screen reads this very search.
        SearchBean search = (SearchBean) intent.getSerializableExtra("SearchBean");
        assertEquals("010", search.cityNo);
        // Both sides are millisecond counts, so the default pickup time must lie more than two
        // Constant.HOUR spans after now.
        assertTrue(search.getTime - System.currentTimeMillis() > 2 * Constant.HOUR);
        CarSelectActivity select = Robolectric.buildActivity(CarSelectActivity.class, intent).setup().get();
        // Index 4 is the fifth row, so fetching it is where the wait for the five cars happens.
        row((RecyclerView) select.findViewById(R.id.mRecyclerView), 4);
        return select;
    }

    /** The row of the named car, or with name null the first bookable one (no badge; others' orders take stock). */
    private static View car(Activity screen, String name) {
        RecyclerView rv = screen.findViewById(R.id.mRecyclerView);
        // Positions are fetched one by one through row, so rows below the visible area are checked
        // too.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = row(rv, i);
            TextView product = item.findViewById(R.id.tv_product);
            View badge = item.findViewById(R.id.tv_carShort); // none in the recommendation header
            // With name null, a row qualifies only if it has a tv_carShort view and that view is
            // GONE. Rows without the badge view, such as a recommendation header, are never
            // picked. With a name, the match is exact text equality.
            if (name == null ? badge != null && badge.getVisibility() == View.GONE
                    : name.equals(product.getText().toString())) return item;
        }
        // Reached when no row matches; in the null case the message reads "null not listed".
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listShowsCityCarsAndTapsFollowSaleable() {
        // Signing in first makes taps go to the order form rather than the sign-in screen, as the
        // second test shows.
        Backend.signIn("13900000901");
        CarSelectActivity select = openFromHome();
        assertEquals(5, ((RecyclerView) select.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        View langyi = car(select, "大众朗逸");
        assertTrue(((TextView) langyi.findViewById(R.id.tv_price)).getText().toString().contains("158"));

        // Which car is first bookable depends on stock other tests' orders have taken, so the name
        // is read from the row rather than assumed.
        View bookable = car(select, null);
        String name = ((TextView) bookable.findViewById(R.id.tv_product)).getText().toString();
        bookable.performClick();
        Intent order = shadowOf(select).getNextStartedActivity();
        assertEquals(OrderPlaceActivity.class.getName(), order.getComponent().getClassName());
        int id = ((SearchBean) order.getSerializableExtra("SearchBean")).productId;
        // The row's name is the failure message. The expected id comes from the order intent and
        // is compared with the name mapped to an id: 大众朗逸 gives 101, 丰田凯美瑞 gives 102, and any
        // other name gives 105.
        assertEquals(name, id, "大众朗逸".equals(name) ? 101 : "丰田凯美瑞".equals(name) ? 102 : 105);

        View tesla = car(select, "特斯拉Model 3");
        // The visible badge marks the Tesla as not bookable, so its tap goes to recommendations
        // instead of the order form.
        assertEquals(View.VISIBLE, tesla.findViewById(R.id.tv_carShort).getVisibility());
        tesla.performClick();
        Intent recommend = shadowOf(select).getNextStartedActivity();
        assertEquals(CarRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals(104, ((Car) recommend.getSerializableExtra("Car")).productId);

        // the sold-out car is the header; bookable others are listed below it
        final CarRecommendActivity screen = Robolectric.buildActivity(CarRecommendActivity.class, recommend).setup().get();
        final RecyclerView rv = screen.findViewById(R.id.mRecyclerView);
        // More than one row means the header plus at least one alternative has arrived.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        View header = row(rv, 0);
        assertEquals("特斯拉Model 3", ((TextView) header.findViewById(R.id.tv_product)).getText().toString());
        assertEquals("已租满", ((TextView) header.findViewById(R.id.tv_saleable)).getText().toString());
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            String other = ((TextView) row(rv, i).findViewById(R.id.tv_product)).getText().toString();
            assertNotEquals("特斯拉Model 3", other);
        }
        // The header has no badge view, so this passes only if at least one alternative below it
        // is bookable.
        car(screen, null);
    }

    @Test
    public void signedOutTapOpensSignIn() {
        // No sign-in, so even a tap on a car leads to LoginActivity.
        CarSelectActivity select = openFromHome();
        car(select, "特斯拉Model 3").performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
