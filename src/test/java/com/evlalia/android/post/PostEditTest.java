/*
 * Robolectric test that edits an existing post end to end against a local backend. It creates a
 * link post through the API, opens the editor from that post's feed card, changes the title, tags
 * and category, and publishes. It then checks the post the backend stored and a freshly started
 * feed. Each test runs between noGl and endApp.
 */
package com.evlalia.android.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.edit.PostEditorActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Editing one's own post from its feed card (PostEditorActivity, PUT posts/{id}). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostEditTest {

    static {
        // The static block runs once, when the class loads and before any test, so the backend on
        // port 8089 is up for every test in the class.
        backend.Backend.start(8089);
    }

    @org.junit.Before
    public void noGl() throws Exception {
        AppRun.noGl();
    }

    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    @Test
    public void ownPostIsEditedFromItsFeedCard() throws Exception {
        String token = PostCreateRun.loggedIn();
        String created = AppRun.backend("POST", "posts-link", token, "{\"title\":\"Postedit first title\","
                + "\"url\":\"https://example.org/postedit\",\"categoryId\":3,\"tags\":[\"before\"]}");
        // Backend replies begin with their HTTP status code, so a prefix of "200" means the post
        // was created.
        assertTrue(created, created.startsWith("200"));

        Activity home = AppRun.start();
        PostScreens.tap(PostScreens.card(home, "Postedit first title"), R.id.layoutEdit);
        Activity editor = AppRun.next();
        assertTrue(editor instanceof PostEditorActivity);

        EditText title = editor.findViewById(R.id.etTitle);
        assertEquals("Postedit first title", title.getText().toString());
        title.setText("Postedit better title");
        ((EditText) editor.findViewById(R.id.etHashtags)).setText("after ");
        // Next moves the editor on to its category choice, so the "Anatomy" text is looked up in
        // the whole window only after this tap.
        AppRun.tap(editor.findViewById(R.id.btnNext));
        AppRun.tap(AppRun.withText(editor.getWindow().getDecorView(), "Anatomy"));
        AppRun.tap(editor.findViewById(R.id.tvPublish));
        // After publishing, the editor is finishing, which shows the save completed and the screen
        // closed.
        assertTrue(editor.isFinishing());

        JsonObject post = PostCreateRun.stored("Postedit better title");
        assertEquals("Anatomy", post.getAsJsonObject("category").get("name").getAsString());
        assertEquals("before,after", PostCreateRun.tags(post));
        // A new home screen is started so the feed is loaded again rather than read from the old
        // activity.
        assertTrue(AppRun.shows(AppRun.start(), "Postedit better title"));
    }

}
