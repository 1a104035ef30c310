/*
 * Static helpers shared by the post tests. The first group creates posts through the backend API,
 * uploading a generated PNG through a presigned URL when a post needs an image. The second group
 * finds what a test taps: a text in the shown window, scrolling each visible RecyclerView one
 * position at a time until the text appears, then the PostViewBase card enclosing it. The last
 * group reaches the latest dialog, types into it and presses its buttons. Backend replies are
 * strings made of a status code and a separator, followed by the JSON body.
 */
package com.evlalia.android.post;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.AppRun;
import com.evlalia.android.activity.post.view.PostViewBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the post tests share: posts made on the backend, the feed card of a post, dialogs. */
final class PostScreens {

    private PostScreens() {
    }

    static JsonObject json(String reply) {
        // A non-2xx reply fails with the whole reply as the message. Otherwise the first four
        // characters are dropped, e.g. "200 {...}" parses as "{...}".
        assertTrue(reply, reply.startsWith("2"));
        return JsonParser.parseString(reply.substring(4)).getAsJsonObject();
    }

    /** Creates a post of the kind ("posts-link", "posts-video", "posts-discussion") through the API. */
    static JsonObject create(String token, String kind, String title, String url) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("userDescription", title + " - details");
        // Discussion posts are sent without a category; every other kind is put in category 3.
        if (!kind.equals("posts-discussion")) body.addProperty("categoryId", 3);
        if (url != null) body.addProperty("url", url);
        // A video post needs a thumbnail, so a PNG is uploaded first and its served URL is sent as
        // thumbnailUrl.
        if (kind.equals("posts-video")) body.addProperty("thumbnailUrl", upload(token));
        JsonArray tags = new JsonArray();
        tags.add("cardiology");
        body.add("tags", tags);
        return json(AppRun.backend("POST", kind, token, body.toString()));
    }

    static JsonObject link(String token, String title) throws Exception {
        return create(token, "posts-link", title, "https://example.org/" + title.replace(' ', '-'));
    }

    /** Uploads a small PNG through a presigned URL and creates a photo post of it. */
    static JsonObject photo(String token, String title) throws Exception {
        return create(token, "posts-photo", title, upload(token));
    }

    static String upload(String token) throws Exception {
        // A 40 by 30 solid blue image is enough for a valid PNG. PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return upload(token, png.toByteArray(), "image/png");
    }

    /** Stores the bytes on the backend through a presigned URL; returns where they are served. */
    static String upload(String token, byte[] bytes, String type) throws Exception {
        String reply = AppRun.backend("GET", "media/upload/presignedUrl", token, null);
        assertTrue(reply, reply.startsWith("2"));
        // The presigned URL arrives as a JSON string, not an object, hence getAsString.
        String url = JsonParser.parseString(reply.substring(4)).getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        // Any status below 300 counts as a stored upload.
        assertTrue("upload " + c.getResponseCode(), c.getResponseCode() < 300);
        return url.substring(0, url.indexOf('?'));
    }

    static JsonObject get(String token, String path) throws Exception {
        return json(AppRun.backend("GET", path, token, null));
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The app's own token: the home screen refreshes the one the test logged in with. */
    static String token() {
        // The token is read from the app's saved login data, so it is whatever the app last
        // stored.
        return new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication())).getLoginData().getToken();
    }

    /** The shown text view holding the text, scrolling the shown lists to it where needed. */
    static TextView find(Activity activity, String text) {
        // The text is first looked for without scrolling. Scrolling is tried only if it isn't
        // already shown.
        TextView v = AppRun.withText(root(activity), text);
        if (v != null) return v;
        List<RecyclerView> lists = new ArrayList<>();
        lists(root(activity), lists);
        for (RecyclerView list : lists) {
            // The adapter is checked on every pass because it may be null. Each position is
            // scrolled to, and the main looper runs for 50 ms so the item is bound before the
            // window is searched again.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                v = AppRun.withText(root(activity), text);
                if (v != null) return v;
            }
        }
        // The error is raised only after every position of every shown list has been tried.
        throw new AssertionError("'" + text + "' is not shown");
    }

    private static void lists(View v, List<RecyclerView> out) {
        // Hidden subtrees are skipped, so lists inside invisible views are never scrolled.
        if (!v.isShown()) return;
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** The feed card (or details card) that shows the title. */
    static PostViewBase card(Activity activity, String title) {
        View v = find(activity, title);
        while (!(v instanceof PostViewBase)) v = (View) v.getParent();
        return (PostViewBase) v;
    }

    static void tap(PostViewBase card, int id) {
        AppRun.tap(card.findViewById(id));
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is considered, and it must still be showing.
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog shown");
        return d;
    }

    static void type(Dialog d, String text) {
        // Only the first EditText in the dialog is filled.
        AppRun.first(d.getWindow().getDecorView(), EditText.class).setText(text);
    }

    static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        AppRun.settle();
    }

    static void ok(Dialog d) {
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Prints the visible view tree, indented two spaces per level, with each view's resource entry
     * name and any TextView text.
     */
    static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Only positive ids are looked up, since a view without an id has a negative one. An
            // id with no entry name throws and is printed as "#" plus the number.
            if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            id = "#" + v.getId();
        }
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " " + id
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
