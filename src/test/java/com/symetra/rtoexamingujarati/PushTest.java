/*
 * Tests FCMMessagingService by delivering a RECEIVE intent the way Firebase's ServiceStarter does,
 * then waiting for the service to stop itself and reading the notification through the shadow
 * NotificationManager. The first test checks that the message's SQL ran once against the bundled
 * database, that a session flag was set, and the notification's channel and content. It also
 * checks that tapping the notification opens Home with the message in a dialog. The other tests
 * check that a second message's notification carries that message, and that a new token is stored
 * in SessionManager and sent, as StubServer.stored shows.
 */
package com.symetra.rtoexamingujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.ServiceStarter;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.screen.activity.HomeActivity;
import com.symetra.rtoexamingujarati.service.FCMMessagingService;
import com.symetra.rtoexamingujarati.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the name of the second language row; try-with-resources closes the helper after each
     * read.
     */
    private String englishName() {
        try (DatabaseHelper db = new DatabaseHelper(app)) {
            return db.getLanguages().get(1).getLanguageName();
        }
    }

    /**
     * Delivers a message as Firebase does: its ServiceStarter (the host's part, reached by reflection) queues the
     * intent and starts the service, whose onStartCommand runs it on Firebase's worker thread.
     */
    private Notification deliver(String message, String sqlQuery) throws Exception {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        receive.putExtra("message", message);
        receive.putExtra("sqlQuery", sqlQuery);
        // getInstance is looked up with getDeclaredMethod and made accessible before it is invoked
        // with no receiver.
        Method getInstance = ServiceStarter.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        ((ServiceStarter) getInstance.invoke(null)).startMessagingService(app, receive);
        // The service start is only recorded on the application shadow, so the test builds the
        // service from that intent and calls onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        // Polls up to 100 times 50 ms (5 s) for stopSelf, idling the main looper each round so
        // work posted from the worker thread runs.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void messageIsNotifiedAndShownOnHomeAndItsSqlRunsOnce() throws Exception {
        // The SQL appends '!' to language 2's name, so running it once turns English into
        // English!, and the unchanged name after Home opens shows it did not run again.
        Notification notification = deliver("<b>New</b> questions added", "UPDATE language SET language_name = language_name || '!' WHERE language_id = 2");

        assertEquals("English!", englishName());
        assertTrue(app.getSharedPreferences("RTOGujaratiSession", Context.MODE_PRIVATE).getBoolean("notificationReceived", false));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.nc_name_other), manager.getNotificationChannel(app.getString(R.string.nc_id_other)).getName());
        assertEquals(app.getString(R.string.nc_id_other), notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The bold tags in the message are not in the notification text.
        assertEquals("New questions added", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getColor(R.color.color_logo_black), notification.color);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The saved intent is read from the shadow PendingIntent; building Home from it shows what
        // a tap opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New questions added", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        assertEquals("English!", englishName());
        dialog.findViewById(R.id.tvDialogPositive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNotificationOfASecondMessageOpensTheSecondMessage() throws Exception {
        deliver("First message", null);
        Notification notification = deliver("Second message", null);
        // The second notification's tap intent carries the second message, not the first.
        assertEquals("Second message", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void newTokenIsStoredAndTheDeviceRegistered() throws Exception {
        // StubServer is started before the service exists, so the registration request that
        // follows onNewToken has somewhere to go.
        StubServer.start();
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().get();
        service.onNewToken("token-42");

        SessionManager session = new SessionManager(app);
        assertEquals("token-42", session.getGcmToken());
        // The user id arrives from the registration reply off the main thread, so the test polls
        // for up to 5 s.
        for (int i = 0; i < 100 && session.getUserId().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(session.getUserId().isEmpty());
        // Passing stored as the assertion message prints the whole request body when a field check
        // fails.
        String stored = StubServer.stored("setGCMToken_update");
        assertTrue(stored, stored.contains("\"id\": \"" + session.getUserId() + "\""));
        assertTrue(stored, stored.contains("\"gcmToken\": \"token-42\""));
        assertTrue(stored, stored.contains("\"deviceId\": \"test-device\""));
        assertTrue(stored, stored.contains("\"appid\": \"2\""));
    }
}
