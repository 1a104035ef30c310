package com.evlalia.android.tracking;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Post;

import k.a.c.c;

import kotlin.f_2;
import kotlin.g_2;
import kotlin.v.d.l;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared tracker that sends every event to both Firebase and Amplitude.
 */
public final class AnalyticsTracker implements c {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private static final f_2 amplitude;
    private static final f_2 firebase;

    static {
        // INSTANCE is declared above this block, so it already exists when f() is called on it
        // here.
        k.a.c.l.a amplitudeScope = INSTANCE.f().c();
        amplitude = g_2.a(new AmplitudeFactory(amplitudeScope, null, null));
        k.a.c.l.a firebaseScope = INSTANCE.f().c();
        firebase = g_2.a(new FirebaseFactory(firebaseScope, null, null));
    }

    private AnalyticsTracker() {}

    private final void logEvent(String eventName, Bundle parameters) {
        // Firebase gets the name passed through the "[ -]" pattern with "_"; Amplitude below gets
        // the name unchanged.
        getFirebase().logEvent(new kotlin.b0.f_2("[ -]").b(eventName, "_"), parameters);
        JSONObject jsonParams = null;
        // Null parameters reach Firebase as null and Amplitude as a null object. A failing put
        // leaves a partly filled object, which is still sent.
        if (parameters != null) {
            try {
                jsonParams = new JSONObject();
                for (String key : parameters.keySet()) {
                    jsonParams.put(key, parameters.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getAmplitude().C(eventName, jsonParams);
    }

    // Parameters are given as alternating keys and values.
    public static final void trackEvent(String eventName, String... parameters) {
        l.e(eventName, "eventName");
        l.e(parameters, "parameters");
        Bundle bundle = new Bundle();
        // Precondition: an even count of alternating keys and values. An odd count reads past the
        // end and throws. A repeated key keeps its last value.
        for (int i = 0; i < parameters.length; i += 2) {
            bundle.putString(parameters[i], parameters[i + 1]);
        }
        INSTANCE.logEvent(eventName, bundle);
    }

    public final void trackSearch(String phrase) {
        l.e(phrase, "phrase");
        trackEvent("Perform Search", "Search Phrase", phrase);
    }

    public final void trackHashtag(String hashtag) {
        l.e(hashtag, "hashtag");
        trackEvent("Visit Hashtag", "hashtag", hashtag);
    }

    @Override
    public k.a.c.a f() {
        return c.a.a(this);
    }

    public final void trackPostDetail(Post post) {
        l.e(post, "post");
        trackEvent("Visit Post Detail", "Post Type", post.getType());
    }

    public final void trackSimpleEvent(String eventName) {
        l.e(eventName, "eventName");
        logEvent(eventName, null);
    }

    public final void setCurrentScreen(BaseActivity activity, String key, String value) {
        if (activity == null) {
            return;
        }
        getFirebase().setCurrentScreen(activity, key, value);
    }

    private final com.amplitude.api.c getAmplitude() {
        return (com.amplitude.api.c) amplitude.getValue();
    }

    private final FirebaseAnalytics getFirebase() {
        return (FirebaseAnalytics) firebase.getValue();
    }
}
