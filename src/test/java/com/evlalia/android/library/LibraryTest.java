/*
 * Checks the library screens against the local backend, whose sections and posts already exist, so
 * each test only makes a new user, opens the library inside the home screen or the personalize
 * screen through AppRun, and asserts the names shown and what posts/sections, library posts or
 * users/me return. The section helper finds a section's row by its name and climbs to the view
 * holding the category view.
 */
package com.evlalia.android.library;

import static com.evlalia.android.library.Screens.get;
import static com.evlalia.android.library.Screens.newUser;
import static com.evlalia.android.library.Screens.ok;
import static com.evlalia.android.library.Screens.text;
import static com.evlalia.android.library.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.library.PersonalizeActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The library: its sections with their content, a section's posts, personalizing the sections. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryTest {

    static {
        // Runs once at class load; the library's sections and posts are read from this backend.
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void endApp() throws Exception {
        // Runs after each test, so each test starts the app again.
        AppRun.endApp();
    }

    @Test
    public void showsTheSectionsWithTheirContent() throws Exception {
        String token = newUser("Lib Reader");
        Activity home = openLibrary();
        text(home, "Guidelines");
        text(home, "Lecture notes");
        text(home, "Case studies");
        text(home, "Cardiology guidelines");
        text(home, "Infectious diseases");
        // Choosing the second section button swaps the content shown: its notes appear and the
        // first section's Cardiology guidelines disappear.
        AppRun.tap(view(home, R.id.btSection2));
        text(home, "Anatomy notes");
        assertNull(AppRun.withText(home.getWindow().getDecorView(), "Cardiology guidelines"));
        assertTrue(get("posts/sections", token).toString().contains("Anatomy notes"));
    }

    @Test
    public void opensASection() throws Exception {
        String token = newUser("Lib Opener");
        Activity home = openLibrary();
        // Tapping the thumbnail opens the section in the same home activity, so no AppRun.next is
        // needed.
        AppRun.tap(section(home, "Cardiology guidelines").findViewById(R.id.ivThumbnail));
        text(home, "Heart failure guideline summary");
        // Only posts of the chosen section are listed; a post from another section stays hidden.
        assertNull(AppRun.withText(home.getWindow().getDecorView(), "Community-acquired pneumonia"));
        assertTrue(ok("GET", "v2/posts?type=library&filter.folder=11", token, null).contains("Heart failure guideline summary"));
    }

    @Test
    public void personalizingKeepsTheChosenSection() throws Exception {
        String token = newUser("Lib Chooser");
        Activity personalize = openPersonalize(AppRun.start());
        View row = section(personalize, "Infectious diseases");
        // A hidden overlay means the section is not chosen; tapping btFollow chooses it and shows
        // the overlay.
        assertEquals(View.GONE, row.findViewById(R.id.fvSectionOverlay).getVisibility());
        AppRun.tap(row.findViewById(R.id.btFollow));
        assertEquals(View.VISIBLE, section(personalize, "Infectious diseases").findViewById(R.id.fvSectionOverlay).getVisibility());
        JsonElement followed = get("users/me", token).getAsJsonObject().get("followedSections");
        assertEquals(1, followed.getAsJsonArray().size());
        // The backend records exactly one followed section, with id 12 for the section tapped.
        assertEquals(12, followed.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsLong());

        // The first screen is finished and a new one opened after a fresh start, so the overlay
        // below must come from stored state, not from the earlier views.
        personalize.finish();
        Activity again = openPersonalize(AppRun.start());
        assertEquals(View.VISIBLE, section(again, "Infectious diseases").findViewById(R.id.fvSectionOverlay).getVisibility());
        // A section that was never chosen keeps its overlay hidden.
        assertEquals(View.GONE, section(again, "Cardiology guidelines").findViewById(R.id.fvSectionOverlay).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Home, the learning tab, then its library entry. */
    private static Activity openLibrary() {
        // The library opens inside the home activity, so home itself is returned.
        Activity home = AppRun.start();
        AppRun.tap(view(home, R.id.ivTabLibrary));
        AppRun.tap(view(home, R.id.learn_library));
        return home;
    }

    /** The side menu's personalize entry. */
    private static Activity openPersonalize(Activity home) {
        AppRun.tap(view(home, R.id.ivTabMore));
        // The drawer entry is looked up without view(), since its visibility is not checked here.
        AppRun.tap(home.findViewById(R.id.llPersonalize));
        Activity personalize = AppRun.next();
        assertTrue(personalize instanceof PersonalizeActivity);
        return personalize;
    }

    /** The library row (part_section_content) showing the section's name. */
    private static View section(Activity activity, String name) {
        View v = text(activity, name);
        while (v.findViewById(R.id.fvCategory) == null) v = (View) v.getParent();
        return v;
    }
}
