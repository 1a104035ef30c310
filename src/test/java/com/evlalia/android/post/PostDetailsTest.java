/*
 * Checks what happens once a post exists. Each test creates posts through the backend with the
 * PostScreens helpers, starts the home screen, taps into a card or the details screen, and checks
 * both the screen reached and the state the backend now reports. Activities opened by a tap are
 * picked up with AppRun.next, and the options sheet is found among the support fragments after the
 * card's more button is tapped. Backend reads use PostScreens.token(), the token the app holds
 * after starting, rather than the login token. Posts written by a second user cover what a
 * non-owner sees, such as follow and report.
 */
package com.evlalia.android.post;

import static com.evlalia.android.post.PostScreens.card;
import static com.evlalia.android.post.PostScreens.get;
import static com.evlalia.android.post.PostScreens.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;
import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.favourite.AddFavouritesActivity;
import com.evlalia.android.activity.media.YoutubePlayerActivity;
import com.evlalia.android.activity.post.edit.PostEditorActivity;
import com.evlalia.android.activity.post.view.PostViewBase;
import com.evlalia.android.activity.post.view.details.PostDetailImageActivity;
import com.evlalia.android.activity.post.view.details.PostDetailWebActivity;
import com.evlalia.android.activity.post.view.details.PostDetailsActivity;
import com.evlalia.android.activity.post.view.details.PostVideoPlayerActivity;
import com.evlalia.android.base.PostOptionsSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Posts opened from the feed, and the actions on a post. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostDetailsTest {

    static {
        // Starts the backend once per class load; unlike the create tests, no page server is
        // needed here.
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

    private static String anna() throws Exception {
        // Logs the first test user in and returns what AppRun.logIn gives back, which the tests
        // pass to PostScreens as the token.
        return AppRun.logIn("anna@evlalia.example", "anna-secret");
    }

    /** Home, then a tap on the post's title in the feed. */
    private static PostDetailsActivity openFromFeed(String title) {
        Activity home = AppRun.start();
        AppRun.tap(PostScreens.find(home, title));
        // The details screen is whatever activity the tap started; the assertion message prints it
        // when its type differs.
        Activity details = AppRun.next();
        assertTrue(details.toString(), details instanceof PostDetailsActivity);
        return (PostDetailsActivity) details;
    }

    private static PostOptionsSheet moreSheet(AppCompatActivity activity, PostViewBase card) {
        PostScreens.tap(card, R.id.layoutPostMoreActions);
        // Searches every fragment the activity's manager holds; the sheet must be there right
        // after the tap, or the test fails with an AssertionError.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PostOptionsSheet) return (PostOptionsSheet) f;
        throw new AssertionError("no options sheet");
    }

    @Test
    public void linkPostOpensWithRelatedPostsBelow() throws Exception {
        String token = anna();
        JsonObject post = PostScreens.link(token, "Postview digoxin toxicity signs");
        PostDetailsActivity details = openFromFeed("Postview digoxin toxicity signs");
        // The details screen shows the title with " - details" appended.
        assertTrue(AppRun.shows(details, "Postview digoxin toxicity signs - details"));
        // Related posts are read from the backend, so the check does not depend on which posts
        // other tests left behind; only the first related title is looked for inside relatedList.
        JsonArray related = get(PostScreens.token(), "posts/" + post.get("id") + "/related").getAsJsonArray("posts");
        String firstRelated = related.get(0).getAsJsonObject().get("title").getAsString();
        assertNotNull("related posts below show " + firstRelated,
                AppRun.withText(details.findViewById(R.id.relatedList), firstRelated));
    }

    @Test
    public void linkSourceOpensInAppWebView() throws Exception {
        JsonObject post = PostScreens.link(anna(), "Postview statins and myalgia");
        Activity home = AppRun.start();
        // The tap goes to the card's source area, not its title, which opens the in-app web view
        // instead of the details screen.
        PostScreens.tap(card(home, "Postview statins and myalgia"), R.id.llPostSourceContainer);
        Activity web = AppRun.next();
        assertTrue(web.toString(), web instanceof PostDetailWebActivity);
        assertTrue(AppRun.shows(web, "Postview statins and myalgia"));
        WebView webView = web.findViewById(R.id.webView);
        // The web view's last loaded address must be the post's sourceUrl as the backend stores
        // it.
        assertEquals(post.get("sourceUrl").getAsString(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void photoOpensFullScreenImageViewer() throws Exception {
        JsonObject post = PostScreens.photo(anna(), "Postview ECG strip of atrial flutter");
        Activity home = AppRun.start();
        PostScreens.tap(card(home, "Postview ECG strip of atrial flutter"), R.id.ivPostImage);
        Activity viewer = AppRun.next();
        assertTrue(viewer.toString(), viewer instanceof PostDetailImageActivity);
        assertTrue(AppRun.shows(viewer, "Postview ECG strip of atrial flutter"));
        // The stored url points into the backend's media files, so the photo was uploaded rather
        // than linked.
        assertTrue(post.get("url").getAsString().contains("media/files/"));
    }

    @Test
    public void videoOpensYoutubeOrVideoPlayer() throws Exception {
        String token = anna();
        // Two video posts, one with a YouTube watch address and one with a file on the backend, so
        // that each player branch is taken.
        PostScreens.create(token, "posts-video", "Postview cardiac auscultation video",
                "https://www.youtube.com/watch?v=Pv7xQ9aWm3k");
        JsonObject clip = PostScreens.create(token, "posts-video", "Postview lumbar puncture clip",
                "http://127.0.0.1:8089/media/files/lumbar.mp4");
        Activity home = AppRun.start();
        PostScreens.tap(card(home, "Postview cardiac auscultation video"), R.id.ivPostImage);
        Activity youtube = AppRun.next();
        assertTrue(youtube.toString(), youtube instanceof YoutubePlayerActivity);
        // The player view is given the watch address's v parameter as its video id.
        assertEquals("Pv7xQ9aWm3k", AppRun.first(root(youtube), YouTubePlayerView.class).getVideoId());

        // The home screen is still there after the first player opened, so its second card can be
        // tapped directly.
        PostScreens.tap(card(home, "Postview lumbar puncture clip"), R.id.ivPostImage);
        Activity player = AppRun.next();
        assertTrue(player.toString(), player instanceof PostVideoPlayerActivity);
        VideoView video = player.findViewById(R.id.videoView);
        // A plain video file plays in a VideoView whose uri is the post's url unchanged.
        assertEquals(clip.get("url").getAsString(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void discussionOpensFromTheDiscussionsTab() throws Exception {
        PostScreens.create(anna(), "posts-discussion", "Postview best mnemonic for cranial nerves", null);
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        AppRun.tap(PostScreens.find(home, "Postview best mnemonic for cranial nerves"));
        Activity details = AppRun.next();
        assertTrue(details.toString(), details instanceof PostDetailsActivity);
        // The discussion layout of the details screen must be the one on show.
        assertTrue(details.findViewById(R.id.post_discussion).isShown());
        assertTrue(AppRun.shows(details, "Postview best mnemonic for cranial nerves"));
    }

    @Test
    public void likeThenUnlikePost() throws Exception {
        String token = anna();
        JsonObject post = PostScreens.link(token, "Postview beta blockers in asthma");
        PostDetailsActivity details = openFromFeed("Postview beta blockers in asthma");
        PostViewBase card = card(details, "Postview beta blockers in asthma");
        PostScreens.tap(card, R.id.layoutLike);
        assertEquals("1", PostScreens.text(card, R.id.likesCount));
        assertEquals(1, get(PostScreens.token(), "posts/" + post.get("id")).get("likesCount").getAsInt());

        PostScreens.tap(card, R.id.layoutLike);
        // Back at zero likes the count shows as empty text, not "0", while the backend reports 0.
        assertEquals("", PostScreens.text(card, R.id.likesCount));
        assertEquals(0, get(PostScreens.token(), "posts/" + post.get("id")).get("likesCount").getAsInt());
    }

    @Test
    public void followThenUnfollowPost() throws Exception {
        // The post belongs to a second user so that the follow control is offered; the first user
        // then logs in and follows it.
        JsonObject post = PostScreens.create(AppRun.logIn("tomasz@evlalia.example", "tomasz-secret"),
                "posts-discussion", "Postview night shifts and sleep", null);
        anna();
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabDiscussions));
        PostViewBase card = card(home, "Postview night shifts and sleep");
        assertEquals("Follow", PostScreens.text(card, R.id.tvFollow));
        PostScreens.tap(card, R.id.layoutFollow);
        assertTrue(get(PostScreens.token(), "posts/" + post.get("id")).get("followedByMe").getAsBoolean());
        // The card is looked up again from home after each tap, so the label checked is the one on
        // screen after the change.
        assertEquals("Unfollow", PostScreens.text(card(home, "Postview night shifts and sleep"), R.id.tvFollow));

        PostScreens.tap(card(home, "Postview night shifts and sleep"), R.id.layoutFollow);
        assertFalse(get(PostScreens.token(), "posts/" + post.get("id")).get("followedByMe").getAsBoolean());
        assertEquals("Follow", PostScreens.text(card(home, "Postview night shifts and sleep"), R.id.tvFollow));
    }

    @Test
    public void favouriteOpensFolderPickerThatSavesThePost() throws Exception {
        String token = anna();
        JsonObject post = PostScreens.link(token, "Postview hyperkalaemia ECG changes");
        // The folder is created through the backend, and its answer is parsed so its id can be
        // compared at the end.
        JsonObject folder = PostScreens.json(AppRun.backend("POST", "favouriteFolders", token, "{\"name\":\"Postview exam list\"}"));
        PostDetailsActivity details = openFromFeed("Postview hyperkalaemia ECG changes");
        PostScreens.tap(card(details, "Postview hyperkalaemia ECG changes"), R.id.layoutPostFavoriteSelected);
        Activity picker = AppRun.next();
        assertTrue(picker.toString(), picker instanceof AddFavouritesActivity);
        assertTrue(AppRun.shows(picker, "Postview hyperkalaemia ECG changes"));
        View row = PostScreens.find(picker, "Postview exam list");
        while (row.getId() != R.id.rlFavouriteFolderContainer) row = (View) row.getParent();
        AppRun.tap(row);
        assertTrue(picker.isFinishing());
        // Choosing the folder closes the picker and files the post under that folder's id on the
        // backend.
        assertEquals(folder.get("id").getAsLong(), get(PostScreens.token(), "posts/" + post.get("id")).get("favouriteFolderId").getAsLong());
    }

    @Test
    public void reportPostFromTheOptionsSheet() throws Exception {
        // Posted by the second user, so the first user sees the post as a non-owner.
        JsonObject post = PostScreens.link(AppRun.logIn("tomasz@evlalia.example", "tomasz-secret"), "Postview miracle cure claims");
        anna();
        PostDetailsActivity details = openFromFeed("Postview miracle cure claims");
        PostOptionsSheet sheet = moreSheet(details, card(details, "Postview miracle cure claims"));
        assertFalse("not the owner: no delete", sheet.requireView().findViewById(R.id.tvDelete).isShown());
        AppRun.tap(sheet.requireView().findViewById(R.id.tvReportPost));
        android.app.Dialog dialog = PostScreens.dialog();
        PostScreens.type(dialog, "Misleading health claims");
        PostScreens.ok(dialog);
        // Reporting the same post again through the backend answers 409, which shows the first
        // report was stored; the reply string begins with its status code.
        String again = AppRun.backend("POST", "reports", PostScreens.token(), "{\"id\":" + post.get("id") + ",\"cause\":\"again\"}");
        assertTrue("the backend holds the report: " + again, again.startsWith("409"));
    }

    @Test
    public void deleteOwnPostDropsItFromTheFeed() throws Exception {
        String token = anna();
        JsonObject post = PostScreens.link(token, "Postview draft to be deleted");
        Activity home = AppRun.start();
        PostOptionsSheet sheet = moreSheet((AppCompatActivity) home, card(home, "Postview draft to be deleted"));
        AppRun.tap(sheet.requireView().findViewById(R.id.tvDelete));
        PostScreens.ok(PostScreens.dialog());
        // Any 4xx status counts, since the reply string begins with its status code.
        assertTrue(AppRun.backend("GET", "posts/" + post.get("id"), PostScreens.token(), null).startsWith("4"));
        // The home screen is checked without a restart, so the open feed itself must drop the row.
        assertFalse("the feed drops the post", AppRun.shows(home, "Postview draft to be deleted"));
    }

    @Test
    public void editOpensThePostEditor() throws Exception {
        String token = anna();
        JsonObject post = PostScreens.link(token, "Postview post to be edited");
        Activity home = AppRun.start();
        PostViewBase card = card(home, "Postview post to be edited");
        // The edit control shows on the user's own post.
        assertTrue("own post: edit shown", card.findViewById(R.id.layoutEdit).isShown());
        PostScreens.tap(card, R.id.layoutEdit);
        Activity editor = AppRun.next();
        assertTrue(editor.toString(), editor instanceof PostEditorActivity);
        assertTrue(AppRun.shows(editor, "Postview post to be edited"));
        // Opening the editor changes nothing on the backend; the title stays as it was created.
        assertEquals("Postview post to be edited", get(PostScreens.token(), "posts/" + post.get("id")).get("title").getAsString());
    }

    @Test
    public void shareMakesShortLinkToThePost() throws Exception {
        String token = anna();
        JsonObject post = PostScreens.link(token, "Postview sepsis bundle checklist");
        PostDetailsActivity details = openFromFeed("Postview sepsis bundle checklist");
        PostScreens.tap(card(details, "Postview sepsis bundle checklist"), R.id.layoutShare);
        AppRun.settle();
        // Sharing starts a chooser, and the text to share travels in the intent wrapped inside it.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a share chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String shortLink = text.substring(text.lastIndexOf(' ') + 1);
        assertTrue(shortLink, shortLink.startsWith("http://127.0.0.1:8089/"));
        assertEquals("Look at this post \"Postview sepsis bundle checklist\" on Evlalia: " + shortLink, text);
        // The short link's path after the backend address is fetched without a token; the answer's
        // longDynamicLink, once URL-decoded, must contain "/" followed by the post id.
        String longLink = PostScreens.json(AppRun.backend("GET", shortLink.substring("http://127.0.0.1:8089/".length()), null, null))
                .get("longDynamicLink").getAsString();
        assertTrue(longLink, java.net.URLDecoder.decode(longLink, "UTF-8").contains("/" + post.get("id").getAsLong()));
    }

    @Test
    public void downloadPhotoSavesItToTheGallery() throws Exception {
        String token = anna();
        PostScreens.photo(token, "Postview chest X-ray pneumothorax");
        // Write permission is granted first so the download goes on to the gallery store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostDetailsActivity details = openFromFeed("Postview chest X-ray pneumothorax");
        PostOptionsSheet sheet = moreSheet(details, card(details, "Postview chest X-ray pneumothorax"));
        AppRun.tap(sheet.requireView().findViewById(R.id.tvDownloadPhoto));
        AppRun.settle();
        assertEquals(details.getString(R.string.download_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadPhotoThatTheGalleryRefusesShowsTheError() throws Exception {
        String token = anna();
        PostScreens.photo(token, "Postview full gallery photo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers FullGallery under the authority "media", the one MediaStore uses, so the app's
        // gallery insert reaches it.
        org.robolectric.Robolectric.buildContentProvider(FullGallery.class).create("media");
        PostDetailsActivity details = openFromFeed("Postview full gallery photo");
        PostOptionsSheet sheet = moreSheet(details, card(details, "Postview full gallery photo"));
        AppRun.tap(sheet.requireView().findViewById(R.id.tvDownloadPhoto));
        AppRun.settle();
        // The refused file write ends in the general error toast instead of the success one.
        assertEquals(details.getString(R.string.universal_error_ws), ShadowToast.getTextOfLatestToast());
    }

    /** A gallery that takes the entry but refuses its file, as a full store does. */
    public static class FullGallery extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Accepts every entry and returns the given uri with id 1 appended, so the app goes on to
         * open that entry's file.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return android.content.ContentUris.withAppendedId(uri, 1); }
        /**
         * Every file open fails, as if the store had no room left.
         */
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException { throw new java.io.FileNotFoundException("full"); }
        /**
         * Reports one row removed for any delete.
         */
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 1; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
    }

    @Test
    public void reloadLinkPreviewTakesThePageAnew() throws Exception {
        // No screen of the app calls PostViewModel.reloadUrl: it is asked through the post screen's own view model.
        String token = anna();
        // The page is uploaded to the backend as HTML, giving an address that serves a new title
        // and a meta description.
        String page = PostScreens.upload(token, ("<html><head><title>Postview refreshed preview</title>"
                + "<meta name=\"description\" content=\"Postview page text\"></head><body></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html");
        // The link post starts with a different title, so only a reload that reads the page can
        // replace it.
        long id = PostScreens.create(token, "posts-link", "Postview stale preview", page).get("id").getAsLong();
        PostDetailsActivity details = openFromFeed("Postview stale preview");
        com.evlalia.android.activity.comment.PostViewModel viewModel =
                new androidx.lifecycle.ViewModelProvider(details).get(com.evlalia.android.activity.comment.PostViewModel.class);
        java.util.List<Object> results = new java.util.ArrayList<>();
        // Observing with the activity as owner collects each value the reload emits; settling lets
        // the request finish first.
        viewModel.reloadUrl(id).observe(details, results::add);
        AppRun.settle();
        // The first collected value must be the success, and it carries the reloaded post.
        com.evlalia.android.libs.bricks.Resource.Success<?> done = (com.evlalia.android.libs.bricks.Resource.Success<?>) results.get(0);
        assertEquals("Postview refreshed preview", ((com.evlalia.android.data.db.model.Post) done.getResult()).getTitle());
        JsonObject stored = get(PostScreens.token(), "posts/" + id);
        assertEquals("Postview refreshed preview", stored.get("title").getAsString());
        // The backend's post now holds the page's title and its meta description.
        assertEquals("Postview page text", stored.get("description").getAsString());
    }
}
