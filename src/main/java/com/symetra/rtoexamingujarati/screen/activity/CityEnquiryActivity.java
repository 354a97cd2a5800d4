/*
 * Shows a city enquiry form for a state, city, name, email, mobile number and message, checks it,
 * and posts it to the DrivingSchoolApi endpoint through Retrofit, then reports the outcome in a
 * snackbar. onCreate builds the helpers first, because every later method reads them. It then
 * prefills the form from SessionManager and starts the banner ad logic. Every view lookup goes
 * through findCachedViewById. The stateId field is shared: onCreate seeds it from the session,
 * onActivityResult replaces it when a state is picked, and sendEnquiry reads it when the form is
 * sent.
 */
package com.symetra.rtoexamingujarati.screen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.gson.JsonObject;
import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.utils.AnalyticsHelper;
import com.symetra.rtoexamingujarati.utils.AppUtils;
import com.symetra.rtoexamingujarati.utils.ConnectionDetector;
import com.symetra.rtoexamingujarati.utils.Logger;
import com.symetra.rtoexamingujarati.utils.SessionManager;
import com.symetra.rtoexamingujarati.utils.ValueUtils;
import com.symetra.rtoexamingujarati.model.SelectionModel;
import api.client.DrivingSchoolApi;
import com.symetra.rtoexamingujarati.widget.CustomTextView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A single onClick, registered by setListeners, handles the state field, the reset button and the
 * send button by switching on the view id.
 */
public final class CityEnquiryActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Maps a layout resource id to the view found for it. It is created lazily on the first lookup.
    */
   private HashMap<Integer, View> viewCache;
   private DatabaseHelper databaseHelper;
   private SessionManager sessionManager;
   private ConnectionDetector connectionDetector;
   private AdView fbAdView;
   /**
    * Holds the id that goes out as "stateId". It comes from the session in onCreate and is
    * overwritten only by a successful state pick.
    */
   private int stateId;
   private AnalyticsHelper analyticsHelper;
   /**
    * Passed to startActivityForResult when the state field is tapped and checked again in
    * onActivityResult, so only that pick updates the state.
    */
   private final int stateRequestCode = 401;

   /**
    * Applies the typeface AppUtils returns for fontId to the toolbar title, all six input layouts
    * and their edit texts, and both buttons. The buttons use the bold style. The title is found
    * inside the toolbar view rather than through the cache.
    */
   private void applyTypefaces(int fontId) {
      View toolbar = findCachedViewById(R.id.toolbar);
      TextView tvToolbarTitle = (CustomTextView) toolbar.findViewById(R.id.tvToolbarTitle);
      tvToolbarTitle.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      TextInputLayout tilState = (TextInputLayout) findCachedViewById(R.id.tilState);
      tilState.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      TextInputLayout tilCity = (TextInputLayout) findCachedViewById(R.id.tilCity);
      tilCity.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      TextInputLayout tilName = (TextInputLayout) findCachedViewById(R.id.tilName);
      tilName.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      TextInputLayout tilEmail = (TextInputLayout) findCachedViewById(R.id.tilEmail);
      tilEmail.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      TextInputLayout tilMobile = (TextInputLayout) findCachedViewById(R.id.tilMobile);
      tilMobile.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      TextInputLayout tilMessage = (TextInputLayout) findCachedViewById(R.id.tilMessage);
      tilMessage.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      EditText edtState = (EditText) findCachedViewById(R.id.edtState);
      edtState.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      EditText edtCity = (EditText) findCachedViewById(R.id.edtCity);
      edtCity.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      EditText edtName = (EditText) findCachedViewById(R.id.edtName);
      edtName.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      EditText edtEmail = (EditText) findCachedViewById(R.id.edtEmail);
      edtEmail.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      EditText edtMobile = (EditText) findCachedViewById(R.id.edtMobile);
      edtMobile.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      EditText edtMessage = (EditText) findCachedViewById(R.id.edtMessage);
      edtMessage.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId));
      ((Button) findCachedViewById(R.id.btnReset)).setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId), Typeface.BOLD);
      ((Button) findCachedViewById(R.id.btnSend)).setTypeface(AppUtils.INSTANCE.getTypeface(this, fontId), Typeface.BOLD);
   }

   /**
    * Loads one banner only when all of these hold: the remove-ads purchase is not recorded, the
    * device is online, the session ad status is 1, and the banner type is 1 (Google Mobile Ads) or
    * 2 (com.facebook.ads). When any of them fails, control falls through to the end, which hides
    * both ad containers. The attempt counter starts at 1 from onCreate and grows by one each time
    * the type-1 banner fails.
    */
   private void loadBannerAds(final int attempt) {
      if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
         if (connectionDetector.isConnected()) {
            if (sessionManager.getAdStatus() == 1) {
               if (sessionManager.getBannerAdType() == 1) {
                  // The AdMob container is made visible before the ad loads. A failed load retries
                  // instead of hiding it.
                  RelativeLayout layoutBannerAdMob = (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob);
                  layoutBannerAdMob.setVisibility(View.VISIBLE);
                  com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                  adView.setAdUnitId(getString(R.string.ad_id_banner_am_contact));
                  adView.setAdListener(new AdListener() {
                     @Override
                     public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Retry until the configured number of attempts is reached
                        if (attempt < sessionManager.getMaxAdRetries()) {
                           loadBannerAds(attempt + 1);
                        }
                     }
                  });
                  ValueUtils.attachAdView(this, (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob), adView);
                  // The request is sent only after the view has been handed to attachAdView with
                  // its container. The return stops the hiding code at the end from running.
                  adView.loadAd(new AdRequest.Builder().build());
                  return;
               }
               if (sessionManager.getBannerAdType() == 2) {
                  // Kept in a field so that onDestroy can destroy this banner. The type-1 view is
                  // only a local variable.
                  this.fbAdView = new AdView(this, getString(R.string.ad_id_banner_fb_contact), AdSize.BANNER_HEIGHT_50);
                  ((LinearLayout) findCachedViewById(R.id.layoutBannerFB)).addView(this.fbAdView);
                  if (this.fbAdView != null) {
                     this.fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                           // The type-2 container becomes visible only once an ad has actually
                           // loaded.
                           LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
                           linearLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                           ((RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob)).setVisibility(View.GONE);
                           LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
                           linearLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                     });
                  }
                  if (this.fbAdView != null) {
                     this.fbAdView.loadAd();
                  }
                  return;
               }
            }
         }
      }
      // Reached when ads are removed by purchase, the device is offline, the ad status is not 1,
      // or the banner type is neither 1 nor 2.
      RelativeLayout relativeLayout = (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob);
      relativeLayout.setVisibility(View.GONE);
      LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
      linearLayout.setVisibility(View.GONE);
   }

   /**
    * The toolbar's back arrow behaves like the system back key. The state field, reset and send
    * all route to this activity's onClick.
    */
   private void setListeners() {
      View toolbar = findCachedViewById(R.id.toolbar);
      ((Toolbar) toolbar.findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onBackPressed();
         }
      });
      ((EditText) findCachedViewById(R.id.edtState)).setOnClickListener(this);
      ((Button) findCachedViewById(R.id.btnReset)).setOnClickListener(this);
      ((Button) findCachedViewById(R.id.btnSend)).setOnClickListener(this);
   }

   /**
    * Each required check marks its own field and clears valid but keeps going, so every missing
    * field is flagged in one pass. Example: with city empty, email "abc" and mobile empty, city
    * gets its error, valid becomes false, email is non-empty so it reaches isValidEmail, which
    * fails, and the result is false with an invalid-email error.
    */
   private boolean validateForm() {
      boolean valid;
      EditText edtState = (EditText) findCachedViewById(R.id.edtState);
      // trim makes a whitespace-only entry count as empty.
      if (edtState.getText().toString().trim().equals("")) {
         edtState.setError(getString(R.string.state_is_required));
         valid = false;
      } else {
         valid = true;
      }
      EditText edtCity = (EditText) findCachedViewById(R.id.edtCity);
      if (edtCity.getText().toString().trim().equals("")) {
         edtCity.setError(getString(R.string.city_is_required));
         valid = false;
      }
      EditText edtName = (EditText) findCachedViewById(R.id.edtName);
      if (edtName.getText().toString().trim().equals("")) {
         edtName.setError(getString(R.string.name_is_required));
         valid = false;
      }
      EditText edtEmail = (EditText) findCachedViewById(R.id.edtEmail);
      // At least one of email or mobile is required. If both are empty, both fields are marked and
      // the method returns false at once, so the email format check is never reached.
      if (edtEmail.getText().toString().trim().equals("")) {
         EditText edtMobile = (EditText) findCachedViewById(R.id.edtMobile);
         if (edtMobile.getText().toString().trim().equals("")) {
            edtEmail.setError(getString(R.string.email_or_mobile_is_required));
            edtMobile.setError(getString(R.string.email_or_mobile_is_required));
            return false;
         }
      }
      // An empty email with a filled mobile is accepted here, and the result is whatever the
      // earlier checks decided.
      if (edtEmail.getText().toString().trim().equals("")) {
         return valid;
      }
      // The email format is checked only when an email was entered. A valid email keeps the
      // earlier result, and an invalid one forces false.
      if (AppUtils.INSTANCE.isValidEmail(edtEmail.getText().toString().trim())) {
         return valid;
      }
      edtEmail.setError(getString(R.string.invalid_email));
      return false;
   }

   /**
    * Shows a progress dialog that cannot be cancelled, so the user cannot act again until a
    * callback dismisses it. It then builds the form map from trimmed field values, session data
    * and device data, builds a Retrofit client with a Gson converter for this single call, and
    * enqueues the request. The callbacks run later on the main thread.
    */
   private void sendEnquiry() {
      final ProgressDialog dialog = new ProgressDialog(this);
      dialog.setMessage(getText(R.string.please_wait_));
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
      dialog.show();
      Map<String, String> map = new HashMap<>();
      map.put("apikey", "YOUR_API_KEY");
      // Reads the ANDROID_ID secure setting under its key string.
      String string = Settings.Secure.getString(getContentResolver(), "android_id");
      map.put("deviceId", string);
      map.put("deviceType", "Android");
      map.put("gcmToken", String.valueOf(sessionManager.getGcmToken()));
      map.put("version", AppUtils.INSTANCE.getVersionName(this));
      map.put("internalVersion", String.valueOf(AppUtils.INSTANCE.getVersionCode(this)));
      map.put("appid", "2");
      map.put("userId", String.valueOf(sessionManager.getUserId()));
      // Sends whichever stateId was set last, either from the session or from a pick.
      map.put("stateId", String.valueOf(stateId));
      EditText edtCity = (EditText) findCachedViewById(R.id.edtCity);
      map.put("city", edtCity.getText().toString().trim());
      EditText edtName = (EditText) findCachedViewById(R.id.edtName);
      map.put("name", edtName.getText().toString().trim());
      EditText edtEmail = (EditText) findCachedViewById(R.id.edtEmail);
      map.put("email", edtEmail.getText().toString().trim());
      EditText edtMobile = (EditText) findCachedViewById(R.id.edtMobile);
      map.put("mobile", edtMobile.getText().toString().trim());
      EditText edtMessage = (EditText) findCachedViewById(R.id.edtMessage);
      map.put("message", edtMessage.getText().toString().trim());
      map.put("languageId", String.valueOf(sessionManager.getLanguageId()));
      // For example: "Manufacturer: M, Model: X, Product: P, OS: 30", where the last value is the
      // SDK level number.
      map.put("deviceInfo", "Manufacturer: " + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", Product: " + Build.PRODUCT + ", OS: " + Build.VERSION.SDK_INT);
      // The full map is logged before the request is sent.
      AppUtils.INSTANCE.logRequest(CityEnquiryActivity.class.getSimpleName(), map);
      new Retrofit.Builder().baseUrl(AppUtils.INSTANCE.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(DrivingSchoolApi.class).sendCityEnquiry(map)
            .enqueue(new Callback<JsonElement>() {
         @Override
         public void onFailure(Call<JsonElement> call, Throwable t) {
            // Any exception from dismissing or showing the snackbar is caught and printed, so the
            // failure is still logged afterwards.
            try {
               if (dialog.isShowing()) {
                  dialog.dismiss();
               }
               AppUtils.INSTANCE.showSnackbar(CityEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.error_occurred), 3);
            } catch (Exception exception) {
               exception.printStackTrace();
            }
            Logger.errorLog.log("Error: " + t.getMessage());
         }

         @Override
         public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            // The dialog is dismissed before the body is examined, whatever the result.
            if (dialog.isShowing()) {
               dialog.dismiss();
            }
            if (response.body() != null) {
               Logger.errorLog.log(CityEnquiryActivity.class.getSimpleName() + ": " + response.body().toString());
               // The "res" field is compared case-insensitively, so "TRUE" and "True" both count
               // as success.
               String res = response.body().getAsJsonObject().get("res").getAsString();
               if ("true".equalsIgnoreCase(res)) {
                  // Remember the contact details for the next enquiry
                  EditText edtName = (EditText) findCachedViewById(R.id.edtName);
                  // Name, email and mobile are saved so that onCreate prefills them next time.
                  sessionManager.setUserName(edtName.getText().toString().trim());
                  EditText edtEmail = (EditText) findCachedViewById(R.id.edtEmail);
                  sessionManager.setUserEmail(edtEmail.getText().toString().trim());
                  EditText edtMobile = (EditText) findCachedViewById(R.id.edtMobile);
                  sessionManager.setUserMobile(edtMobile.getText().toString().trim());
                  ((EditText) findCachedViewById(R.id.edtCity)).setText("");
                  ((EditText) findCachedViewById(R.id.edtMessage)).setText("");
                  ((EditText) findCachedViewById(R.id.edtCity)).requestFocus();
                  analyticsHelper.trackEvent("Enquiry Form", "City Enquiry", "Send");
                  AppUtils.INSTANCE.showSuccess(CityEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.succ_city_enquiry), 3);
                  return;
               }
               // The server's "message" is shown only when the key exists, is not JSON null and is
               // a non-empty string. Otherwise the generic error string is shown. Example:
               // {"res":"false","message":""} gives messageNotEmpty false, so the generic text is
               // used.
               String errorMessage;
               JsonElement body = response.body();
               JsonObject bodyObject;
               Boolean hasMessage;
               // Each test yields a Boolean that is null when the body or object is missing. It is
               // passed to ValueUtils.isTrue instead of being unboxed directly.
               if (body != null && (bodyObject = body.getAsJsonObject()) != null) {
                  hasMessage = bodyObject.has("message");
               } else {
                  hasMessage = null;
               }
               if (ValueUtils.isTrue(hasMessage)) {
                  JsonElement body2 = response.body();
                  JsonObject bodyObject2;
                  JsonElement messageElement;
                  Boolean messageIsNull;
                  if (body2 != null && (bodyObject2 = body2.getAsJsonObject()) != null
                        && (messageElement = bodyObject2.get("message")) != null) {
                     // A message present as JSON null, such as {"message":null}, sets this to true
                     // and leads to the generic error.
                     messageIsNull = messageElement.isJsonNull();
                  } else {
                     messageIsNull = null;
                  }
                  if (!ValueUtils.isTrue(messageIsNull)) {
                     JsonElement body3 = response.body();
                     JsonObject bodyObject3;
                     JsonElement messageElement3;
                     String messageText;
                     Boolean messageNotEmpty;
                     if (body3 != null && (bodyObject3 = body3.getAsJsonObject()) != null
                           && (messageElement3 = bodyObject3.get("message")) != null
                           && (messageText = messageElement3.getAsString()) != null) {
                        // A string with at least one character counts as non-empty. Whitespace is
                        // not trimmed.
                        messageNotEmpty = messageText.length() > 0;
                     } else {
                        messageNotEmpty = null;
                     }
                     if (ValueUtils.isTrue(messageNotEmpty)) {
                        String message = null;
                        JsonElement body4 = response.body();
                        if (body4 != null) {
                           JsonObject bodyObject4 = body4.getAsJsonObject();
                           if (bodyObject4 != null) {
                              JsonElement messageElement4 = bodyObject4.get("message");
                              if (messageElement4 != null) {
                                 message = messageElement4.getAsString();
                              }
                           }
                        }
                        errorMessage = ValueUtils.checkString(message);
                     } else {
                        errorMessage = getString(R.string.error_occurred);
                     }
                  } else {
                     errorMessage = getString(R.string.error_occurred);
                  }
               } else {
                  errorMessage = getString(R.string.error_occurred);
               }
               // The chosen text is shown, and the failure is logged as "Response false" whatever
               // text was picked.
               AppUtils.INSTANCE.showSnackbar(CityEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), errorMessage, 3);
               Logger.errorLog.log("Response false");
            } else {
               // Retrofit leaves body() null for a non-2xx HTTP status, so that case reaches this
               // generic error.
               AppUtils.INSTANCE.showSnackbar(CityEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.error_occurred), 3);
               Logger.errorLog.log("Error: response null");
            }
         }
      });
   }

   /**
    * Clears the text fields but not the state, so stateId and the state text stay as they were.
    */
   private void resetForm() {
      ((EditText) findCachedViewById(R.id.edtCity)).setText("");
      ((EditText) findCachedViewById(R.id.edtName)).setText("");
      ((EditText) findCachedViewById(R.id.edtEmail)).setText("");
      ((EditText) findCachedViewById(R.id.edtMobile)).setText("");
      ((EditText) findCachedViewById(R.id.edtMessage)).setText("");
   }

   /**
    * Clears the errors validateForm can set. The message field is left out because validateForm
    * never marks it.
    */
   private void clearErrors() {
      EditText edtState = (EditText) findCachedViewById(R.id.edtState);
      edtState.setError(null);
      EditText edtCity = (EditText) findCachedViewById(R.id.edtCity);
      edtCity.setError(null);
      EditText edtName = (EditText) findCachedViewById(R.id.edtName);
      edtName.setError(null);
      EditText edtEmail = (EditText) findCachedViewById(R.id.edtEmail);
      edtEmail.setError(null);
      EditText edtMobile = (EditText) findCachedViewById(R.id.edtMobile);
      edtMobile.setError(null);
   }

   // Looks a view up once and keeps it for later calls
   public View findCachedViewById(int id) {
      // The map is built on the first call and reused on later calls.
      if (viewCache == null) {
         viewCache = new HashMap<>();
      }
      View view = viewCache.get(id);
      // A lookup that finds nothing stores null, and the lookup runs again on the next call
      // because get returns null.
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

   /**
    * Both stateId and the state field's text are taken from the returned SelectionModel, so the
    * next send uses the picked state.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled pick, or a result without "selectionModel", leaves the state unchanged.
      if (requestCode == this.stateRequestCode && resultCode == RESULT_OK && data != null && data.hasExtra("selectionModel")) {
         SelectionModel selectionModel = data.getParcelableExtra("selectionModel");
         // A missing model leads to intOrZero receiving null and checkString receiving a null
         // name.
         stateId = ValueUtils.intOrZero(selectionModel != null ? Integer.valueOf(selectionModel.getId()) : null);
         ((EditText) findCachedViewById(R.id.edtState))
               .setText(ValueUtils.checkString(selectionModel != null ? selectionModel.getName() : null));
      }
   }

   /**
    * Dispatches on the id of the clicked view. Ids other than the three handled cases do nothing.
    */
   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         // Errors are cleared before the text so no stale marks remain, and focus returns to the
         // city field.
         case R.id.btnReset: {
            clearErrors();
            resetForm();
            ((EditText) findCachedViewById(R.id.edtCity)).requestFocus();
            break;
         }
         case R.id.btnSend:
            // The keyboard is hidden and old errors are cleared before validation, so only the
            // current problems are shown.
            AppUtils.INSTANCE.hideKeyboard(this, view);
            clearErrors();
            if (validateForm()) {
               // Connectivity is checked only after the form passes. When offline, a network error
               // snackbar is shown and nothing is sent.
               if (connectionDetector.isConnected()) {
                  AppUtils.INSTANCE.hideKeyboard(this, view);
                  clearErrors();
                  sendEnquiry();
                  break;
               }
               AppUtils.INSTANCE.showSnackbar(this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.network_error_message), 3);
            }
            break;
         // Opens SelectionActivity in state mode. Its result arrives in onActivityResult under
         // stateRequestCode.
         case R.id.edtState: {
            Intent intent = new Intent(this, SelectionActivity.class);
            intent.putExtra("selectionType", SelectionActivity.Companion.getStateType());
            startActivityForResult(intent, this.stateRequestCode);
            break;
         }
         default:
            break;
      }
   }

   /**
    * The database, session and connection helpers are constructed before applyTypefaces,
    * setListeners and loadBannerAds, because those methods read them.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_city_enquiry);
      this.databaseHelper = new DatabaseHelper(this);
      this.sessionManager = new SessionManager(this);
      this.connectionDetector = new ConnectionDetector(this);
      // Mobile ads are initialised before loadBannerAds, which may request an AdMob banner.
      MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
      this.analyticsHelper = new AnalyticsHelper(this);
      applyTypefaces(5);
      setListeners();
      View toolbar = findCachedViewById(R.id.toolbar);
      ((Toolbar) toolbar.findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back);
      TextView tvToolbarTitle = (CustomTextView) toolbar.findViewById(R.id.tvToolbarTitle);
      tvToolbarTitle.setText(getString(R.string.city_enquiry_title));
      // stateId comes from the session, while the state field's text comes from a fixed string
      // resource.
      stateId = sessionManager.getStateId();
      ((EditText) findCachedViewById(R.id.edtState)).setText(getString(R.string.state_name));
      // Contact fields are prefilled with the values saved after the last successful send.
      EditText edtName = (EditText) findCachedViewById(R.id.edtName);
      edtName.setText(sessionManager.getUserName());
      EditText edtEmail = (EditText) findCachedViewById(R.id.edtEmail);
      edtEmail.setText(sessionManager.getUserEmail());
      EditText edtMobile = (EditText) findCachedViewById(R.id.edtMobile);
      edtMobile.setText(sessionManager.getUserMobile());
      ((EditText) findCachedViewById(R.id.edtCity)).requestFocus();
      // The first banner attempt is number 1, which the retry check compares against the session's
      // maximum.
      loadBannerAds(1);
   }

   /**
    * Destroys the type-2 banner only if that path created it. The type-1 view is not kept in a
    * field.
    */
   @Override
   protected void onDestroy() {
      AdView adView = this.fbAdView;
      if (adView != null) {
         adView.destroy();
      }
      super.onDestroy();
   }
}
