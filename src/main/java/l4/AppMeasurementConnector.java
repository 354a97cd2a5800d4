/*
 * Forwards analytics events and user properties to an AppMeasurementSdk, and keeps at most one
 * listener per origin. getInstance builds one shared connector lazily under a class lock. When the
 * app is the default app, it passes a data-collection default flag into the SDK setup. logEvent
 * and setUserProperty pass a call to the SDK only when the b_2 checks accept it. Otherwise the
 * call is dropped with no error. registerListener stores a wrapper only for the origins "fiam" and
 * "clx".
 */
package l4;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzff;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import k4.AppInstance;
import k4.DataCollectionDefaultChange;

import l5.EventSubscriber;

/**
 * Implementation of {@link MeasurementConnector} that forwards events and user
 * properties to {@link AppMeasurementSdk}.
 */
public class AppMeasurementConnector implements MeasurementConnector {
    /**
     * The field is volatile so the lock-free first check in getInstance sees a fully built
     * connector.
     */
    private static volatile MeasurementConnector instance;
    final AppMeasurementSdk appMeasurementSdk;

    /**
     * Maps an origin id to its wrapped listener. A ConcurrentHashMap lets registration and lookup
     * run from several threads.
     */
    final Map listeners;

    AppMeasurementConnector(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.appMeasurementSdk = appMeasurementSdk;
        listeners = new ConcurrentHashMap();
    }

    /**
     * Returns the shared instance of {@link MeasurementConnector}, creating it on first use.
     *
     * @param app       The {@link AppInstance}
     * @param context   The context
     * @param publisher the {@link EventSubscriber} dependency
     * @return A non-null instance of {@link MeasurementConnector}.
     */
    public static MeasurementConnector getInstance(AppInstance app, Context context, EventSubscriber publisher) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(publisher);
        Preconditions.checkNotNull(context.getApplicationContext());
        // This is double-checked locking. The second check inside the lock stops two threads from
        // both building a connector. After the first build, later calls return the same instance
        // whatever arguments they pass, though the arguments are still null-checked.
        if (instance == null) {
            synchronized (AppMeasurementConnector.class) {
                if (instance == null) {
                    // The bundle stays empty for a non-default app, so only the default app passes
                    // dataCollectionDefaultEnabled to the SDK setup.
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        publisher.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // The SDK obtained from zzff.zzg is wrapped once and reused for the life of
                    // the process.
                    instance = new AppMeasurementConnector(zzff.zzg(context, null, null, null, bundle).zzd());
                }
            }
        }
        return instance;
    }

    /**
     * Return true if there is a non-null listener associated with originId
     */
    private final boolean hasListener(String originId) {
        // An empty origin id never counts as registered.
        if (!originId.isEmpty()) {
            Map map = listeners;
            if (map.containsKey(originId) && map.get(originId) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void logEvent(String origin, String name, Bundle extras) {
        // A null extras bundle is replaced by an empty one, so the checks and the SDK always get a
        // Bundle.
        if (extras == null) extras = new Bundle();
        if (com.google.firebase.analytics.connector.internal.b_2.d(origin)
                && com.google.firebase.analytics.connector.internal.b_2.b(name, extras)
                && com.google.firebase.analytics.connector.internal.b_2.a(origin, name, extras)) {
            // Only the exact pair origin "clx" and name "_ae" gets "_r" set to 1 before
            // forwarding.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                extras.putLong("_r", 1L);
            }
            appMeasurementSdk.logEvent(origin, name, extras);
        }
    }

    @Override
    public MeasurementConnector.ListenerHandle registerListener(String originId, MeasurementConnector.EventListener listener) {
        Preconditions.checkNotNull(listener);
        // Registration fails and returns null when b_2.d rejects the origin or a listener is
        // already stored for it. Re-registering the same origin therefore does not replace the
        // first listener.
        if (com.google.firebase.analytics.connector.internal.b_2.d(originId) && !hasListener(originId)) {
            AppMeasurementSdk appMeasurementSdk = this.appMeasurementSdk;
            Object connectorListener;
            if ("fiam".equals(originId)) {
                connectorListener = new com.google.firebase.analytics.connector.internal.d_2(appMeasurementSdk, listener);
            } else if ("clx".equals(originId)) {
                connectorListener = new com.google.firebase.analytics.connector.internal.f_2(appMeasurementSdk, listener);
            } else {
                // Any origin other than "fiam" or "clx" gets no wrapper, so nothing is stored and
                // null is returned.
                connectorListener = null;
            }
            if (connectorListener != null) {
                listeners.put(originId, connectorListener);
                // The returned handle has no methods of its own and does not remove the listener.
                return new MeasurementConnector.ListenerHandle() {};
            }
        }
        return null;
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        // The property is forwarded only when both b_2.d and b_2.e accept it. Otherwise it is
        // dropped silently.
        if (com.google.firebase.analytics.connector.internal.b_2.d(origin)
                && com.google.firebase.analytics.connector.internal.b_2.e(origin, name)) {
            this.appMeasurementSdk.setUserProperty(origin, name, value);
        }
    }
}
