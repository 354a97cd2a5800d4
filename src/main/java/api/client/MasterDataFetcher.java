/*
 * Requests the driving-school master data for one state as soon as the constructor runs. The
 * constructor builds form fields for device, app version, state, language, package and the last
 * stored server date. It logs them and enqueues getDrivingSchoolMasterDetail. The call is
 * asynchronous, so the constructor returns before any result. MasterDataCallback later saves the
 * data and reports to apiCallback.
 */
package api.client;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.utils.AppUtils;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class MasterDataFetcher {

    public MasterDataFetcher(Context context, int stateId, ApiCallback apiCallback) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SessionManager sessionManager = new SessionManager(context);

        Map<String, String> params = new HashMap<>();
        params.put("apikey", "YOUR_API_KEY");

        params.put("deviceType", "Android");
        params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), "android_id"));
        params.put("version", AppUtils.INSTANCE.getVersionName(context));
        params.put("internalVersion", String.valueOf(AppUtils.INSTANCE.getVersionCode(context)));
        // The app id is a fixed "2" here, while the log senders read theirs from AppIdInfo.
        params.put("appid", "2");
        params.put("stateId", "" + stateId);
        params.put("languageId", String.valueOf(sessionManager.getLanguageId()));
        // This sends the date MasterDataCallback last stored for this state in slot 0.
        params.put("serverDate", databaseHelper.getServerDate(stateId, 0));
        String packageName;
        // Falls back to an empty package id when the context or its package name is null.
        if (context == null || (packageName = context.getPackageName()) == null) {
            packageName = "";
        }
        params.put("packageid", packageName);

        // The base URL comes from AppUtils, unlike the log senders, which use a fixed URL.
        DrivingSchoolApi api = new Retrofit.Builder()
                .baseUrl(AppUtils.INSTANCE.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DrivingSchoolApi.class);

        AppUtils.INSTANCE.logRequest("Master Data : ", params);

        api.getDrivingSchoolMasterDetail(params).enqueue(
                new MasterDataCallback(databaseHelper, stateId, apiCallback, context));
    }
}
