/*
 * Handles the server's reply to an action-log upload. The callback carries the log text that was
 * sent and the database used to record the outcome. On a failed call or a null body, it only logs,
 * so the local log is not marked as synced.
 */
package api.client;

import com.google.gson.JsonElement;

import kotlin.text.StringsKt;

import app.support.AppLogger;

import g6.LanguageDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ActionLogCallback implements Callback {
    final String actionLog;
    final LanguageDatabase languageDatabase;

    ActionLogCallback(String actionLog, LanguageDatabase languageDatabase) {
        this.actionLog = actionLog;
        this.languageDatabase = languageDatabase;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        AppLogger.INSTANCE.log("Error: " + t.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            AppLogger.INSTANCE.log("save_driving_school_action_log: " + response.body());
            // "res" is compared ignoring case, so "TRUE" also counts as success. The log is marked
            // synced only when a non-empty log was actually sent.
            Boolean status = StringsKt.equals(((JsonElement) response.body()).getAsJsonObject().get("res").getAsString(), "true", true);
            if (status && actionLog.length() > 0) {
                languageDatabase.markActionLogSynced();
            }
        } else {
            AppLogger.INSTANCE.log("Error in saving action log: response null");
        }
    }
}
