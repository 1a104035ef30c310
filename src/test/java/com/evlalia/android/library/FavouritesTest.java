/*
 * Drives the app under Robolectric against a local backend to check favourite folders end to end.
 * Each test registers a fresh user through Screens, seeds folders and posts with direct backend
 * calls, walks the screens through AppRun, and asserts both what is shown and what the backend now
 * stores. Most tests reach the folder picker through openAddFavourites, which creates a post,
 * opens its details from the home feed and taps the favourite button. The swipe and row helpers
 * find a folder's row in the picker's RecyclerView by its label text, while folder, folderNamed
 * and folderPosts write or read the backend through Screens.ok and Screens.get.
 */
package com.evlalia.android.library;

import static com.evlalia.android.library.Screens.createPost;
import static com.evlalia.android.library.Screens.dialog;
import static com.evlalia.android.library.Screens.dialogField;
import static com.evlalia.android.library.Screens.get;
import static com.evlalia.android.library.Screens.newUser;
import static com.evlalia.android.library.Screens.ok;
import static com.evlalia.android.library.Screens.text;
import static com.evlalia.android.library.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.favourite.AddFavouritesActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Favourites folders: list, create, rename, delete, add and remove a post, open the folders' posts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesTest {

    static {
        // Runs once when the class loads, before any test; every backend call here goes to port
        // 8089, so this port has to match the one the helpers and the app use.
        backend.Backend.start(8089);
    }

    /**
     * Runs after each test, so every test opens its screens anew through AppRun.start or a helper
     * that calls it.
     */
    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    @Test
    public void listsTheFoldersFromPostDetails() throws Exception {
        // A new user per test means folder counts start at zero; newUser appends System.nanoTime
        // to the email, so repeated runs never reuse an account.
        String token = newUser("Fav Lister");
        folder(token, "Fav list cardiology");
        folder(token, "Fav list anatomy");
        Activity add = openAddFavourites(token, "Favtest list post");
        assertTrue(add instanceof AddFavouritesActivity);
        text(add, "Favtest list post");
        text(add, "Fav list cardiology");
        text(add, "Fav list anatomy");
        // Exactly the two folders made above, which holds only because the user is new.
        assertEquals(2, get("favouriteFolders", token).getAsJsonArray().size());
    }

    @Test
    public void createsAFolder() throws Exception {
        String token = newUser("Fav Creator");
        Activity add = openAddFavourites(token, "Favtest create post");
        // The create button shows a dialog with one text field; dialog() takes the latest dialog
        // shown and fails if none is showing.
        AppRun.tap(view(add, R.id.btnCreateFolder));
        Dialog d = dialog();
        dialogField(d).setText("Fav new revision folder");
        Screens.ok(d);
        text(add, "Fav new revision folder");
        // folderNamed throws when no folder has this exact name, so this also proves the backend
        // saved it.
        assertEquals("Fav new revision folder", folderNamed(token, "Fav new revision folder").get("name").getAsString());
    }

    @Test
    public void anEmptyFolderNameCannotBeSent() throws Exception {
        String token = newUser("Fav Empty");
        Activity add = openAddFavourites(token, "Favtest empty post");
        AppRun.tap(view(add, R.id.btnCreateFolder));
        Dialog d = dialog();
        // The positive button follows the field's content: disabled while empty, enabled as soon
        // as any text is typed, disabled again once cleared.
        assertFalse("OK starts disabled", Screens.button(d, DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialogField(d).setText("x");
        assertTrue(Screens.button(d, DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialogField(d).setText("");
        assertFalse("OK is disabled again for an empty name", Screens.button(d, DialogInterface.BUTTON_POSITIVE).isEnabled());
        // OK is never tapped, so no request goes out and the new user still has no folders.
        assertEquals(0, get("favouriteFolders", token).getAsJsonArray().size());
    }

    @Test
    public void renamesAFolder() throws Exception {
        String token = newUser("Fav Renamer");
        long id = folder(token, "Fav old name");
        Activity add = openAddFavourites(token, "Favtest rename post");
        // The swipe reveals the row's edit and delete actions, which are tapped on the returned
        // row.
        View row = swipe(add, "Fav old name");
        AppRun.tap(row.findViewById(R.id.llEdit));
        Dialog d = dialog();
        // The rename dialog opens prefilled with the folder's current name.
        assertEquals("Fav old name", dialogField(d).getText().toString());
        dialogField(d).setText("Fav new name");
        Screens.ok(d);
        text(add, "Fav new name");
        assertEquals("Fav new name", folderNamed(token, "Fav new name").get("name").getAsString());
        // The same id after the rename shows the folder was renamed in place, not deleted and
        // created again.
        assertEquals(id, folderNamed(token, "Fav new name").get("id").getAsLong());
    }

    @Test
    public void deletesAFolder() throws Exception {
        String token = newUser("Fav Deleter");
        folder(token, "Fav doomed folder");
        folder(token, "Fav kept folder");
        Activity add = openAddFavourites(token, "Favtest delete post");
        View row = swipe(add, "Fav doomed folder");
        AppRun.tap(row.findViewById(R.id.llDelete));
        // The delete action asks for confirmation first; OK on that dialog performs the delete.
        Screens.ok(dialog());
        // withText returns null when no view shows the text, so the deleted folder's row is gone.
        assertTrue(AppRun.withText(add.getWindow().getDecorView(), "Fav doomed folder") == null);
        text(add, "Fav kept folder");
        // Of the two folders only the kept one remains on the backend.
        assertEquals(1, get("favouriteFolders", token).getAsJsonArray().size());
    }

    @Test
    public void addsThePostToAFolder() throws Exception {
        String token = newUser("Fav Saver");
        long folderId = folder(token, "Fav saved posts");
        Activity add = openAddFavourites(token, "Favtest saved post");
        // Tapping a folder's row saves the post into it; the picker finishes at once, so
        // isFinishing is already true right after the tap.
        AppRun.tap(row(add, "Fav saved posts"));
        assertTrue("the screen closes", add.isFinishing());
        // folderPosts returns the raw response body, so contains only checks that the title
        // appears somewhere in it.
        assertTrue(folderPosts(token, folderId).contains("Favtest saved post"));
    }

    @Test
    public void removesThePostFromItsFolder() throws Exception {
        String token = newUser("Fav Remover");
        long folderId = folder(token, "Fav remove from");
        long postId = createPost(token, "Favtest removed post");
        // The post is put in the folder directly on the backend before the app starts, so the
        // details screen opens already showing it as a favourite.
        ok("POST", "favouriteFolders/" + folderId + "/posts", token, "{\"postId\":" + postId + "}");
        Activity details = openDetails("Favtest removed post");
        // getCreatedFromResId tells which drawable resource the icon came from; the selected heart
        // means the post is in a folder.
        assertEquals(R.drawable.ic_post_like_selected, favouriteIcon(details));
        // On a post already in a folder, the favourite button removes it instead of opening the
        // picker, as the icon change below shows.
        AppRun.tap(view(details, R.id.layoutPostFavoriteSelected));
        assertEquals(R.drawable.ic_heart_big, favouriteIcon(details));
        assertFalse(folderPosts(token, folderId).contains("Favtest removed post"));
        JsonObject post = get("posts/" + postId, token).getAsJsonObject();
        // Passes when the post either has no favouriteFolderId or has it as JSON null.
        assertFalse(post.has("favouriteFolderId") && !post.get("favouriteFolderId").isJsonNull());
    }

    @Test
    public void theMoreMenuOpensTheSavedPostsAndFavouriteFlashcards() throws Exception {
        String token = newUser("Fav Reader");
        long folderId = folder(token, "Fav reading list");
        long postId = createPost(token, "Favtest kept for later");
        createPost(token, "Favtest not kept");
        ok("POST", "favouriteFolders/" + folderId + "/posts", token, "{\"postId\":" + postId + "}");
        // Marks a flashcard as favourite for this user on the backend; the subject and question
        // checked at the end are expected to come from this favourite.
        ok("PUT", "v2/learning/flashcards/favourites/1002", token, null);
        Activity home = AppRun.start();
        AppRun.tap(view(home, R.id.ivTabMore));
        AppRun.tap(home.findViewById(R.id.llFavourites)); // the drawer's views are not drawn here, so not "shown"
        Activity favourites = AppRun.next();
        AppRun.tap(view(favourites, R.id.itemCollections));
        text(favourites, "Favtest kept for later");
        // Only the folder's post is listed, not the other post of the same user.
        assertTrue(AppRun.withText(favourites.getWindow().getDecorView(), "Favtest not kept") == null);
        assertTrue(folderPosts(token, folderId).contains("Favtest kept for later"));
        // Back returns from the collections list to the favourites menu in the same activity;
        // settle lets the pending work run before the next lookup.
        favourites.onBackPressed();
        AppRun.settle();
        AppRun.tap(view(favourites, R.id.itemFlashcards));
        View subject = text(favourites, "Anatomy");
        while (!(subject.getParent() instanceof RecyclerView)) subject = (View) subject.getParent();
        // The label's ancestors are climbed until the item view that is a direct child of the
        // RecyclerView; that item view is what gets tapped.
        AppRun.tap(subject);
        text(AppRun.next(), "Which nerve is injured in 'wrist drop'?");
    }

    // ---------------------------------------------------------------- helpers

    private static long folder(String token, String name) throws Exception {
        // The name goes into the JSON unescaped, so names passed here hold no quotes or
        // backslashes; the created folder's id is read from the reply.
        return JsonParser.parseString(ok("POST", "favouriteFolders", token, "{\"name\":\"" + name + "\"}"))
                .getAsJsonObject().get("id").getAsLong();
    }

    private static JsonObject folderNamed(String token, String name) throws Exception {
        // Scans every folder and returns the first whose name matches exactly.
        for (JsonElement e : get("favouriteFolders", token).getAsJsonArray())
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        throw new AssertionError("the backend has no folder " + name);
    }

    private static String folderPosts(String token, long folderId) throws Exception {
        // The folder filter returns that folder's posts as the raw body text.
        return ok("GET", "v2/posts?type=favourites&filter.folder=" + folderId, token, null);
    }

    private static int favouriteIcon(Activity details) {
        ImageView icon = (ImageView) view(details, R.id.ivPostFavorite);
        // The resource id the icon's drawable was created from, compared against drawable ids in
        // the tests.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Home, then the post's details, opened by tapping its title in the feed. */
    private static Activity openDetails(String title) {
        Activity home = AppRun.start();
        // text finds the first view showing the title, so each test uses its own distinct post
        // title to open the right post.
        AppRun.tap(text(home, title));
        return AppRun.next();
    }

    /** A new post of the user, its details, then the favourite button: the folder picker. */
    private static Activity openAddFavourites(String token, String title) throws Exception {
        // The post is created before openDetails starts the app, so the home feed already includes
        // it.
        createPost(token, title);
        Activity details = openDetails(title);
        // On a post not yet in a folder, the favourite button opens the folder picker, which
        // AppRun.next returns.
        AppRun.tap(view(details, R.id.layoutPostFavoriteSelected));
        return AppRun.next();
    }

    /** Swipes the folder's row, as the finger does, through the list's swipe helper; returns the row. */
    private static View swipe(Activity add, String name) throws Exception {
        TextView label = (TextView) text(add, name);
        RecyclerView list = add.findViewById(R.id.rvFavouriteFolders);
        RecyclerView.ViewHolder holder = list.findContainingViewHolder(label);
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself to the list as an item decoration, so the helper is
        // found by scanning the decorations; the last match wins.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        // The helper's callback is private, so it is read by reflection; if no helper was found,
        // get on null throws a NullPointerException.
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(holder, ItemTouchHelper.LEFT);
        // Calling onSwiped with LEFT runs the same code as a finished left swipe without
        // simulating touch events; settle then lets the resulting layout changes run.
        AppRun.settle();
        // The row is looked up again after settling rather than reusing the holder, since the list
        // may have rebound its views.
        return row(add, name);
    }

    /** The folder's row in the list. */
    private static View row(Activity add, String name) {
        RecyclerView list = add.findViewById(R.id.rvFavouriteFolders);
        // The holder containing the label gives the row's item view, which is what a tap on the
        // folder hits.
        return list.findContainingViewHolder(text(add, name)).itemView;
    }
}
