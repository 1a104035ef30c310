/*
 * Sends analytics events to both Firebase Analytics and Amplitude from static entry points that
 * all end in one private logEvent. Both clients come from Koin's root scope through lazy values,
 * so each is resolved on first use and then reused. The static block runs when the class is first
 * used and reads the global Koin instance, so Koin must already be started by then.
 */
package com.evlalia.android.tracking;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Post;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsTracker implements KoinComponent {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private static final Lazy amplitude;
    private static final Lazy firebase;

    static {
        org.koin.core.scope.Scope amplitudeScope = INSTANCE.getKoin().getScopeRegistry().getRootScope();
        amplitude = LazyKt.lazy(new AmplitudeFactory(amplitudeScope, null, null));
        org.koin.core.scope.Scope firebaseScope = INSTANCE.getKoin().getScopeRegistry().getRootScope();
        firebase = LazyKt.lazy(new FirebaseFactory(firebaseScope, null, null));
    }

    private AnalyticsTracker() {}

    private final void logEvent(String eventName, Bundle parameters) {
        // Firebase gets the name with spaces and hyphens turned into underscores, e.g. Perform
        // Search becomes Perform_Search. Amplitude, below, gets the name unchanged.
        getFirebase().logEvent(new kotlin.text.Regex("[ -]").replace(eventName, "_"), parameters);
        JSONObject jsonParams = null;
        if (parameters != null) {
            // Each bundle entry is copied into a JSON object for Amplitude. If put throws, the
            // stack trace is printed and the entries copied so far are still sent.
            try {
                jsonParams = new JSONObject();
                for (String key : parameters.keySet()) {
                    jsonParams.put(key, parameters.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null bundle leads to null event properties for Amplitude.
        getAmplitude().logEvent(eventName, jsonParams);
    }

    // Parameters are given as alternating keys and values.
    public static final void trackEvent(String eventName, String... parameters) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        Bundle bundle = new Bundle();
        // An odd parameter count makes parameters[i + 1] run past the end and throw
        // ArrayIndexOutOfBoundsException. A repeated key keeps its last value. For example, (a, 1,
        // b, 2) gives {a=1, b=2}.
        for (int i = 0; i < parameters.length; i += 2) {
            bundle.putString(parameters[i], parameters[i + 1]);
        }
        // A bundle is always passed, even when empty, so Amplitude receives an empty JSON object
        // rather than null.
        INSTANCE.logEvent(eventName, bundle);
    }

    public static final void trackSearch(String phrase) {
        Intrinsics.checkNotNullParameter(phrase, "phrase");
        trackEvent("Perform Search", "Search Phrase", phrase);
    }

    public static final void trackHashtag(String hashtag) {
        Intrinsics.checkNotNullParameter(hashtag, "hashtag");
        trackEvent("Visit Hashtag", "hashtag", hashtag);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static final void trackPostDetail(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        trackEvent("Visit Post Detail", "Post Type", post.getType());
    }

    public static final void trackSimpleEvent(String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        // Passes no bundle, so neither client receives any parameters.
        INSTANCE.logEvent(eventName, (Bundle) null);
    }

    public static final void track(String eventName) {
        trackSimpleEvent(eventName);
    }

    public static final void trackWithProperty(String eventName, String key, String value) {
        trackEvent(eventName, key, value);
    }

    // Parameters are given as alternating keys and values, as for trackEvent.
    public static final void logEvent(String eventName, String... parameters) {
        trackEvent(eventName, parameters);
    }

    public static final void setCurrentScreen(BaseActivity activity, String key, String value) {
        if (activity == null) {
            return;
        }
        // key and value are passed to Firebase as the screen name and the screen class override.
        INSTANCE.getFirebase().setCurrentScreen(activity, key, value);
    }

    private final com.amplitude.api.AmplitudeClient getAmplitude() {
        return (com.amplitude.api.AmplitudeClient) amplitude.getValue();
    }

    private final FirebaseAnalytics getFirebase() {
        return (FirebaseAnalytics) firebase.getValue();
    }
}
