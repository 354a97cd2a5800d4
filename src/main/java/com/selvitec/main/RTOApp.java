/*
 * Sets up process-wide state when the application starts, then maps the running package name to
 * per-variant settings. Before the base context attaches it runs StartupInstaller.install.
 * onCreate then stores the application context in the static appContext through
 * AppInfo.initialize, starts the Audience Network SDK with a test device, and advances a stored
 * launch counter. Each AppInfo getter reads the package name from that stored context and picks a
 * value with a switch, returning a fallback when the context is null or the package is not listed.
 * The getters depend on onCreate having run first; before that getContext yields null and every
 * getter returns its fallback.
 */
package com.selvitec.main;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.support.UserPreferences;

import startup.StartupInstaller;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RTOApp extends MultiDexApplication {
    /**
     * Shared instance that callers use for the per-package settings; it holds no fields of its
     * own, so every instance reads the same static context.
     */
    public static final AppInfo appInfo = new AppInfo(null);
    /**
     * Set only through setAppContext; it stays null until onCreate calls AppInfo.initialize, and
     * each AppInfo getter checks for that null.
     */
    private static Context appContext = null;
    private UserPreferences sessionManager;

    /**
     * Static accessor so code without a Context reference can reach the one stored by
     * AppInfo.setContext.
     */
    public static final Context getAppContext() {
        return appContext;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Runs StartupInstaller.install while this application has no base context yet, because
     * super.attachBaseContext has not been called at that point.
     */
    @Override
    protected void attachBaseContext(Context base) {
        StartupInstaller.install(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The super call comes first so the application context is available before it is captured
        // below.
        super.onCreate();
        // Must run before any AppInfo getter is used, since they all read the context stored here.
        AppInfo.initialize(appInfo, this.getApplicationContext());

        /* Test Code for Facebook Audience Network Start */
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("lmUD4xLh/sk9O+/XiMPx6en7P84=");
        /* Test Code for Facebook Audience Network Stop */

        sessionManager = new UserPreferences(getApplicationContext());
        // The counter is read and written through UserPreferences, so it carries over from one
        // launch to the next.
        int iFlowCnt = sessionManager.getLaunchCount();
        // Only the first few launches are counted
        if ((iFlowCnt >= 0) && (iFlowCnt < 3)) {
            // Because of the upper bound the stored count stops at 3: a stored 2 becomes 3, and on
            // the next launch 3 fails the check and stays 3. A negative value is never changed.
            sessionManager.setLaunchCount(sessionManager.getLaunchCount() + 1);
        }
    }

    /**
     * Groups the package-dependent lookups; each one re-reads the package name on every call
     * instead of caching it.
     */
    public static final class AppInfo {
        private AppInfo() {
        }

        /**
         * Static entry point taking the instance explicitly; it only forwards to init.
         */
        public static final void initialize(AppInfo $this, Context applicationContext) {
            $this.init(applicationContext);
        }

        /**
         * Initialisation amounts to storing the context; no other state is prepared.
         */
        private void init(Context applicationContext) {
            this.setContext(applicationContext);
        }

        /**
         * Reads the static field in RTOApp, so the result is the same whichever AppInfo instance
         * is asked.
         */
        public final Context getContext() {
            return getAppContext();
        }

        /**
         * Returns a key string chosen by package name, with the two Gujarati package names sharing
         * one key. An unknown package or a null context gives an empty string rather than null.
         */
        public final String getPublicKey() {
            String publicKey;
            Context context = this.getContext();

            // A null context is folded into a null package name so the else branch can handle both
            // cases with one fallback.
            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.punjabi":
                        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2X2np0OCj3xUY2UCm5hXKosscQm4Zo0fehuUF7Ng2oTobzDtdt72cv2mMd8O1PACXs78iW2c700IAmUMEqXkTK9Gg+KwQVVwd0h66ND/h9jA7tOSL9MrqBoTwN/mk1iD8+OIZ2bGY5Nn29fekIJxFywSK9mXHWnbTrKiUZJeAaxeVNt5PTBLwZPY/YH4U0M8bQIoS5JkjSQSvpaoUWiiw1vmiAwCneMiiCgpDbR8+zyG6EJcogivnYb/gNalYW1tNH4DuUcklM6i0gSaK/23KFnnTMudME9pNx5qHhtCq8uR3xkFv91KthULal26QrdTaTds7Re+MhpAwsdedpM9iQIDAQAB";
                        break;
                    case "com.selvitec.marathi":
                        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAl1INV8j6a9lLkGzlMvdK672VWUrHc1ulHSMcL5zp1INZaViK6lTsQeXHBPM1iJbvxyvotR5w3UO+B8tIaT1PXjT4wJMOABShvCWqGYaZRrtZKeRUuxUADRCrygUpQuy6osKNIH31PYt6mjRecZezDtzRQZgmasfNlFGLtXFxl1zLIPVit7at4DxOwRydrb1wW8yazfgTOeFxj66hekStuMwqoAkPAUaxXeEr0emf0gXai7quQV5MkKpudZPjt9FL2ujIvCm1rGr1W7hU3bihJy8CRPGbv//2nbw58YzmQpJJGE8UZDU+mRNHZ3Bq9+ERo/jvUN0pJT7dvvBqxSWeZwIDAQAB";
                        break;
                    case "com.selvitec.gujarat.gujarati":
                    case "com.samplestudio.rtoexamingujarati":
                        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA9vXvTw2gnGaceUWFA08DL/cE0/1b1my12Jx9OCPP5nHuIPvTgcGg04nqSLuP7MdCReqLDvt6dJITxyffUYcsFqAcpeeNeABSRQRi1U/8iBYgD9MGE9x/V6QPCzsgdlRZQVww1zmR92tN6FsERoA1ndYdwx0i9qrshNqzHMI7DsLjXVeLtqnpYKj2q/PPs+7feeyzp/fcbrp5ga1VP9+Bt8mITyWNjhzgDZgGePfcMFmcQGm4Cf324O8kx9FfS6wU991GCyskYIuhlBFI7Im8u9YFGOpVOIZgmbeFMq1Db42reGtRPKJ10Ao/pKQ+/VIbdgb1eT8GogxuuPYccW0aZwIDAQAB";
                        break;
                    case "com.selvitec.hindi":
                        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlHdHLXOaBQ2ahNmNRFOZeEN43R5j7Fnf+pFbfoS/Bttg4d3nLkjzKauqaErrxgcjUKEeoq6812Cc82BaBOjxuzaXFeyX7DpVJQS1hKHctY/P1tAd5TgGWaC06760YEesLE/0ZzkRnZZFUYJ97UuTD7A1SQ0B7eJvp2XX0NaC/JW3I3GMGtY5WxotnwnoeHEbDnHNMHKKC/A+BuKlTWUI/FZpDdF3VL9viohETy4PXo6+fBkuWQsZLrULuOU0kirD8h1e80MyAcIzIwi6VaIZ8ex9BTF0g3YJ4k5nvVRjnEcuvF8bCoOOObkTkMUjFX82mlGbvbKRqLLcbpl+35EZBQIDAQAB";
                        break;
                    case "com.selvitec.tamil":
                        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq5BrQsoA5LX7EIKm5ggoUy55GOO+ME/hkK46KvoW207i4HWeLlB9fV5i7qkIip8Ru7jHhZLiNw8A4gh4/DR/PrjH7cj7o3WYGV5VczMrt4R1qXT+QtuZ9IuIN96yKoiJpcSM7bOmiLwWvnCSaFUICynICwlrouqi3bgxPwXT4CdJ4bFfQn+tJpDpamHilSlmuaq2bJw/p3xd8GBpUdu04d2wvt3ozQbJLKkvh9t/6H9DzYJry9HVwiY53SPnFg/06rKr6B02Y7g7K1CrlGZB0D59V1e6HiTLoKi33LmTJsQwXAoCQrNvPGut+IO+V8/5nB+u/hrfVxWskiOZUG1gYwIDAQAB";
                        break;
                    case "com.selvitec.bangla":
                        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxZWTyIf2W8Q7YV4Xho5XkGuz3KJbxA3ymKWyYwWXnRBD79y5Y3eyo77k4TNFDJ2PBCQBSMOtfDr0N9p9EuO6eNwWMro3Uishp/Eu0c4Okf7GSj8ouIGiQKfJNVd54Mj0W6aGNmk4xQ1RsxvdF+rGVQkbEs23qKmn8AWrVWvd+6cDtZTmvT5VTGAWjStg4PkFeEXYPsb8V/SuoAM0TtDv2fpH0HvP487bLF2HNCrCqkJrPzjGT+WcPgvXaqQ0YgZ7itViUmZdAXCBsOPfq3RyeSiyaXpBdi9moAdi5dP5/O7LgJTwmm7Nv5A5ek4jZuPBxQy8PDN+nIJPg/Khd2mVLQIDAQAB";
                        break;
                    default:
                        publicKey = "";
                        break;
                }
            } else {
                publicKey = "";
            }
            return publicKey;
        }

        /**
         * Every branch returns 1 except the two Gujarati package names, which return 4. The
         * null-context and unknown-package fallbacks also give 1.
         */
        public final int getLanguageType() {
            int iType;
            Context context = this.getContext();

            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.hindi":
                        iType = 1;
                        break;
                    case "com.selvitec.gujarat.gujarati":
                    case "com.samplestudio.rtoexamingujarati":
                        iType = 4;
                        break;
                    case "com.selvitec.punjabi":
                    case "com.selvitec.marathi":
                    case "com.selvitec.tamil":
                    case "com.selvitec.bangla":
                        iType = 1;
                        break;
                    default:
                        iType = 1;
                        break;
                }
            } else {
                iType = 1;
            }
            return iType;
        }

        /**
         * Picks a database file name per language variant. Both Gujarati package names map to the
         * same file, and anything unrecognised, including a null context, falls back to "RTO.db".
         */
        public final String getDatabaseName() {
            String dbName;
            Context context = this.getContext();

            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.hindi":
                        dbName = "RTOHindi.db";
                        break;
                    case "com.selvitec.gujarat.gujarati":
                    case "com.samplestudio.rtoexamingujarati":
                        dbName = "RTOGujarati.db";
                        break;
                    case "com.selvitec.punjabi":
                        dbName = "RTOPunjabi.db";
                        break;
                    case "com.selvitec.marathi":
                        dbName = "RTOMarathi.db";
                        break;
                    case "com.selvitec.tamil":
                        dbName = "RTOTamil.db";
                        break;
                    case "com.selvitec.bangla":
                        dbName = "RTOBangla.db";
                        break;
                    default:
                        dbName = "RTO.db";
                        break;
                }
            } else {
                dbName = "RTO.db";
            }
            return dbName;
        }

        /**
         * Uses the same mapping as getLanguageType: 4 for the two Gujarati package names, and 1
         * for every other case, including the fallbacks.
         */
        public final int getLanguageGroup() {
            int iGroup;
            Context context = this.getContext();

            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.hindi":
                        iGroup = 1;
                        break;
                    case "com.selvitec.gujarat.gujarati":
                    case "com.samplestudio.rtoexamingujarati":
                        iGroup = 4;
                        break;
                    case "com.selvitec.punjabi":
                    case "com.selvitec.marathi":
                    case "com.selvitec.tamil":
                    case "com.selvitec.bangla":
                        iGroup = 1;
                        break;
                    default:
                        iGroup = 1;
                        break;
                }
            } else {
                iGroup = 1;
            }
            return iGroup;
        }

        /**
         * Returns a per-variant chapter count. For example the Hindi package gives 43 and either
         * Gujarati package gives 1. An unknown package or a null context gives 3.
         */
        public final int getChapterCount() {
            int iChapCount;
            Context context = this.getContext();

            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.hindi":
                        iChapCount = 43;
                        break;
                    case "com.selvitec.gujarat.gujarati":
                    case "com.samplestudio.rtoexamingujarati":
                        iChapCount = 1;
                        break;
                    case "com.selvitec.punjabi":
                        iChapCount = 48;
                        break;
                    case "com.selvitec.marathi":
                        iChapCount = 4;
                        break;
                    case "com.selvitec.tamil":
                        iChapCount = 44;
                        break;
                    case "com.selvitec.bangla":
                        iChapCount = 38;
                        break;
                    default:
                        iChapCount = 3;
                        break;
                }
            } else {
                iChapCount = 3;
            }
            return iChapCount;
        }

        /**
         * Returns a per-variant lesson count. Unlike getChapterCount, the fallback here is 0, so
         * an unknown package or a null context reports no lessons.
         */
        public final int getLessonCount() {
            int iLesson;
            Context context = this.getContext();

            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.hindi":
                        iLesson = 2;
                        break;
                    case "com.selvitec.gujarat.gujarati":
                    case "com.samplestudio.rtoexamingujarati":
                        iLesson = 1;
                        break;
                    case "com.selvitec.punjabi":
                        iLesson = 22;
                        break;
                    case "com.selvitec.marathi":
                        iLesson = 2;
                        break;
                    case "com.selvitec.tamil":
                        iLesson = 20;
                        break;
                    case "com.selvitec.bangla":
                        iLesson = 18;
                        break;
                    default:
                        iLesson = 0;
                        break;
                }
            } else {
                iLesson = 0;
            }
            return iLesson;
        }

        /**
         * Unlike the other getters, the two Gujarati package names get different results here: 8
         * and 2.
         */
        public final int getLanguageIndex() {
            int iIndex;
            Context context = this.getContext();

            String packageName = context != null ? context.getPackageName() : null;
            if (packageName != null) {
                switch (packageName) {
                    case "com.selvitec.punjabi":
                        iIndex = 6;
                        break;
                    case "com.selvitec.gujarat.gujarati":
                        iIndex = 8;
                        break;
                    case "com.selvitec.hindi":
                        iIndex = 7;
                        break;
                    case "com.selvitec.marathi":
                        iIndex = 3;
                        break;
                    case "com.samplestudio.rtoexamingujarati":
                        iIndex = 2;
                        break;
                    case "com.selvitec.tamil":
                        iIndex = 5;
                        break;
                    case "com.selvitec.bangla":
                        iIndex = 4;
                        break;
                    default:
                        // The fallback index is 1 for both an unknown package and a null context.
                        iIndex = 1;
                        break;
                }
            } else {
                iIndex = 1;
            }
            return iIndex;
        }

        /**
         * Builds the id from the package name, so each variant gets its own product id without a
         * lookup table.
         */
        public final String getRemoveAdsProductId() {
            Context context = this.getContext();
            // With a null context the concatenation yields "null.iap.remove_ads". Otherwise the id
            // is the package name plus a suffix, e.g. "com.selvitec.hindi.iap.remove_ads".
            return (context != null ? context.getPackageName() : null) + ".iap.remove_ads";
        }

        /**
         * Writes the shared static field, so the stored context affects every AppInfo instance and
         * every caller of RTOApp.getAppContext.
         */
        public final void setContext(Context context) {
            RTOApp.setAppContext(context);
        }

        /**
         * The marker argument is ignored. This public constructor only delegates to the private
         * one, and it is the constructor used to create the static appInfo instance.
         */
        public AppInfo(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
