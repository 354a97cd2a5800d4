/*
 * Uploads an action log as soon as the constructor runs. The constructor builds the form fields
 * that identify the device, app version, language and package, and logs them. It then builds a
 * Retrofit client and enqueues saveDrivingSchoolActionLog asynchronously. ActionLogCallback
 * receives the same log text, so it can mark the log synced only when the server accepts it.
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

public final class ActionLogSender {

    public ActionLogSender(Context context, String actionLog) {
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
        Context ctx = RTOApp.appInfo.getAppContext();
        String packageName;
        // The package id comes from the app-wide context held by RTOApp, not from the context
        // passed in. It falls back to an empty string when either is null.
        if (ctx == null || (packageName = ctx.getPackageName()) == null) {
            packageName = "";
        }
        params.put("packageid", packageName);
        // An empty log is left out of the fields, but the request is still sent.
        if (actionLog.length() != 0) {
            params.put("actionLog", actionLog);
        }

        AppInfo.INSTANCE.logMap("save_driving_school_action_log", params);

        // A new Retrofit client is built for every upload, pointed at a fixed base URL.
        DrivingSchoolApi api = new Retrofit.Builder()
                .baseUrl("https://api.licenceprep.example/new_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DrivingSchoolApi.class);

        api.saveDrivingSchoolActionLog(params).enqueue(new ActionLogCallback(actionLog, languageDatabase));
    }
}
