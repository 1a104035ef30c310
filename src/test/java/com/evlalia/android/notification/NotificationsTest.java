/*
 * Drives the notifications screen in Robolectric against a local backend on port 8089, checking
 * the app's views against what that backend reports. Each test registers a fresh user and has a
 * second seeded account like one of that user's posts through the API. It then starts the app and
 * checks the bell counter, the list rows, the screens a row opens and the launcher badge. The
 * backend is queried with a login token separate from the app's own session. The static helpers
 * createPost and body are package-private because PushTest reuses them.
 */
package com.evlalia.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.view.details.PostDetailsActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.data.db.model.NotificationsResponse;
import com.evlalia.android.notification.ui.NotificationsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The notifications screen: what another user does (tomasz likes the user's post, through the backend
 * API as another device) shows on the home bell and in NotificationsActivity; the list marks what it loaded seen,
 * a tapped row opens its post or profile; the launcher badge.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationsTest {

    static {
        // The static block runs once when the class loads, so the backend is up before any test or
        // helper calls AppRun.backend.
        backend.Backend.start(8089);
    }

    /**
     * Every user these tests register gets this password, so the registration, the app login and
     * the test's own API login all match.
     */
    private static final String PASSWORD = "notify-secret";

    /**
     * JUnit runs this after every test, whether it passed or failed, so each test ends the app it
     * started.
     */
    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    /**
     * The backend's unseen count is checked before the app starts, so a bell showing "1" matches a
     * count already confirmed on the server.
     */
    @Test
    public void likeByAnotherUserShowsOnTheBellAndInTheList() throws Exception {
        String token = userWithLikedPost("Notifytest liked ECG strip");
        assertEquals(1, unseen(token));
        Activity home = AppRun.start();
        TextView bell = home.findViewById(R.id.tvNotificationCounter);
        // isShown is true only when the view and each of its ancestors are visible and attached,
        // so a counter hidden anywhere up the tree fails here.
        assertTrue(bell.isShown());
        assertEquals("1", bell.getText().toString());

        Activity list = openList(home);
        assertTrue(list instanceof NotificationsActivity);
        assertTrue(AppRun.shows(list, "Tomasz Nowak liked your post"));
        assertEquals("PostLikeNotification", notifications(token).get(0).getAsJsonObject().get("notificationType").getAsString());
    }

    /**
     * Opening the list is the only step between the like and the checks of the count, so the drop
     * to 0 and the seen flag come from the screen loading its rows.
     */
    @Test
    public void openingTheListMarksAllSeenAndClearsTheCount() throws Exception {
        String token = userWithLikedPost("Notifytest seen murmur");
        Activity list = openList(AppRun.start());
        assertTrue(AppRun.shows(list, "liked your post"));
        assertEquals(0, unseen(token));
        assertTrue(notifications(token).get(0).getAsJsonObject().get("seen").getAsBoolean());

        // A second start reads the count again: with nothing unseen the counter must be hidden and
        // the pad note icon shown instead.
        Activity home = AppRun.start();
        assertFalse(home.findViewById(R.id.tvNotificationCounter).isShown());
        assertTrue(home.findViewById(R.id.ivNotificationPadNote).isShown());
    }

    @Test
    public void tappedNotificationOpensItsPostOrTheUsersProfile() throws Exception {
        String token = userWithLikedPost("Notifytest open tachycardia");
        Activity list = openList(AppRun.start());
        // The row is active before any tap, so the false read after the tap proves the tap itself
        // changed it.
        assertTrue(notifications(token).get(0).getAsJsonObject().get("active").getAsBoolean());

        AppRun.tap(list.findViewById(R.id.llNotificationBackground));
        Activity post = AppRun.next();
        assertTrue(post instanceof PostDetailsActivity);
        assertTrue(AppRun.shows(post, "Notifytest open tachycardia"));
        assertFalse(notifications(token).get(0).getAsJsonObject().get("active").getAsBoolean());
        // The background is cast to ColorDrawable, so the row must set a plain color; its value
        // must equal the not-active color resource.
        assertEquals("the row shows as read", ContextCompat.getColor(list, R.color.notification_item_not_active),
                ((ColorDrawable) list.findViewById(R.id.llNotificationBackground).getBackground()).getColor());

        // The same list screen is used for the second tap, on the avatar in that row, which must
        // open the liker's profile.
        AppRun.tap(list.findViewById(R.id.ivUserAvatar));
        Activity profile = AppRun.next();
        assertTrue(profile instanceof ProfileInformationActivity);
        assertTrue(AppRun.shows(profile, "Tomasz Nowak"));
    }

    /**
     * The fake launcher and its badge receiver are registered on the shadow package manager before
     * AppRun.start, so they are in place whenever the app sends its badge.
     */
    @Test
    public void launcherBadgeShowsTheUnseenCount() throws Exception {
        String token = userWithLikedPost("Notifytest badge");
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The device's launcher (one ShortcutBadger's DefaultBadger serves) and its badge receiver.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "fr.neamar.kiss";
        launcher.activityInfo.name = "fr.neamar.kiss.MainActivity";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        ComponentName receiver = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeCountReceiver");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        AppRun.start();

        // App shows the unseen count of the notification list data it receives (NotificationsResponse.Data).
        EventBus.getDefault().post(listData(notifications(token)));
        AppRun.settle();
        Intent badge = null;
        // The loop keeps the last matching broadcast, so if the app sent several badge updates the
        // latest count is the one checked.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) badge = sent;
        assertNotNull("a badge update went to the launcher", badge);
        // -1 is returned when the extra is missing, so a missing count fails instead of reading as
        // zero.
        assertEquals(1, badge.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
    }

    // ---------------------------------------------------------------- helpers

    /** A new user with a post that tomasz likes through the API, logged in as the login screen leaves them. */
    private static String userWithLikedPost(String title) throws Exception {
        // nanoTime makes each address new, so every call registers a user with no earlier
        // notifications.
        String email = "notify" + System.nanoTime() + "@evlalia.example";
        String reply = AppRun.backend("POST", "registration", null,
                "{\"name\":\"Nora Tester\",\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}");
        // The reply starts with the status code, so any 2xx passes, and on failure the assertion
        // message shows the whole reply.
        assertTrue(reply, reply.startsWith("2"));
        AppRun.logIn(email, PASSWORD);
        // The test asks the backend in a session of its own (the app renews the one it keeps).
        String token = body(AppRun.backend("POST", "login", null,
                "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}")).get("token").getAsString();
        // The post is created with the test's own token, so it belongs to the newly registered
        // user.
        long postId = createPost(token, title);
        String tomasz = body(AppRun.backend("POST", "login", null,
                "{\"email\":\"tomasz@evlalia.example\",\"password\":\"tomasz-secret\"}")).get("token").getAsString();
        // The like is sent with the other account's token, which makes the registered user the one
        // notified.
        reply = AppRun.backend("POST", "postLikes", tomasz, "{\"postId\":" + postId + "}");
        assertTrue(reply, reply.startsWith("2"));
        return token;
    }

    /**
     * Creates a link post in category 3 and returns its id from the reply body. The link ends with
     * the title, spaces turned to hyphens, so "Notifytest badge" ends it as Notifytest-badge and
     * each title gives its own link.
     */
    static long createPost(String token, String title) throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("title", title);
        post.addProperty("userDescription", title + " - details");
        post.addProperty("categoryId", 3);
        post.addProperty("url", "https://example.org/" + title.replace(' ', '-'));
        String reply = AppRun.backend("POST", "posts-link", token, post.toString());
        assertTrue(reply, reply.startsWith("2"));
        return body(reply).get("id").getAsLong();
    }

    /**
     * Drops everything up to and including the first space, which is the status code, and parses
     * the rest as a JSON object; "201 {"id":7}" yields {"id":7}. A body that is not an object
     * throws.
     */
    static JsonObject body(String reply) {
        return JsonParser.parseString(reply.substring(reply.indexOf(' ') + 1)).getAsJsonObject();
    }

    private static int unseen(String token) throws Exception {
        String reply = AppRun.backend("GET", "notifications/unseen/count", token, null);
        // substring(4) skips a three-digit status and its space, so "200 1" gives 1; trim drops
        // trailing whitespace before parsing.
        return Integer.parseInt(reply.substring(4).trim());
    }

    private static JsonArray notifications(String token) throws Exception {
        // Only the first page of up to 20 entries is read; the tests read index 0, the like made
        // for their fresh user.
        return body(AppRun.backend("GET", "notifications?page=0&size=20", token, null)).getAsJsonArray("notifications");
    }

    /** Taps the home bell (after what the home screen itself started) and returns the screen it opens. */
    private static Activity openList(Activity home) {
        Application app = RuntimeEnvironment.getApplication();
        // Draining the queue of started activities, welcome screens included, leaves only what the
        // bell tap starts for AppRun.next to return.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what HomeActivity started on its own (welcome screens)
        }
        AppRun.tap(home.findViewById(R.id.rlMenuNotification));
        return AppRun.next();
    }

    /**
     * Only id, notificationType and seen are copied from each backend entry before Gson builds the
     * model, so the event carries the backend's own seen flags for the app to count.
     */
    private static NotificationsResponse.Data listData(JsonArray notifications) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : notifications) {
            JsonObject n = e.getAsJsonObject(), row = new JsonObject();
            row.add("id", n.get("id"));
            row.add("notificationType", n.get("notificationType"));
            row.add("seen", n.get("seen"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("notifications", rows);
        return new Gson().fromJson(data, NotificationsResponse.Data.class);
    }
}
