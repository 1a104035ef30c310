// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics is not served
// here). Logged events and screens are kept in memory (and written to the log); nothing is sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** What was logged so far, oldest first (tests read it; nothing is sent anywhere). */
    public List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void logEvent(String name, Bundle params) {
        String event = params == null ? name : name + " " + params;
        synchronized (events) {
            events.add(event);
        }
        Log.d("FirebaseAnalytics", "event " + event);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screen = "screen " + screenName + " (" + (screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName()) + ")";
        synchronized (events) {
            events.add(screen);
        }
        Log.d("FirebaseAnalytics", screen);
    }
}
