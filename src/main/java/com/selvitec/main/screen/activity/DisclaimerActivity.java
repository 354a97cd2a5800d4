/*
 * Shows a disclaimer screen whose answer is stored through SessionManager. Agree records
 * acceptance, opens HomeActivity and finishes; Cancel records refusal and finishes; Back finishes
 * without storing anything. onCreate inflates the binding, and setupViews creates the session,
 * connection and analytics helpers before any listener is attached, because the handlers use them.
 * The consent line carries two clickable spans that call openWebPage. When connected, it opens
 * WebViewActivity with a page address built from session, language, version and package values.
 */
package com.selvitec.main.screen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.screen.activity.BaseActivity;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.screen.activity.WebViewActivity;

import com.symetra.rtoexamingujarati.utils.AppUtils;
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper;
import com.symetra.rtoexamingujarati.utils.ConnectionDetector;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import com.symetra.rtoexamingujarati.databinding.ActivityDisclaimerBinding;

public final class DisclaimerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in setupViews and null until then.
     */
    private SessionManager sessionManager;
    private ConnectionDetector connectionDetector;
    private AnalyticsHelper analyticsHelper;
    private ActivityDisclaimerBinding binding;

    /**
     * Both buttons report to this activity's onClick.
     */
    private final void bindClickListeners() {
        binding.btnAgree.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
    }

    private final void registerBackHandler() {
        OnBackPressedDispatcher dispatcher = this.getOnBackPressedDispatcher();
        // Enabled from the start (true) and tied to the activity's lifecycle by addCallback, so it
        // is removed when the activity is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back closes the screen without changing the stored acceptance.
                DisclaimerActivity.this.finish();
            }
        };
        dispatcher.addCallback(this, callback);
    }

    /**
     * True opens the terms page with screenId 5 and false opens the privacy page with screenId 4.
     * The analytics event and title follow the same flag.
     */
    private final void openWebPage(boolean isPrivacyPolicy) {
        // Offline, only a long toast is shown and no page or analytics
        // event is sent.
        if (connectionDetector.isConnected()) {
            String webPageUrl;
            if (isPrivacyPolicy) {
                // The action differs by branch: the terms branch logs "View" and the privacy
                // branch logs "Send".
                analyticsHelper.trackEvent("Home", "Terms and Conditions", "View");
            } else {
                analyticsHelper.trackEvent("Home", "Privacy Policy", "Send");
            }

            Intent intent = new Intent(this.getApplicationContext(), WebViewActivity.class);
            String pageUrl = "https://www.roadtest.example/";
            if (isPrivacyPolicy) {
                intent.putExtra("title", this.getString(R.string.terms_and_conditions));
                intent.putExtra("screenId", 5);
                pageUrl = pageUrl + "terms-conditions";
            } else {
                intent.putExtra("title", this.getString(R.string.privacy_policy));
                intent.putExtra("screenId", 4);
                pageUrl = pageUrl + "privacy-policy";
            }

            // The query adds session id, language id, version name, a fixed appid of 2, the
            // alternative app name and the package name. The privacy page, for example, gets
            // "privacy-policy?type=Android&s=…".
            webPageUrl = pageUrl + "?type=Android&s=" + sessionManager.getSessionId() + "&l=" + sessionManager.getLanguageId() + "&version=" + AppUtils.INSTANCE.getVersionName(this) + "&appid=2&app=" + this.getString(R.string.app_other_name) + "&packageid=" + this.getApplicationContext().getPackageName();
            intent.putExtra("url", webPageUrl);
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }

    }

    private final void setupViews() {
        // Created here, before bindClickListeners, because onClick and openWebPage use these
        // helpers.
        this.sessionManager = new SessionManager(this);
        this.connectionDetector = new ConnectionDetector(this);
        this.analyticsHelper = new AnalyticsHelper(this);
        binding.tvTitle.setText(this.getString(R.string.disclaimer));
        // Lets a long disclaimer scroll inside its TextView.
        binding.tvMessage.setMovementMethod(new ScrollingMovementMethod());
        binding.tvMessage.setText(R.string.disclaimer_message);
        binding.tvPrivacyTerms.setVisibility(View.VISIBLE);
        String message = this.getString(R.string.privacy_terms_message, this.getString(R.string.i_agree));
        String termsText = this.getString(R.string.terms_and_conditions);
        String privacyText = this.getString(R.string.privacy_policy);
        // The text is message, newline, privacy text, " & ", terms text and "."; the span offsets
        // below depend on this exact order.
        CharSequence fullText = message + "\n" + privacyText + " & " + termsText + ".";
        SpannableString spannable = new SpannableString(fullText);
        // The privacy span is [message+1, message+privacy+1), skipping the newline. With message
        // 10, privacy 14 and terms 20 (49 characters), privacy covers 11–25 and terms covers
        // 28–48.
        spannable.setSpan(new ForegroundColorSpan(this.getColor(R.color.appLinkColorWhite)), message.length() + 1, message.length() + privacyText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DisclaimerActivity.this.openWebPage(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the colour that super applies with the app's link colour and keeps the
                // underline.
                ds.setColor(DisclaimerActivity.this.getColor(R.color.appLinkColorWhite));
                ds.setUnderlineText(true);
            }
        }, message.length() + 1, message.length() + privacyText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // +4 skips the newline and " & ", and length − 1 leaves the final dot uncoloured and not
        // clickable.
        spannable.setSpan(new ForegroundColorSpan(this.getColor(R.color.appLinkColorWhite)), message.length() + privacyText.length() + 4, spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DisclaimerActivity.this.openWebPage(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(DisclaimerActivity.this.getColor(R.color.appLinkColorWhite));
                ds.setUnderlineText(true);
            }
        }, message.length() + privacyText.length() + 4, spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPrivacyTerms.setText(spannable);
        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // hides the tap highlight.
        binding.tvPrivacyTerms.setMovementMethod(new LinkMovementMethod());
        binding.tvPrivacyTerms.setHighlightColor(Color.TRANSPARENT);
        this.bindClickListeners();
        this.registerBackHandler();
    }

    @Override
    public void onClick(View v) {
        // Matches views by identity with the binding's buttons; any other view is ignored.
        if (v == binding.btnAgree) {
            sessionManager.setDisclaimerAccepted(true);
            this.startActivity(new Intent(this, HomeActivity.class));
            // Finishing after starting HomeActivity takes the disclaimer off the back stack.
            this.finish();
        } else {
            if (v == binding.btnCancel) {
                sessionManager.setDisclaimerAccepted(false);
                this.finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before setupViews, which reads it.
        this.binding = ActivityDisclaimerBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());
        this.setupViews();
    }
}
