// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Crashlytics is not served here).
// Log lines and recorded exceptions are kept in memory (and written to the log); nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        synchronized (logs) {
            logs.add(message);
        }
        Log.d("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (exceptions) {
            exceptions.add(throwable);
        }
        Log.w("FirebaseCrashlytics", "recorded", throwable);
    }
}
