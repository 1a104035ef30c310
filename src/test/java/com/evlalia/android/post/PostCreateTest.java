/*
 * Drives post creation end to end under Robolectric. Each test logs in, walks the app's screens by
 * tapping views and typing into fields, then reads the saved post back from the backend through
 * PostCreateRun.stored and checks the feed on a fresh home screen. Two servers start once when the
 * class loads: the backend on port 8089, and a page server on 8097 whose pages carry og: meta tags
 * that link previews are built from. The helpers keep the paused main looper moving with
 * AppRun.settle after each action, and answer replays activity results the way the system does
 * when an activity comes back into view.
 */
package com.evlalia.android.post;

import static com.evlalia.android.post.PostCreateRun.image;
import static com.evlalia.android.post.PostCreateRun.loggedIn;
import static com.evlalia.android.post.PostCreateRun.stored;
import static com.evlalia.android.post.PostCreateRun.tags;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.create.PostCreatorActivity;
import com.evlalia.android.activity.post.create.PostCreatorExternalActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating posts from the home screen's add menu (photo, link with its photos paged through, video link,
 * discussion) with a category and a hashtag, sharing into the creator from another app; each post then shows in the
 * feed. Link pages are served by a small web server on this machine, which the stand-in backend reads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostCreateTest {

    /**
     * Base address of the page server that startSite runs; tests append a page name, and the
     * relative og:image or og:video paths in its pages resolve against it, so /second.png is
     * expected back as SITE + "second.png".
     */
    static final String SITE = "http://127.0.0.1:8097/";

    static {
        // Runs once per class load, before any test, and both servers stay up for the whole run;
        // if port 8097 cannot be bound, startSite throws and class initialisation fails.
        backend.Backend.start(8089);
        startSite();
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
    public void discussionIsPublishedWithItsHashtag() throws Exception {
        // Logs in so the app holds a session; the value returned is not needed in this test.
        loggedIn();
        Activity creator = openCreator(R.id.createPost).get();
        type(creator, R.id.etTitle, "Postcreate discussion on night shifts");
        type(creator, R.id.etDescription, "How do you sleep after them?");
        // The hashtag is typed with a trailing space, but the stored tag name checked below is
        // "nightshift" without it.
        type(creator, R.id.etHashtags, "nightshift ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        // No category is picked for a discussion: btnNext already publishes, the creator finishing
        // marks it done, and the stored category is Discussion.
        assertTrue(creator.isFinishing());

        JsonObject post = stored("Postcreate discussion on night shifts");
        assertEquals("DiscussionPost", post.get("type").getAsString());
        assertEquals("Discussion", post.getAsJsonObject("category").get("name").getAsString());
        assertEquals("nightshift", tags(post));

        // A new home screen is started so the feed loads after the post exists, then the post is
        // looked for on the discussions tab.
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        assertTrue(AppRun.shows(home, "Postcreate discussion on night shifts"));
    }

    @Test
    public void linkPostTakesTheSecondPagedPhoto() throws Exception {
        loggedIn();
        Activity creator = openCreator(R.id.createPostLink).get();
        // murmurs.html carries two og:image tags, first.png and then second.png.
        type(creator, R.id.etLink, SITE + "murmurs.html");
        AppRun.tap(creator.findViewById(R.id.btnSubmitLink));
        // two og:images: the photos are paged through and the one shown is taken
        AppRun.tap(creator.findViewById(R.id.ivNext));
        AppRun.tap(creator.findViewById(R.id.btnPublish));
        // After publishing the preview, the title field holds the page's og:title.
        assertEquals("Heart murmurs explained", text(creator, R.id.etTitle));
        type(creator, R.id.etHashtags, "cardio ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        publishIn(creator, "Cardiology");

        JsonObject post = stored("Heart murmurs explained");
        assertEquals("LinkPost", post.get("type").getAsString());
        assertEquals(SITE + "murmurs.html", post.get("url").getAsString());
        // Proves the second paged image was kept: /second.png from the page, resolved against
        // SITE.
        assertEquals(SITE + "second.png", post.get("thumbnailUrl").getAsString());
        assertEquals("Cardiology", post.getAsJsonObject("category").get("name").getAsString());
        assertEquals("cardio", tags(post));
        assertTrue(AppRun.shows(AppRun.start(), "Heart murmurs explained"));
    }

    @Test
    public void videoLinkBecomesAVideoPost() throws Exception {
        loggedIn();
        Activity creator = openCreator(R.id.createPostLink).get();
        // auscultation.html declares og:type video.other and an og:video path; no title is typed,
        // so the title looked up later comes from the page.
        type(creator, R.id.etLink, SITE + "auscultation.html");
        AppRun.tap(creator.findViewById(R.id.btnSubmitLink));
        type(creator, R.id.etHashtags, "auscultation ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        publishIn(creator, "Clinical cases");

        JsonObject post = stored("Auscultation in five minutes");
        assertEquals("VideoPost", post.get("type").getAsString());
        // For a video post the url is the resolved og:video address, not the page address kept by
        // link posts.
        assertEquals(SITE + "auscultation.mp4", post.get("url").getAsString());
        assertEquals("auscultation", tags(post));
        assertTrue(AppRun.shows(AppRun.start(), "Auscultation in five minutes"));
    }

    @Test
    public void pickedPhotoIsUploadedAndPublished() throws Exception {
        loggedIn();
        // The same bytes are written to the picked file and later compared with what the backend
        // serves for the post.
        byte[] jpeg = image("jpg");
        File picked = File.createTempFile("gallery", ".jpg");
        Files.write(picked.toPath(), jpeg);
        Application app = RuntimeEnvironment.getApplication();
        // Storage read permission is granted before the pick, so the app already holds it when it
        // reaches the picked file's uri.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<Activity> creator = openCreator(R.id.createPostPhoto);
        AppRun.tap(creator.get().findViewById(R.id.btUploadFromLib));
        // the gallery answers with the picked file, then the crop screen with its copy
        answer(creator, new Intent().setData(Uri.fromFile(picked)));
        // peek leaves the crop request recorded, so the second answer call consumes it as the last
        // started activity and returns the crop result under its request code.
        Intent crop = shadowOf(creator.get()).peekNextStartedActivityForResult().intent;
        // The crop screen runs on the intent the app built, and setup takes it through create,
        // start and resume; whatever result intent it sets is handed back to the creator.
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        answer(creator, shadowOf(cropper).getResultIntent());

        // Read after both answers, from the controller whose activity was stopped and resumed by
        // them.
        Activity screen = creator.get();
        type(screen, R.id.etTitle, "Postcreate photo of a chest X-ray");
        type(screen, R.id.etHashtags, "radiology ");
        AppRun.tap(screen.findViewById(R.id.btnNext));
        publishIn(screen, "Anatomy");

        JsonObject post = stored("Postcreate photo of a chest X-ray");
        assertEquals("PhotoPost", post.get("type").getAsString());
        assertEquals("radiology", tags(post));
        String url = post.get("url").getAsString();
        // The stored url is opened directly; its bytes must equal the picked file exactly.
        try (InputStream stored = new URL(url).openStream()) {
            assertArrayEquals("the backend keeps the picked photo's bytes", jpeg, stored.readAllBytes());
        }
        assertTrue(AppRun.shows(AppRun.start(), "Postcreate photo of a chest X-ray"));
    }

    @Test
    public void sharedTextWithALinkBecomesALinkPost() throws Exception {
        loggedIn();
        // valves.html has no case of its own, so the page server's default branch gives it the
        // title "Valves" from its name.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Worth a read: " + SITE + "valves.html (from a colleague)");
        // sharedInto resolves the intent through the manifest first, so the test fails if the
        // share would reach some other activity or none.
        Activity creator = AppRun.open(sharedInto(send));
        // the link is read from the text and its preview comes at once
        assertEquals("Valves", text(creator, R.id.etTitle));
        type(creator, R.id.etHashtags, "valves ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        publishIn(creator, "Cardiology");

        JsonObject post = stored("Valves");
        assertEquals("LinkPost", post.get("type").getAsString());
        assertEquals(SITE + "valves.html", post.get("url").getAsString());
        assertTrue(AppRun.shows(AppRun.start(), "Valves"));
    }

    @Test
    public void sharedImageBecomesAPhotoPost() throws Exception {
        loggedIn();
        byte[] jpeg = image("jpg");
        File shared = File.createTempFile("shared", ".jpg");
        Files.write(shared.toPath(), jpeg);
        // The image arrives as an EXTRA_STREAM file uri with type image/jpeg.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // No crop step follows here: the shared image goes straight into the creator, which then
        // needs only a title, a hashtag and a category.
        Activity creator = AppRun.open(sharedInto(send));
        type(creator, R.id.etTitle, "Postcreate shared ECG strip");
        type(creator, R.id.etHashtags, "ecg ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        publishIn(creator, "Cardiology");

        JsonObject post = stored("Postcreate shared ECG strip");
        assertEquals("PhotoPost", post.get("type").getAsString());
        try (InputStream stored = new URL(post.get("url").getAsString()).openStream()) {
            assertArrayEquals(jpeg, stored.readAllBytes());
        }
        assertTrue(AppRun.shows(AppRun.start(), "Postcreate shared ECG strip"));
    }

    @Test
    public void publishingWithoutACategoryIsRefused() throws Exception {
        loggedIn();
        Activity creator = openCreator(R.id.createPostLink).get();
        // uncategorised.html is answered by the default branch, with the title "Uncategorised".
        type(creator, R.id.etLink, SITE + "uncategorised.html");
        AppRun.tap(creator.findViewById(R.id.btnSubmitLink));
        AppRun.tap(creator.findViewById(R.id.btnNext));
        // Publishing before any category is tapped must be refused with the toast and leave the
        // creator open.
        AppRun.tap(creator.findViewById(R.id.tvPublish));
        assertEquals(creator.getString(R.string.creator_category_not_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(!creator.isFinishing());
        // Searched without a token; "200 []" is the 200 status followed by an empty JSON array, so
        // no post with that title was stored.
        String found = AppRun.backend("GET", "posts/search/autocomplete?phrase=Uncategorised", null, null);
        assertEquals("200 []", found);
    }

    @Test
    public void anEmptyLinkIsRefused() throws Exception {
        loggedIn();
        Activity creator = openCreator(R.id.createPostLink).get();
        // etLink is left empty; the submit must show the invalid link format toast and keep the
        // link field on screen.
        AppRun.tap(creator.findViewById(R.id.btnSubmitLink));
        assertEquals(creator.getString(R.string.post_creator_error_invalid_link_format), ShadowToast.getTextOfLatestToast());
        assertTrue(creator.findViewById(R.id.etLink).isShown());
    }

    // ---------------------------------------------------------------- helpers

    /** What another app's share sheet starts: the activity the manifest's intent filters name for the intent. */
    private static Intent sharedInto(Intent send) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(send, 0);
        // Exactly one target must match, so a share from another app lands directly on the
        // external creator and is not offered to any other activity.
        assertEquals(1, targets.size());
        assertEquals(PostCreatorExternalActivity.class.getName(), targets.get(0).activityInfo.name);
        // The copy keeps the action, type and extras and is made explicit with the resolved class,
        // so AppRun.open starts that very activity.
        return new Intent(send).setClassName(app, targets.get(0).activityInfo.name);
    }

    /** From the start, opens the add menu of the home screen and one of its create buttons. */
    private static ActivityController<Activity> openCreator(int button) {
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabAdd));
        AppRun.tap(home.findViewById(button));
        // The paused looper holds the click work; idling it lets the button run and start the
        // creator before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric a started activity is only recorded, not launched, so the recorded
        // intent is taken here and the creator is built from it by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostCreatorActivity.class.getName(), intent.getComponent().getClassName());
        // buildActivity returns a controller typed to PostCreatorActivity; the cast through a
        // wildcard lets answer take it as ActivityController<Activity>, which generics would not
        // allow directly.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> creator = (ActivityController<Activity>) (ActivityController<?>)
                Robolectric.buildActivity(PostCreatorActivity.class, intent).setup();
        // Settled after setup so the creator's first loading work has run before the test types
        // into it.
        AppRun.settle();
        return creator;
    }

    /** Hands the activity the result of the activity it started last, as Android does on coming back to it. */
    private static void answer(ActivityController<Activity> controller, Intent data) {
        ShadowActivity shadow = shadowOf(controller.get());
        // Consumes the last recorded start-for-result, so its intent goes back with the result;
        // calling answer twice therefore reads two different starts.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Pausing and stopping before the result, and restarting and resuming after it, follow the
        // order in which Android delivers a result to an activity coming back.
        controller.pause().stop();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        controller.restart().resume();
        AppRun.settle();
    }

    /** Picks the category on the categories screen and publishes. */
    private static void publishIn(Activity creator, String category) {
        View decor = creator.getWindow().getDecorView();
        // The category row is found by its visible text anywhere in the window, so the category
        // list must already be on screen after btnNext.
        AppRun.tap(AppRun.withText(decor, category));
        AppRun.tap(creator.findViewById(R.id.tvPublish));
        // A finishing creator is the sign that publishing went through.
        assertTrue(creator.isFinishing());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Settling after setText lets text watchers and posted work run before the next tap.
        AppRun.settle();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** A web site on this machine with the pages the link tests share. */
    private static void startSite() {
        try {
            // Bound to the loopback address only; a backlog of 0 lets the system choose its
            // default.
            HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 8097), 0);
            site.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                String type;
                // Each page names its og: images and video as relative paths that this same server
                // answers.
                switch (path) {
                    case "/murmurs.html":
                        type = "text/html; charset=utf-8";
                        body = page("Heart murmurs explained", "Systolic or diastolic?",
                                "<meta property=\"og:image\" content=\"/first.png\">"
                                        + "<meta property=\"og:image\" content=\"/second.png\">");
                        break;
                    case "/auscultation.html":
                        type = "text/html; charset=utf-8";
                        body = page("Auscultation in five minutes", "A short film",
                                "<meta property=\"og:type\" content=\"video.other\">"
                                        + "<meta property=\"og:image\" content=\"/first.png\">"
                                        + "<meta property=\"og:video\" content=\"/auscultation.mp4\">");
                        break;
                    case "/first.png":
                    case "/second.png":
                        type = "image/png";
                        body = image("png");
                        break;
                    default:
                        if (path.endsWith(".html")) {
                            // any other page: its name, capitalised, is its title; one image
                            String name = path.substring(1, path.length() - 5);
                            type = "text/html; charset=utf-8";
                            body = page(Character.toUpperCase(name.charAt(0)) + name.substring(1), "A page on " + name,
                                    "<meta property=\"og:image\" content=\"/first.png\">");
                            break;
                        }
                        // A length of -1 sends the 404 with no body; the exchange is closed here
                        // because no body stream is written for it.
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                // The exact length is sent ahead of the body; closing the body stream in the try
                // block ends the exchange.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            site.start();
        } catch (Exception e) {
            // Wrapped so that a busy port fails the static initialiser with a clear message.
            throw new IllegalStateException("the test site cannot listen on 8097", e);
        }
    }

    /**
     * Title and description go into the markup as given, the title into both <title> and og:title,
     * and more adds extra head tags after the description.
     */
    private static byte[] page(String title, String description, String more) {
        return ("<!doctype html><html><head><title>" + title + "</title>"
                + "<meta property=\"og:title\" content=\"" + title + "\">"
                + "<meta property=\"og:description\" content=\"" + description + "\">" + more
                + "</head><body><p>" + description + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
