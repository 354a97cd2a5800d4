/*
 * Robolectric tests of the exam flow. Home shows an exam chooser dialog, the chosen item starts
 * ExamActivity, and the tests answer by clicking an option's radio button and then Next. Timers
 * are driven by advancing the main looper's clock. Before a test the app's SQLite database is
 * edited directly through DatabaseHelper to fix correct answers or remove questions and exams.
 * Afterwards it is read for stored results and bookmarks. A static controller keeps the last built
 * ExamActivity so a test can take it through pause, stop and destroy. The tests also cover
 * results, the rating dialog, the score-card review and the interstitial on leaving.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.screen.activity.ExamActivity;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.ReviewExamActivity;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void forgetSnackbars() throws Exception {
        Snackbars.forget();
    }

    /**
     * Maps option number 1 to 4 onto the four option rows; answer indexes it with option - 1.
     */
    private static final int[] OPTIONS = {R.id.irbOption1, R.id.irbOption2, R.id.irbOption3, R.id.irbOption4};

    /**
     * Advances the main looper clock by millis and runs every task due by then; idleFor(0) runs
     * only what is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SQLiteDatabase db;

    /**
     * Opens the writable database lazily, at most once per test, since JUnit builds a new instance
     * for each test method.
     */
    private SQLiteDatabase db() {
        if (db == null) {
            db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        }
        return db;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Static and overwritten by every openFromHome call, so it holds the most recently opened
     * exam; the stop test uses it to destroy that activity.
     */
    private static ActivityController<ExamActivity> controller;

    /** Home's exam entry, then the choice in its list: 0 = exam 1 (time per question), 1 = exam 2 (total time). */
    private static ExamActivity openFromHome(int choice) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnExam).performClick();
        // Clicks the given item of the latest alert dialog, which is the exam chooser Home just
        // showed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        controller = Robolectric.buildActivity(ExamActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Lets work the activity posted during setup run before the test inspects its views.
        idleFor(0);
        return controller.get();
    }

    private static ExamActivity startExam(int choice) {
        ExamActivity exam = openFromHome(choice);
        // Start hides the instructions and shows the first question.
        exam.findViewById(R.id.btnStart).performClick();
        idleFor(0);
        return exam;
    }

    private static void answer(ExamActivity exam, int option) {
        // Clicks the radio button inside the chosen option row, then Next; an option outside 1 to
        // 4 throws ArrayIndexOutOfBoundsException.
        exam.findViewById(OPTIONS[option - 1]).findViewById(R.id.rbQuestion).performClick();
        exam.findViewById(R.id.btnNext).performClick();
        idleFor(0);
    }

    /** Exam 1 to its result: option 1 is made right for every question, the first rightAnswers questions take it. */
    private ExamActivity finishExam(int rightAnswers) {
        // Makes option 1 correct for every question. For example finishExam(6) answers six
        // questions with option 1 and four with option 2, giving 6 right and 4 wrong.
        db().execSQL("UPDATE question SET correct_answer_no = 1");
        ExamActivity exam = startExam(0);
        // Ten answers, matching the "1/10" count exam 1 shows.
        for (int i = 0; i < 10; i++) {
            answer(exam, i < rightAnswers ? 1 : 2);
        }
        return exam;
    }

    private long bookmarked() {
        // Bookmarks are stored as the text 'TRUE', so this counts bookmarked question rows.
        return DatabaseUtils.queryNumEntries(db(), "question", "is_bookmarked = 'TRUE'");
    }

    @Test
    public void homeStoresTheChosenExamAndItsInstructionsShowCountPassMarkAndSeconds() {
        ExamActivity exam = openFromHome(1);
        // Choice 1 stores exam id 2, and its instructions show 15 questions, pass mark 9 and 32
        // seconds; 15 × 32 = 480 is the total the timed test later sees.
        assertEquals(2, new SessionManager(exam).getSelectedExamId());
        assertEquals(exam.getString(R.string.instructions_message, "15", "9", "32"), text(exam, R.id.tvInstructionsMessage));
    }

    @Test
    public void aChosenExamMissingFromTheDatabaseOpensWithoutNumbersAndItsStartDoesNothing() {
        // With exam 2's row gone, the instructions are formatted with the string "null" for each
        // number, and Start leaves the instructions visible.
        db().execSQL("DELETE FROM exam WHERE exam_id = 2");
        ExamActivity exam = openFromHome(1);
        assertEquals(exam.getString(R.string.instructions_message, "null", "null", "null"), text(exam, R.id.tvInstructionsMessage));
        exam.findViewById(R.id.btnStart).performClick();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.svInstructions).getVisibility());
    }

    @Test
    public void takingTheExamScoresEachAnswerAndEndsWithTheResult() {
        // Ten questions are left, among them the one with sign options.
        db().execSQL("DELETE FROM question WHERE ques_id BETWEEN 10 AND 23");
        db().execSQL("UPDATE question SET correct_answer_no = 1");
        ExamActivity exam = startExam(0);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.layoutExam).getVisibility());
        assertEquals("1/10", text(exam, R.id.tvQuestionCounter));
        // Exam 1 gives each question its own 30 seconds.
        assertEquals("30s", text(exam, R.id.tvTime));

        // Next with no option selected shows a snackbar and stays on question 1.
        exam.findViewById(R.id.btnNext).performClick();
        idleFor(0);
        assertEquals("Please select one option", text(exam, com.google.android.material.R.id.snackbar_text));
        assertEquals("1/10", text(exam, R.id.tvQuestionCounter));

        boolean signOptionsSeen = false;
        for (int i = 0; i < 10; i++) {
            View option1 = exam.findViewById(R.id.irbOption1);
            // The sign question shows images instead of text, so option 1's image is visible and
            // its radio label is empty.
            boolean signOptions = text(exam, R.id.tvQuestion).equals("Q. Which of these signs means No entry?");
            signOptionsSeen |= signOptions;
            assertEquals(signOptions ? View.VISIBLE : View.GONE, option1.findViewById(R.id.ivImage).getVisibility());
            assertEquals(signOptions, ((TextView) option1.findViewById(R.id.rbQuestion)).getText().length() == 0);
            // The button reads "Finish" on the tenth question only.
            assertEquals(i == 9 ? "Finish" : "Next", text(exam, R.id.btnNext));

            // First seven right, last three wrong. For example after i = 8 the counts are min(9,
            // 7) = 7 right and max(2, 0) = 2 wrong.
            answer(exam, i < 7 ? 1 : 2);
            assertEquals(String.valueOf(Math.min(i + 1, 7)), text(exam, R.id.tvRightCount));
            assertEquals(String.valueOf(Math.max(i - 6, 0)), text(exam, R.id.tvWrongCount));
            // No counter check after the last answer, because the result replaces the exam layout.
            if (i < 9) {
                assertEquals((i + 2) + "/10", text(exam, R.id.tvQuestionCounter));
            }
        }
        assertTrue(signOptionsSeen);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.layoutResult).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.layoutExam).getVisibility());
    }

    @Test
    public void anExpiredQuestionCountsWrongAndTheTotalTimeModeGetsTheWholeTotal() {
        ExamActivity perQuestion = startExam(0);
        // At 29.8 s question 1 is still shown; by 30.1 s the timer has moved on, counting the
        // unanswered question wrong while the exam keeps running.
        idleFor(29_800);
        assertEquals("1/10", text(perQuestion, R.id.tvQuestionCounter));
        idleFor(300);
        assertEquals("2/10", text(perQuestion, R.id.tvQuestionCounter));
        assertEquals("1", text(perQuestion, R.id.tvWrongCount));
        assertEquals(View.VISIBLE, perQuestion.findViewById(R.id.layoutExam).getVisibility());

        // Exam 2 runs one 480 s clock: at 479 s it is still going, by 480.1 s it ends, and only
        // the question on screen is counted wrong.
        ExamActivity totalTime = startExam(1);
        assertEquals("480s", text(totalTime, R.id.tvTime));
        idleFor(479_000);
        assertEquals(View.VISIBLE, totalTime.findViewById(R.id.layoutExam).getVisibility());
        idleFor(1_100);
        assertEquals(View.VISIBLE, totalTime.findViewById(R.id.layoutResult).getVisibility());
        assertEquals("1", text(totalTime, R.id.tvWrongCount));
    }

    @Test
    public void aPassIsStoredAndASecondLaterAsksForARatingAnsweredThroughRequestCode1001() {
        // Six right passes exam 1 and stores result "1" in its row; finishExam(5) below fails and
        // stores "0".
        ExamActivity exam = finishExam(6);
        assertEquals(exam.getString(R.string.result_passed_title), text(exam, R.id.tvResultTitle));
        assertEquals(R.drawable.ic_happy, shadowOf(((ImageView) exam.findViewById(R.id.ivCharacter)).getDrawable()).getCreatedFromResId());
        assertEquals("1", DatabaseUtils.stringForQuery(db(), "SELECT result FROM exam WHERE exam_id = 1", null));

        // The rating dialog appears between 900 and 1000 ms after the result, not sooner.
        Dialog before = ShadowDialog.getLatestDialog();
        idleFor(900);
        assertEquals(before, ShadowDialog.getLatestDialog());
        idleFor(100);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate the app", ((TextView) rate.findViewById(R.id.tvDialogTitle)).getText().toString());
        // The positive choice opens the store page for result with request code 1001; feeding a
        // result back shows the thanks toast.
        rate.findViewById(R.id.tvDialogPositive).performClick();
        ShadowActivity.IntentForResult store = shadowOf(exam).getNextStartedActivityForResult();
        assertEquals(1001, store.requestCode);
        assertEquals("market://details?id=com.symetra.rtoexamingujarati", store.intent.getDataString());
        shadowOf(exam).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertEquals("Thank you for rating the app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneAnswerBelowTheMinimumFailsWithoutARatingPrompt() {
        ExamActivity exam = finishExam(5);
        assertEquals(exam.getString(R.string.result_failed_title), text(exam, R.id.tvResultTitle));
        assertEquals(R.drawable.ic_sad, shadowOf(((ImageView) exam.findViewById(R.id.ivCharacter)).getDrawable()).getCreatedFromResId());
        assertEquals("0", DatabaseUtils.stringForQuery(db(), "SELECT result FROM exam WHERE exam_id = 1", null));
        Dialog before = ShadowDialog.getLatestDialog();
        // A failed exam shows no new dialog even after two seconds.
        idleFor(2_000);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBookmarkIconTogglesTheQuestionInTheDatabase() {
        ExamActivity exam = startExam(0);
        ImageView bookmark = exam.findViewById(R.id.ivBookmark);
        // Each click flips the question's bookmark in the database and swaps the icon; a second
        // click removes it.
        bookmark.performClick();
        assertEquals(1, bookmarked());
        assertEquals(R.drawable.ic_bookmark_highlighted, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        bookmark.performClick();
        assertEquals(0, bookmarked());
    }

    @Test
    public void backOrTheToolbarArrowAsksBeforeStopping() {
        ExamActivity exam = startExam(0);
        // Back opens the stop dialog; the negative choice dismisses it and keeps the exam running.
        exam.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Stop the exam?", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        dialog.findViewById(R.id.tvDialogNegative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(exam.isFinishing());

        ViewGroup toolbar = exam.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is its ImageButton child; clicking it opens the same stop
        // dialog, whose positive choice finishes the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void aStoppedExamIsNeitherScoredNorRated() {
        db().execSQL("UPDATE question SET correct_answer_no = 1");
        // Result is read before the exam so the check below compares against the earlier value,
        // shown as 'none' when null.
        String result = DatabaseUtils.stringForQuery(db(), "SELECT ifnull(result, 'none') FROM exam WHERE exam_id = 1", null);
        ExamActivity exam = startExam(0);
        // Six right answers would be enough to pass had the exam finished.
        for (int i = 0; i < 6; i++) {
            answer(exam, 1);
        }
        exam.onBackPressed();
        Dialog stop = ShadowDialog.getLatestDialog();
        stop.findViewById(R.id.tvDialogPositive).performClick();
        assertTrue(exam.isFinishing());
        // Destroys the stopped activity, then runs the clock past every per-question timer plus
        // two seconds; neither the stored result nor the dialog shown changes.
        controller.pause().stop().destroy();

        idleFor(10 * 30_000 + 2_000);
        assertEquals(result, DatabaseUtils.stringForQuery(db(), "SELECT ifnull(result, 'none') FROM exam WHERE exam_id = 1", null));
        assertEquals(stop, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theScoreCardListsTheAnswersBookmarksTriesAgainAndGoesHome() {
        ExamActivity exam = finishExam(6);
        // The score card finishes the exam and starts the review, whose intent is kept for a
        // second review below.
        exam.findViewById(R.id.tvScoreCard).performClick();
        assertTrue(exam.isFinishing());
        Intent intent = shadowOf(exam).getNextStartedActivity();
        ReviewExamActivity review = Robolectric.buildActivity(ReviewExamActivity.class, intent).setup().get();
        idleFor(0);
        assertEquals("6", text(review, R.id.tvRightCount));
        assertEquals("4", text(review, R.id.tvWrongCount));
        RecyclerView list = review.findViewById(R.id.rvReviewQuestions);
        assertEquals(10, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes the RecyclerView create row views that can be
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("1/10", ((TextView) row.findViewById(R.id.tvQuestionNo)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvMyAnswer)).getText().toString().startsWith("Your answer: "));

        // Bookmarking from a review row writes to the same database column the exam screen uses.
        row.findViewById(R.id.ivBookmark).performClick();
        assertEquals(1, bookmarked());

        // Try again starts a new ExamActivity and finishes the review.
        review.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(ExamActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());

        ReviewExamActivity again = Robolectric.buildActivity(ReviewExamActivity.class, intent).setup().get();
        // Home finishes the review without starting any activity.
        again.findViewById(R.id.btnHome).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void homeAfterTheResultShowsTheLoadedInterstitial() throws Exception {
        ExamActivity exam = finishExam(6);
        // Reads the private adMobInterstitial field by reflection, so renaming that field breaks
        // this test.
        java.lang.reflect.Field field = ExamActivity.class.getDeclaredField("adMobInterstitial");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(exam);
        assertTrue(interstitial.isLoaded());
        exam.findViewById(R.id.tvHome).performClick();
        assertTrue(exam.isFinishing());
        // The ad was loaded before Home and no longer is afterwards, which the test takes as it
        // having been shown.
        assertFalse("shown", interstitial.isLoaded());
    }
}
