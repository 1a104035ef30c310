/*
 * Holds a static Factory that builds the WorkManager PeriodicWorkRequest for
 * PeriodicPushNotificationWorker, with the period measured in hours and no constraints.
 * WorkManagerFactory calls getWorkerFactory().a(scope) to produce the request that is registered
 * under the "evlalia.broadcast.worker" name.
 */
package com.evlalia.android.push;

import android.util.Log;

import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;

import org.koin.core.scope.Scope;

import java.util.concurrent.TimeUnit;
import com.source.bricks.factory.Factory;

public final class PeriodicWorkConfig {
    private static final Factory<Scope, PeriodicWorkRequest> workerFactory;


    /**
     * Changing this unit rescales the fixed 6. For example, MINUTES would ask for a six-minute
     * period, which WorkManager raises to its fifteen-minute minimum.
     */
    private static final TimeUnit INTERVAL_UNIT = TimeUnit.HOURS;


    static {

        // Builds the periodic push worker request, repeating every 6 interval units.
        workerFactory = new Factory<Scope, PeriodicWorkRequest>() {
            @Override
            public final PeriodicWorkRequest a(Scope $this$workFactory) {
                Log.d("Log", "#worker starting");

                // An empty builder adds no network, charging or idle requirements.
                Constraints constraints = new Constraints.Builder().build();

                return (PeriodicWorkRequest) new PeriodicWorkRequest.Builder(
                        PeriodicPushNotificationWorker.class, 6L, PeriodicWorkConfig
                        .getIntervalUnit())


                        .setConstraints(constraints)

                        .build();
            }
        };
    }

    public static final TimeUnit getIntervalUnit() {
        return INTERVAL_UNIT;
    }

    public static final Factory<Scope, PeriodicWorkRequest> getWorkerFactory() {
        return workerFactory;
    }
}
