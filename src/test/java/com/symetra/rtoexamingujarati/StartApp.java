/*
 * Builds the splash with its full lifecycle and moves the main looper's clock on until the splash
 * starts another activity. It then builds Home from that intent and prints its title and the text
 * of each entry.
 */
package com.symetra.rtoexamingujarati;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as its launcher does, in Robolectric, and prints what Home shows. Not part of the
 * test run: `mvn -q test -Dtest=StartApp` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Each pass runs 500 ms of posted work; the loop has no limit, so it keeps going until the
        // splash starts an activity.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Home gets the very intent the splash sent, with whatever extras it carries.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("Home: " + ((TextView) home.findViewById(R.id.tvToolbarTitle)).getText());
        ViewGroup entries = home.findViewById(R.id.layoutHomeEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("  [" + ((TextView) entries.getChildAt(i)).getText() + "]");
        }
    }
}
