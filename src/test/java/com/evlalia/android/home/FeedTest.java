package com.evlalia.android.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Feed jobs of the home screen through App, HomeActivity and its feed fragments, against the
 * stand-in backend started as LaunchApp starts it. The user logs in through the backend API and
 * the app's AppPreferences hold the login data, as the login screen leaves them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedTest {

    static {
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void stopKoin() {
        // Each test creates a new App, whose onCreate starts Koin again.
        org.koin.core.context.GlobalContextExtKt.stopKoin();
    }

    @Test
    public void homeListsPostCreatedOnBackend() throws Exception {
        String token = logIn();
        createPost(token, "Feedtest unique heart murmur question");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertTrue("the feed shows the new post", showsText(home.getWindow().getDecorView(), "Feedtest unique heart murmur question"));
    }


    // ---------------------------------------------------------------- helpers

    private static String logIn() throws Exception {
        String reply = backend("POST", "login", null, "{\"email\":\"anna@evlalia.example\",\"password\":\"anna-secret\"}");
        String json = reply.substring(reply.indexOf(' ') + 1);
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        Context app = RuntimeEnvironment.getApplication();
        new AppPreferences(new PreferenceStore(app)).setLoginData(json);
        return data.get("token").getAsString();
    }

    private static void createPost(String token, String title) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("userDescription", title + " - details");
        body.addProperty("categoryId", 1);
        // The home feed lists link, photo, video and gif posts; discussions go to the discussions tab.
        body.addProperty("url", "https://example.org/" + title.replace(' ', '-'));
        String reply = backend("POST", "posts-link", token, body.toString());
        assertTrue(reply, reply.startsWith("2"));
    }

    private static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean showsText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static RecyclerView firstRecycler(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = firstRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String backend(String method, String path, String token, String json) throws Exception {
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
            return code + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
