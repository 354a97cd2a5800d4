/*
 * Opens QuestionBankActivity from Home's button and checks its two pager tabs, each a fragment
 * with a RecyclerView. Tab 0 lists the 17 plain questions and tab 1 the 7 sign questions, each
 * with its answer. The fragments' loading tasks run only when load() releases the
 * PausedExecutorService, so tests can act before loading, for example pressing back. Bookmarks are
 * set through DatabaseHelper before opening. The filter popup, which hides its Traffic Signs and
 * Question options here, narrows both tabs, and the tooltip count is read from SessionManager.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.QuestionBankActivity;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.view.ViewGroup;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankActivityTest {

    /** The fragments' loading tasks wait here until a test runs them. */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private ActivityController<QuestionBankActivity> controller;

    private QuestionBankActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnQuestionBank).performClick();
        // No load() here, so the fragments' tasks stay queued until a test releases them.
        controller = Robolectric.buildActivity(QuestionBankActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    private void load() {
        background.runAll();
        // A layout pass needs the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reaches a tab's RecyclerView through the adapter's getItem and the fragment's view.
     */
    private static RecyclerView list(QuestionBankActivity bank, int tab) {
        ViewPager pager = bank.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).requireView().findViewById(R.id.rvQuestions);
    }

    /**
     * Before loading completes a list has no adapter, which reads as 0 items.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The event must match a log message on the Analytics tag exactly.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals(event));
    }

    private static void filter(QuestionBankActivity bank, int optionId) {
        bank.findViewById(R.id.tvBookmarkFilter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Every pick also checks that Traffic Signs and Question are hidden in this screen's
        // popup.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tvTrafficSigns).getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tvQuestion).getVisibility());
        popup.getContentView().findViewById(optionId).performClick();
    }

    @Test
    public void twoTabsListTheQuestionsAndTheSignsWithTheirAnswers() {
        QuestionBankActivity bank = openFromHome();
        load();
        assertTrue(logged("Question Bank | NoSign Ques | View"));
        RecyclerView questions = list(bank, 0);
        assertEquals(17, count(questions));
        View first = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Stop the vehicle and wait till the pedestrians cross the road",
                ((TextView) first.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.ivQueSign).getVisibility());

        ((ViewPager) bank.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Switching to tab 1 logs the sign-tab event, and idling lets the fragment's view settle
        // before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Question Bank | Sign Ques | View"));
        RecyclerView signs = list(bank, 1);
        assertEquals(7, count(signs));
        View sign = signs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Stop", ((TextView) sign.findViewById(R.id.tvAnswer)).getText().toString());
        assertTrue(((ImageView) sign.findViewById(R.id.ivQueSign)).getDrawable() != null);
    }

    @Test
    public void bookmarksFilterShowsOnlyBookmarkedQuestionsInBothTabs() {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Question 2 is plain and question 18 is a sign, so the Bookmarks filter leaves one item
        // in each tab.
        database.setBookmark(2, true);
        database.setBookmark(18, true);
        QuestionBankActivity bank = openFromHome();
        load();

        filter(bank, R.id.tvBookmarks);
        load();
        assertEquals(bank.getString(R.string.bookmarks), ((TextView) bank.findViewById(R.id.tvBookmarkFilter)).getText().toString());
        assertEquals(1, count(list(bank, 0)));
        assertEquals(1, count(list(bank, 1)));
        assertEquals("18. This sign means", ((TextView) list(bank, 1).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvQuestion)).getText().toString());

        filter(bank, R.id.tvAll);
        load();
        assertEquals(17, count(list(bank, 0)));
        assertEquals(7, count(list(bank, 1)));
    }

    @Test
    public void afterARotationTheFilterReachesTheShownPages() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).setBookmark(2, true);
        openFromHome();
        load();
        // recreate() replaces the activity as a rotation does, and the filter chosen afterwards
        // must still reach the pages the new pager shows.
        QuestionBankActivity bank = controller.recreate().get();
        load();
        filter(bank, R.id.tvBookmarks);
        load();
        assertEquals(1, count(list(bank, 0)));
    }

    @Test
    public void tooltipShowsAtMostTwiceAndOnlyWithBookmarks() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        openFromHome();
        // With no bookmarks the tooltip is not shown and the count stays 0.
        assertEquals(0, session.getTooltipShownCount());

        new DatabaseHelper(RuntimeEnvironment.getApplication()).setBookmark(5, true);
        // With a bookmark each opening raises the count, and it stops at 2: openings two to four
        // give 1, 2 and 2.
        openFromHome();
        assertEquals(1, session.getTooltipShownCount());
        openFromHome();
        openFromHome();
        assertEquals(2, session.getTooltipShownCount());
    }

    @Test
    public void backCancelsTheLoadingAndLeaves() {
        QuestionBankActivity bank = openFromHome();
        // Back is pressed while the loading tasks are still queued, so load() afterwards must not
        // fill either list.
        bank.onBackPressed();
        load();
        assertTrue(bank.isFinishing());
        assertNull(list(bank, 0).getAdapter());
        assertNull(list(bank, 1).getAdapter());
    }

    @Test
    public void bannerShowsThroughTheAdStandIn() {
        // The banner container is visible and holds an AdView as its first child.
        QuestionBankActivity bank = openFromHome();
        ViewGroup banner = bank.findViewById(R.id.layoutBannerAdMob);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
