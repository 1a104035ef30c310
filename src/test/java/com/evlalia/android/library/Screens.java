package com.evlalia.android.library;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evlalia.android.AppRun;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.data.db.model.LoginResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the favourites, hashtags and library tests share, beside AppRun. */
final class Screens {

    private Screens() {
    }

    /** Registers a new account on the backend and logs it in as the login screen would; returns the token. */
    static String newUser(String name) throws Exception {
        String email = name.toLowerCase().replace(' ', '.') + System.nanoTime() + "@evlalia.example";
        String reply = AppRun.backend("POST", "registration", null,
                "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret-1\"}");
        assertTrue(reply, reply.startsWith("200"));
        return AppRun.logIn(email, "secret-1");
    }

    /** A link post created on the backend (as from another device); returns its id. */
    static long createPost(String token, String title, String... tags) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("categoryId", 1);
        body.addProperty("url", "https://example.org/" + title.replace(' ', '-'));
        JsonArray t = new JsonArray();
        for (String tag : tags) t.add(tag);
        body.add("tags", t);
        return JsonParser.parseString(ok("POST", "posts-link", token, body.toString())).getAsJsonObject().get("id").getAsLong();
    }

    /**
     * The backend's answer body; fails unless it answers 2xx. The app refreshes its token as it runs (which ends the
     * one it had), so a call made with a token goes with the one the app holds now.
     */
    static String ok(String method, String path, String token, String json) throws Exception {
        LoginResponse.Data data = new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication())).getLoginData();
        if (token != null && data != null && data.getToken() != null) token = data.getToken();
        String reply = AppRun.backend(method, path, token, json);
        assertTrue(reply, reply.startsWith("2"));
        return reply.substring(reply.indexOf(' ') + 1);
    }

    static JsonElement get(String path, String token) throws Exception {
        return JsonParser.parseString(ok("GET", path, token, null));
    }

    /** The shown view with exactly this id under the activity's window. */
    static View view(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null || !v.isShown()) throw new AssertionError("not shown: " + activity.getResources().getResourceEntryName(id));
        return v;
    }

    static View text(Activity activity, String text) {
        View v = AppRun.withText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"; shown: " + shown(activity.getWindow().getDecorView()));
        return v;
    }

    /** The texts the view shows, top down. */
    static String shown(View v) {
        if (!v.isShown()) return "";
        if (v instanceof android.widget.TextView) return "[" + ((android.widget.TextView) v).getText() + "]";
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog shown");
        return d;
    }

    static EditText dialogField(Dialog d) {
        EditText field = AppRun.first(d.getWindow().getDecorView(), EditText.class);
        if (field == null) throw new AssertionError("the dialog has no text field");
        return field;
    }

    static Button button(Dialog d, int which) {
        if (d instanceof androidx.appcompat.app.AlertDialog) return ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        return ((android.app.AlertDialog) d).getButton(which);
    }

    static void ok(Dialog d) {
        AppRun.tap(button(d, DialogInterface.BUTTON_POSITIVE));
    }
}
