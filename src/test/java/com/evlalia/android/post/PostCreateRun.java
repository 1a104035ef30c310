package com.evlalia.android.post;

import com.bumptech.glide.request.target.ViewTarget;
import com.evlalia.android.AppRun;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.base.TextureSizeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** What the post create and edit tests share besides AppRun. */
final class PostCreateRun {

    private PostCreateRun() {
    }

    /** Before a test: a device's GPU answers the largest texture size; Robolectric has no EGL to ask. */
    static void deviceState() throws Exception {
        Field texture = TextureSizeUtils.class.getDeclaredField("cachedMaxTextureSize");
        texture.setAccessible(true);
        texture.set(null, 4096);
    }

    /** After a test: the next App.onCreate sets Glide's view tag, which Glide allows only before its first request. */
    static void forgetGlideRequests() throws Exception {
        Field glideTag = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        glideTag.setAccessible(true);
        glideTag.set(null, false);
    }

    /** Anna logged in as the login screen leaves her: the login data and the token on its own. */
    static String loggedIn() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication())).setLoginToken(token);
        return token;
    }

    /** The signed-in user's post with the given title, as the backend keeps it. */
    static JsonObject stored(String title) throws Exception {
        // the app renews its token as it starts: ask with the one it keeps now
        String token = new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication())).getLoginToken();
        String me = AppRun.backend("GET", "users/me", token, null);
        long id = JsonParser.parseString(me.substring(4)).getAsJsonObject().get("id").getAsLong();
        String reply = AppRun.backend("GET", "users/" + id + "/posts?size=50", token, null);
        JsonArray posts = JsonParser.parseString(reply.substring(4)).getAsJsonObject().getAsJsonArray("posts");
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("title") && title.equals(p.get("title").getAsString())) return p;
        }
        throw new AssertionError("no post " + title + " in " + reply);
    }

    /** The names of the post's tags, in order, comma-separated. */
    static String tags(JsonObject post) {
        StringBuilder out = new StringBuilder();
        for (JsonElement t : post.getAsJsonArray("tags"))
            out.append(out.length() > 0 ? "," : "").append(t.getAsJsonObject().get("name").getAsString());
        return out.toString();
    }

    /** A small black image in the given format (png, jpg). */
    static byte[] image(String format) {
        try {
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
