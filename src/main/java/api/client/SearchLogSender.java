/*
 * Uploads the city and school search logs as soon as the constructor runs. The constructor builds
 * the same device, version, language and package fields as the action-log upload and adds each
 * non-empty log. It logs the fields and enqueues saveDrivingSchoolSearchLog. SearchLogCallback
 * receives both strings, so it knows which logs to mark as synced.
 */
package api.client;

import android.content.Context;
import android.provider.Settings;

import com.selvitec.main.RTOApp;

import java.util.HashMap;
import java.util.Map;

import app.support.AppIdInfo;
import app.support.AppInfo;
import app.support.UserPreferences;

import g6.LanguageDatabase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SearchLogSender {

    /**
     * Both log strings must be non-null, because their length is read.
     */
    public SearchLogSender(Context context, String citySearchLog, String schoolSearchLog) {
        LanguageDatabase languageDatabase = new LanguageDatabase(context);
        UserPreferences userPref = new UserPreferences(context);

        Map<String, String> params = new HashMap<>();
        params.put("apikey", "YOUR_API_KEY");
        params.put("deviceType", "Android");
        params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), "android_id"));
        params.put("version", AppInfo.INSTANCE.getVersionName(context));
        params.put("internalVersion", AppInfo.INSTANCE.getInternalVersion(context) + "");
        params.put("appid", AppIdInfo.INSTANCE.getVersionCode());
        params.put("languageId", userPref.getLanguageId() + "");
        // The package id comes from RTOApp's app context, with an empty string when that context
        // or its package name is null.
        Context ctx = RTOApp.appInfo.getAppContext();
        String packageName;
        if (ctx == null || (packageName = ctx.getPackageName()) == null) {
            packageName = "";
        }
        params.put("packageid", packageName);
        // Each log field is added only when it is non-empty. If both are empty, the request is
        // still sent with the shared fields only.
        if (citySearchLog.length() > 0) params.put("citySearchLog", citySearchLog);
        if (schoolSearchLog.length() > 0) params.put("schoolSearchLog", schoolSearchLog);

        AppInfo.INSTANCE.logMap("save_driving_school_search_log", params);

        DrivingSchoolApi api = new Retrofit.Builder()
                .baseUrl("https://api.licenceprep.example/new_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DrivingSchoolApi.class);

        api.saveDrivingSchoolSearchLog(params).enqueue(
                new SearchLogCallback(citySearchLog, languageDatabase, schoolSearchLog));
    }
}
