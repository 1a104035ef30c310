/*
 * Drives the home screen's feeds end to end under Robolectric. Each test seeds data through
 * backend HTTP calls made by AppRun.backend, logs a user in with AppRun.logIn, starts the app with
 * AppRun.start, and then taps views and reads the adapter of whichever post list is shown. Backend
 * replies are read as a three-digit status, a space and a JSON body, which is why substring(4)
 * recurs. Helpers walk the view and fragment trees to find the shown tab, list or clickable
 * parent, and drain discards activity starts that the home screen makes on its own. AppRun.endApp
 * runs after every test.
 */
package com.evlalia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.feedback.FeedbackActivity;
import com.evlalia.android.activity.hashtags.TaggedPostsActivity;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.invite.InviteFriendsActivity;
import com.evlalia.android.activity.learning.FlashcardLearnActivity;
import com.evlalia.android.activity.learning.LearningPopupTrigger;
import com.evlalia.android.activity.library.PersonalizeActivity;
import com.evlalia.android.activity.post.view.list.PostsListActivity;
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment;
import com.evlalia.android.activity.post.view.list.posts.SearchResultFragment;
import com.evlalia.android.activity.ranking.leaderboard.LeaderboardActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.activity.user.profile.ProfileSettingsActivity;
import com.evlalia.android.activity.welcome.PremiumWelcomeActivity;
import com.evlalia.android.activity.welcome.WelcomeConstants;
import com.evlalia.android.activity.welcome.WelcomeMarker;
import com.evlalia.android.activity.learning.popup.LearnFragment;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.BooleanStoredProperty;
import com.evlalia.android.libs.bricks.SharedPreferencesStore;
import com.evlalia.android.libs.bricks.Trigger;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Feed jobs of the home screen through App, HomeActivity and its feed fragments, against the
 * stand-in backend started as LaunchApp starts it. The user logs in through the backend API and
 * the app's AppPreferences hold the login data, as the login screen leaves them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedTest {

    static {
        // Runs when the class loads, before Robolectric creates the Application, because
        // App.onCreate may already call the backend; the returned object is not kept here.
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void endApp() throws Exception {
        // Runs after every test, including failed ones, so no app state carries into the next
        // test.
        AppRun.endApp();
    }

    @Test
    public void homeListsPostCreatedOnBackend() throws Exception {
        // The returned token lets the test create posts as the same user the app is logged in as.
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        createPost(token, "Feedtest unique heart murmur question");
        // The post is created before the app starts, so the first feed load must already include
        // it; titles reads the adapter, so items scrolled off screen count too.
        Activity home = AppRun.start();
        assertTrue(home instanceof HomeActivity);
        assertTrue("the feed shows the new post", titles(home).contains("Feedtest unique heart murmur question"));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity home = AppRun.start();
        // Activity starts queued by the home screen's own start-up are discarded, so that each
        // opened() call sees only the start caused by its tap.
        drain();
        // Opens the drawer, whose header must show the logged-in user's name and whose entries are
        // tapped one by one below.
        AppRun.tap(home.findViewById(R.id.ivTabMore));
        assertEquals("Anna Kowalska", ((TextView) home.findViewById(R.id.tvRsmMyProfile)).getText().toString());
        // Every entry is tapped on the same home activity object, so each opened() call pops
        // exactly one intent from the application's queue.
        assertEquals(ProfileInformationActivity.class, opened(home, R.id.llMyProfile));
        assertEquals(HomeActivity.class, opened(home, R.id.llHome));
        assertEquals(LeaderboardActivity.class, opened(home, R.id.llLeaderboard));
        assertEquals(ProfileSettingsActivity.class, opened(home, R.id.llSettings));
        assertEquals(PersonalizeActivity.class, opened(home, R.id.llPersonalize));
        assertEquals(FeedbackActivity.class, opened(home, R.id.llFeedback));
        assertEquals(InviteFriendsActivity.class, opened(home, R.id.llInvite));
        // Sharing starts a system chooser rather than a screen of the app, so the intent's action
        // is checked instead of its class.
        AppRun.tap(home.findViewById(R.id.llShare));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Assumes the tap queued an intent; if it did not, share is null and the test fails here.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void bellShowsUnseenNotificationsCount() throws Exception {
        // A freshly registered user starts with no notifications, so the counter shows only the
        // like and the follow made below.
        String[] user = register("Bell Tester");
        String tomasz = token("tomasz@evlalia.example", "tomasz-secret");
        long postId = createPost(user[1], "Feedtest bell post");
        // One like on the user's post and one follow, both by the second user, give two unseen
        // notifications.
        AppRun.backend("POST", "postLikes", tomasz, "{\"postId\":" + postId + "}");
        AppRun.backend("POST", "users/" + user[2] + "/followers", tomasz, "{}");
        String count = AppRun.backend("GET", "notifications/unseen/count", user[1], null);
        // Checked through the backend before the app starts: the reply "200 2" means status 200
        // and a body holding the count 2.
        assertEquals("200 2", count.trim());
        AppRun.logIn(user[0], "bell-secret");
        Activity home = AppRun.start();
        TextView counter = home.findViewById(R.id.tvNotificationCounter);
        assertNotNull("the bell is in the toolbar", counter);
        assertTrue(counter.isShown());
        assertEquals("2", counter.getText().toString());
        // The test expects this view to stay hidden while the counter shows unseen notifications.
        assertFalse(home.findViewById(R.id.ivNotificationPadNote).isShown());
    }

    @Test
    public void filterTabsChangeTheList() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        // Likes end up as follows: the post named liked gets 1 and the post named aged gets 2, but
        // aged is then moved twenty days into the past.
        long liked = createPost(token, "Feedtest filter liked");
        long aged = createPost(token, "Feedtest filter twenty days old");
        createPost(token, "Feedtest filter newest");
        String tomasz = token("tomasz@evlalia.example", "tomasz-secret");
        AppRun.backend("POST", "postLikes", tomasz, "{\"postId\":" + liked + "}");
        AppRun.backend("POST", "postLikes", tomasz, "{\"postId\":" + aged + "}");
        AppRun.backend("POST", "postLikes", token, "{\"postId\":" + aged + "}");
        // 20 * 24 = 480 hours, which makes the aged post twenty days old, outside a week but
        // inside a month.
        backend.Backend.start(8089).setPostAge(aged, 20 * 24);
        Activity home = AppRun.start();

        // The New tab orders by creation time, so the post created last is on top.
        selectTab(home, R.string.feed_tab_new);
        assertEquals("Feedtest filter newest", titles(home).get(0));
        // Opening the Top tab shows its period tabs; week and month are selected next.
        selectTab(home, R.string.feed_tab_top);
        // top of the week: most liked first, the old post left out
        selectTab(home, R.string.top_post_week);
        List<String> week = titles(home);
        // The aged post has the most likes (2) but is older than a week, so the post with 1 like
        // leads.
        assertEquals("Feedtest filter liked", week.get(0));
        assertFalse(week.contains("Feedtest filter twenty days old"));
        selectTab(home, R.string.top_post_month);
        // Within a month the aged post counts again, and its 2 likes put it above the post with 1
        // like.
        assertEquals("Feedtest filter twenty days old", titles(home).get(0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        // 21 new posts guarantee at least three pages of 10, whatever the seeded data holds.
        for (int i = 1; i <= 21; i++) createPost(token, "Feedtest paging " + i);
        // Asking for a page size of 1 only serves to read page.totalElements, the number of
        // trending posts the feed can page through.
        int total = JsonParser.parseString(AppRun.backend("GET", "v2/posts?filter.type=trending&size=1", token, null)
                .substring(4)).getAsJsonObject().getAsJsonObject("page").get("totalElements").getAsInt();
        assertTrue(total > 10);
        Activity home = AppRun.start();
        // The first load holds exactly one page of 10 posts.
        assertEquals(10, titles(home).size());
        RecyclerView list = visibleList(home).recyclerView;
        // Scrolling to the last item makes the list ask for the next page; settle lets that
        // request finish before counting.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle();
        assertEquals(20, titles(home).size());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle();
        List<String> all = titles(home);
        // The third page may be partial: with total 25, the pages hold 10, 10 and 5, so 25 titles
        // are expected.
        assertEquals(Math.min(total, 30), all.size());
        // Equal sizes of the list and of the set mean no post was repeated across page boundaries.
        assertEquals(all.size(), new java.util.HashSet<>(all).size());
    }

    @Test
    public void swipeRefreshShowsNewPosts() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity home = AppRun.start();
        // The post does not exist yet when the app starts, so only a refresh can bring it in.
        assertFalse(titles(home).contains("Feedtest refreshed post"));
        createPost(token("anna@evlalia.example", "anna-secret"), "Feedtest refreshed post");
        SwipeRefreshLayout swipe = visibleList(home).getView().findViewById(R.id.srlFeed);
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field and calls onRefresh the way a swipe gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.settle();
        assertTrue(titles(home).contains("Feedtest refreshed post"));
        // After the reload, the spinner must have been switched off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void discussionsTabListsDiscussions() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        createDiscussion(token, "Feedtest discussion on sepsis bundles");
        Activity home = AppRun.start();
        // Discussion posts are not part of the home feed, so the title appears only after
        // switching to the discussions tab.
        assertFalse(titles(home).contains("Feedtest discussion on sepsis bundles"));
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        AppRun.settle();
        assertTrue(titles(home).contains("Feedtest discussion on sepsis bundles"));
        // titles reads the adapter, while shows checks that the text is on screen.
        assertTrue(AppRun.shows(home, "Feedtest discussion on sepsis bundles"));
    }

    @Test
    public void categoryLabelOpensPostsOfTheCategory() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        // The second post, in category 3, is created last, so it heads the New tab.
        createPost(token, "Feedtest pharmacology other", 4, null);
        createPost(token, "Feedtest cardiology newest", 3, null);
        Activity home = AppRun.start();
        drain();
        selectTab(home, R.string.feed_tab_new);
        assertEquals("Feedtest cardiology newest", titles(home).get(0));
        // The test expects the post in category 3 to carry the label "Cardiology"; the lookup runs
        // inside the shown list only.
        AppRun.tap(AppRun.withText(visibleList(home).recyclerView, "Cardiology"));
        Activity category = AppRun.next();
        assertTrue(category instanceof PostsListActivity);
        List<String> shown = titles(category);
        assertTrue(shown.contains("Feedtest cardiology newest"));
        // A seeded post of the same category is listed as well, while the post in category 4 is
        // left out.
        assertTrue(shown.contains("Atrial fibrillation: rate or rhythm control?"));
        assertFalse(shown.contains("Feedtest pharmacology other"));
    }

    @Test
    public void hashtagOpensPostsOfTheTag() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        // An untagged post is created between two tagged ones, so the tag list must skip it and
        // keep newest-first order.
        createPost(token, "Feedtest tagged older", 3, "feedtesttag");
        createPost(token, "Feedtest untagged", 3, null);
        createPost(token, "Feedtest tagged newest", 3, "feedtesttag");
        Activity home = AppRun.start();
        drain();
        selectTab(home, R.string.feed_tab_new);
        assertEquals("Feedtest tagged newest", titles(home).get(0));
        tapHashtag(visibleList(home).recyclerView, "feedtesttag");
        Activity tagged = AppRun.next();
        assertTrue(tagged instanceof TaggedPostsActivity);
        List<String> shown = titles(tagged);
        // Exact equality: only the two posts with this tag, newest first.
        assertEquals(List.of("Feedtest tagged newest", "Feedtest tagged older"), shown);
    }

    @Test
    public void featuredUsersSuggestionOpensProfileToFollow() throws Exception {
        // register returns the email, the token and the id, and every registered user shares the
        // password "bell-secret".
        String[] user = register("Suggest Tester");
        String token = user[1];
        // favourites, followed sections and tags leave only the people suggestion in the discussions feed
        favouriteAndFollowSection(user);
        // With the tag followed, the test expects only the people suggestion to remain as a
        // reminder.
        AppRun.backend("POST", "users/me/tags/anatomy", token, null);
        AppRun.logIn(user[0], "bell-secret");
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        AppRun.settle();
        assertTrue(AppRun.shows(home, home.getString(R.string.layouts_b_reminder_users_title)));
        // Drained here so that AppRun.next returns the profile opened by the avatar tap.
        drain();
        // The avatar is looked up within the shown list's own view, not the whole window.
        AppRun.tap(visibleList(home).getView().findViewById(R.id.avatar1));
        Activity profile = AppRun.next();
        assertTrue(profile instanceof ProfileInformationActivity);
        AppRun.tap(profile.findViewById(R.id.tvToolbarFollow));
        JsonObject me = JsonParser.parseString(AppRun.backend("GET", "users/me", token, null).substring(4)).getAsJsonObject();
        // The new user followed nobody before, so one tap on the follow button gives a count of 1.
        assertEquals(1, me.get("followedUsersCount").getAsInt());
    }

    @Test
    public void hashtagReminderShowsAndOpensTheTag() throws Exception {
        String[] user = register("Remind Tester");
        favouriteAndFollowSection(user);
        // users/me, asked with the second user's token, returns that user's id.
        String me = AppRun.backend("GET", "users/me", token("tomasz@evlalia.example", "tomasz-secret"), null);
        long tomaszId = JsonParser.parseString(me.substring(4)).getAsJsonObject().get("id").getAsLong();
        // This user follows another user but no tag, and the test expects the hashtag reminder to
        // show.
        AppRun.backend("POST", "users/" + tomaszId + "/followers", user[1], "{}");
        AppRun.logIn(user[0], "bell-secret");
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        AppRun.settle();
        assertTrue(AppRun.shows(home, home.getString(R.string.layouts_b_reminder_hashtags_title)));
        drain();
        // the hidden home feed may hold a reminder too: look in the shown list only
        tapHashtag(visibleList(home).getView().findViewById(R.id.flHashtags), "anatomy");
        Activity tagged = AppRun.next();
        assertTrue(tagged instanceof TaggedPostsActivity);
        // A seeded post tagged anatomy must be listed on the tag screen.
        assertTrue(titles(tagged).contains("How do you memorise the brachial plexus?"));
    }

    @Test
    public void searchSuggestsAndFindsAPostByAWordOfItsTitle() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        createDiscussion(token, "Feedtest pericarditis ecg pitfalls");
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        // The search view is the action view of the toolbar's discussion search item, which the
        // test reads after switching to the discussions tab.
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search_discussion).getActionView();
        search.setIconified(false);
        // With submit set to false the query is only typed, so the suggestions come from the
        // autocomplete request.
        search.setQuery("pericarditis", false);
        AppRun.settle();
        android.database.Cursor hints = search.getSuggestionsAdapter().getCursor();
        assertNotNull("autocomplete asked the backend", hints);
        assertTrue(hints.moveToFirst());
        // Column 1 of the suggestions cursor holds the suggested title.
        assertEquals("Feedtest pericarditis ecg pitfalls", hints.getString(1));

        // tapping that first suggestion row (the dropdown hands the row's position to the field) searches its text
        AutoCompleteTextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        // The views and id are passed as null and 0; only position 0 is given, which selects the
        // first suggestion row.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppRun.settle();
        assertEquals("Feedtest pericarditis ecg pitfalls", search.getQuery().toString());
        BasePostsListFragment results = visibleList(home);
        assertTrue(results instanceof SearchResultFragment);
        // Exactly one result: the single title that contains the word.
        assertEquals(List.of("Feedtest pericarditis ecg pitfalls"), titles(home));

        // a word no title has: the empty state shows
        search.setQuery("zzxqnothing", true);
        AppRun.settle();
        // The empty-state text must be visible for a query that matches no title.
        assertTrue(AppRun.shows(home, home.getString(R.string.layouts_b_no_search_results)));
        // an empty query is not submitted: the last results stay
        search.setQuery("", true);
        AppRun.settle();
        assertTrue(AppRun.shows(home, home.getString(R.string.layouts_b_no_search_results)));
    }

    @Test
    public void homeTriggersOpenTheirScreens() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // All three flags are set in the "triggers" preferences before the home screen starts and
        // reads them.
        trigger(app, WelcomeMarker.class).enable();
        trigger(app, WelcomeConstants.class).enable();
        trigger(app, LearningPopupTrigger.class).enable();
        HomeActivity home = (HomeActivity) AppRun.start();
        // the library trigger opens the library tab instead of the feed, once
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(LearnFragment.Companion.getTAG()));
        // The welcome flag is switched off once used, so the library tab opens only on this start.
        assertFalse(trigger(app, WelcomeMarker.class).isEnabled());
        List<Class<?>> started = new ArrayList<>();
        // Every queued start is collected because their order is not asserted, only which screens
        // appear.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            started.add(Class.forName(i.getComponent().getClassName()));
        assertTrue(started.toString(), started.contains(PremiumWelcomeActivity.class));
        assertTrue(started.toString(), started.contains(FlashcardLearnActivity.class));
        assertFalse(trigger(app, WelcomeConstants.class).isEnabled());
        assertFalse(trigger(app, LearningPopupTrigger.class).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** Forgets the screens the app started so far (the home screen's own start-up screens). */
    private static void drain() {
        // Each call pops one queued intent, and the loop stops when the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** Taps the hashtag token (the view that takes the tap holds the tag's text). */
    private static void tapHashtag(View root, String name) {
        // Finds the view holding the tag's text, then climbs its parents to the first one with a
        // click listener, since the text itself may not take the tap.
        View v = AppRun.withText(root, name);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        AppRun.tap(v);
    }

    /** A token of another session of the user, as another device holds it. */
    private static String token(String email, String password) throws Exception {
        // Logs in against the backend directly, leaving the app's stored login untouched, so the
        // token belongs to a separate session.
        String reply = AppRun.backend("POST", "login", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        return JsonParser.parseString(reply.substring(4)).getAsJsonObject().get("token").getAsString();
    }

    private static Trigger trigger(android.content.Context context, Class<?> key) {
        // Each call builds a new Trigger over the flag keyed by the class name in the "triggers"
        // store, so isEnabled reads whatever is stored now.
        return new Trigger(new BooleanStoredProperty(context, key.getName(), SharedPreferencesStore.create(context, "triggers")));
    }

    /** Taps the view and returns the class of the activity it started. */
    private static Class<?> opened(Activity activity, int id) throws Exception {
        AppRun.tap(activity.findViewById(id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // On failure the message names the view's resource entry, for example llFeedback.
        assertNotNull("nothing started by " + activity.getResources().getResourceEntryName(id), intent);
        return Class.forName(intent.getComponent().getClassName());
    }

    private static void selectTab(Activity activity, int title) {
        String text = activity.getString(title);
        // Searched from the decor view because several TabLayouts can exist at once, such as the
        // feed tabs and the period tabs under Top.
        TabLayout.Tab tab = findTab(activity.getWindow().getDecorView(), text);
        assertNotNull("no tab " + text, tab);
        AppRun.tap(tab.view);
    }

    private static TabLayout.Tab findTab(View v, String text) {
        // isShown is false when the view or any ancestor is hidden, which prunes tab bars of
        // hidden pages and returns the first shown match in depth-first order.
        if (!v.isShown()) return null;
        if (v instanceof TabLayout) {
            TabLayout tabs = (TabLayout) v;
            for (int i = 0; i < tabs.getTabCount(); i++)
                if (text.contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TabLayout.Tab found = findTab(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The post list the user sees now: shown, and the current page of every pager above it. */
    private static BasePostsListFragment visibleList(Activity activity) {
        BasePostsListFragment found = visibleList(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        assertNotNull("no post list shown", found);
        return found;
    }

    private static BasePostsListFragment visibleList(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // getUserVisibleHint excludes pager pages that count as visible but are not the
            // current page; the walk is depth-first and returns the first match in fragment order.
            if (!f.isVisible() || !f.getUserVisibleHint()) continue;
            if (f instanceof BasePostsListFragment) return (BasePostsListFragment) f;
            BasePostsListFragment inner = visibleList(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The titles of the posts in the shown list, top down. */
    private static List<String> titles(Activity activity) {
        ContentAdapter adapter = visibleList(activity).adapter;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Items whose data is not a Post, such as reminders, are skipped, so sizes and indexes
            // count posts only.
            Object data = ((ContentItem<?>) adapter.getItem(i)).getData();
            if (data instanceof Post) out.add(((Post) data).getTitle());
        }
        return out;
    }

    /** Registers a new user; returns email, token, id. */
    private static String[] register(String name) throws Exception {
        // nanoTime keeps emails unique, so every call makes a new user on the shared backend.
        String email = "feed" + System.nanoTime() + "@evlalia.example";
        String reply = AppRun.backend("POST", "registration", null,
                "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"bell-secret\"}");
        // Checked before parsing, so a failed registration shows the backend's reply as the
        // message.
        assertTrue(reply, reply.startsWith("200"));
        JsonObject data = JsonParser.parseString(reply.substring(4)).getAsJsonObject();
        return new String[]{email, data.get("token").getAsString(), data.get("id").getAsString()};
    }

    private static void favouriteAndFollowSection(String[] user) throws Exception {
        // The user gets a favourites folder holding one of their own posts, and then section 11 is
        // followed.
        String folder = AppRun.backend("POST", "favouriteFolders", user[1], "{\"name\":\"Saved\"}");
        long folderId = JsonParser.parseString(folder.substring(4)).getAsJsonObject().get("id").getAsLong();
        long postId = createPost(user[1], "Feedtest saved by " + user[0]);
        AppRun.backend("POST", "favouriteFolders/" + folderId + "/posts", user[1], "{\"postId\":" + postId + "}");
        // The PATCH goes through java.net.http directly, carrying the token in the X-Auth-Token
        // header, and its status and body are checked on their own.
        java.net.http.HttpResponse<String> patched = java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://127.0.0.1:8089/users/" + user[2]))
                        .header("X-Auth-Token", user[1]).header("Content-Type", "application/json")
                        .method("PATCH", java.net.http.HttpRequest.BodyPublishers.ofString("{\"followedSections\":[11]}")).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString());
        assertEquals(patched.body(), 200, patched.statusCode());
    }

    private static long createPost(String token, String title) throws Exception {
        // Category 2 and no tag are used when the caller gives none.
        return createPost(token, title, 2, null);
    }

    private static long createPost(String token, String title, long categoryId, String tag) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("userDescription", title + " - details");
        body.addProperty("categoryId", categoryId);
        if (tag != null) {
            JsonArray tags = new JsonArray();
            tags.add(tag);
            body.add("tags", tags);
        }
        // The home feed lists link, photo, video and gif posts; discussions go to the discussions tab.
        body.addProperty("url", "https://example.org/" + title.replace(' ', '-'));
        String reply = AppRun.backend("POST", "posts-link", token, body.toString());
        // Any 2xx status is accepted; the body must hold the new post's id.
        assertTrue(reply, reply.startsWith("2"));
        return JsonParser.parseString(reply.substring(4)).getAsJsonObject().get("id").getAsLong();
    }

    private static void createDiscussion(String token, String title) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("userDescription", title + " - what do you think?");
        // Discussions always go to category 1, and the id is not returned because no caller needs
        // it.
        body.addProperty("categoryId", 1);
        String reply = AppRun.backend("POST", "posts-discussion", token, body.toString());
        assertTrue(reply, reply.startsWith("2"));
    }
}
