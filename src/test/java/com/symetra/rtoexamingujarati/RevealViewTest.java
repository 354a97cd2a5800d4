package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.symetra.rtoexamingujarati.reveal.CircularRevealView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RevealViewTest {

    @Test
    public void colorRevealGrowsThenColoursTheBackgroundAndHideRevealShrinks() {
        CircularRevealView view = new CircularRevealView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        View circle = CircularRevealView.getRevealView(view);

        view.startColorReveal(200, 400, Color.RED, 20, 300, null);
        assertEquals(View.VISIBLE, circle.getVisibility());
        float start = circle.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(circle.getScaleX() > start);
        assertEquals(Color.RED, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(View.INVISIBLE, circle.getVisibility());

        view.startColorReveal(200, 400, Color.RED, 20, 300, null);
        assertEquals(View.INVISIBLE, circle.getVisibility());

        view.startHideReveal(200, 400, Color.BLUE, 20, 300, null);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(View.VISIBLE, circle.getVisibility());
        float big = circle.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(circle.getScaleX() < big);
        assertEquals(View.INVISIBLE, circle.getVisibility());
    }
}
