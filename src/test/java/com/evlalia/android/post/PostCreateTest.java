package com.evlalia.android.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.create.PostCreatorActivity;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Issue 8: creating posts from the home screen's add menu, each then shown in the feed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostCreateTest {

    static {
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void stopKoin() {
        // Each test creates a new App, whose onCreate starts Koin again.
        org.koin.core.context.GlobalContextExtKt.stopKoin();
    }

    @Test
    public void discussionIsPublishedWithItsHashtag() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity creator = openCreator(R.id.createPost);
        type(creator, R.id.etTitle, "Postcreate discussion on night shifts");
        type(creator, R.id.etDescription, "How do you sleep after them?");
        type(creator, R.id.etHashtags, "nightshift ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        assertTrue(creator.isFinishing());

        JsonObject post = newest("Postcreate discussion on night shifts");
        assertEquals("DiscussionPost", post.get("type").getAsString());
        assertEquals("Discussion", post.getAsJsonObject("category").get("name").getAsString());
        assertEquals("nightshift", post.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());

        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        assertTrue(AppRun.shows(home, "Postcreate discussion on night shifts"));
    }

    // ---------------------------------------------------------------- helpers

    /** From the start, opens the add menu of the home screen and one of its create buttons. */
    private static Activity openCreator(int button) {
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabAdd));
        AppRun.tap(home.findViewById(button));
        Activity creator = AppRun.next();
        assertTrue(creator instanceof PostCreatorActivity);
        return creator;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppRun.settle();
    }

    /** The user's post with the given title, as the backend lists it. */
    private static JsonObject newest(String title) throws Exception {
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
}
