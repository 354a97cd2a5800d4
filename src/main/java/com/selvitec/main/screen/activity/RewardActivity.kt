/*
 * Shows two kinds of AdMob full-screen ads on demand, a plain rewarded ad and a rewarded
 * interstitial, and writes load results and earned rewards to a status text. Each ad is held in a
 * nullable field. A load callback fills that field, and the ad's own full-screen callback clears
 * it on dismissal or on a failed show, so a button only shows something while a loaded ad is
 * waiting. The rewarded ad starts loading as soon as onCreate runs. The first interstitial load
 * waits for the Mobile Ads SDK initialization callback. Loads of both kinds are attempted only
 * when the consent manager reports that ads may be requested.
 */
package com.selvitec.main.screen.activity

import android.os.Bundle
import android.view.View
import com.google.android.ads.mediationtestsuite.MediationTestSuite
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.symetra.rtoexamingujarati.databinding.ActivityRewardBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.ConsentManager
import com.symetra.rtoexamingujarati.screen.activity.BaseActivity

/**
 * The activity is itself the reward listener handed to the rewarded interstitial's show, so that
 * reward is written to statusText. The plain rewarded ad reports its reward to onRewardEarned,
 * which writes it there the same way.
 */
class RewardActivity : BaseActivity(), OnUserEarnedRewardListener {


    val TAG = "RewardActivity"
    lateinit var binding: ActivityRewardBinding
    private var rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd? = null
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Set in onCreate before either load method runs; both read it, so a load started earlier
     * would fail on the uninitialized lateinit.
     */
    private lateinit var consentManager: ConsentManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        consentManager = ConsentManager.getInstance(this)
        // This request is made before MobileAds.initialize is even launched below, so the rewarded
        // ad does not wait for SDK start-up.
        loadRewardedAd()
        CoroutineScope(Dispatchers.IO).launch {
            // The interstitial is first loaded from the initialization completion listener, so its
            // request follows SDK start-up; the coroutine only wraps the initialize call.
            MobileAds.initialize(this@RewardActivity) { loadRewardedInterstitialAd() }
        }


        binding.mediationButton.setOnClickListener { view ->
            openMediationTestSuite(view)
        }

        binding.showAdButton.setOnClickListener { view ->
            showRewardedAdAndReload(view)
        }

        binding.interstitialButton.setOnClickListener { view ->
            showRewardedInterstitialAd(view)
        }

        // Tapping the status text requests a fresh interstitial. A successful load replaces the
        // held one, and a failed load clears it.
        binding.statusText.setOnClickListener { view ->
            reloadInterstitialAd(view)
        }
    }

    private fun openMediationTestSuite(view: View) {
        MediationTestSuite.launch(this)
    }

    private fun showRewardedAdAndReload(view: View) {
        // Shows the held rewarded ad if there is one, then starts an interstitial load whether or
        // not anything was shown.
        showRewardedAd()
        // Load a rewarded interstitial ad for later use
        loadRewardedInterstitialAd()
    }

    private fun showRewardedInterstitialAd(view: View) {
        // Does nothing while the field is null, which is the case before the first successful load
        // and after a dismissal or a failed show.
        rewardedInterstitialAd?.show(this, this)
    }

    private fun reloadInterstitialAd(view: View) {
        loadRewardedInterstitialAd()
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val rewardAmount = rewardItem.amount
        val rewardType = rewardItem.type
        // For a reward of type coins and amount 10 the text becomes "type : coins amount : 10",
        // replacing a message such as "Ad was loaded.".
        binding.statusText.text = "type : $rewardType amount : $rewardAmount"
    }

    /**
     * The request is built either way, but nothing is loaded and the status text is left unchanged
     * when consent does not allow ad requests.
     */
    fun loadRewardedAd() {
        val adRequest = AdRequest.Builder().build()
        if (consentManager.canRequestAds()) {
            com.google.android.gms.ads.rewarded.RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd) {
                    binding.statusText.setText("Ad was loaded.")
                    this@RewardActivity.rewardedAd = rewardedAd
                    // The reference is cleared once the ad is dismissed or fails to show, so an ad
                    // object is never shown twice. A dismissed ad is replaced by a new load;
                    // showRewardedAd does nothing until a load succeeds.
                    this@RewardActivity.rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                        }

                        override fun onAdDismissedFullScreenContent() {
                            this@RewardActivity.rewardedAd = null
                            loadRewardedAd()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            this@RewardActivity.rewardedAd = null
                        }

                        override fun onAdImpression() {
                        }

                        override fun onAdShowedFullScreenContent() {
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // The error's string form is shown as the status, and the field is cleared; no
                    // retry is scheduled here, so the next attempt comes only from another call to
                    // this method.
                    binding.statusText.setText("$adError")
                    rewardedAd = null
                }
            })
        }
    }

    private fun showRewardedAd() {
        rewardedAd?.let { ad ->
            ad.show(this) { rewardItem ->
                onRewardEarned(rewardItem)
            }
        }
    }

    private fun onRewardEarned(rewardItem: RewardItem) {
        onUserEarnedReward(rewardItem)
    }

    /**
     * Nothing here reloads after a dismissal: the field stays null until the show-ad button or a
     * tap on the status text calls this method again.
     */
    private fun loadRewardedInterstitialAd() {
        if (consentManager.canRequestAds()) {
            RewardedInterstitialAd.load(this, "ca-app-pub-3940256099942544/5354046379", AdRequest.Builder().build(), object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    rewardedInterstitialAd = ad
                    rewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            rewardedInterstitialAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            rewardedInterstitialAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                        }

                        override fun onAdImpression() {
                        }

                        override fun onAdClicked() {
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed interstitial load is silent: no status text and no retry, only the
                    // cleared field.
                    rewardedInterstitialAd = null
                }
            })
        }
    }
}
