/*
 * Runs the comment features of a post against the local backend. Each test logs one seeded account
 * in to create a link post and any seed comments through the API. It then logs the other seeded
 * account in and drives PostDetailsActivity and PostCommentsActivity by taps, touches and dialog
 * choices. After each step it reads the comments back through onBackend or PostScreens.get to
 * prove the change reached the backend. The helpers chain: details opens a post from the home
 * feed, comments and write open the comments screen from it, and row, menu, send and touch act on
 * what that screen shows.
 */
package com.evlalia.android.post;

import static com.evlalia.android.post.PostScreens.get;
import static com.evlalia.android.post.PostScreens.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.view.details.PostCommentsActivity;
import com.evlalia.android.activity.post.view.details.PostDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The comments of a post: listed, added, answered, edited, deleted, liked and reported. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest {

    static {
        // The static block starts the backend on port 8089 once, when the class loads, before any
        // test runs.
        backend.Backend.start(8089);
    }

    @org.junit.Before
    public void noGl() throws Exception {
        AppRun.noGl();
    }

    @After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    /**
     * Returns the token logIn gives, so tests can create posts and comments through the API as the
     * post's author.
     */
    private static String tomasz() throws Exception {
        return AppRun.logIn("tomasz@evlalia.example", "tomasz-secret");
    }

    /**
     * The token logIn returns is dropped here; later API reads as this account use
     * PostScreens.token().
     */
    private static void anna() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
    }

    /**
     * A null parentId makes a top-level comment; otherwise the comment is a reply under that id.
     * The content goes into the JSON text as it is, so it must hold no quote or backslash. Returns
     * the id from the reply body.
     */
    private static long comment(String token, long postId, String content, Long parentId) throws Exception {
        return PostScreens.json(AppRun.backend("POST", "comments", token, "{\"content\":\"" + content + "\",\"postId\":" + postId
                + (parentId == null ? "" : ",\"parentId\":" + parentId) + "}")).get("id").getAsLong();
    }

    /** Home, the post's title in the feed, then the post's screen. */
    private static PostDetailsActivity details(String title) {
        // Starts the app on home and taps the view showing the title, so the post must be in the
        // home feed.
        Activity home = AppRun.start();
        AppRun.tap(PostScreens.find(home, title));
        Activity details = AppRun.next();
        assertTrue(details.toString(), details instanceof PostDetailsActivity);
        return (PostDetailsActivity) details;
    }

    /** The post's screen, then its "view comments" link. */
    private static PostCommentsActivity comments(String title) {
        // Goes through details first, so the same feed rule applies before the view-comments link
        // is tapped.
        AppRun.tap(details(title).findViewById(R.id.view_more_comment));
        Activity comments = AppRun.next();
        assertTrue(comments.toString(), comments instanceof PostCommentsActivity);
        return (PostCommentsActivity) comments;
    }

    /** The post's screen, then a tap on its comment field: the comments screen with the editor open. */
    private static PostCommentsActivity write(String title) {
        // Tapping the field does not edit in place: it starts the comments screen, whose editor
        // must then be visible.
        AppRun.tap(details(title).findViewById(R.id.msgEditText));
        Activity comments = AppRun.next();
        assertTrue(comments.toString(), comments instanceof PostCommentsActivity);
        assertTrue(comments.findViewById(R.id.replyEditor).isShown());
        return (PostCommentsActivity) comments;
    }

    private static void send(Activity comments, String text) {
        // The field and the send button are looked up inside replyEditor, so one helper serves new
        // comments, replies and edits, whichever the editor was opened for.
        View editor = comments.findViewById(R.id.replyEditor);
        ((EditText) editor.findViewById(R.id.reply)).setText(text);
        AppRun.tap(editor.findViewById(R.id.sendReply));
    }

    /** The comment row that shows the text. */
    private static View row(Activity activity, String content) {
        // The parent of the view that shows the text is taken as the row, so the text must sit
        // directly in the row layout.
        return (View) PostScreens.find(activity, content).getParent();
    }

    /** The row of a shown list that shows the text (looked up anew: a changed row can be a new view). */
    private static View row(View list, String content) {
        return (View) AppRun.withText(list, content).getParent();
    }

    /** A finger's tap on the middle of the view, given to the window as a user's tap is: the view on top there takes it. */
    private static void touch(Activity activity, View v) {
        // Centre in window coordinates: a 40 by 20 view at (100, 200) gives (120, 210). The events
        // go to the root view, so the hit test picks the view on top there, unlike a click called
        // on the view itself.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one position and lie 50 ms apart, far shorter than a long press, so
        // the view reads them as a tap.
        root(activity).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root(activity).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle();
    }

    /** Taps the comment and picks the action of the menu. */
    private static void menu(Activity activity, String content, int action) {
        // Tapping the comment text opens its options dialog; action is the list position, and
        // these tests use 0 to report, 1 to edit and 2 to delete.
        AppRun.tap(PostScreens.find(activity, content));
        Dialog d = PostScreens.dialog();
        ((AlertDialog) d).getListView().performItemClick(null, action, action);
        AppRun.settle();
    }

    private static JsonObject onBackend(long postId, String content) throws Exception {
        // Searches the top-level comments and then each one's responses, one level deep; the first
        // match is returned, and null means no comment has that text, which the delete test relies
        // on.
        for (JsonElement c : get(PostScreens.token(), "posts/" + postId + "/comments").getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("content").getAsString().equals(content)) return c.getAsJsonObject();
            for (JsonElement r : c.getAsJsonObject().getAsJsonArray("responses"))
                if (r.getAsJsonObject().get("content").getAsString().equals(content)) return r.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void commentsAreListed() throws Exception {
        String token = tomasz();
        long post = PostScreens.link(token, "Postview comments listed post").get("id").getAsLong();
        comment(token, post, "Postview first listed comment", null);
        comment(token, post, "Postview second listed comment", null);
        anna();
        PostDetailsActivity details = details("Postview comments listed post");
        // Only the top comment needs to show on the details screen; the comments screen must then
        // show both.
        assertTrue("the top comment shows on the post", AppRun.shows(details, "Postview first listed comment"));
        AppRun.tap(details.findViewById(R.id.view_more_comment));
        Activity comments = AppRun.next();
        assertTrue(comments instanceof PostCommentsActivity);
        assertNotNull(PostScreens.find(comments, "Postview first listed comment"));
        assertNotNull(PostScreens.find(comments, "Postview second listed comment"));
        // A backend count of exactly 2 rules out a duplicate from showing the screens.
        assertEquals(2, get(PostScreens.token(), "posts/" + post + "/comments").getAsJsonArray("comments").size());
    }

    @Test
    public void freshCommentReadsMomentsAgoOffUtc() throws Exception {
        // The default zone is saved here and restored in finally, so later tests in the same JVM
        // keep the zone they started with.
        TimeZone zone = TimeZone.getDefault();
        // New York is hours off UTC, so a fresh timestamp read in the wrong zone would not read as
        // "moments ago".
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            String token = tomasz();
            long post = PostScreens.link(token, "Postview comment time post").get("id").getAsLong();
            comment(token, post, "Postview comment just written", null);
            anna();
            PostCommentsActivity comments = comments("Postview comment time post");
            assertEquals("moments ago", PostScreens.text(row(comments, "Postview comment just written"), R.id.time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void addCommentThenReplyToAThread() throws Exception {
        String token = tomasz();
        long post = PostScreens.link(token, "Postview comment and reply post").get("id").getAsLong();
        long thread = comment(token, post, "Postview thread opener", null);
        comment(token, post, "Postview earlier answer", thread);
        anna();
        // write opens the editor for a new top-level comment on this post.
        PostCommentsActivity comments = write("Postview comment and reply post");
        send(comments, "Postview anna adds a comment");
        assertNotNull(PostScreens.find(comments, "Postview anna adds a comment"));
        assertNotNull(onBackend(post, "Postview anna adds a comment"));

        // The replies label opens the thread in the repliesList pane, and tapping the hint text
        // there opens the editor for a reply to that thread.
        AppRun.tap(row(comments, "Postview thread opener").findViewById(R.id.repliesLabel));
        View replies = comments.findViewById(R.id.repliesList);
        assertTrue(replies.isShown());
        assertNotNull(AppRun.withText(replies, "Postview earlier answer"));
        AppRun.tap(AppRun.withText(replies, comments.getString(R.string.layouts_b_write_comment_hint)));
        send(comments, "Postview anna answers the thread");
        assertNotNull(AppRun.withText(replies, "Postview anna answers the thread"));
        JsonObject reply = onBackend(post, "Postview anna answers the thread");
        // The backend must link the reply to the thread opener through its parent's id.
        assertEquals(thread, reply.getAsJsonObject("parent").get("id").getAsLong());

        // This comment has no replies yet, yet its label must still show, so that a first answer
        // can be started from it.
        View label = row(comments, "Postview anna adds a comment").findViewById(R.id.repliesLabel);
        assertTrue("a comment without replies can be answered", label.isShown());
        AppRun.tap(label);
        AppRun.tap(AppRun.withText(replies, comments.getString(R.string.layouts_b_write_comment_hint)));
        send(comments, "Postview anna answers her own comment");
        // Both ids come from the backend, so the answer's parent must be the comment added through
        // the screen, not the thread opener.
        assertEquals(onBackend(post, "Postview anna adds a comment").get("id").getAsLong(),
                onBackend(post, "Postview anna answers her own comment").getAsJsonObject("parent").get("id").getAsLong());
    }

    @Test
    public void editThenDeleteOwnComment() throws Exception {
        long post = PostScreens.link(tomasz(), "Postview comment edit post").get("id").getAsLong();
        anna();
        // This second logIn of the same account supplies the token used to write the comment
        // through the API.
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        long mine = comment(token, post, "Postview anna first words", null);
        PostCommentsActivity comments = comments("Postview comment edit post");
        // Action 1 edits: the editor opens filled with the current text, and sending replaces it.
        menu(comments, "Postview anna first words", 1);
        EditText field = comments.findViewById(R.id.replyEditor).findViewById(R.id.reply);
        assertEquals("Postview anna first words", field.getText().toString());
        send(comments, "Postview anna second thoughts");
        assertNotNull(PostScreens.find(comments, "Postview anna second thoughts"));
        // The same id before and after the edit proves the comment was changed rather than a new
        // one added.
        assertEquals(mine, onBackend(post, "Postview anna second thoughts").get("id").getAsLong());

        // Action 2 deletes after a confirmation dialog; null from onBackend means the comment is
        // gone from the backend as well as from the screen.
        menu(comments, "Postview anna second thoughts", 2);
        PostScreens.ok(PostScreens.dialog());
        assertFalse(AppRun.shows(comments, "Postview anna second thoughts"));
        assertNull(onBackend(post, "Postview anna second thoughts"));
    }

    @Test
    public void likeThenUnlikeComment() throws Exception {
        String token = tomasz();
        long post = PostScreens.link(token, "Postview comment like post").get("id").getAsLong();
        long liked = comment(token, post, "Postview comment worth a like", null);
        comment(token, post, "Postview reply worth a like", liked);
        anna();
        PostCommentsActivity comments = comments("Postview comment like post");
        // Each tap on likesContainer toggles the like, first to 1 and then back to 0, on screen
        // and on the backend.
        AppRun.tap(row(comments, "Postview comment worth a like").findViewById(R.id.likesContainer));
        assertEquals("1", PostScreens.text(row(comments, "Postview comment worth a like"), R.id.likes));
        assertEquals(1, onBackend(post, "Postview comment worth a like").get("likesCount").getAsInt());

        AppRun.tap(row(comments, "Postview comment worth a like").findViewById(R.id.likesContainer));
        assertEquals("0", PostScreens.text(row(comments, "Postview comment worth a like"), R.id.likes));
        assertEquals(0, onBackend(post, "Postview comment worth a like").get("likesCount").getAsInt());

        // The heart is hit through touch, not AppRun.tap, so the event goes to whichever view lies
        // on top at the heart's centre.
        touch(comments, row(comments, "Postview comment worth a like").findViewById(R.id.pulseIcon));
        assertEquals("the heart likes", "1", PostScreens.text(row(comments, "Postview comment worth a like"), R.id.likes));
        assertEquals(1, onBackend(post, "Postview comment worth a like").get("likesCount").getAsInt());
        touch(comments, row(comments, "Postview comment worth a like").findViewById(R.id.pulseIcon));
        assertEquals("the heart unlikes", "0", PostScreens.text(row(comments, "Postview comment worth a like"), R.id.likes));
        assertEquals(0, onBackend(post, "Postview comment worth a like").get("likesCount").getAsInt());

        // in the replies pane: the parent at its top and the reply, hearts without replies labels
        AppRun.tap(row(comments, "Postview comment worth a like").findViewById(R.id.repliesCount));
        View replies = comments.findViewById(R.id.repliesList);
        for (String content : new String[] {"Postview reply worth a like", "Postview comment worth a like"}) {
            assertFalse(row(replies, content).findViewById(R.id.repliesLabel).isShown());
            touch(comments, row(replies, content).findViewById(R.id.pulseIcon));
            assertEquals(content, "1", PostScreens.text(row(replies, content), R.id.likes));
            assertEquals(1, onBackend(post, content).get("likesCount").getAsInt());
        }
        // Liking the parent in the pane must also update its row in the main list.
        assertEquals("the main list follows", "1", PostScreens.text(row(comments, "Postview comment worth a like"), R.id.likes));
        // A second touch on the reply's heart unlikes it, which the backend count of 0 confirms.
        touch(comments, row(replies, "Postview reply worth a like").findViewById(R.id.pulseIcon));
        assertEquals(0, onBackend(post, "Postview reply worth a like").get("likesCount").getAsInt());
    }

    @Test
    public void reportComment() throws Exception {
        String token = tomasz();
        long post = PostScreens.link(token, "Postview comment report post").get("id").getAsLong();
        long rude = comment(token, post, "Postview rude remark", null);
        anna();
        PostCommentsActivity comments = comments("Postview comment report post");
        // Action 0 reports: a dialog takes the cause, and after OK another dialog must show the
        // success text.
        menu(comments, "Postview rude remark", 0);
        Dialog report = PostScreens.dialog();
        PostScreens.type(report, "Insulting other students");
        PostScreens.ok(report);
        assertNotNull(AppRun.withText(PostScreens.dialog().getWindow().getDecorView(),
                comments.getString(R.string.report_comment_success)));
        // A second report of the same comment through the API must come back 409, which shows the
        // first report was stored.
        String again = AppRun.backend("POST", "reports/comment", PostScreens.token(), "{\"id\":" + rude + ",\"cause\":\"again\"}");
        assertTrue("the backend holds the report: " + again, again.startsWith("409"));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        long post = PostScreens.link(tomasz(), "Postview empty comment post").get("id").getAsLong();
        anna();
        PostCommentsActivity comments = write("Postview empty comment post");
        // Sending an empty text must leave the editor open and add no comment to the post on the
        // backend.
        send(comments, "");
        assertTrue("the editor stays open", comments.findViewById(R.id.replyEditor).isShown());
        assertEquals(0, get(PostScreens.token(), "posts/" + post + "/comments").getAsJsonArray("comments").size());
    }
}
