package com.evlalia.android.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** What the user tests share: waiting for the app and the backend, tapping, typing, reading. */
final class UserScreens {

    private UserScreens() {
    }

    /** Lets the main looper and the app's background requests to the backend run for a while. */
    static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static View view(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        return v;
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return view(activity, id).isShown();
    }

    /** Taps the link that the app put into a text view. */
    static void clickLink(Activity activity, int id) {
        TextView tv = (TextView) view(activity, id);
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), ClickableSpan.class);
        if (spans.length == 0) throw new AssertionError("no link in " + tv.getText());
        spans[spans.length - 1].onClick(tv);
        settle();
    }

    static AppPreferences preferences(Context context) {
        return new AppPreferences(new PreferenceStore(context));
    }

    /** Asks the stand-in backend directly, as another device would. */
    static String backend(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-Auth-Token", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return code + " " + body;
        }
    }
}
