/*
 * Shows a contact form with name, email, phone, city and message fields, validates it, and posts
 * it to a remote endpoint along with device and session details. It also offers Facebook and mail
 * shortcuts and an optional banner ad. onCreate creates the helpers, styles and wires the views,
 * prefills the form from SessionManager and starts the ad load. After that, every registered click
 * arrives in onClick, which routes by view id. All view lookups go through findCachedViewById, so
 * each layout id is resolved once and then reused. A successful send writes the contact fields
 * back to SessionManager, so the next visit opens prefilled.
 */
package com.symetra.rtoexamingujarati.screen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper;
import com.symetra.rtoexamingujarati.utils.AppUtils;
import com.symetra.rtoexamingujarati.utils.ConnectionDetector;
import com.symetra.rtoexamingujarati.utils.Logger;
import com.symetra.rtoexamingujarati.utils.SessionManager;
import com.symetra.rtoexamingujarati.utils.ValueUtils;
import api.client.DrivingSchoolApi;
import com.symetra.rtoexamingujarati.widget.CustomTextView;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is itself the click listener for the two buttons and two icons registered in
 * setupListeners, so onClick must handle each of those ids.
 */
public final class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Created lazily by findCachedViewById and keyed by layout id. A null lookup result is stored,
   * but it is looked up again on the next call because get cannot tell it from a missing key.
   */
  private HashMap<Integer, View> viewCache;

  /**
   * Used only to check whether the remove-ads item was purchased before showing a banner.
   */
  private DatabaseHelper databaseHelper;
  private SessionManager sessionManager;
  /**
   * Checked before loading ads, before sending the form and before opening the Facebook page.
   */
  private ConnectionDetector connectionDetector;
  /**
   * Holds the Facebook banner so onDestroy can destroy it. It stays null when the AdMob path runs
   * or no ad is shown.
   */
  private AdView adView;
  /**
   * Records events for a successful send and for taps on both shortcut icons.
   */
  private AnalyticsHelper analytics;

  /**
   * Applies one typeface, fetched from AppUtils for the given font id, to the toolbar title, all
   * five input layouts, their edit texts and the "or" label. The two buttons get the same typeface
   * in bold.
   */
  private final void applyFont(int fontId) {
    Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
    CustomTextView toolbarTitle = (CustomTextView) toolbar.findViewById(R.id.tvToolbarTitle);
    toolbarTitle.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    TextInputLayout tilName = (TextInputLayout) this.findCachedViewById(R.id.tilName);
    tilName.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    TextInputLayout tilEmail = (TextInputLayout) this.findCachedViewById(R.id.tilEmail);
    tilEmail.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    TextInputLayout tilPhoneNo = (TextInputLayout) this.findCachedViewById(R.id.tilPhoneNo);
    tilPhoneNo.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    TextInputLayout tilCity = (TextInputLayout) this.findCachedViewById(R.id.tilCity);
    tilCity.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    TextInputLayout tilMessage = (TextInputLayout) this.findCachedViewById(R.id.tilMessage);
    tilMessage.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    EditText edtName = (EditText) this.findCachedViewById(R.id.edtName);
    edtName.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    EditText edtEmail = (EditText) this.findCachedViewById(R.id.edtEmail);
    edtEmail.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    EditText edtPhoneNo = (EditText) this.findCachedViewById(R.id.edtPhoneNo);
    edtPhoneNo.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    EditText edtCity = (EditText) this.findCachedViewById(R.id.edtCity);
    edtCity.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    EditText edtMessage = (EditText) this.findCachedViewById(R.id.edtMessage);
    edtMessage.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
    Button btnReset = (Button) this.findCachedViewById(R.id.btnReset);
    // The two-argument setTypeface applies the bold style on top of the chosen font.
    btnReset.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId), Typeface.BOLD);
    Button btnSend = (Button) this.findCachedViewById(R.id.btnSend);
    btnSend.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId), Typeface.BOLD);
    TextView tvOr = (TextView) this.findCachedViewById(R.id.tvOr);
    tvOr.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
  }

  /**
   * A banner is shown only when all three hold: the remove-ads item is not purchased, the device
   * is connected, and the session ad status is 1. The session banner type then selects AdMob for 1
   * or Facebook for 2. Any other combination, including a type that is neither 1 nor 2, falls
   * through to hiding both containers. retryCount starts at 1 from onCreate. Example: with a max
   * of 3, failures at attempts 1 and 2 each start another load, and attempt 3 stops because 3 < 3
   * is false, so there are three tries in all.
   */
  private final void loadBannerAd(final int retryCount) {
    if (!this.databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")
        && this.connectionDetector.isConnected()
        && this.sessionManager.getAdStatus() == 1) {
      if (this.sessionManager.getBannerAdType() == 1) {
        RelativeLayout layoutBannerAdMob = (RelativeLayout) this.findCachedViewById(R.id.layoutBannerAdMob);
        // The AdMob container is made visible before any ad has loaded, unlike the Facebook
        // container, which waits for onAdLoaded.
        layoutBannerAdMob.setVisibility(View.VISIBLE);
        // Each call, including each retry, builds a new AdMob view, and ValueUtils.attachAdView
        // places it in the container.
        com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(this);
        admobView.setAdUnitId(this.getString(R.string.ad_id_banner_am_contact));
        admobView.setAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int i) {
            // The error code is passed only to super and does not affect whether a retry happens.
            super.onAdFailedToLoad(i);
            // Retry until the configured limit is reached
            if (retryCount < ContactUsActivity.this.sessionManager.getMaxAdRetries()) {
              ContactUsActivity.this.loadBannerAd(retryCount + 1);
            }
          }
        });
        RelativeLayout adContainer = (RelativeLayout) this.findCachedViewById(R.id.layoutBannerAdMob);
        ValueUtils.attachAdView(this, adContainer, admobView);
        // The listener is set and the view attached before loading starts, so a failure always
        // reaches onAdFailedToLoad.
        admobView.loadAd(new AdRequest.Builder().build());
        // Returning here skips the block at the end that hides both containers.
        return;
      }

      if (this.sessionManager.getBannerAdType() == 2) {
        // The banner is added to its container before loading, and it is kept in the field so
        // onDestroy can release it.
        this.adView = new AdView(this, this.getString(R.string.ad_id_banner_fb_contact), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) this.findCachedViewById(R.id.layoutBannerFB)).addView(this.adView);
        if (this.adView != null) {
          this.adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
              // The Facebook container stays as it was until an ad has actually loaded, and is
              // made visible only then.
              LinearLayout layoutBannerFB = (LinearLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutBannerFB);
              layoutBannerFB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
              // On a Facebook error both containers are hidden. This path has no retry, unlike the
              // AdMob one.
              RelativeLayout layoutBannerAdMob = (RelativeLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutBannerAdMob);
              layoutBannerAdMob.setVisibility(View.GONE);
              LinearLayout layoutBannerFB = (LinearLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutBannerFB);
              layoutBannerFB.setVisibility(View.GONE);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
          });
        }

        if (this.adView != null) {
          this.adView.loadAd();
        }
        // Returning here keeps the hiding block below from undoing the Facebook setup.
        return;
      }
    }

    // Reached when ads are disabled or the banner type is neither 1 nor 2.
    RelativeLayout layoutBannerAdMob = (RelativeLayout) this.findCachedViewById(R.id.layoutBannerAdMob);
    layoutBannerAdMob.setVisibility(View.GONE);
    LinearLayout layoutBannerFB = (LinearLayout) this.findCachedViewById(R.id.layoutBannerFB);
    layoutBannerFB.setVisibility(View.GONE);
  }

  /**
   * The toolbar arrow behaves like the system Back key. The reset and send buttons and both icons
   * all route to onClick.
   */
  private final void setupListeners() {
    Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ContactUsActivity.this.onBackPressed();
      }
    });
    Button btnReset = (Button) this.findCachedViewById(R.id.btnReset);
    btnReset.setOnClickListener(this);
    Button btnSend = (Button) this.findCachedViewById(R.id.btnSend);
    btnSend.setOnClickListener(this);
    ImageView ivFacebook = (ImageView) this.findCachedViewById(R.id.ivFacebook);
    ivFacebook.setOnClickListener(this);
    ImageView ivMail = (ImageView) this.findCachedViewById(R.id.ivMail);
    ivMail.setOnClickListener(this);
  }

  /**
   * Every required field is checked rather than stopping at the first failure, so all errors
   * appear at once. Values are trimmed, so whitespace-only input counts as empty. Phone is never
   * checked. Example: an empty name plus "abc" as email sets both errors and returns false.
   */
  private final boolean validateForm() {
    boolean valid;
    EditText edtName = (EditText) this.findCachedViewById(R.id.edtName);
    if (edtName.getText().toString().trim().equals("")) {
      edtName.setError(this.getString(R.string.name_is_required));
      valid = false;
    } else {
      valid = true;
    }

    EditText edtEmail = (EditText) this.findCachedViewById(R.id.edtEmail);
    // An empty email gets the "required" error. A non-empty one must also pass
    // AppUtils.isValidEmail or it gets the "invalid" error instead.
    if (!edtEmail.getText().toString().trim().equals("")) {
      if (!AppUtils.INSTANCE.isValidEmail(edtEmail.getText().toString().trim())) {
        edtEmail.setError(this.getString(R.string.invalid_email));
        valid = false;
      }
    } else {
      edtEmail.setError(this.getString(R.string.email_is_required));
      valid = false;
    }

    EditText edtCity = (EditText) this.findCachedViewById(R.id.edtCity);
    if (edtCity.getText().toString().trim().equals("")) {
      edtCity.setError(this.getString(R.string.city_is_required));
      valid = false;
    }

    EditText edtMessage = (EditText) this.findCachedViewById(R.id.edtMessage);
    if (edtMessage.getText().toString().trim().equals("")) {
      edtMessage.setError(this.getString(R.string.message_is_required));
      valid = false;
    }

    return valid;
  }

  /**
   * Empties all five fields, including phone, which has no validation.
   */
  private final void clearForm() {
    ((EditText) this.findCachedViewById(R.id.edtName)).setText("");
    ((EditText) this.findCachedViewById(R.id.edtEmail)).setText("");
    ((EditText) this.findCachedViewById(R.id.edtPhoneNo)).setText("");
    ((EditText) this.findCachedViewById(R.id.edtCity)).setText("");
    ((EditText) this.findCachedViewById(R.id.edtMessage)).setText("");
  }

  /**
   * Phone is left out because validateForm never sets an error on it.
   */
  private final void clearErrors() {
    ((EditText) this.findCachedViewById(R.id.edtName)).setError(null);
    ((EditText) this.findCachedViewById(R.id.edtEmail)).setError(null);
    ((EditText) this.findCachedViewById(R.id.edtCity)).setError(null);
    ((EditText) this.findCachedViewById(R.id.edtMessage)).setError(null);
  }

  /**
   * Shows a modal progress dialog that touches and Back cannot cancel, so it stays until one of
   * the callbacks dismisses it. The method then builds a flat string map of the trimmed form
   * values plus device and session data. It posts the map through
   * DrivingSchoolApi.sendContactMaster on a Retrofit client built just for this call, using the
   * AppUtils base URL and Gson conversion.
   */
  private final void submitContactForm() {
    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(this.getText(R.string.please_wait_));
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    progressDialog.show();
    Map<String, String> params = new HashMap<>();
    params.put("apikey", "YOUR_API_KEY");
    params.put("name", ((EditText) this.findCachedViewById(R.id.edtName)).getText().toString().trim());
    params.put("email", ((EditText) this.findCachedViewById(R.id.edtEmail)).getText().toString().trim());
    params.put("mobile", ((EditText) this.findCachedViewById(R.id.edtPhoneNo)).getText().toString().trim());
    params.put("city", ((EditText) this.findCachedViewById(R.id.edtCity)).getText().toString().trim());
    params.put("message", ((EditText) this.findCachedViewById(R.id.edtMessage)).getText().toString().trim());
    // Reads the platform ANDROID_ID setting as the device identifier.
    String deviceId = Settings.Secure.getString(this.getContentResolver(), "android_id");
    params.put("deviceId", deviceId);
    params.put("deviceType", "Android");
    // String.valueOf turns a null token into the text "null" instead of putting a null value in
    // the map.
    params.put("gcmToken", String.valueOf(this.sessionManager.getGcmToken()));
    params.put("version", AppUtils.INSTANCE.getVersionName(this));
    // The numeric version code is sent as text, like every other value in the map.
    params.put("internalVersion", String.valueOf(AppUtils.INSTANCE.getVersionCode(this)));
    params.put("appid", "2");
    params.put("stateId", String.valueOf(this.sessionManager.getStateId()));
    params.put("languageId", String.valueOf(this.sessionManager.getLanguageId()));
    // Produces text such as "Manufacturer: M, Model: X, Product: P, OS: 30", where the last part
    // is the integer SDK level.
    params.put("deviceInfo",
        "Manufacturer: " + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", Product: " + Build.PRODUCT
        + ", OS: " + Build.VERSION.SDK_INT);

    // enqueue runs the request in the background. On Android, Retrofit delivers both callbacks on
    // the main thread, so they can touch views directly.
    new Retrofit.Builder().baseUrl(AppUtils.INSTANCE.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create()).build()
        .create(DrivingSchoolApi.class).sendContactMaster(params)
        .enqueue(new Callback<JsonElement>() {
          @Override
          public void onFailure(Call<JsonElement> call, Throwable t) {
            // Any exception from dismissing the dialog or showing the snackbar is printed, and the
            // error log line below still runs.
            try {
              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
              }

              RelativeLayout layoutRootView = (RelativeLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutRootView);
              String message = ContactUsActivity.this.getString(R.string.error_occurred);
              AppUtils.INSTANCE.showSnackbar(ContactUsActivity.this, layoutRootView, message, 3);
            } catch (Exception e) {
              e.printStackTrace();
            }

            Logger.errorLog.log("Error: " + t.getMessage());
          }

          @Override
          public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            // The dialog is dismissed first, on every outcome of a completed response.
            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }

            // Retrofit leaves the body null for unsuccessful HTTP statuses. A non-null body is
            // read as a JSON object with "res" and "content" members.
            if (response.body() != null) {
              JsonElement res = response.body().getAsJsonObject().get("res");
              // The comparison ignores case, so "TRUE" also counts as success. Any other value
              // takes the failure branch below, which shows the server's content text.
              if (StringsKt.equals(res.getAsString(), "true", true)) {
                // Name, email, phone and city are saved for prefilling next time. Only the message
                // is cleared, so the user can send another without retyping contact details.
                SessionManager sessionManager = ContactUsActivity.this.sessionManager;
                EditText edtName = (EditText) ContactUsActivity.this.findCachedViewById(R.id.edtName);
                sessionManager.setUserName(edtName.getText().toString().trim());
                EditText edtEmail = (EditText) ContactUsActivity.this.findCachedViewById(R.id.edtEmail);
                sessionManager.setUserEmail(edtEmail.getText().toString().trim());
                EditText edtPhoneNo = (EditText) ContactUsActivity.this.findCachedViewById(R.id.edtPhoneNo);
                sessionManager.setUserMobile(edtPhoneNo.getText().toString().trim());
                EditText edtCity = (EditText) ContactUsActivity.this.findCachedViewById(R.id.edtCity);
                sessionManager.setUserCity(edtCity.getText().toString().trim());
                ((EditText) ContactUsActivity.this.findCachedViewById(R.id.edtMessage)).setText("");
                ContactUsActivity.this.analytics.trackEvent("Contact Us", "Contact Form", "Send");
                RelativeLayout layoutRootView = (RelativeLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutRootView);
                // The server-supplied content text becomes the success message.
                String content = response.body().getAsJsonObject().get("content").getAsString();
                AppUtils.INSTANCE.showSuccess(ContactUsActivity.this, layoutRootView, content, 3);
                return;
              }

              // The server answered but did not report success, so its content text is shown as an
              // error snackbar.
              RelativeLayout layoutRootView = (RelativeLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutRootView);
              String content = response.body().getAsJsonObject().get("content").getAsString();
              AppUtils.INSTANCE.showSnackbar(ContactUsActivity.this, layoutRootView, content, 3);
              Logger.errorLog.log("Response false");
            } else {
              RelativeLayout layoutRootView = (RelativeLayout) ContactUsActivity.this.findCachedViewById(R.id.layoutRootView);
              String message = ContactUsActivity.this.getString(R.string.error_occurred);
              AppUtils.INSTANCE.showSnackbar(ContactUsActivity.this, layoutRootView, message, 3);
              Logger.errorLog.log("Error: response null");
            }
          }
        });
  }

  /**
   * Returns the view for a layout id, calling findViewById only when the cache has no non-null
   * entry for that id.
   */
  public View findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public void onClick(View view) {
    // Ids that were never registered fall to the default branch and return without doing anything.
    switch (view.getId()) {
      // Errors are cleared, then the text, then focus moves back to the name field.
      case R.id.btnReset:
        this.clearErrors();
        this.clearForm();
        ((EditText) this.findCachedViewById(R.id.edtName)).requestFocus();
        return;
      case R.id.btnSend:
        AppUtils.INSTANCE.hideKeyboard(this, view);
        // A failed validation leaves its field errors visible and shows nothing else. A valid form
        // with no connection shows the network error snackbar instead of sending.
        if (this.validateForm()) {
          if (this.connectionDetector.isConnected()) {
            AppUtils.INSTANCE.hideKeyboard(this, view);
            this.submitContactForm();
            // The request runs asynchronously, so the errors are cleared while the progress dialog
            // is still showing.
            this.clearErrors();
            return;
          }
          RelativeLayout layoutRootView = (RelativeLayout) this.findCachedViewById(R.id.layoutRootView);
          String message = this.getString(R.string.network_error_message);
          AppUtils.INSTANCE.showSnackbar(this, layoutRootView, message, 3);
        }
        return;
      // The event is tracked before the connection check, so taps made offline are counted too. If
      // no app can handle the VIEW intent, startActivity throws, the catch prints the error, and
      // the break leads to the generic error snackbar.
      case R.id.ivFacebook:
        try {
          this.analytics.trackEvent("Contact Us", "Facebook", "Send");
          if (this.connectionDetector.isConnected()) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/sampleapp")));
            return;
          }
          RelativeLayout layoutRootView = (RelativeLayout) this.findCachedViewById(R.id.layoutRootView);
          String message = this.getString(R.string.network_error_message);
          AppUtils.INSTANCE.showSnackbar(this, layoutRootView, message, 3);
          return;
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      // SENDTO with a "mailto:" URI limits the choice to email apps. resolveActivity checks that
      // one exists before starting it. The body comes from a format resource filled with the
      // state_name string and the AppUtils state name for the session language id.
      case R.id.ivMail:
        try {
          this.analytics.trackEvent("Contact Us", "Email", "Send");
          Intent intent = new Intent("android.intent.action.SENDTO");
          intent.setData(Uri.parse("mailto:"));
          intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@sampleapp.example"});
          intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.contact_email_subject));
          intent.putExtra("android.intent.extra.TEXT", this.getString(R.string.contact_email_default_text,
              this.getString(R.string.state_name), AppUtils.INSTANCE.getStateName(this.sessionManager.getLanguageId())));
          if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
            return;
          }
          RelativeLayout layoutRootView = (RelativeLayout) this.findCachedViewById(R.id.layoutRootView);
          String message = this.getString(R.string.error_occurred);
          AppUtils.INSTANCE.showSnackbar(this, layoutRootView, message, 3);
          return;
        } catch (Exception e) {
          // Reported below as a generic error
        }
        break;
      default:
        return;
    }

    // Only reached when opening Facebook or the mail app failed
    RelativeLayout layoutRootView = (RelativeLayout) this.findCachedViewById(R.id.layoutRootView);
    String message = this.getString(R.string.error_occurred);
    AppUtils.INSTANCE.showSnackbar(this, layoutRootView, message, 3);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_contact_us);
    this.databaseHelper = new DatabaseHelper(this);
    this.sessionManager = new SessionManager(this);
    this.connectionDetector = new ConnectionDetector(this);
    MobileAds.initialize(this.getApplicationContext(), this.getString(R.string.admob_app_id));
    this.analytics = new AnalyticsHelper(this);
    this.applyFont(5);
    this.setupListeners();
    Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
    ((Toolbar) toolbar.findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back);
    CustomTextView toolbarTitle = (CustomTextView) toolbar.findViewById(R.id.tvToolbarTitle);
    toolbarTitle.setText(this.getString(R.string.contact_us_title));
    ((EditText) this.findCachedViewById(R.id.edtName)).setText(this.sessionManager.getUserName());
    ((EditText) this.findCachedViewById(R.id.edtEmail)).setText(this.sessionManager.getUserEmail());
    ((EditText) this.findCachedViewById(R.id.edtPhoneNo)).setText(this.sessionManager.getUserMobile());
    ((EditText) this.findCachedViewById(R.id.edtCity)).setText(this.sessionManager.getUserCity());
    ((EditText) this.findCachedViewById(R.id.edtName)).requestFocus();
    // Starts at attempt 1, which is the count the retry limit is compared against.
    this.loadBannerAd(1);
  }

  @Override
  protected void onDestroy() {
    // Releases the Facebook banner if loadBannerAd created one, before the superclass tears the
    // activity down.
    if (this.adView != null) {
      this.adView.destroy();
    }

    super.onDestroy();
  }
}
