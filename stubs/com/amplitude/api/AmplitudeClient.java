// Stand-in for com.amplitude.api.AmplitudeClient (the Amplitude SDK is not served here and its
// servers can't be reached). Logged events and user properties are kept in memory (and written to
// the log); nothing is sent.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeClient {
    private final List<String> events = new ArrayList<>();
    private final JSONObject userProperties = new JSONObject();
    private String apiKey;

    AmplitudeClient() {
    }

    /** What was logged so far, oldest first (tests read it; nothing is sent anywhere). */
    public List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application app) {
        return this;
    }

    public void setUserProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (userProperties) {
            for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    userProperties.put(key, properties.get(key));
                } catch (org.json.JSONException ignored) {
                }
            }
        }
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        if (apiKey == null) {
            Log.e("AmplitudeClient", "Argument apiKey cannot be null or blank in initialize()");
            return;
        }
        String event = eventProperties == null ? eventType : eventType + " " + eventProperties;
        synchronized (events) {
            events.add(event);
        }
        Log.d("AmplitudeClient", "event " + event);
    }
}
