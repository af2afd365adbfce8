/*
 * Opens the location screen, fills its four fields and taps confirm. It then checks that the
 * screen finishes and that the typed values land in its static fields: the city code and name as
 * text, and the coordinates parsed to doubles.
 */
package com.obvilor.dreamgo.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obvilor.dreamgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tester's location screen opens and keeps what is typed. */
@RunWith(RobolectricTestRunner.class)
public class TestLocationActivityTest {

    @Test
    public void keepsTypedLocation() {
        TestLocationActivity screen = Robolectric.buildActivity(TestLocationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.tv_citycode)).setText("021");
        ((TextView) screen.findViewById(R.id.tv_city)).setText("上海市");
        ((TextView) screen.findViewById(R.id.tv_lat)).setText("31.23");
        ((TextView) screen.findViewById(R.id.tv_lng)).setText("121.47");
        screen.findViewById(R.id.btn_sure).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("021", TestLocationActivity.citycode);
        assertEquals("上海市", TestLocationActivity.city);
        // The coordinates are compared with a 1e-9 tolerance because they are doubles parsed from
        // the typed text.
        assertEquals(31.23, TestLocationActivity.lat, 1e-9);
        assertEquals(121.47, TestLocationActivity.lng, 1e-9);
    }
}
