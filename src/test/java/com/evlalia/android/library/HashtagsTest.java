/*
 * Checks the hashtag screens against the local backend: each test makes a new user, seeds tagged
 * posts or followed tags with direct backend calls, drives the screens through AppRun, and then
 * reads users/me/tags, posts/tag or tags/<name> to confirm what the backend holds. The openTag
 * helper reaches a tag's posts screen by tapping a tag shown under a post in the home feed.
 */
package com.evlalia.android.library;

import static com.evlalia.android.library.Screens.createPost;
import static com.evlalia.android.library.Screens.get;
import static com.evlalia.android.library.Screens.newUser;
import static com.evlalia.android.library.Screens.ok;
import static com.evlalia.android.library.Screens.text;
import static com.evlalia.android.library.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.hashtags.FollowedHashTagsActivity;
import com.evlalia.android.activity.hashtags.TaggedPostsActivity;
import com.evlalia.android.activity.hashtags.views.HashTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Hashtags: followed tags, follow and unfollow, a tag's posts, a tag's details. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HashtagsTest {

    static {
        // Runs once at class load, on the same port the other test classes use for their backend
        // calls.
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void endApp() throws Exception {
        // Runs after each test, so every test starts the app again.
        AppRun.endApp();
    }

    @Test
    public void listsTheFollowedTagsAndUnfollowsOne() throws Exception {
        String token = newUser("Tag Lister");
        // Both tags are followed on the backend before the app starts, so the followed list loads
        // them both.
        ok("POST", "users/me/tags/hashlista", token, null);
        ok("POST", "users/me/tags/hashlistb", token, null);
        Activity home = AppRun.start();
        AppRun.tap(view(home, R.id.ivTabMore));
        AppRun.tap(home.findViewById(R.id.llPersonalize));
        Activity personalize = AppRun.next();
        // The personalize screen's entry is found by its string resource text, not an id.
        AppRun.tap(text(personalize, personalize.getString(R.string.followed_hash_tags)));
        Activity tags = AppRun.next();
        assertTrue(tags instanceof FollowedHashTagsActivity);
        text(tags, "hashlistb");
        // The label's parent is the row that holds the unfollow button for that tag.
        View row = (View) text(tags, "hashlista").getParent();
        AppRun.tap(row.findViewById(R.id.tvHashtagUnfollow));
        // The unfollowed tag's row is removed from the list while the other tag stays.
        assertNull(AppRun.withText(tags.getWindow().getDecorView(), "hashlista"));
        text(tags, "hashlistb");
        String followed = get("users/me/tags", token).toString();
        // The reply is checked as raw JSON text; hashlista is no substring of hashlistb, so
        // contains tells the two apart.
        assertFalse(followed.contains("hashlista"));
        assertTrue(followed.contains("hashlistb"));
    }

    @Test
    public void opensATagsPosts() throws Exception {
        String token = newUser("Tag Opener");
        // A post with another tag, so the tag's screen must filter rather than list every post.
        createPost(token, "Hashtest other post", "hashother");
        createPost(token, "Hashtest tagged post", "hashopen");
        Activity tagged = openTag("hashopen");
        assertTrue(tagged instanceof TaggedPostsActivity);
        // The screen's header shows the tag with a leading #.
        text(tagged, "#hashopen");
        text(tagged, "Hashtest tagged post");
        assertNull(AppRun.withText(tagged.getWindow().getDecorView(), "Hashtest other post"));
        assertTrue(get("posts/tag/hashopen", token).toString().contains("Hashtest tagged post"));
    }

    @Test
    public void followsAndUnfollowsATag() throws Exception {
        String token = newUser("Tag Follower");
        createPost(token, "Hashtest follow post", "hashfollow");
        Activity tagged = openTag("hashfollow");
        TextView follow = (TextView) view(tagged, R.id.tvToolbarFollow);
        // The toolbar button's label shows the current state: follow when not followed, unfollow
        // when followed.
        assertEquals(tagged.getString(R.string.follow), follow.getText().toString());
        // Each tap flips both the label and the backend's followed tags, checked after the first
        // and second taps.
        AppRun.tap(follow);
        assertEquals(tagged.getString(R.string.unfollow), follow.getText().toString());
        assertTrue(get("users/me/tags", token).toString().contains("hashfollow"));
        AppRun.tap(follow);
        assertEquals(tagged.getString(R.string.follow), follow.getText().toString());
        assertFalse(get("users/me/tags", token).toString().contains("hashfollow"));
    }

    @Test
    public void showsWhetherTheTagIsFollowed() throws Exception {
        String token = newUser("Tag Reader");
        createPost(token, "Hashtest detail post", "hashdetail");
        // The tag is followed before the app opens, so the screen must load the followed state
        // rather than start at follow.
        ok("POST", "users/me/tags/hashdetail", token, null);
        Activity tagged = openTag("hashdetail");
        assertEquals(tagged.getString(R.string.unfollow), ((TextView) view(tagged, R.id.tvToolbarFollow)).getText().toString());
        // The tag's details on the backend report followedByMe as true for this user.
        assertTrue(get("tags/hashdetail", token).getAsJsonObject().get("followedByMe").getAsBoolean());
    }

    // ---------------------------------------------------------------- helpers

    /** Home, then a tap on the tag under a post of the feed. */
    private static Activity openTag(String tag) {
        Activity home = AppRun.start();
        // The feed's text view for the tag sits inside a HashTagView; the loop climbs to that
        // view, which is what a tap on the tag hits.
        View v = text(home, tag);
        while (!(v instanceof HashTagView)) v = (View) v.getParent();
        AppRun.tap(v);
        return AppRun.next();
    }
}
