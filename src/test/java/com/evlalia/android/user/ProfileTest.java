/*
 * Drives the profile, followers, leaderboard and rating screens from the app's start, against the
 * local backend on port 8089. Other users and their actions (registration, posts, follows, learned
 * flashcards) are made through direct backend calls, as another device would make them. Then one
 * user is logged in and AppRun.start opens the home screen. Taps move through the screens, and
 * AppRun.next hands back each activity started. Assertions compare text on screen with what the
 * backend reports. Names and e-mails carry nanoTime values so that repeated runs on the same
 * backend rarely collide.
 */
package com.evlalia.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.ranking.leaderboard.LeaderboardActivity;
import com.evlalia.android.activity.ranking.leaderboard.fragment.LeaderboardFragment;
import com.evlalia.android.activity.ranking.rating.RatingActivity;
import com.evlalia.android.activity.ranking.rating.views.StarsView;
import com.evlalia.android.activity.user.followers.FollowersListActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * From the app's start: another user's profile with their posts, follow and unfollow, their followers
 * page by page, the leaderboard tabs and its order after learning, the ranks (rating) screen.
 * The bad old password refused is SettingsTest.changePasswordShowsWhatIsWrongThenChangesIt.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    static {
        // Runs once when the class loads, so the backend listens before the first test's requests.
        backend.Backend.start(8089);
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    /** An account on the backend, made as another device would. */
    private static final class User {
        /**
         * id and token come from the registration answer; token is used for the backend calls made
         * on this user's behalf.
         */
        long id;
        String name, email, token;
    }

    private static User register(String name) throws Exception {
        User u = new User();
        // nanoTime % 100000 gives 0 to 99999; a nanoTime ending in 1234567 turns "Pia Reader" into
        // "Pia Reader 34567". The screen tests find users by this name.
        u.name = name + " " + (System.nanoTime() % 100000);
        u.email = "u" + System.nanoTime() + "@evlalia.example";
        String answer = AppRun.backend("POST", "registration", null,
                "{\"name\":\"" + u.name + "\",\"email\":\"" + u.email + "\",\"password\":\"profile-secret\"}");
        assertTrue(answer, answer.startsWith("200"));
        // The answer starts with the three-digit status and one separator, so substring(4) leaves
        // the JSON body.
        JsonObject data = JsonParser.parseString(answer.substring(4)).getAsJsonObject();
        u.id = data.get("id").getAsLong();
        u.token = data.get("token").getAsString();
        return u;
    }

    /** Logs in through the backend and keeps the token and login data where the login screen keeps them. */
    private static void logIn(User u) throws Exception {
        // The returned token is not kept: u.token stays the registration token for later backend
        // calls.
        AppRun.logIn(u.email, "profile-secret");
    }

    private static void post(User u, String title) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("userDescription", title + " - details");
        body.addProperty("categoryId", 1);
        body.addProperty("url", "https://example.org/" + title.replace(' ', '-'));
        String answer = AppRun.backend("POST", "posts-link", u.token, body.toString());
        assertTrue(answer, answer.startsWith("2"));
    }

    private static void follow(User follower, User target) throws Exception {
        // The follow is sent with the follower's token and names the follower by id in the body.
        String answer = AppRun.backend("POST", "users/" + target.id + "/followers", follower.token,
                "{\"userId\":" + follower.id + "}");
        assertTrue(answer, answer.startsWith("200"));
    }

    private static int followersOnBackend(User target) throws Exception {
        // Reads only page 0 of size 50, so more than 50 followers would count as 50. No token is
        // sent.
        String answer = AppRun.backend("GET", "users/" + target.id + "/followers?page=0&size=50", null, null);
        return JsonParser.parseString(answer.substring(4)).getAsJsonObject().getAsJsonArray("content").size();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the start as the given user, taps the author's name on their post in the home feed. */
    private static ProfileInformationActivity openProfileFromFeed(User me, User author, String postTitle) throws Exception {
        // The post is made before logging in and starting the app, so it is already there when the
        // home feed first loads.
        post(author, postTitle);
        logIn(me);
        Activity home = AppRun.start();
        assertTrue(AppRun.shows(home, postTitle));
        // Taps the view showing the author's suffixed name in the feed.
        AppRun.tap(AppRun.withText(home.getWindow().getDecorView(), author.name));
        Activity profile = AppRun.next();
        assertTrue(profile instanceof ProfileInformationActivity);
        return (ProfileInformationActivity) profile;
    }

    @Test
    public void anotherUsersProfileShowsThemAndTheirPosts() throws Exception {
        User me = register("Pia Reader");
        User author = register("Olaf Author");
        post(author, "Olaf's first note on the brachial plexus " + author.id);
        ProfileInformationActivity profile = openProfileFromFeed(me, author, "Olaf's second note on the ulnar nerve " + author.id);

        assertEquals(author.name, text(profile, R.id.tvToolbarTitle));
        // Two posts: one made just above, one made by openProfileFromFeed. Titles carry author.id
        // so that they don't match posts from other runs.
        assertEquals("2", text(profile, R.id.tvProfilePostsCountExp));
        assertTrue(AppRun.shows(profile, "Olaf's first note on the brachial plexus " + author.id));
        assertTrue(AppRun.shows(profile, "Olaf's second note on the ulnar nerve " + author.id));
        // The reader doesn't follow the author yet, so the toolbar offers to follow.
        assertEquals(profile.getString(R.string.follow), text(profile, R.id.tvToolbarFollow));
    }

    @Test
    public void followThenUnfollowFromTheProfile() throws Exception {
        User me = register("Fred Follower");
        User author = register("Greta Writer");
        ProfileInformationActivity profile = openProfileFromFeed(me, author, "Greta asks about the carpal tunnel " + author.id);

        AppRun.tap(profile.findViewById(R.id.tvToolbarFollow));
        // The first tap follows, the second unfollows; each time the backend's count is checked
        // before the toolbar label.
        assertEquals(1, followersOnBackend(author));
        assertEquals(profile.getString(R.string.unfollow), text(profile, R.id.tvToolbarFollow));
        assertEquals("1 follower", text(profile, R.id.tvProfileFollowers));

        AppRun.tap(profile.findViewById(R.id.tvToolbarFollow));
        assertEquals(0, followersOnBackend(author));
        assertEquals(profile.getString(R.string.follow), text(profile, R.id.tvToolbarFollow));
    }

    @Test
    public void followersListLoadsTheNextPageOnScroll() throws Exception {
        User me = register("Mia Fan");
        User author = register("Hanna Popular");
        List<User> fans = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            User fan = register("Fan " + i);
            follow(fan, author);
            fans.add(fan);
        }
        // Following last makes the reader the newest of the 12 followers (11 fans plus the
        // reader).
        follow(me, author);
        ProfileInformationActivity profile = openProfileFromFeed(me, author, "Hanna on the rotator cuff " + author.id);
        assertEquals("12 followers", text(profile, R.id.tvProfileFollowers));

        AppRun.tap(profile.findViewById(R.id.tvProfileFollowers));
        Activity list = AppRun.next();
        assertTrue(list instanceof FollowersListActivity);
        assertEquals("12 followers", text(list, R.id.tvFollowersCounter));
        RecyclerView rv = list.findViewById(R.id.rvFollowers);
        // the newest follower first; the first follower comes on the second page (10 a page)
        assertTrue(AppRun.shows(list, me.name));
        // Scrolling to the last row of the first page (10 rows) makes the list fetch the next
        // page, giving 12 rows.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRun.settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // The first fan followed first, so it sits last at position 11. Scrolling there lays out
        // its row so shows can find it.
        rv.scrollToPosition(11);
        AppRun.settle();
        assertTrue(AppRun.shows(list, fans.get(0).name));
    }

    /** The names on the rows of the leaderboard tab on screen, top down (as far as the given users). */
    private static List<String> order(LeaderboardActivity board, User... users) {
        View page = null;
        // The tab on screen is the LeaderboardFragment whose user-visible hint is set.
        for (Fragment f : board.getSupportFragmentManager().getFragments())
            if (f instanceof LeaderboardFragment && f.getUserVisibleHint()) page = f.requireView();
        assertNotNull(page);
        RecyclerView rv = page.findViewById(R.id.rvLeaderboard);
        List<String> names = new ArrayList<>();
        // Only laid-out rows (getChildCount) are read, so users scrolled out of view are left out.
        // Names come in row order.
        for (int i = 0; i < rv.getChildCount(); i++)
            for (User u : users)
                if (AppRun.withText(rv.getChildAt(i), u.name) != null) names.add(u.name);
        return names;
    }

    private static void learn(User u, long... flashcards) throws Exception {
        for (long id : flashcards) {
            // Each flashcard is marked learned with its own PUT; any 2xx answer is accepted.
            String answer = AppRun.backend("PUT", "v2/learning/flashcards/" + id + "/answer", u.token, "{\"learned\":true}");
            assertTrue(answer, answer.startsWith("2"));
        }
    }

    @Test
    public void leaderboardOrderChangesAfterLearning() throws Exception {
        User me = register("Lena Learner");
        User rival = register("Rudi Rival");
        // Rival learns 2 flashcards and the reader learns 1, so the rival ranks above.
        learn(rival, 1001, 1002);
        learn(me, 1001);
        logIn(me);
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(ResourceIds.llLeaderboard));
        LeaderboardActivity board = (LeaderboardActivity) AppRun.next();
        TabLayout tabs = board.findViewById(ResourceIds.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(List.of(rival.name, me.name), order(board, me, rival));

        // more learning points for me (answered on another device), then back to the weekly tab
        learn(me, 1003, 1004);
        // settle() after each select() runs the work the tab switch posted before order reads the
        // rows.
        tabs.getTabAt(2).select();
        AppRun.settle();
        assertEquals(List.of(me.name, rival.name), order(board, me, rival));
        tabs.getTabAt(0).select();
        AppRun.settle();
        assertEquals(List.of(me.name, rival.name), order(board, me, rival));
    }

    @Test
    public void ratingScreenShowsTheRanks() throws Exception {
        User me = register("Rita Ranks");
        logIn(me);
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(ResourceIds.llLeaderboard));
        Activity board = AppRun.next();
        // Clicks the leaderboard's options-menu item, which opens the ranks screen.
        shadowOf(board).clickMenuItem(R.id.miLeaderboardInfo);
        Activity rating = AppRun.next();
        assertTrue(rating instanceof RatingActivity);
        assertTrue(AppRun.shows(rating, rating.getString(R.string.user_rank_title)));
        List<Integer> stars = new ArrayList<>();
        collectStars(rating.getWindow().getDecorView(), stars);
        // Star counts are collected in view-tree order; the first five ranks should show 1 to 5
        // stars.
        assertEquals(List.of(1, 2, 3, 4, 5), stars.subList(0, 5));
    }

    /**
     * Walks the tree depth-first, adding each StarsView before its children, so the list follows
     * the order in which the ranks are laid out.
     */
    private static void collectStars(View v, List<Integer> into) {
        if (v instanceof StarsView) into.add(((StarsView) v).getNumberOfStars());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectStars(((ViewGroup) v).getChildAt(i), into);
    }
}
