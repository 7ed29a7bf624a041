/*
 * Checks the request limiter three ways: after the app's start sequence loads a stored config,
 * through a RequestLimitChecker bound to one page and event, and by resolving limits from a config
 * set directly. Each limit check takes a view placed in a parent and answers whether that request
 * is refused. Quick repeats pass through the first steps and are refused once a wait is due. The
 * third test clears the static config when done.
 */
package com.meituan.hotel.android.compat.requestlimit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.hotel.android.compat.util.RequestLimitChecker;
import com.meituan.tripBizApp.initsdk.BaseSdkInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's module loop runs "appRequestLimit": the stored limit config then applies, and quick
 * repeated requests are refused once the wait steps begin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLimitStartTest {

    @Test
    public void startRunsTheRequestLimitAndQuickRepeatsAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds the application for code that gets its context from ContextSingleton.
        ContextSingleton.bindInstance(app);
        // The stored config turns the main switch on and the "off" biz's limit switch off; the
        // start is expected to read it from this store and key.
        CIPStorageCenter.instance(app, "app_request_limit", 1).setString("limitConfig",
                "{\"mainSwitch\":true,\"bizLimits\":{\"off\":{\"limitSwitch\":false}}}");
        // After init, the loop waits up to 5 s on any thread named AppRequestLimitInit, so loading
        // has finished before the checks.
        new BaseSdkInit(app).init();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("AppRequestLimitInit".equals(thread.getName())) {
                thread.join(5000);
            }
        }
        // The button is placed in a parent built on an AppCompat-themed context, the same setup
        // each limit check in this file is given.
        FrameLayout screen = new FrameLayout(new ContextThemeWrapper(app, android.support.v7.appcompat.R.style.Theme_AppCompat));
        View button = new View(screen.getContext());
        screen.addView(button);

        // default steps 0, 0, 1 s: the fourth quick request falls in the wait and is refused
        boolean[] hotel = new boolean[4];
        boolean[] off = new boolean[4];
        for (int i = 0; i < 4; i++) {
            // Both bizzes use the same button, the list page and the same other arguments, so only
            // each biz's config sets them apart.
            hotel[i] = RequestLimitSetting.isLimited(button, "hotel", "list", 1, null, null);
            off[i] = RequestLimitSetting.isLimited(button, "off", "list", 1, null, null);
        }
        assertArrayEquals(new boolean[]{false, false, false, true}, hotel);
        assertArrayEquals(new boolean[4], off); // switched off by the stored config
    }

    @Test
    public void checkerLimitsItsOwnPageAndEvent() {
        View button = new View(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.support.v7.appcompat.R.style.Theme_AppCompat));
        new FrameLayout(button.getContext()).addView(button);
        // A checker fixed to biz hotel and event retry; it gets the same default steps, so four
        // quick checks end in one refusal.
        RequestLimitChecker checker = new RequestLimitChecker("hotel", "retry", null);

        boolean[] limited = new boolean[4];
        for (int i = 0; i < 4; i++) {
            limited[i] = checker.checkRequestLimit(button);
        }
        assertArrayEquals(new boolean[]{false, false, false, true}, limited);
    }

    @Test
    public void componentOverrideWinsUnlessTheBizIsSwitchedOff() {
        // Default steps [1] with a 3000 ms timeout. hotel_list overrides the steps to [0,5] with
        // timeout 0. off_list turns its own switch on while the biz off is switched off.
        RequestLimitSetting.setConfig(new Gson().fromJson("{\"defaultLimitArray\":[1],\"defaultTimeout\":3000,"
                + "\"bizLimits\":{\"off\":{\"limitSwitch\":false}},\"componentLimits\":{\"hotel_list\":{\"limitArray\":[0,5],\"timeout\":0},"
                + "\"off_list\":{\"limitSwitch\":true}}}", RequestLimitSetting.LimitConfig.class));

        // hotel/list takes its steps from the component override.
        RequestLimitSetting.LimitBean list = RequestLimitSetting.resolveLimit("hotel", "list");
        assertArrayEquals(new int[]{0, 5}, list.limitArray);
        assertEquals(3000, list.timeout); // an override's 0 keeps the default
        // hotel/detail has no override and gets the default [1].
        assertArrayEquals(new int[]{1}, RequestLimitSetting.resolveLimit("hotel", "detail").limitArray);
        // off_list's own switch is on, yet the switched-off biz wins and the resolved switch is
        // false.
        assertFalse(RequestLimitSetting.resolveLimit("off", "list").limitSwitch);
        // Clearing the static config keeps these values out of other tests.
        RequestLimitSetting.setConfig(null);
    }
}
