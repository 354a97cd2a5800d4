/*
 * Handles the server's reply to a search-log upload, which can carry a city log and a school log
 * in one request. On success, it marks as synced only the logs that were sent. On a failed call or
 * a null body, it only logs, leaving both logs unsynced.
 */
package api.client;

import com.google.gson.JsonElement;

import kotlin.text.StringsKt;

import app.support.AppLogger;

import g6.LanguageDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchLogCallback implements Callback {
    /**
     * Only the length of this log text is checked, to tell whether the city log was sent.
     */
    final String citySearchLog;
    final LanguageDatabase languageDatabase;
    final String schoolSearchLog;

    SearchLogCallback(String citySearchLog, LanguageDatabase languageDatabase, String schoolSearchLog) {
        this.citySearchLog = citySearchLog;
        this.languageDatabase = languageDatabase;
        this.schoolSearchLog = schoolSearchLog;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        AppLogger.INSTANCE.log("Error: " + t.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            AppLogger.INSTANCE.log("save_driving_school_search_log: " + response.body());
            Boolean status = StringsKt.equals(((JsonElement) response.body()).getAsJsonObject().get("res").getAsString(), "true", true);
            // Each kind is marked separately. With a city log "x" and an empty school log, only
            // "City" is marked.
            if (status) {
                if (citySearchLog.length() > 0) {
                    languageDatabase.markSearchLogSynced("City");
                }
                if (schoolSearchLog.length() > 0) {
                    languageDatabase.markSearchLogSynced("School");
                }
            }
        } else {
            AppLogger.INSTANCE.log("Error in saving search log: response null");
        }
    }
}
