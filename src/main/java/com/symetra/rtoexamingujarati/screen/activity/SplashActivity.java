/*
 * Splash screen that plays a background animation and builds the database through DatabaseHelper,
 * which reports back through onComplete. Once that callback arrives, a Handler waits four seconds,
 * then opens HomeActivity, finishes this screen and fades between the two. A tap on the contact
 * layout logs an analytics event and opens a website in a browser.
 */
package com.symetra.rtoexamingujarati.screen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper;
import com.symetra.rtoexamingujarati.utils.Logger;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import java.util.HashMap;

public final class SplashActivity extends AppCompatActivity
        implements DatabaseHelper.DatabaseListener {
    private AnalyticsHelper analyticsHelper;
    /**
     * Posts the delayed move to Home; kept as a field so onDestroy can clear its queue.
     */
    private final Handler handler = new Handler();
    private HashMap<Integer, View> viewCache;

    private final void setupContactLink() {
        this.findCachedViewById(R.id.layoutSymeTra).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                analyticsHelper.trackEvent("Contact Us", "Northwind Website", "View");

                try {
                    // If the page cannot be opened, for example when no app can handle the link,
                    // the error is logged and the splash carries on.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.northwind.example/"));
                    SplashActivity.this.startActivity(intent);
                } catch (Exception e) {
                    Logger.errorLog.log("Error in opening URL: " + e.getMessage());
                }

            }
        });
    }

    private final void startSplashAnimation() {
        this.findCachedViewById(R.id.ivSplashBackground)
                .startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_splash_back));
    }

    @Override
    public void onComplete(String message) {
        // The 4000 ms delay starts when the database reports completion, not when the screen
        // opens, so the splash lasts the setup time plus four seconds.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                // Called right after finish, so the fade replaces the default transition.
                SplashActivity.this.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        }, 4000L);
        Logger.errorLog.log("OnComplete : " + message);
    }

    /**
     * Looks each id up once and keeps the view; a null result is stored but searched again next
     * time.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        this.analyticsHelper = new AnalyticsHelper(this);
        // The helper is not kept; the move to Home waits for its onComplete callback to this
        // activity.
        new DatabaseHelper(this, this);
        new SessionManager(this);
        this.startSplashAnimation();
        this.setupContactLink();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends drops the pending move to Home.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
