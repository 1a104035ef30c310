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
import com.evlalia.android.AppRun;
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
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        createPost(token, "Feedtest unique heart murmur question");
        Activity home = AppRun.start();
        assertTrue(home instanceof HomeActivity);
        assertTrue("the feed shows the new post", AppRun.shows(home, "Feedtest unique heart murmur question"));
    }


    // ---------------------------------------------------------------- helpers

    private static void createPost(String token, String title) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("userDescription", title + " - details");
        body.addProperty("categoryId", 1);
        // The home feed lists link, photo, video and gif posts; discussions go to the discussions tab.
        body.addProperty("url", "https://example.org/" + title.replace(' ', '-'));
        String reply = AppRun.backend("POST", "posts-link", token, body.toString());
        assertTrue(reply, reply.startsWith("2"));
    }
}
