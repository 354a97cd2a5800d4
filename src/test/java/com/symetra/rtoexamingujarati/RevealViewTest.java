/*
 * Checks CircularRevealView's two animations. The view is measured at 400 by 800 and laid out at
 * an offset, and the inner circle is fetched with getRevealView. The main looper is advanced 500
 * ms to run each animation. A colour reveal centres the circle on the given point, grows it, then
 * colours the background and hides the circle. A repeat with the same colour shows nothing, and a
 * hide reveal sets the new background first, then shrinks the circle and hides it.
 */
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
        // Placed below a 100 px bar and 50 px in: the circle still centres on the point given in its own coordinates.
        view.layout(50, 100, 450, 900);
        // The circle is a child view whose position, translation and scale show the animation's
        // progress.
        View circle = CircularRevealView.getRevealView(view);

        view.startColorReveal(200, 400, Color.RED, 20, 300, null);
        assertEquals(View.VISIBLE, circle.getVisibility());
        // The circle's centre is left plus translation plus half its width. It must land at x 200
        // within half a pixel, the point passed in view coordinates, and not at 250 from the 50 px
        // layout offset.
        assertEquals(200f, circle.getLeft() + circle.getTranslationX() + circle.getWidth() / 2, 0.5f);
        assertEquals(400f, circle.getTop() + circle.getTranslationY() + circle.getHeight() / 2, 0.5f);
        float start = circle.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(circle.getScaleX() > start);
        assertEquals(Color.RED, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(View.INVISIBLE, circle.getVisibility());

        // The background is already red, so a second red reveal leaves the circle invisible.
        view.startColorReveal(200, 400, Color.RED, 20, 300, null);
        assertEquals(View.INVISIBLE, circle.getVisibility());

        // Hide reveal switches the background to blue at once and shows the circle, then shrinks
        // it.
        view.startHideReveal(200, 400, Color.BLUE, 20, 300, null);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(View.VISIBLE, circle.getVisibility());
        float big = circle.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(circle.getScaleX() < big);
        assertEquals(View.INVISIBLE, circle.getVisibility());
    }
}
