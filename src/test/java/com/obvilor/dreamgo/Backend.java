package com.obvilor.dreamgo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.util.LocationManager;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test support: starts the backend stand-in once and lets the app's asynchronous calls finish.
 */
public final class Backend {
    private Backend() {
    }

    /** Starts the backend and drops the location singleton, so no fix or city of an earlier test remains. */
    public static void start() {
        StubServer.start();
        LocationManager.getInstance().stop();
    }

    /** Signs in through the sign-in screen, as a user does. */
    public static void signIn(String phone) {
        // This starts the server itself but skips the location reset that start() does.
        StubServer.start();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_login).performClick();
        // Sign-in counts as done once the sign-in screen finishes itself.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The limit is 15 s in total, checked every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // This runs every task queued on the main looper, including answers posted there
                // from other threads since the last round.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test at once, with that exception as
            // the cause.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
