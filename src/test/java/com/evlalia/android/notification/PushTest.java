/*
 * Exercises the push path without a device. Firebase messages are built from bundles and passed to
 * PushFirebaseMessagingService.onMessageReceived. The periodic broadcast worker is built through
 * WorkManager's worker factory and started by hand. The system notifications that result are read
 * back from the shadow NotificationManager and tapped through their PendingIntents. Posts are
 * created through the API by a second seeded account, while the app runs logged in as the first,
 * and each test reaches its screen by following the intent the app built.
 */
package com.evlalia.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.deeplinks.DeepLinkActivity;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.post.view.details.PostDetailsActivity;
import com.evlalia.android.notification.ui.NotificationsActivity;
import com.evlalia.android.push.PeriodicPushNotificationWorker;
import com.evlalia.android.push.PushFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Push: Firebase messages handed to PushFirebaseMessagingService as the platform hands them, the
 * periodic broadcast worker run as WorkManager runs it, the push token, and post links.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

    /**
     * Keeping the started backend lets the tests add broadcasts and read stored push tokens
     * directly, besides going through HTTP.
     */
    private static final backend.Backend BACKEND = backend.Backend.start(8089);

    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    /**
     * The message keys choose the target: broadcastId with postId leads to the post,
     * learningCategoryId to the home screen, and a bare title and body to the notification list.
     */
    @Test
    public void pushOfEachTypeShowsANotificationWhoseTapOpensItsScreen() throws Exception {
        long postId = tomaszPost("Pushtest sepsis bundle");
        startAsAnna();
        // create() runs the service's onCreate, so the instance is set up before any message
        // reaches it.
        PushFirebaseMessagingService service = Robolectric.buildService(PushFirebaseMessagingService.class).create().get();

        Activity post = tap(deliver(service, "broadcastId", "9001", "postId", String.valueOf(postId),
                "title", "Pushtest new post", "body", "Read it now"));
        assertTrue(post instanceof PostDetailsActivity);
        assertTrue(AppRun.shows(post, "Pushtest sepsis bundle"));

        Activity quiz = tap(deliver(service, "learningCategoryId", "1", "title", "Pushtest quiz", "body", "Ten questions"));
        assertTrue(quiz instanceof HomeActivity);

        Activity action = tap(deliver(service, "title", "Pushtest action", "body", "Someone answered"));
        assertTrue(action instanceof NotificationsActivity);
    }

    @Test
    public void pushWithoutBodyShowsNothing() throws Exception {
        startAsAnna();
        PushFirebaseMessagingService service = Robolectric.buildService(PushFirebaseMessagingService.class).create().get();
        // The mapper reads no "type": a message without post, quiz or body is invalid and only reported.
        service.onMessageReceived(message("type", "SurveyNotification", "title", "Pushtest survey"));
        AppRun.settle();
        assertNull(shown("Pushtest survey"));
        // An empty notification list, not just no match for the title, shows that the message
        // posted nothing at all.
        assertEquals(0, notifications().size());
    }

    @Test
    public void periodicWorkerShowsANewBroadcastOnce() throws Exception {
        long postId = tomaszPost("Pushtest broadcast guideline");
        startAsAnna();
        Application app = RuntimeEnvironment.getApplication();
        // get() waits on the returned future; exactly one work item under this unique name must
        // exist once the app has started.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("evlalia.broadcast.worker").get();
        assertEquals("App enqueues the broadcast worker", 1, work.size());

        BACKEND.addBroadcast("Pushtest earlier broadcast", "Old news", postId);
        runWorker(work.get(0)); // the first run only records what is there
        BACKEND.addBroadcast("Pushtest weekly guideline", "New cardiology guideline", postId);
        // Two runs follow the new broadcast: one must show it and the other must not show it
        // again, which the count of 1 below checks.
        runWorker(work.get(0));
        runWorker(work.get(0));
        // The broadcast list is read with no token and must contain the new broadcast.
        assertTrue(AppRun.backend("GET", "notifications/broadcast", null, null).contains("Pushtest weekly guideline"));
        int shown = 0;
        for (Notification n : notifications())
            if ("Pushtest weekly guideline".equals(n.extras.getString(Notification.EXTRA_TITLE))) shown++;
        assertEquals(1, shown);
        Activity post = tap(shown("Pushtest weekly guideline"));
        assertTrue(AppRun.shows(post, "Pushtest broadcast guideline"));
    }

    @Test
    public void pushTokenReachesTheBackendAtStartAndWhenRenewed() throws Exception {
        FirebaseInstanceId.getInstance().deleteInstanceId(); // a token no earlier test of this JVM sent
        startAsAnna();
        String first = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token the app sent at start must be among the tokens the backend stored for the
        // account.
        assertTrue(BACKEND.pushTokens("anna@evlalia.example").containsValue(first));

        // Deleting the instance id again yields a different token, checked below, so the later
        // check passes only if onNewToken sends the new one.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        String renewed = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertNotEquals(first, renewed);
        // A fresh service instance is built only to call onNewToken with the renewed token.
        Robolectric.buildService(PushFirebaseMessagingService.class).create().get().onNewToken(renewed);
        AppRun.settle();
        assertTrue(BACKEND.pushTokens("anna@evlalia.example").containsValue(renewed));
    }

    @Test
    public void postLinkOpensThePost() throws Exception {
        long postId = tomaszPost("Pushtest linked anticoagulation");
        startAsAnna();
        Application app = RuntimeEnvironment.getApplication();
        // The share link base plus the id is resolved through the package manager, which checks
        // that the manifest routes such links to DeepLinkActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.share_post_url_base) + postId));
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);
        // setClassName makes the intent explicit, so AppRun.open starts the resolved handler
        // directly.
        AppRun.open(link.setClassName(app, handler.activityInfo.name));
        Activity post = AppRun.next();
        assertTrue(post instanceof PostDetailsActivity);
        assertTrue(AppRun.shows(post, "Pushtest linked anticoagulation"));
    }

    // ---------------------------------------------------------------- helpers

    private static void startAsAnna() throws Exception {
        // Logging in before the start lets home open signed in; the drain then empties the queue
        // of started activities, so the next screen a test reads is one it caused.
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        AppRun.start();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what HomeActivity started on its own (welcome screens)
        }
    }

    /**
     * Logs in the other seeded account through the API and creates the post with
     * NotificationsTest's helpers, so the post is not by the app's user.
     */
    private static long tomaszPost(String title) throws Exception {
        String token = NotificationsTest.body(AppRun.backend("POST", "login", null,
                "{\"email\":\"tomasz@evlalia.example\",\"password\":\"tomasz-secret\"}")).get("token").getAsString();
        return NotificationsTest.createPost(token, title);
    }

    /**
     * Arguments come as key then value; an odd count throws at keysAndValues[i + 1]. Every value
     * goes in as a string, as Firebase data messages carry them, and "from" is set to a topic
     * sender.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/evlalia");
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    /**
     * The title must be among the pairs because it names the notification to find; without one,
     * shown(null) throws on title.equals. A null result fails the assertion, so callers get a
     * posted notification or the test stops.
     */
    private static Notification deliver(PushFirebaseMessagingService service, String... keysAndValues) {
        service.onMessageReceived(message(keysAndValues));
        AppRun.settle();
        String title = null;
        for (int i = 0; i < keysAndValues.length; i += 2) if (keysAndValues[i].equals("title")) title = keysAndValues[i + 1];
        Notification n = shown(title);
        assertNotNull("a system notification titled " + title, n);
        return n;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The list holds every notification the app has posted, as recorded by the shadow manager.
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Returns the first notification whose title extra equals the title, or null; the tests give
     * each message a distinct title.
     */
    private static Notification shown(String title) {
        for (Notification n : notifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        return null;
    }

    /** Taps the notification: its PendingIntent starts a screen, DeepLinkActivity passes on to its target. */
    private static Activity tap(Notification n) throws Exception {
        // send() fires the PendingIntent as a tap on the notification would, and throws if the
        // intent has been cancelled.
        n.contentIntent.send();
        Activity shown = AppRun.next();
        while (shown instanceof DeepLinkActivity) shown = AppRun.next();
        return shown;
    }

    /** Runs the enqueued periodic work once, as WorkManager's WorkerWrapper does; it delivers and returns success. */
    private static void runWorker(WorkInfo info) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        Configuration configuration = workManager.getConfiguration();
        // The parameters reuse the enqueued work's id and tags with empty input, run attempt 0 and
        // WorkManager's own executors; the two trailing arguments are left null.
        WorkerParameters parameters = new WorkerParameters(info.getId(), Data.EMPTY, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, configuration.getExecutor(), workManager.getWorkTaskExecutor(),
                configuration.getWorkerFactory(), null, null);
        ListenableWorker worker = configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(app, PeriodicPushNotificationWorker.class.getName(), parameters);
        // startWork returns a future; settling lets the queued work finish, so isDone can be
        // asserted instead of blocking on get().
        com.google.common.util.concurrent.ListenableFuture<ListenableWorker.Result> result = worker.startWork();
        AppRun.settle();
        assertTrue("the worker returns", result.isDone());
        // Result.success() carries empty output and is compared by equality, so a success result
        // with output data would also fail here.
        assertEquals(ListenableWorker.Result.success(), result.get());
    }
}
