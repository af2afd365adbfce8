/*
 * Tests the sign-in state held by UserManager across the screens that read it. open() taps a view
 * and checks the class of the next started screen, and home() starts Backend before building
 * MainActivity. The first test goes from the home icon to LoginActivity, sees two phone numbers
 * refused before a valid one signs in, then walks the My page and its settings rows. The second
 * signs out through a confirmation dialog. The third nulls the singletons by reflection and checks
 * that the order query goes from 401 to 200.
 */
package com.obvilor.dreamgo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.main.my.MyActivity;
import com.obvilor.dreamgo.ui.main.my.contact.ContactActivity;
import com.obvilor.dreamgo.ui.main.my.userinfo.UserInfoActivity;
import com.obvilor.dreamgo.ui.main.order.OrderActivity;
import com.obvilor.dreamgo.ui.setting.SettingActivity;
import com.obvilor.dreamgo.ui.web.WebActivity;
import com.obvilor.dreamgo.util.HistoryKeywordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Sign-in from the home page, the My page and its settings, logout, and a sign-in that outlives a
 * restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    /** Taps the view and returns the screen it opened (its intent). */
    private static Intent open(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        // Takes the oldest start not yet consumed, so an earlier start left unconsumed would be
        // returned instead of this tap's.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MainActivity home() {
        Backend.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeIconSignsInThenMyPageOpensOrdersAndSettingsRows() throws Exception {
        MainActivity main = home();
        // Signed out, the personal icon leads to LoginActivity; after sign-in the same icon leads
        // to MyActivity.
        Intent loginIntent = open(main, R.id.iv_personal, LoginActivity.class);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        // An empty phone field is refused with a toast.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused with a different toast; the 11-digit number entered below is
        // accepted.
        phone.setText("1380000130");
        Thread.sleep(500);   // the button ignores a second tap within 500 ms
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A refused number neither closes the login screen nor signs in.
        assertFalse(login.isFinishing() || UserManager.getInstance().isLogin());

        phone.setText("13800001301");
        Thread.sleep(500);
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes itself once the sign-in answer has arrived.
        Backend.waitFor(login::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());

        // The personal icon was already tapped once above, so the wait keeps the second tap from
        // being ignored.
        Thread.sleep(500);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, open(main, R.id.iv_personal, MyActivity.class)).setup().get();
        // The My page shows the number used to sign in.
        assertEquals("13800001301", ((TextView) my.findViewById(R.id.tv_phone)).getText().toString());
        open(my, R.id.rl_order, OrderActivity.class);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open(my, R.id.rl_setting, SettingActivity.class)).setup().get();
        open(setting, R.id.rl_userinfo, UserInfoActivity.class);
        open(setting, R.id.rl_contact, ContactActivity.class);
        assertTrue(open(setting, R.id.rl_contact_me, WebActivity.class).getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void logoutAsksThenSignsOutClearsHistoryAndClosesMyPage() {
        // Signs in directly without the login screen; the keyword saved next lets the test see
        // whether logout clears history.
        Backend.signIn("13800001302");
        HistoryKeywordManager.getInstance().saveHistory("首都机场");
        // Both screens are built so the test can see logout close the My page as well as the
        // settings screen.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout first asks for confirmation; the user stays signed in while the dialog shows.
        assertTrue(ask.isShowing() && UserManager.getInstance().isLogin());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(setting::isFinishing);
        assertTrue(my.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // the next account (or the next start) sees no keywords of this user
        assertTrue(HistoryKeywordManager.getInstance().getHistory().isEmpty());
        // After logout the home icon leads to the login screen again.
        open(home(), R.id.iv_personal, LoginActivity.class);
    }

    @Test
    public void signInOutlivesRestartAndItsTokenIsSent() throws Exception {
        Backend.start();
        // Before sign-in the order query answers 401.
        assertEquals(401, RetrofitManager.getInstance().getApiService().queryOrder().blockingFirst().code);
        Backend.signIn("13800001303");
        // a restart: the in-memory singletons are gone, only the preferences remain
        for (Class<?> cls : new Class<?>[]{UserManager.class, RetrofitManager.class}) {
            // Nulling each class's static sInstance makes the next getInstance() build a fresh
            // object, so the sign-in can only come from what that object reads when created.
            Field instance = cls.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        assertTrue(UserManager.getInstance().isLogin());
        open(home(), R.id.iv_personal, MyActivity.class);
        // A 200 here shows the rebuilt RetrofitManager sends the restored sign-in with its
        // requests.
        assertEquals(200, RetrofitManager.getInstance().getApiService().queryOrder().blockingFirst().code);
    }
}
