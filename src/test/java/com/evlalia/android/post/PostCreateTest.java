package com.evlalia.android.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.post.create.PostCreatorActivity;
import com.evlalia.android.activity.post.create.PostCreatorExternalActivity;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.base.TextureSizeUtils;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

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
 * Issue 8: creating posts from the home screen's add menu (photo, link with its photos paged through, video link,
 * discussion) with a category and a hashtag, sharing into the creator from another app; each post then shows in the
 * feed. Link pages are served by a small web server on this machine, which the stand-in backend reads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostCreateTest {

    static final String SITE = "http://127.0.0.1:8097/";

    static {
        backend.Backend.start(8089);
        startSite();
    }

    @org.junit.Before
    public void deviceState() throws Exception {
        // A device's GPU answers the largest texture size; Robolectric has no EGL to ask, so the answer is given.
        Field texture = TextureSizeUtils.class.getDeclaredField("cachedMaxTextureSize");
        texture.setAccessible(true);
        texture.set(null, 4096);
    }

    @org.junit.After
    public void stopKoin() {
        // Each test creates a new App, whose onCreate starts Koin again.
        org.koin.core.context.GlobalContextExtKt.stopKoin();
    }

    @org.junit.After
    public void forgetGlideRequests() throws Exception {
        // The next test's App.onCreate sets Glide's view tag again, which Glide allows only before its first request.
        Field glideTag = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        glideTag.setAccessible(true);
        glideTag.set(null, false);
    }

    @Test
    public void discussionIsPublishedWithItsHashtag() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity creator = openCreator(R.id.createPost).get();
        type(creator, R.id.etTitle, "Postcreate discussion on night shifts");
        type(creator, R.id.etDescription, "How do you sleep after them?");
        type(creator, R.id.etHashtags, "nightshift ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        assertTrue(creator.isFinishing());

        JsonObject post = stored("Postcreate discussion on night shifts");
        assertEquals("DiscussionPost", post.get("type").getAsString());
        assertEquals("Discussion", post.getAsJsonObject("category").get("name").getAsString());
        assertEquals("nightshift", tag(post));

        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        assertTrue(AppRun.shows(home, "Postcreate discussion on night shifts"));
    }

    @Test
    public void linkPostTakesTheSecondPagedPhoto() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity creator = openCreator(R.id.createPostLink).get();
        type(creator, R.id.etLink, SITE + "murmurs.html");
        AppRun.tap(creator.findViewById(R.id.btnSubmitLink));
        // two og:images: the photos are paged through and the one shown is taken
        AppRun.tap(creator.findViewById(R.id.ivNext));
        AppRun.tap(creator.findViewById(R.id.btnPublish));
        assertEquals("Heart murmurs explained", text(creator, R.id.etTitle));
        type(creator, R.id.etHashtags, "cardio ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        publishIn(creator, "Cardiology");

        JsonObject post = stored("Heart murmurs explained");
        assertEquals("LinkPost", post.get("type").getAsString());
        assertEquals(SITE + "murmurs.html", post.get("url").getAsString());
        assertEquals(SITE + "second.png", post.get("thumbnailUrl").getAsString());
        assertEquals("Cardiology", post.getAsJsonObject("category").get("name").getAsString());
        assertEquals("cardio", tag(post));
        assertTrue(AppRun.shows(AppRun.start(), "Heart murmurs explained"));
    }

    @Test
    public void videoLinkBecomesAVideoPost() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity creator = openCreator(R.id.createPostLink).get();
        type(creator, R.id.etLink, SITE + "auscultation.html");
        AppRun.tap(creator.findViewById(R.id.btnSubmitLink));
        type(creator, R.id.etHashtags, "auscultation ");
        AppRun.tap(creator.findViewById(R.id.btnNext));
        publishIn(creator, "Clinical cases");

        JsonObject post = stored("Auscultation in five minutes");
        assertEquals("VideoPost", post.get("type").getAsString());
        assertEquals(SITE + "auscultation.mp4", post.get("url").getAsString());
        assertEquals("auscultation", tag(post));
        assertTrue(AppRun.shows(AppRun.start(), "Auscultation in five minutes"));
    }

    @Test
    public void pickedPhotoIsUploadedAndPublished() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        byte[] jpeg = image("jpg");
        File picked = File.createTempFile("gallery", ".jpg");
        Files.write(picked.toPath(), jpeg);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<Activity> creator = openCreator(R.id.createPostPhoto);
        AppRun.tap(creator.get().findViewById(R.id.btUploadFromLib));
        // the gallery answers with the picked file, then the crop screen with its copy
        answer(creator, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(creator.get()).peekNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        answer(creator, shadowOf(cropper).getResultIntent());

        Activity screen = creator.get();
        type(screen, R.id.etTitle, "Postcreate photo of a chest X-ray");
        type(screen, R.id.etHashtags, "radiology ");
        AppRun.tap(screen.findViewById(R.id.btnNext));
        publishIn(screen, "Anatomy");

        JsonObject post = stored("Postcreate photo of a chest X-ray");
        assertEquals("PhotoPost", post.get("type").getAsString());
        assertEquals("radiology", tag(post));
        String url = post.get("url").getAsString();
        try (InputStream stored = new URL(url).openStream()) {
            assertArrayEquals("the backend keeps the picked photo's bytes", jpeg, stored.readAllBytes());
        }
        assertTrue(AppRun.shows(AppRun.start(), "Postcreate photo of a chest X-ray"));
    }

    // ---------------------------------------------------------------- helpers

    /** From the start, opens the add menu of the home screen and one of its create buttons. */
    private static ActivityController<Activity> openCreator(int button) {
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabAdd));
        AppRun.tap(home.findViewById(button));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostCreatorActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<Activity> creator = (ActivityController<Activity>) (ActivityController<?>)
                Robolectric.buildActivity(PostCreatorActivity.class, intent).setup();
        AppRun.settle();
        return creator;
    }

    /** Hands the activity the result of the activity it started last, as Android does on coming back to it. */
    private static void answer(ActivityController<Activity> controller, Intent data) {
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        controller.pause().stop();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        controller.restart().resume();
        AppRun.settle();
    }

    /** Picks the category on the categories screen and publishes. */
    private static void publishIn(Activity creator, String category) {
        View decor = creator.getWindow().getDecorView();
        AppRun.tap(AppRun.withText(decor, category));
        AppRun.tap(creator.findViewById(R.id.tvPublish));
        assertTrue(creator.isFinishing());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppRun.settle();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String tag(JsonObject post) {
        return post.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString();
    }

    /** The signed-in user's post with the given title, as the backend keeps it. */
    static JsonObject stored(String title) throws Exception {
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

    /** A web site on this machine with the pages the link tests share. */
    private static void startSite() {
        try {
            HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 8097), 0);
            site.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                String type;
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
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            site.start();
        } catch (Exception e) {
            throw new IllegalStateException("the test site cannot listen on 8097", e);
        }
    }

    private static byte[] page(String title, String description, String more) {
        return ("<!doctype html><html><head><title>" + title + "</title>"
                + "<meta property=\"og:title\" content=\"" + title + "\">"
                + "<meta property=\"og:description\" content=\"" + description + "\">" + more
                + "</head><body><p>" + description + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
