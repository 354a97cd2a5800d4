/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is saved through SessionManager
 * and then posted to the server along with device details. An incoming data message can show a
 * notification and can also pass an SQL string to DatabaseHelper. The two checks in
 * onMessageReceived are independent, so one message can do both, either or neither. The session
 * and database helpers are created again on each callback and kept in fields, and the asynchronous
 * registration callback uses the session field that storeToken set just before it.
 */
package com.symetra.rtoexamingujarati.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import api.client.DrivingSchoolApi;
import com.google.gson.JsonElement;
import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.utils.AppUtils;
import com.symetra.rtoexamingujarati.utils.SessionManager;
import com.symetra.rtoexamingujarati.utils.ValueUtils;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class FCMMessagingService extends FirebaseMessagingService {

    private SessionManager sessionManager;

    private DatabaseHelper dbHelper;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        storeToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();

        // Both helpers are rebuilt for every message instead of once per service, and storeToken
        // also reassigns sessionManager.
        sessionManager = new SessionManager(getApplicationContext());
        dbHelper = new DatabaseHelper(getApplicationContext());

        //Show Notification if message not Blank or Null
        if (data.get("message") != null && data.get("message").length() > 0) {
            // The received flag is set before the notification is built, so it is recorded
            // whenever a non-empty message arrives.
            sessionManager.setNotificationReceived(true);
            showNotification(data);
        }

        //Execute Sql if query not Blank or Null
        if (data.get("sqlQuery") != null && data.get("sqlQuery").length() > 0) {
            // This check does not depend on the message check, so a payload with only sqlQuery
            // runs the query and shows no notification.
            dbHelper.executeQuery(data.get("sqlQuery"));
        }
    }

    /**
     * Show Push Notification
     */
    private void showNotification(Map<String, String> data) {
        CharSequence name;
        String description;
        int importance;
        String message = data.get("message");
        String channelId = getString(R.string.nc_id_other);

        //Intent to open HomeActivity with the message data
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = new Bundle();
        // The extras repeat the handled payload so HomeActivity sees the same message and query;
        // sqlQuery is null here when the payload did not include it.
        b.putString("message", data.get("message"));
        b.putString("sqlQuery", data.get("sqlQuery"));
        intent.putExtras(b);

        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification overwrites the extras
        // of the earlier pending intent. FLAG_ONE_SHOT allows it to fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(getString(R.string.app_name));
        // The message is parsed as HTML, so markup shows as formatting in the collapsed text, the
        // ticker and the expanded big-text view.
        builder.setContentText(Html.fromHtml(message));
        builder.setTicker(Html.fromHtml(message));
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(Html.fromHtml(message));
        builder.setStyle(bigText);
        builder.setColor(getResources().getColor(R.color.color_logo_black));
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        //Set Channel Name & Description
        name = getString(R.string.nc_name_other);
        description = getString(R.string.nc_desc_other);
        importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Notification channels exist only from API 26, where the channel must be registered under
        // the builder's channelId before notify. Older versions use the builder priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The fixed id 0 makes every new push replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Store token and register device
     */
    private void storeToken(String token) {
        sessionManager = new SessionManager(this);
        // registerDevice reads the token back from the session, so it has to be stored before that
        // call.
        sessionManager.setGcmToken(token);

        registerDevice();
    }

    /**
     * Register Device for Push Notification
     */
    private void registerDevice() {
        Map<String, String> map = new HashMap<>();
        map.put("apikey", "YOUR_API_KEY");
        map.put("deviceType", "Android");
        map.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("version", AppUtils.INSTANCE.getVersionName(getApplicationContext()));
        map.put("internalVersion", "" + AppUtils.INSTANCE.getVersionCode(getApplicationContext()));
        map.put("gcmToken", ValueUtils.checkString(sessionManager.getGcmToken()));
        map.put("appid", "2");

        // A new Retrofit client is built for each registration, using the base URL from AppUtils.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppUtils.INSTANCE.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        DrivingSchoolApi apiService = retrofit.create(DrivingSchoolApi.class);
        Call<JsonElement> call = apiService.updateGcmToken(map);
        // The request runs asynchronously. The user id is saved only when the response body is a
        // JSON object that contains "id".
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.body() != null && response.body().getAsJsonObject().has("id")) {
                    sessionManager.setUserId(response.body().getAsJsonObject().get("id").getAsString());
                }
            }

            // Failures are ignored. The token stays stored locally and this code sends it again
            // only on the next onNewToken.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }
}
