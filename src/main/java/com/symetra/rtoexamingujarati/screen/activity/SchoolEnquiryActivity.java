/*
 * Builds the driving-school enquiry form: it fills in the saved contact details, checks the
 * fields, and posts them with device and session data to a Retrofit endpoint. onCreate sets the
 * layout, creates the helpers, styles the views, wires the clicks and starts the banner ad. The
 * views are reached through findCachedViewById, so everything after setContentView depends on that
 * lookup. A tap on Send runs clearErrors, then validateForm, then a connectivity check, and
 * finally submitEnquiry, whose callbacks dismiss the dialog and report the result. A city picked
 * in SelectionActivity comes back through onActivityResult.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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
 * Activity for the enquiry form; as the click listener for the city field and both buttons, it
 * sends every tap through one onClick switch keyed on the view id.
 */
public final class SchoolEnquiryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The request codes sent with startActivityForResult; onActivityResult compares them to tell a
     * state pick (401) from a city pick (402).
     */
    private final int requestCodeSelectState = 401;
    private final int requestCodeSelectCity = 402;
    private DatabaseHelper databaseHelper;
    private SessionManager sessionManager;
    private ConnectionDetector connectionDetector;
    private AnalyticsHelper analyticsHelper;
    /**
     * State id sent as "stateId". onCreate seeds it from the session, and a state result in
     * onActivityResult replaces it.
     */
    private int selectedStateId;
    /**
     * Held in a field only for the Facebook banner, so onDestroy can destroy that ad view; it
     * stays null when the Google banner is used or no ad is shown.
     */
    private AdView fbAdView;
    /**
     * Maps a view id to the view found for it. It is created on first use inside
     * findCachedViewById, so any code may call that method before anything else.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Gives the toolbar title, every input layout, edit text and the owner checkbox the typeface
     * AppUtils returns for fontType. It asks AppUtils again for each view rather than reusing one
     * value.
     */
    private final void applyTypeface(int fontType) {
        CustomTextView customTextView = (CustomTextView) findCachedViewById(R.id.toolbar).findViewById(R.id.tvToolbarTitle);
        customTextView.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        TextInputLayout textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilState);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilCity);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilSchoolName);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilAddress);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilName);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilEmail);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilMobile);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        textInputLayout = (TextInputLayout) findCachedViewById(R.id.tilMessage);
        textInputLayout.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        EditText editText = (EditText) findCachedViewById(R.id.edtState);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtCity);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtSchoolName);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtAddress);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtName);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtEmail);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtMobile);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        editText = (EditText) findCachedViewById(R.id.edtMessage);
        editText.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbOwner);
        checkBox.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType));
        // Both buttons also get Typeface.BOLD as the style, applied to the same font family as the
        // fields.
        Button button = (Button) findCachedViewById(R.id.btnReset);
        button.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType), Typeface.BOLD);
        button = (Button) findCachedViewById(R.id.btnSend);
        button.setTypeface(AppUtils.INSTANCE.getTypeface(this, fontType), Typeface.BOLD);
    }

    /**
     * Shows one banner or hides both containers, based on purchase, connectivity and session
     * settings. attempt counts the loads of the Google banner. Starting from 1, with
     * getMaxAdRetries returning 3, loads 1, 2 and 3 run and the third failure stops the chain.
     */
    private final void loadBannerAd(final int attempt) {
        RelativeLayout relativeLayout;
        // Ads are shown only while the remove-ads item is not recorded as purchased, the device is
        // connected, and the session's ad status is 1. If any check fails, control drops to the
        // hide-both code at the end.
        if (!databaseHelper.isPurchased("rto_exam.gujarati.iap.remove_ads")) {
            if (connectionDetector.isConnected()) {
                if (sessionManager.getAdStatus() == 1) {
                    // Type 1 selects the Google Mobile Ads banner. Its container is made visible
                    // before the ad loads, so the space appears even while loading.
                    if (sessionManager.getBannerAdType() == 1) {
                        relativeLayout = (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob);
                        relativeLayout.setVisibility(View.VISIBLE);
                        // Each call, including each retry, builds a fresh AdView and attaches it
                        // to the same container through ValueUtils.attachAdView.
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                        adView.setAdUnitId(getString(R.string.ad_id_banner_am_contact));
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // retry with the next attempt until the configured limit is reached
                                if (attempt < SchoolEnquiryActivity.this.sessionManager.getMaxAdRetries()) {
                                    loadBannerAd(attempt + 1);
                                }
                            }
                        });
                        relativeLayout = (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob);
                        ValueUtils.attachAdView(this, relativeLayout, adView);
                        adView.loadAd(new AdRequest.Builder().build());
                        // The early return keeps the hide-both code at the end from hiding the
                        // container that was just shown.
                        return;
                    } else {
                        // Type 2 selects the Facebook banner at 50dp height. It is added to its
                        // container at once, but the container is made visible only in onAdLoaded.
                        // Any other type value falls through to hide both containers.
                        if (sessionManager.getBannerAdType() == 2) {
                            fbAdView = new AdView(this, getString(R.string.ad_id_banner_fb_contact), AdSize.BANNER_HEIGHT_50);
                            LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
                            linearLayout.addView(fbAdView);

                            if (fbAdView != null) {
                                fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // The Facebook container becomes visible only after an ad
                                        // has loaded, so an empty banner area is never shown for
                                        // this type.
                                        LinearLayout linearLayout2 = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
                                        linearLayout2.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // On a Facebook error, both containers are hidden, leaving
                                        // no banner space; unlike the Google path, no retry is
                                        // made.
                                        RelativeLayout relativeLayout2 = (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob);
                                        relativeLayout2.setVisibility(View.GONE);
                                        LinearLayout linearLayout2 = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
                                        linearLayout2.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                });
                            }
                            if (fbAdView != null) {
                                fbAdView.loadAd();
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any gate fails or the banner type is neither 1 nor 2; both ad areas are
        // then hidden.
        relativeLayout = (RelativeLayout) findCachedViewById(R.id.layoutBannerAdMob);
        relativeLayout.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.layoutBannerFB);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * The toolbar's back arrow acts like the system back button. The city field, Reset and Send
     * are routed to this activity's onClick, which tells them apart by view id.
     */
    private final void setupListeners() {
        ((Toolbar) findCachedViewById(R.id.toolbar).findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        ((EditText) findCachedViewById(R.id.edtCity)).setOnClickListener(this);
        ((Button) findCachedViewById(R.id.btnReset)).setOnClickListener(this);
        ((Button) findCachedViewById(R.id.btnSend)).setOnClickListener(this);
    }

    /**
     * Checks every field rather than stopping at the first failure, so all errors appear together;
     * isValid only ever moves from true to false. State, city, school name, address, contact name
     * and mobile are required, e-mail is checked only when filled, and the message is not checked.
     */
    private final boolean validateForm() {
        boolean isValid = true;
        EditText editText = (EditText) findCachedViewById(R.id.edtState);
        CharSequence subSequence = editText.getText().toString();
        // trim leading and trailing characters up to and including space
        int start = 0;
        // Trims the text by hand. start moves right past characters up to ' ', then end moves left
        // the same way. For "  ab " (length 5), start stops at 2, end moves from 4 to 3, and
        // subSequence(2, 4) gives "ab".
        int end = subSequence.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            // The character tested is at start until the first kept character is found, and at end
            // afterwards. Control characters count as blanks, since they sort below ' '.
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        // Empty text gives end = -1, so the loop is skipped and subSequence(0, 0) is empty.
        // All-blank text such as "   " pushes start to 3 past end 2, and the result is also empty;
        // both set the required error.
        if (subSequence.subSequence(start, end + 1).toString().equals("")) {
            editText = (EditText) findCachedViewById(R.id.edtState);
            editText.setError(getString(R.string.state_is_required));
            isValid = false;
        }
        // Same trim-and-check for the city, which is filled only by the picker result in
        // onActivityResult.
        editText = (EditText) findCachedViewById(R.id.edtCity);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        if (subSequence.subSequence(start, end + 1).toString().equals("")) {
            editText = (EditText) findCachedViewById(R.id.edtCity);
            editText.setError(getString(R.string.city_is_required));
            isValid = false;
        }
        editText = (EditText) findCachedViewById(R.id.edtSchoolName);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        if (subSequence.subSequence(start, end + 1).toString().equals("")) {
            editText = (EditText) findCachedViewById(R.id.edtSchoolName);
            editText.setError(getString(R.string.driving_school_name_is_required));
            isValid = false;
        }
        editText = (EditText) findCachedViewById(R.id.edtAddress);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        if (subSequence.subSequence(start, end + 1).toString().equals("")) {
            editText = (EditText) findCachedViewById(R.id.edtAddress);
            editText.setError(getString(R.string.address_is_required));
            isValid = false;
        }
        editText = (EditText) findCachedViewById(R.id.edtName);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        if (subSequence.subSequence(start, end + 1).toString().equals("")) {
            editText = (EditText) findCachedViewById(R.id.edtName);
            editText.setError(getString(R.string.contact_person_is_required));
            isValid = false;
        }
        editText = (EditText) findCachedViewById(R.id.edtEmail);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        // e-mail is optional, but must be valid when given
        if (!subSequence.subSequence(start, end + 1).toString().equals("")) {
            // companion is AppUtils.INSTANCE, used below for the e-mail check.
            AppUtils companion = AppUtils.INSTANCE;
            editText = (EditText) findCachedViewById(R.id.edtEmail);
            // The e-mail text is read and trimmed a second time, so the trimmed value is what
            // isValidEmail sees.
            subSequence = editText.getText().toString();
            start = 0;
            end = subSequence.length() - 1;
            startFound = false;
            while (start <= end) {
                boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
                if (startFound) {
                    if (!match) {
                        break;
                    }
                    end--;
                } else if (!match) {
                    startFound = true;
                } else {
                    start++;
                }
            }
            // A non-blank e-mail that AppUtils rejects marks the form invalid. A blank e-mail
            // passes and is later sent as an empty "email" value.
            if (!companion.isValidEmail(subSequence.subSequence(start, end + 1).toString())) {
                editText = (EditText) findCachedViewById(R.id.edtEmail);
                editText.setError(getString(R.string.invalid_email));
                isValid = false;
            }
        }
        // Mobile is only required to be non-blank; its length and characters are not checked here.
        editText = (EditText) findCachedViewById(R.id.edtMobile);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        if (subSequence.subSequence(start, end + 1).toString().equals("")) {
            editText = (EditText) findCachedViewById(R.id.edtMobile);
            editText.setError(getString(R.string.mobile_is_required));
            isValid = false;
        }
        // false if any required field was blank or the e-mail was rejected. The errors set above
        // stay on the fields until clearErrors runs.
        return isValid;
    }

    /**
     * Empties the editable fields and unchecks the owner box. edtState and selectedStateId are
     * left as they are, so the chosen state survives a reset.
     */
    private final void resetForm() {
        EditText editText = (EditText) findCachedViewById(R.id.edtCity);
        editText.setText("");
        editText = (EditText) findCachedViewById(R.id.edtSchoolName);
        editText.setText("");
        editText = (EditText) findCachedViewById(R.id.edtAddress);
        editText.setText("");
        editText = (EditText) findCachedViewById(R.id.edtName);
        editText.setText("");
        editText = (EditText) findCachedViewById(R.id.edtEmail);
        editText.setText("");
        editText = (EditText) findCachedViewById(R.id.edtMobile);
        editText.setText("");
        editText = (EditText) findCachedViewById(R.id.edtMessage);
        editText.setText("");
        CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbOwner);
        checkBox.setChecked(false);
    }

    /**
     * Removes the error marks from the fields validateForm can flag. The message field is skipped
     * because validateForm never sets an error on it.
     */
    private final void clearErrors() {
        EditText editText = (EditText) findCachedViewById(R.id.edtState);
        editText.setError(null);
        editText = (EditText) findCachedViewById(R.id.edtCity);
        editText.setError(null);
        editText = (EditText) findCachedViewById(R.id.edtSchoolName);
        editText.setError(null);
        ((EditText) findCachedViewById(R.id.edtAddress)).setError(null);
        editText = (EditText) findCachedViewById(R.id.edtName);
        editText.setError(null);
        editText = (EditText) findCachedViewById(R.id.edtEmail);
        editText.setError(null);
        editText = (EditText) findCachedViewById(R.id.edtMobile);
        editText.setError(null);
    }

    /**
     * Sends the enquiry under a blocking progress dialog; the onFailure and onResponse callbacks
     * below dismiss it. The values sent are the trimmed fields plus session and device data.
     */
    private final void submitEnquiry() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.please_wait_));
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by a tap or by back, so the form cannot be edited or sent
        // again while the request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Request parameters posted through sendDrivingSchoolEnquiry. Every value is a String;
        // numbers are converted with String.valueOf.
        Map hashMap = new HashMap();
        hashMap.put("apikey", "YOUR_API_KEY");
        // The Settings.Secure ANDROID_ID of the device, sent as "deviceId".
        String string = Settings.Secure.getString(getContentResolver(), "android_id");
        hashMap.put("deviceId", string);
        hashMap.put("deviceType", "Android");
        SessionManager sessionManager = this.sessionManager;
        hashMap.put("gcmToken", String.valueOf(sessionManager.getGcmToken()));
        hashMap.put("version", AppUtils.INSTANCE.getVersionName(this));
        AppUtils companion = AppUtils.INSTANCE;
        hashMap.put("internalVersion", String.valueOf(companion.getVersionCode(this)));
        hashMap.put("appid", "2");
        sessionManager = this.sessionManager;
        hashMap.put("userId", String.valueOf(sessionManager.getUserId()));
        // Uses selectedStateId, which a state result in onActivityResult may have changed since
        // onCreate.
        hashMap.put("stateId", String.valueOf(selectedStateId));
        EditText editText = (EditText) findCachedViewById(R.id.edtCity);
        CharSequence subSequence = editText.getText().toString();
        // Each field below goes through the same trim as in validateForm before it is put in the
        // map, so for example "  Pune " is sent as "Pune".
        int start = 0;
        int end = subSequence.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        hashMap.put("city", subSequence.subSequence(start, end + 1).toString());
        editText = (EditText) findCachedViewById(R.id.edtSchoolName);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        hashMap.put("schoolName", subSequence.subSequence(start, end + 1).toString());
        editText = (EditText) findCachedViewById(R.id.edtAddress);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        hashMap.put("address", subSequence.subSequence(start, end + 1).toString());
        editText = (EditText) findCachedViewById(R.id.edtName);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        hashMap.put("name", subSequence.subSequence(start, end + 1).toString());
        editText = (EditText) findCachedViewById(R.id.edtEmail);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        // Sent even when blank, since validateForm allows an empty e-mail.
        hashMap.put("email", subSequence.subSequence(start, end + 1).toString());
        editText = (EditText) findCachedViewById(R.id.edtMobile);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        hashMap.put("mobile", subSequence.subSequence(start, end + 1).toString());
        editText = (EditText) findCachedViewById(R.id.edtMessage);
        subSequence = editText.getText().toString();
        start = 0;
        end = subSequence.length() - 1;
        startFound = false;
        while (start <= end) {
            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!match) {
                    break;
                }
                end--;
            } else if (!match) {
                startFound = true;
            } else {
                start++;
            }
        }
        // The message is free text and not validated; it is sent trimmed, and may be empty.
        hashMap.put("message", subSequence.subSequence(start, end + 1).toString());
        CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbOwner);
        // The owner checkbox is sent as "1" when checked and "0" otherwise.
        hashMap.put("isOwner", checkBox.isChecked() ? "1" : "0");
        sessionManager = this.sessionManager;
        hashMap.put("languageId", String.valueOf(sessionManager.getLanguageId()));
        // A readable device string, for example "Manufacturer: X, Model: Y, Product: Z, OS: 29",
        // where the number is the SDK level.
        hashMap.put("deviceInfo", "Manufacturer: " + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", Product: " + Build.PRODUCT + ", OS: " + Build.VERSION.SDK_INT);
        // Logs the request map under this class's simple name before it is sent.
        companion.logRequest(SchoolEnquiryActivity.class.getSimpleName(), hashMap);
        // A Retrofit client is built on every send, with the Gson converter so the reply comes
        // back as a JsonElement. enqueue runs the call asynchronously and posts the callbacks back
        // for the UI work.
        new Retrofit.Builder().baseUrl(AppUtils.INSTANCE.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(DrivingSchoolApi.class).sendDrivingSchoolEnquiry(hashMap).enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable th) {
                // Exceptions from dismissing the dialog or showing the snackbar are caught and
                // printed, so the failure is still logged on the next line.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppUtils.INSTANCE.showSnackbar(SchoolEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.error_occurred), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.errorLog.log("Error: " + th.getMessage());
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                String messageText;
                // The dialog is dismissed first on every response path, whatever the reply
                // contains.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null body means the response had no parsed content; the code jumps to the
                // generic error at the end.
                if (response.body() != null) {
                    Logger.errorLog.log(SchoolEnquiryActivity.class.getSimpleName() + ": " + response.body().toString());
                    // The reply must be a JSON object with a "res" member that can be read as a
                    // string.
                    String result = response.body().getAsJsonObject().get("res").getAsString();
                    // The comparison ignores case, so "true" and "TRUE" both count as success. Any
                    // other value, such as "false", takes the error-message path.
                    if ("true".equalsIgnoreCase(result)) {
                        // remember the contact details and clear the rest of the form
                        SessionManager sessionManager = SchoolEnquiryActivity.this.sessionManager;
                        EditText editText = (EditText) findCachedViewById(R.id.edtName);
                        CharSequence subSequence = editText.getText().toString();
                        int start = 0;
                        int end = subSequence.length() - 1;
                        boolean startFound = false;
                        while (start <= end) {
                            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
                            if (startFound) {
                                if (!match) {
                                    break;
                                }
                                end--;
                            } else if (!match) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        }
                        // The trimmed name, e-mail and mobile are saved in the session. onCreate
                        // reads them back to prefill these fields the next time the form opens.
                        sessionManager.setUserName(subSequence.subSequence(start, end + 1).toString());
                        sessionManager = SchoolEnquiryActivity.this.sessionManager;
                        editText = (EditText) findCachedViewById(R.id.edtEmail);
                        subSequence = editText.getText().toString();
                        start = 0;
                        end = subSequence.length() - 1;
                        startFound = false;
                        while (start <= end) {
                            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
                            if (startFound) {
                                if (!match) {
                                    break;
                                }
                                end--;
                            } else if (!match) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        }
                        sessionManager.setUserEmail(subSequence.subSequence(start, end + 1).toString());
                        sessionManager = SchoolEnquiryActivity.this.sessionManager;
                        editText = (EditText) findCachedViewById(R.id.edtMobile);
                        subSequence = editText.getText().toString();
                        start = 0;
                        end = subSequence.length() - 1;
                        startFound = false;
                        while (start <= end) {
                            boolean match = subSequence.charAt(!startFound ? start : end) <= ' ';
                            if (startFound) {
                                if (!match) {
                                    break;
                                }
                                end--;
                            } else if (!match) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        }
                        sessionManager.setUserMobile(subSequence.subSequence(start, end + 1).toString());
                        ((EditText) findCachedViewById(R.id.edtCity)).setText("");
                        ((EditText) findCachedViewById(R.id.edtSchoolName)).setText("");
                        ((EditText) findCachedViewById(R.id.edtAddress)).setText("");
                        ((EditText) findCachedViewById(R.id.edtMessage)).setText("");
                        // After success, only the enquiry-specific fields and the owner box are
                        // cleared. State and contact details stay, and focus and scroll return to
                        // the top.
                        CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbOwner);
                        checkBox.setChecked(false);
                        ((EditText) findCachedViewById(R.id.edtCity)).requestFocus();
                        ((ScrollView) findCachedViewById(R.id.scrollView)).fullScroll(View.FOCUS_UP);
                        // Records one analytics event for each successful send.
                        analyticsHelper.trackEvent("Enquiry Form", "School Enquiry", "Send");
                        // Shows the success message in the root layout; the 3 is passed through to
                        // AppUtils.
                        AppUtils.INSTANCE.showSuccess(SchoolEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.succ_school_enquiry), 3);
                        return;
                    }
                    // show the server's message when there is one, otherwise a generic error
                    String message;
                    JsonObject jsonObject;
                    // Picks the text for the error snackbar. With
                    // {"res":"false","message":"Invalid"} it shows "Invalid". With {"res":"false"}
                    // or {"res":"false","message":null}, it shows R.string.error_occurred.
                    JsonElement body = response.body();
                    if (body == null) {
                        jsonObject = null;
                    } else {
                        jsonObject = body.getAsJsonObject();
                    }
                    // Reads the message only when the object has a "message" key. A null object
                    // gives null here, which goes to ValueUtils.isTrue.
                    if (ValueUtils.isTrue(jsonObject != null ? Boolean.valueOf(jsonObject.has("message")) : null)) {
                        JsonElement body2 = response.body();
                        Boolean messageIsNull;
                        if (body2 == null) {
                            messageIsNull = null;
                        } else {
                            JsonObject asJsonObject = body2.getAsJsonObject();
                            if (asJsonObject == null) {
                                messageIsNull = null;
                            } else {
                                JsonElement messageElement = asJsonObject.get("message");
                                if (messageElement == null) {
                                    messageIsNull = null;
                                } else {
                                    messageIsNull = messageElement.isJsonNull();
                                }
                            }
                        }
                        // A JSON null under "message" counts as absent, so getAsString is not
                        // called on a JsonNull.
                        if (!ValueUtils.isTrue(messageIsNull)) {
                            body2 = response.body();
                            if (body2 == null) {
                                messageText = null;
                            } else {
                                JsonObject asJsonObject = body2.getAsJsonObject();
                                if (asJsonObject == null) {
                                    messageText = null;
                                } else {
                                    JsonElement messageElement = asJsonObject.get("message");
                                    if (messageElement == null) {
                                        messageText = null;
                                    } else {
                                        messageText = messageElement.getAsString();
                                    }
                                }
                            }
                            // checkString is applied before the length check so a missing message
                            // falls back to the generic text.
                            if (ValueUtils.checkString(messageText).length() > 0) {
                                // The message is read again from the body for display; it is the
                                // same value that was just checked.
                                message = response.body().getAsJsonObject().get("message").getAsString();
                            } else {
                                message = getString(R.string.error_occurred);
                            }
                        } else {
                            message = getString(R.string.error_occurred);
                        }
                    } else {
                        message = getString(R.string.error_occurred);
                    }
                    // Both a server message and the generic text appear in the same snackbar, and
                    // "Response false" is logged either way.
                    AppUtils.INSTANCE.showSnackbar(SchoolEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), message, 3);
                    Logger.errorLog.log("Response false");
                    return;
                }
                // Reached only when the body is null; the user sees the generic error and the log
                // records a null response.
                AppUtils.INSTANCE.showSnackbar(SchoolEnquiryActivity.this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.error_occurred), 3);
                Logger.errorLog.log("Error: response null");
            }
        });
    }

    /**
     * Looks up views by id and keeps them in viewCache, so later calls skip findViewById. A null
     * result is stored too, and the next get returns null again, which makes the lookup run again.
     * Entries are never removed, so they stay tied to the layout set in onCreate.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Handles the pickers. A state result updates both selectedStateId and the state text; a city
     * result only sets the city text. Results that are cancelled, carry no data, or lack the
     * "selectionModel" extra are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name;
        if (requestCode == requestCodeSelectState) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("selectionModel")) {
                    SelectionModel selectionModel = data.getParcelableExtra("selectionModel");
                    // The picked id is passed through ValueUtils.intOrZero, with null when the
                    // parcel is missing, and becomes the "stateId" sent later.
                    selectedStateId = ValueUtils.intOrZero(selectionModel != null ? Integer.valueOf(selectionModel.getId()) : null);
                    EditText editText = (EditText) findCachedViewById(R.id.edtState);
                    if (selectionModel != null) {
                        name = selectionModel.getName();
                    } else {
                        name = null;
                    }
                    editText.setText(name);
                    return;
                }
                return;
            }
            return;
        } else if (requestCode != requestCodeSelectCity) {
            return;
        } else {
            // City results set only the visible text. The city is sent as that trimmed text, not
            // as an id.
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("selectionModel")) {
                    SelectionModel selectionModel = data.getParcelableExtra("selectionModel");
                    EditText editText = (EditText) findCachedViewById(R.id.edtCity);
                    if (selectionModel != null) {
                        name = selectionModel.getName();
                    } else {
                        name = null;
                    }
                    editText.setText(name);
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Dispatches by view id among the Reset button, the Send button and the city field, which
     * setupListeners registered.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReset:
                // Errors are cleared before the fields are emptied, so no stale marks remain on a
                // blank form. Focus then moves to the city field.
                clearErrors();
                resetForm();
                ((EditText) findCachedViewById(R.id.edtCity)).requestFocus();
                break;
            case R.id.btnSend:
                // clearErrors runs before validateForm, so only the errors from this attempt are
                // shown.
                AppUtils.INSTANCE.hideKeyboard(this, view);
                clearErrors();
                if (validateForm()) {
                    // Connectivity is checked only after the form is valid. If offline, a network
                    // snackbar appears and nothing is sent.
                    if (connectionDetector.isConnected()) {
                        AppUtils.INSTANCE.hideKeyboard(this, view);
                        clearErrors();
                        submitEnquiry();
                        break;
                    }
                    AppUtils.INSTANCE.showSnackbar(this, (RelativeLayout) findCachedViewById(R.id.layoutRootView), getString(R.string.network_error_message), 3);
                    return;
                }
                break;
            case R.id.edtCity:
                // Tapping the city field opens SelectionActivity in city mode. The parent id comes
                // from the session's state id, and the result returns under request code 402.
                Intent intent = new Intent(this, SelectionActivity.class);
                intent.putExtra("selectionType", SelectionActivity.Companion.getCityType());
                intent.putExtra("parentId", sessionManager.getStateId());
                startActivityForResult(intent, requestCodeSelectCity);
                break;
        }
    }

    /**
     * Order matters here. The layout comes first, then the helpers that loadBannerAd and the
     * listeners use, then view styling and prefilling, and the ad load comes last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first, because every step below looks up views through
        // findCachedViewById.
        setContentView(R.layout.activity_school_enquiry);
        databaseHelper = new DatabaseHelper(this);
        sessionManager = new SessionManager(this);
        connectionDetector = new ConnectionDetector(this);
        // Initialises the Google Mobile Ads SDK with the app id from resources before any banner
        // can be requested.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        analyticsHelper = new AnalyticsHelper(this);
        // Font type 5 is passed as is to AppUtils.getTypeface for every view.
        applyTypeface(5);
        setupListeners();
        ((Toolbar) findCachedViewById(R.id.toolbar).findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back);
        CustomTextView customTextView = (CustomTextView) findCachedViewById(R.id.toolbar).findViewById(R.id.tvToolbarTitle);
        customTextView.setText(getString(R.string.school_enquiry_title));
        // The state id starts from the session, while the visible state name comes from a fixed
        // string resource.
        selectedStateId = sessionManager.getStateId();
        EditText editText = (EditText) findCachedViewById(R.id.edtState);
        editText.setText(getString(R.string.state_name));
        editText = (EditText) findCachedViewById(R.id.edtName);
        // Prefills the contact fields from values a previous successful send saved in the session.
        editText.setText(sessionManager.getUserName());
        editText = (EditText) findCachedViewById(R.id.edtEmail);
        editText.setText(sessionManager.getUserEmail());
        editText = (EditText) findCachedViewById(R.id.edtMobile);
        editText.setText(sessionManager.getUserMobile());
        // Starts the banner logic as attempt 1, so getMaxAdRetries caps the total number of Google
        // banner loads.
        loadBannerAd(1);
    }

    /**
     * The Facebook ad view, when present, is destroyed before the activity is torn down; the
     * Google banner has no teardown here.
     */
    @Override
    protected void onDestroy() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }
}
