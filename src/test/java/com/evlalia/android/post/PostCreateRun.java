package com.evlalia.android.post;

import com.evlalia.android.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** What the post create and edit tests share besides AppRun. */
final class PostCreateRun {

    private PostCreateRun() {
    }

    /** Anna logged in as the login screen leaves her: the login data and the token on its own. */
    static String loggedIn() throws Exception {
        return AppRun.logIn("anna@evlalia.example", "anna-secret");
    }

    /** The signed-in user's post with the given title, as the backend keeps it. */
    static JsonObject stored(String title) throws Exception {
        // the app renews its token as it starts: ask with the one it keeps now
        String token = PostScreens.token();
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
