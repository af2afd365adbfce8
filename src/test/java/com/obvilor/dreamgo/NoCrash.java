package com.obvilor.dreamgo;

import static org.junit.Assert.assertEquals;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Rule: fails the test when an answer's handling threw on the main thread (RxJava reports it there instead of
 * to the test; on a device it ends the app).
 */
public class NoCrash extends ExternalResource {
    private final List<Throwable> mCrashes = new ArrayList<>();

    @Override
    protected void before() {
        // Errors are collected instead of rethrown, so the test runs on and every error is listed
        // in after().
        RxJavaPlugins.setErrorHandler(e -> { e.printStackTrace(); mCrashes.add(e); });
    }

    @Override
    protected void after() {
        // The handler is reset before the assertion, so a failing test still leaves RxJava's
        // default for the next one.
        RxJavaPlugins.reset();
        // Comparing toString() puts every collected throwable into the failure message.
        assertEquals("crashes", "[]", mCrashes.toString());
    }
}
