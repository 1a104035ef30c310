package com.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.evlalia.android.activity.SplashScreen;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.base.TextureSizeUtils;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the job tests share: the app started as Android starts it (App, then SplashScreen and the screen it opens),
 * a user already logged in as the login screen leaves them, waiting for the app and the stand-in backend, and
 * finding, tapping and reading what the screen shows. Each test class starts the backend in its static block.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Before each test: Robolectric loads no GL library, so the largest texture size that TextureSizeUtils
     * would ask EGL for (once a process) is given as a common device answers it.
     */
    public static void noGl() throws Exception {
        Field cached = TextureSizeUtils.class.getDeclaredField("cachedMaxTextureSize");
        cached.setAccessible(true);
        cached.set(null, 4096);
    }

    /**
     * After each test: Koin and Glide's view-tag id are process-wide, and each test starts a new App (on a
     * device one process starts App once, and App.onCreate starts Koin and sets the tag id, which Glide allows
     * only before its first request), so both are let go as a process end would.
     */
    public static void endApp() throws Exception {
        GlobalContextExtKt.stopKoin();
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** Logs in through the backend and keeps the login data and token where the login screen keeps them; returns the token. */
    public static String logIn(String email, String password) throws Exception {
        String reply = backend("POST", "login", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        if (!reply.startsWith("2")) throw new AssertionError(reply);
        String json = reply.substring(reply.indexOf(' ') + 1);
        String token = JsonParser.parseString(json).getAsJsonObject().get("token").getAsString();
        AppPreferences preferences = new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication()));
        preferences.setLoginData(json);
        preferences.setLoginToken(token);
        return token;
    }

    /** Starts SplashScreen from the launcher intent and returns the screen it opens (HomeActivity for a user). */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreen.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return next();
    }

    /** Builds and shows the activity the app started last, after letting the main looper and the backend run. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return open(intent);
            sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Builds and shows the activity of the intent, then lets it load. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the app's background requests to the backend run for a while. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(40);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first shown view whose text contains the given text, or null. */
    public static TextView withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view, then lets the app run. */
    public static void tap(View v) {
        if (v == null) throw new AssertionError("nothing to tap");
        v.performClick();
        settle();
    }

    /** The first shown view of the given class under v, or null. */
    public static <T extends View> T first(View v, Class<T> cls) {
        if (!v.isShown()) return null;
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Asks the stand-in backend directly, as another device would: "code body". */
    public static String backend(String method, String path, String token, String json) throws Exception {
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
