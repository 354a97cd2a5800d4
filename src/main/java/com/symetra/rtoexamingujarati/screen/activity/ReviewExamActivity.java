/*
 * Shows the results of a finished exam. The question list and the right and wrong counts arrive as
 * intent extras, the questions fill a RecyclerView through ExamReviewAdapter, and the counts go
 * into the toolbar. Bookmark toggles come back from the adapter through onBookmarkChanged, which
 * writes both the database and the in-memory list. A banner ad loads at the end of onCreate from
 * AdMob or Facebook as SessionManager settings choose, and the two buttons either restart the exam
 * or close this screen.
 */
package com.symetra.rtoexamingujarati.screen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.adapter.ExamReviewAdapter;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.model.Question;
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper;
import com.symetra.rtoexamingujarati.utils.AppUtils;
import com.symetra.rtoexamingujarati.utils.ConnectionDetector;
import com.symetra.rtoexamingujarati.utils.SessionManager;
import com.symetra.rtoexamingujarati.utils.ValueUtils;
import com.symetra.rtoexamingujarati.widget.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReviewExamActivity extends BaseActivity
        implements View.OnClickListener, ExamReviewAdapter.OnBookmarkListener {
    private SessionManager sessionManager;
    private ConnectionDetector connectionDetector;
    private DatabaseHelper databaseHelper;
    /**
     * Empty until onCreate replaces it with the quesList extra; the adapter and the bookmark
     * handler both index into this list.
     */
    private ArrayList<Question> questionList = new ArrayList<>();
    private int totalQuestions;
    private AdView facebookAdView;
    private ExamReviewAdapter reviewAdapter;
    private AnalyticsHelper analyticsHelper;
    /**
     * Lazily built map from view id to view, used by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Shows a banner only when the remove-ads purchase is absent, the device is connected and the
     * ad status is 1. Type 1 loads AdMob and type 2 loads Facebook. Every other case, including
     * status 1 with any other type, falls through and hides both banner containers. attempt counts
     * loads, starting at 1 from onCreate.
     */
    private void loadBannerAd(final int attempt) {
        if (!this.databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (this.connectionDetector.isConnected()) {
                if (this.sessionManager.getAdStatus() == 1) {
                    // 1: AdMob banner, 2: Facebook banner
                    if (this.sessionManager.getBannerAdType() == 1) {
                        View bannerLayout = this.findCachedViewById(R.id.layoutBannerAdMob);
                        bannerLayout.setVisibility(View.VISIBLE);
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                        adView.setAdUnitId(this.getString(R.string.ad_id_banner_am_exam));
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // Retry until the configured number of attempts is reached
                                if (attempt < sessionManager.getMaxAdRetries()) {
                                    loadBannerAd(attempt + 1);
                                }

                            }
                        });
                        RelativeLayout adViewContainer = (RelativeLayout) this.findCachedViewById(R.id.layoutBannerAdMob);
                        ValueUtils.attachAdView(this, adViewContainer, adView);
                        adView.loadAd(new AdRequest.Builder().build());
                        return;
                    }

                    if (this.sessionManager.getBannerAdType() == 2) {
                        // Any earlier banner in the container is removed before this one is added.
                        this.facebookAdView = new AdView(this, this.getString(R.string.ad_id_banner_fb_exam), AdSize.BANNER_HEIGHT_50);

                        try {
                            ((LinearLayout) this.findCachedViewById(R.id.layoutBannerFB)).removeAllViews();
                            ((LinearLayout) this.findCachedViewById(R.id.layoutBannerFB)).addView(this.facebookAdView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (this.facebookAdView != null) {
                            this.facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    View adMobLayout = ReviewExamActivity.this.findCachedViewById(R.id.layoutBannerAdMob);
                                    adMobLayout.setVisibility(View.GONE);
                                    View fbLayout = ReviewExamActivity.this.findCachedViewById(R.id.layoutBannerFB);
                                    fbLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The Facebook container is shown only once an ad has loaded.
                                    View fbLayout = ReviewExamActivity.this.findCachedViewById(R.id.layoutBannerFB);
                                    fbLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });
                        }

                        if (this.facebookAdView != null) {
                            this.facebookAdView.loadAd();
                        }

                        return;
                    }
                }
            }
        }

        View adMobLayout = this.findCachedViewById(R.id.layoutBannerAdMob);
        adMobLayout.setVisibility(View.GONE);
        View fbLayout = this.findCachedViewById(R.id.layoutBannerFB);
        fbLayout.setVisibility(View.GONE);
    }

    private void setupButtons() {
        this.findCachedViewById(R.id.btnTryAgain).setOnClickListener(this);
        this.findCachedViewById(R.id.btnHome).setOnClickListener(this);
    }

    @Override
    public void onBookmarkChanged(int pos, boolean isBookmarked) {
        // pos indexes questionList, the list the adapter shows. The database is written first,
        // then the in-memory flag, and then the whole list is redrawn.
        this.databaseHelper.setBookmark(this.questionList.get(pos).getQuesId(), isBookmarked);
        this.questionList.get(pos).setBookmarked(isBookmarked);
        if (this.reviewAdapter != null) {
            this.reviewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Looks each id up once and keeps the view; a null result is stored but searched again next
     * time, since get returns null for it too.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Home only finishes; Try Again logs the event, starts a new ExamActivity and then
        // finishes this screen too; other ids do nothing.
        int id = view.getId();
        if (id != R.id.btnHome) {
            if (id != R.id.btnTryAgain) {
                return;
            }
            this.analyticsHelper.trackEvent("Exam", "Review Exam", "Try Again");
            Intent intent = new Intent(this, ExamActivity.class);
            this.startActivity(intent);
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_exam);
        this.databaseHelper = new DatabaseHelper(this);
        this.sessionManager = new SessionManager(this);
        this.connectionDetector = new ConnectionDetector(this);
        // Initialised before loadBannerAd, at the end of this method, makes the first request.
        MobileAds.initialize(this.getApplicationContext(), this.getString(R.string.admob_app_id));
        this.analyticsHelper = new AnalyticsHelper(this);
        this.totalQuestions = new SessionManager(this).getTotalQuestions();
        ((TextView) this.findCachedViewById(R.id.toolbar).findViewById(R.id.tvRightCount)).setTypeface(AppUtils.INSTANCE.getTypeface(this, 5), Typeface.BOLD);
        ((TextView) this.findCachedViewById(R.id.toolbar).findViewById(R.id.tvWrongCount)).setTypeface(AppUtils.INSTANCE.getTypeface(this, 5), Typeface.BOLD);
        this.setupButtons();
        CustomTextView toolbarTitle = (CustomTextView) this.findCachedViewById(R.id.toolbar).findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText(this.getString(R.string.scorecard));
        ((Toolbar) this.findCachedViewById(R.id.toolbar).findViewById(R.id.toolbar)).setNavigationIcon(null);
        if (this.getIntent() != null) {
            if (this.getIntent().hasExtra("quesList")) {
                // Must be read before the adapter is built below, which takes this list; with no
                // extra the list stays empty.
                this.questionList = this.getIntent().getParcelableArrayListExtra("quesList");
            }

            // Each count is set only when its extra is present; otherwise the layout's own text
            // stays.
            if (this.getIntent().hasExtra("rightCount")) {
                ((TextView) this.findCachedViewById(R.id.toolbar).findViewById(R.id.tvRightCount)).setText(String.valueOf(this.getIntent().getIntExtra("rightCount", 0)));
            }

            if (this.getIntent().hasExtra("wrongCount")) {
                ((TextView) this.findCachedViewById(R.id.toolbar).findViewById(R.id.tvWrongCount)).setText(String.valueOf(this.getIntent().getIntExtra("wrongCount", 0)));
            }
        }

        ((RecyclerView) this.findCachedViewById(R.id.rvReviewQuestions)).setLayoutManager(new LinearLayoutManager(this));
        this.reviewAdapter = new ExamReviewAdapter(this, this.totalQuestions, this.questionList, this);
        ((RecyclerView) this.findCachedViewById(R.id.rvReviewQuestions)).setAdapter(this.reviewAdapter);
        this.loadBannerAd(1);
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook banner that loadBannerAd created, if one exists.
        if (this.facebookAdView != null) {
            this.facebookAdView.destroy();
        }

        super.onDestroy();
    }
}
