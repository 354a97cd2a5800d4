/*
 * Fills a practice ad page with a banner, choosing the provider from the viewType argument. A
 * viewType of 1 adds an AdMob view; any other value adds an Audience Network banner 50 dp high.
 * onDestroyView destroys the Audience Network view.
 */
package com.symetra.rtoexamingujarati.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.symetra.rtoexamingujarati.R

/**
 * An ad page among the practice questions: placement 1 shows an AdMob ad, placement 2 an Audience Network one.
 */
class ImageFragmentFactory : Fragment() {

    companion object {
        fun newInstance(position: Int, viewType: Int): Fragment {
            val fragment = ImageFragmentFactory()
            fragment.arguments = Bundle().apply { putInt("viewType", viewType) }
            return fragment
        }
    }

    private var facebookAdView: AdView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_practice_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutAdPage = view.findViewById<RelativeLayout>(R.id.layoutAdPage)
        // Only exactly 1 selects AdMob, so 2 and any unexpected value both fall to the else
        // branch.
        if (requireArguments().getInt("viewType") == 1) {
            val adView = com.google.android.gms.ads.AdView(requireContext())
            adView.adUnitId = getString(R.string.ad_id_banner_am_practice)
            layoutAdPage.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        } else {
            facebookAdView = AdView(requireContext(), getString(R.string.ad_id_banner_fb_practice), AdSize.BANNER_HEIGHT_50)
            layoutAdPage.addView(facebookAdView)
            facebookAdView?.loadAd()
        }
    }

    override fun onDestroyView() {
        // facebookAdView stays null on the AdMob branch, so this call only acts on Audience
        // Network pages.
        facebookAdView?.destroy()
        super.onDestroyView()
    }
}
