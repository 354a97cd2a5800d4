/*
 * Drives PracticeActivity end to end. Each test opens it from Home's Practice button with the
 * intent Home actually started. The question-loading AsyncTask is parked on a
 * PausedExecutorService and only runs in load(), after which tests read the page counter, the
 * pager and the shown page. The data holds 24 questions (17 plain, 7 signs), and the pager inserts
 * an ad page after every 5th question, so pager positions run ahead of question numbers. Answers,
 * bookmarks, filters, the go-to dialog and the resume offer are checked through the views, with
 * DatabaseHelper and SessionManager read directly to prove what was persisted.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.PracticeActivity;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    /** LoadQuestionsTask waits here until a test runs it. */
    private final PausedExecutorService background = new PausedExecutorService();

    /**
     * Runs before each test so every AsyncTask the activity starts queues on background instead of
     * running at once.
     */
    @Before
    public void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Opens Practice from Home's entry and lets its questions load. */
    private ActivityController<PracticeActivity> controller;

    /**
     * setup() takes the activity through create to resume, and load() then completes the queued
     * question task; each call replaces controller with the newest Practice so tests can drive its
     * lifecycle.
     */
    private PracticeActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnPractice).performClick();
        controller = Robolectric.buildActivity(PracticeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        load();
        return controller.get();
    }

    /**
     * runAll executes the queued loading task, and advancing the main clock by 100 ms lets its
     * result and any main-thread work delayed up to that long run.
     */
    private void load() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String counter(PracticeActivity practice) {
        return ((TextView) practice.findViewById(R.id.tvPageCounter)).getText().toString();
    }

    private static ViewPager pager(PracticeActivity practice) {
        return practice.findViewById(R.id.viewPager);
    }

    /** The view of the page the pager shows. */
    private static View page(PracticeActivity practice) {
        // A short idle lets the pager attach the fragment for a newly set position. The shown page
        // is found as the fragment whose menu is visible, because the pager adapter marks only its
        // current item that way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        for (Fragment fragment : practice.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The filter label opens a PopupWindow. The option is clicked in the latest popup, and the
     * reload it starts is completed by load().
     */
    private void filter(PracticeActivity practice, int optionId) {
        practice.findViewById(R.id.tvBookmarkFilter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(optionId).performClick();
        load();
    }

    /**
     * A view with no background yields 0, which is how an unanswered option reads; any other
     * background is cast to ColorDrawable to get its colour.
     */
    private static int background(View view) {
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void browseShowsEachQuestionWithItsSignAndOptionsPageByPage() {
        PracticeActivity practice = openFromHome();
        assertEquals("1/24", counter(practice));
        View page = page(practice);
        assertEquals("Near a pedestrian crossing, when the pedestrians are waiting to cross the road, you should",
                ((TextView) page.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ivQueSign).getVisibility());
        assertEquals("Stop the vehicle and wait till the pedestrians cross the road",
                ((TextView) page.findViewById(R.id.tvOption3)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tvOption4).getVisibility());
        // Previous is hidden on the first question and appears from the second on.
        assertEquals(View.GONE, practice.findViewById(R.id.layoutPrevious).getVisibility());

        practice.findViewById(R.id.ivNext).performClick();
        assertEquals("2/24", counter(practice));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.layoutPrevious).getVisibility());
        practice.findViewById(R.id.ivPrevious).performClick();
        assertEquals("1/24", counter(practice));

        // Question 17 is a sign question; question 24 has sign options (ad pages sit after every 5th question).
        pager(practice).setCurrentItem(19, false);
        // Worked: position 19 is question 17 plus the two ad pages after questions 5 and 10, and
        // position 27 is question 24 plus three ads (after 5, 10 and 15).
        assertEquals("17/24", counter(practice));
        page = page(practice);
        ImageView sign = page.findViewById(R.id.ivQueSign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertNotNull(sign.getDrawable());
        pager(practice).setCurrentItem(27, false);
        assertEquals("24/24", counter(practice));
        TextView option4 = page(practice).findViewById(R.id.tvOption4);
        assertEquals(View.VISIBLE, option4.getVisibility());
        // Index 1 of getCompoundDrawables is the top drawable, so this sign option carries its
        // image above its text.
        assertNotNull(option4.getCompoundDrawables()[1]);
        // Next is hidden on the last question.
        assertEquals(View.GONE, practice.findViewById(R.id.layoutNext).getVisibility());
    }

    @Test
    public void answeringShowsRightAndWrongOnceAndCounts() {
        PracticeActivity practice = openFromHome();
        int green = practice.getColor(R.color.appColorGreen);
        int red = practice.getColor(R.color.appColorRed);
        View page = page(practice);
        // Option 3 is right for question 1, so it turns green. The later tap on option 1 leaves it
        // uncoloured and the right count at 1, so a page takes only its first answer.
        page.findViewById(R.id.tvOption3).performClick();
        assertEquals(green, background(page.findViewById(R.id.tvOption3)));
        page.findViewById(R.id.tvOption1).performClick();
        assertEquals(0, background(page.findViewById(R.id.tvOption1)));
        assertEquals("1", ((TextView) practice.findViewById(R.id.tvRightCount)).getText().toString());

        practice.findViewById(R.id.ivNext).performClick();
        page = page(practice);
        // On question 2 option 1 is wrong. It turns red, the right option 3 is also marked green,
        // and the wrong count becomes 1 while the right count stays at 1.
        page.findViewById(R.id.tvOption1).performClick();
        assertEquals(red, background(page.findViewById(R.id.tvOption1)));
        assertEquals(green, background(page.findViewById(R.id.tvOption3)));
        assertEquals("1", ((TextView) practice.findViewById(R.id.tvRightCount)).getText().toString());
        assertEquals("1", ((TextView) practice.findViewById(R.id.tvWrongCount)).getText().toString());
    }

    @Test
    public void bookmarkIsStoredAndListedByTheBookmarksFilter() {
        PracticeActivity practice = openFromHome();
        practice.findViewById(R.id.ivNext).performClick();
        page(practice).findViewById(R.id.ivBookmark).performClick();
        // Reading the database directly proves the bookmark on question 2 was stored, not only
        // drawn.
        assertTrue(new DatabaseHelper(practice).hasBookmarks(0));

        filter(practice, R.id.tvBookmarks);
        assertEquals("1/1", counter(practice));
        assertEquals("You are approaching a narrow bridge and another vehicle is about to enter the bridge from the other side. You should",
                ((TextView) page(practice).findViewById(R.id.tvQuestion)).getText().toString());
        // Tapping the bookmark again in the Bookmarks view removes it from the database.
        page(practice).findViewById(R.id.ivBookmark).performClick();
        assertFalse(new DatabaseHelper(practice).hasBookmarks(0));
    }

    @Test
    public void filtersReloadTheMatchingQuestionsAndSaveTheChoice() {
        PracticeActivity practice = openFromHome();
        SessionManager session = new SessionManager(practice);
        // Traffic Signs narrows the list to the 7 sign questions, every one showing its sign, and
        // the choice is saved in the session.
        filter(practice, R.id.tvTrafficSigns);
        assertEquals("1/7", counter(practice));
        assertEquals(View.VISIBLE, page(practice).findViewById(R.id.ivQueSign).getVisibility());
        assertEquals(PracticeActivity.QuestionFilter.TrafficSign, session.getSavedFilter());

        // Question narrows the list to the 17 plain questions.
        filter(practice, R.id.tvQuestion);
        assertEquals("1/17", counter(practice));
        assertEquals(PracticeActivity.QuestionFilter.Question, session.getSavedFilter());

        // With nothing bookmarked, the empty layout and message show, and the saved filter stays
        // Question, so choosing Bookmarks is not stored.
        filter(practice, R.id.tvBookmarks);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.layoutNoQuestion).getVisibility());
        assertEquals(practice.getString(R.string.no_question_bookmarked_message),
                ((TextView) practice.findViewById(R.id.tvNoQuestion)).getText().toString());
        assertEquals(PracticeActivity.QuestionFilter.Question, session.getSavedFilter());

        // All brings back the 24 questions and resets the label.
        filter(practice, R.id.tvAll);
        assertEquals("1/24", counter(practice));
        assertEquals(practice.getString(R.string.all), ((TextView) practice.findViewById(R.id.tvBookmarkFilter)).getText().toString());
    }

    @Test
    public void goToQuestionJumpsThereOrShowsTheInvalidMessage() {
        PracticeActivity practice = openFromHome();
        // Tapping the counter opens the go-to dialog, whose positive button stays disabled while
        // the field is empty.
        practice.findViewById(R.id.tvPageCounter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edtPageNumber);
        assertFalse(dialog.findViewById(R.id.tvDialogPositive).isEnabled());

        // 25 is past the 24 questions: the field is cleared, the hint shows the invalid message,
        // and the dialog stays open.
        number.setText("25");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(dialog.isShowing());
        assertEquals("", number.getText().toString());
        assertEquals(practice.getString(R.string.invalid_question_number), number.getHint().toString());
        assertFalse(dialog.findViewById(R.id.tvDialogPositive).isEnabled());

        // 12 is accepted: Done closes the dialog and moves the pager to position 13, which is
        // question 12 plus the ad pages after questions 5 and 10.
        number.setText("12");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals("12/24", counter(practice));
        assertEquals(13, pager(practice).getCurrentItem());
    }

    @Test
    public void reopeningOffersToResumeAtTheSavedQuestion() {
        // The first Practice is left on question 3 without being finished, and the second opening
        // then finds that saved position and offers to resume.
        PracticeActivity first = openFromHome();
        first.findViewById(R.id.ivNext).performClick();
        first.findViewById(R.id.ivNext).performClick();
        assertEquals("3/24", counter(first));

        PracticeActivity practice = openFromHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(practice.getString(R.string.resume_practice_message),
                ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        dialog.findViewById(R.id.tvDialogPositive).performClick();
        assertEquals("3/24", counter(practice));
        // Question 3 comes before the first ad page, so its position is 2.
        assertEquals(2, pager(practice).getCurrentItem());
    }

    @Test
    public void theInterstitialShownAfterEnoughPagesLeavesThePracticeOpenBehindIt() {
        PracticeActivity practice = openFromHome();
        SessionManager session = new SessionManager(practice);
        // Steps forward one position at a time, at most 10, until the session's page-view count
        // drops back to 0.
        int page = 0;
        do {
            pager(practice).setCurrentItem(++page, false);
        } while (session.getPageViews() != 0 && page < 10);
        assertEquals(0, session.getPageViews());
        // Pausing and stopping, as a covering interstitial would, must not finish Practice.
        controller.pause().stop();
        assertFalse(practice.isFinishing());
    }

    @Test
    public void adPagesSitAfterEveryIntervalAndAreNotCounted() {
        PracticeActivity practice = openFromHome();
        // 24 questions plus 4 ad pages, one after each of questions 5, 10, 15 and 20, with none
        // after the last question.
        assertEquals(24 + 4, pager(practice).getAdapter().getCount());
        pager(practice).setCurrentItem(5, false);
        // Position 5 is the first ad page, and the counter keeps showing question 5 there, so ad
        // pages are not counted.
        assertEquals("5/24", counter(practice));
        View adPage = page(practice);
        assertTrue(adPage.findViewById(R.id.layoutAdPage) != null);
        assertTrue(((ViewGroup) adPage.findViewById(R.id.layoutAdPage)).getChildAt(0) instanceof AdView);
        pager(practice).setCurrentItem(6, false);
        assertEquals("6/24", counter(practice));
    }
}
