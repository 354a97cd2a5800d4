/*
 * Checks the language switch on HomeActivity under Robolectric. Home starts in Gujarati. The
 * Language button opens a dialog listing two rows with the Gujarati row ticked, and tapping the
 * English row closes the dialog and recreates Home. Recreation goes through the same
 * ActivityController, so controller.get() then returns a new instance, and that instance's first
 * configuration locale shows the choice was applied.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingEnglishStoresItAndRecreatesHomeInEnglish() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals("gu", home.getResources().getConfiguration().getLocales().get(0).getLanguage());

        home.findViewById(R.id.btnLanguage).performClick();
        // Idling runs any work the click posted to the main looper, so the dialog is in place
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvLanguage);
        assertEquals(2, list.getChildCount());
        View gujarati = list.getChildAt(0);
        View english = list.getChildAt(1);
        assertEquals("ગુજરાતી", ((TextView) gujarati.findViewById(R.id.tvItemText)).getText().toString());
        assertEquals(View.VISIBLE, gujarati.findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, english.findViewById(R.id.ivSelected).getVisibility());

        english.performClick();
        // The dismissal and the recreation both run on the main looper, so it is idled before the
        // dialog state and controller are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, dialog.isShowing());
        HomeActivity recreated = controller.get();
        // A different instance from the same controller shows the activity was recreated rather
        // than updated in place.
        assertNotSame(home, recreated);
        assertEquals("en", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
