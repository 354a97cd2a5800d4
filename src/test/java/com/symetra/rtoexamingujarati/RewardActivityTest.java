/*
 * Opens RewardActivity and checks its status text as rewarded ads load and show.
 * showInterstitialWhenLoaded keeps pressing the interstitial button, idling the main looper around
 * each press, until the status reads the reward text, because the ad SDK starts on another thread.
 * The second test shows the rewarded ad twice. The reward text appears after one main-looper task
 * and "Ad was loaded." after a full idle, and an interstitial is ready again afterwards. The last
 * test checks the mediation button starts the ads test suite.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.ads.mediationtestsuite.MediationTestSuiteActivity;
import com.selvitec.main.screen.activity.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    /**
     * The exact status text both ad kinds show once their reward is earned.
     */
    private static final String REWARD = "type : coins amount : 10";

    private RewardActivity open() {
        RewardActivity screen = Robolectric.buildActivity(RewardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private TextView status(RewardActivity screen) {
        return screen.findViewById(R.id.statusText);
    }

    /** Presses "show rewarded interstitial" until one is loaded (the ad SDK starts on a background thread). */
    private void showInterstitialWhenLoaded(RewardActivity screen) throws InterruptedException {
        // Up to 100 presses 50 ms apart (5 s) before the final assertion fails.
        for (int i = 0; i < 100 && !REWARD.equals(status(screen).getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.interstitialButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(REWARD, status(screen).getText().toString());
    }

    @Test
    public void rewardedInterstitialLoadsOnceAdsStartAndItsRewardShowsInTheStatus() throws InterruptedException {
        showInterstitialWhenLoaded(open());
    }

    @Test
    public void rewardedAdLoadsItsRewardShowsInTheStatusAndShowingItLoadsTheNextRewardedAdAndInterstitial() throws InterruptedException {
        RewardActivity screen = open();
        assertEquals("Ad was loaded.", status(screen).getText().toString());
        showInterstitialWhenLoaded(screen);
        // Clearing the status lets each later assertion see only text written after it.
        status(screen).setText("");

        for (int show = 0; show < 2; show++) {
            screen.findViewById(R.id.showAdButton).performClick();
            // One task delivers the reward text, and the full idle after it runs the reload that
            // writes "Ad was loaded."
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(REWARD, status(screen).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Ad was loaded.", status(screen).getText().toString());
        }
        // After the rewarded ads were shown, an interstitial must be available again without
        // waiting.
        status(screen).setText("");
        screen.findViewById(R.id.interstitialButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(REWARD, status(screen).getText().toString());
    }

    @Test
    public void mediationButtonOpensTheTestSuite() {
        RewardActivity screen = open();
        screen.findViewById(R.id.mediationButton).performClick();
        // The started intent names the test suite activity as its component.
        assertEquals(MediationTestSuiteActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
