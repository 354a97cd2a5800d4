/*
 * Checks the splash screen against Robolectric's clock: its create starts the background animation
 * and leaves the question table filled, and Home is started once, between 3.9 and 4.1 seconds
 * later. Back followed by destroy starts nothing, and the maker link logs an analytics event and
 * opens a web address.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashCreatesTheDatabaseThenOpensHomeAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Only create has run, so the animation must already be started by then.
        assertNotNull(splash.findViewById(R.id.ivSplashBackground).getAnimation());
        // Robolectric runs a started animation by moving the clock on: stop it to measure the delay.
        splash.findViewById(R.id.ivSplashBackground).clearAnimation();

        // A second helper on the splash's context opens the same database; a row count above zero
        // shows the questions are there right after create.
        SQLiteDatabase db = new DatabaseHelper(splash).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM question", null)) {
            cursor.moveToFirst();
            assertTrue(cursor.getInt(0) > 0);
        }

        // The two idles bracket the delay: nothing is started at 3900 ms, and Home is started by
        // 4100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // getNextStartedActivity pops the recorded intent, so a second non-null one would mean
        // Home was started twice.
        assertNull("onComplete is called once", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashBeforeTheDelayOpensNoHome() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        controller.get().findViewById(R.id.ivSplashBackground).clearAnimation();
        // Back and destroy come before any idle, and the 5000 ms that follow pass the whole delay,
        // so a launch still scheduled would show up here.
        controller.get().onBackPressed();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void makerLinkLogsTheEventAndOpensTheWebsite() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.findViewById(R.id.layoutSymeTra).performClick();

        // ShadowLog collects android.util.Log output by tag; the click must log this exact message
        // under Analytics.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("Contact Us | Northwind Website | View")));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.northwind.example/", intent.getDataString());
    }
}
