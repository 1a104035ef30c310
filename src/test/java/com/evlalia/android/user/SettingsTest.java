/*
 * Drives the profile settings screen under Robolectric against the in-process HTTP backend, and
 * checks each action twice: in the UI, and on the server through GET users/me. Each test first
 * registers a fresh account with loggedIn, which writes the token and login JSON into the app's
 * preferences. Only then does it call openSettings, so the activity starts with a logged-in user.
 * Because the looper is PAUSED, queued work runs only when settle() is called, so every UI action
 * is followed by a settle, either inside UserScreens.click or written out.
 */
package com.evlalia.android.user;

import static com.evlalia.android.AppRun.backend;
import static com.evlalia.android.AppRun.settle;
import static com.evlalia.android.user.UserScreens.click;
import static com.evlalia.android.user.UserScreens.preferences;
import static com.evlalia.android.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.user.profile.ProfileSettingsActivity;
import com.evlalia.android.activity.user.profile.occupation.ChangePasswordFragment;
import com.evlalia.android.activity.user.profile.occupation.PrivacySettingsDialog;
import com.evlalia.android.activity.user.profile.occupation.SettingsFragment;
import com.evlalia.android.base.AppPreferences;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile settings: name, privacy, password, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    static {
        // Backend.start returns the server already listening on that port when there is one. Its
        // threads are daemons, so it never keeps the JVM alive. Accounts made by one test stay on
        // the server for the next.
        backend.Backend.start(8089);
    }

    @org.junit.Before
    public void forgetFileProviderPaths() throws Exception {
        // FileProvider caches each authority's paths statically; every test has a new data directory.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    /** Registers a fresh account on the backend and stores it as the app's logged-in user. */
    private String loggedIn(String password) throws Exception {
        // nanoTime gives a new address on each call, because the backend answers 406 to an email
        // it already has and keeps accounts across tests.
        String email = "set" + System.nanoTime() + "@evlalia.example";
        // The password is pasted into the JSON unescaped, so it must not contain quotes or
        // backslashes. The backend also wants at least 8 characters; "secret-1" is exactly 8.
        String answer = backend("POST", "registration", null,
                "{\"name\":\"Set Tester\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        // Passing the whole answer as the message makes a failure show the status and the server's
        // error body.
        assertTrue(answer, answer.startsWith("200"));
        // The answer is read as a three-digit status and one separator, so substring(4) leaves
        // only the JSON body.
        String json = answer.substring(4);
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        AppPreferences preferences = preferences(RuntimeEnvironment.getApplication());
        preferences.setLoginToken(data.get("token").getAsString());
        // The whole registration JSON, with its token and refresh token, is what the app later
        // reads back as its login data.
        preferences.setLoginData(json);
        return data.get("token").getAsString();
    }

    private ProfileSettingsActivity openSettings() {
        // setup() takes the activity through create, start and resume. The settle that follows
        // runs what it queued, so assertions see a loaded screen.
        ProfileSettingsActivity activity = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        settle();
        return activity;
    }

    private static JsonObject me(String token) throws Exception {
        String answer = backend("GET", "users/me", token, null);
        // The status is not checked: an error answer still parses, but then has no "name" or
        // "settings", and the caller's get(...) returns null.
        return JsonParser.parseString(answer.substring(4)).getAsJsonObject();
    }

    @Test
    public void editNameChecksLengthThenSaves() throws Exception {
        String token = loggedIn("secret-1");
        ProfileSettingsActivity activity = openSettings();
        // "ab" is two characters, below the minimum of 3 that the expected error message is
        // formatted with.
        type(activity, R.id.etSettingsUserInfoName, "ab");
        click(activity, R.id.btSettingsUpdateUserInfoSave);
        TextInputLayout nameLayout = activity.findViewById(R.id.tiSettingsUserInfoName);
        // getError returns a CharSequence, and valueOf turns a missing error into "null", which
        // fails the comparison.
        assertEquals(activity.getString(R.string.settings_update_user_info_error_name_too_short, 3), String.valueOf(nameLayout.getError()));
        // The server still has the registration name, so the length check stopped the request
        // before anything was sent.
        assertEquals("Set Tester", me(token).get("name").getAsString());

        type(activity, R.id.etSettingsUserInfoName, "Set Renamed");
        type(activity, R.id.etSettingsUserInfoUniversity, "Medical University of Gdansk");
        click(activity, R.id.btSettingsUpdateUserInfoSave);
        // A valid save clears the earlier error from the layout.
        assertNull(nameLayout.getError());
        assertEquals(activity.getString(R.string.settings_update_user_info_success), ShadowToast.getTextOfLatestToast());
        JsonObject me = me(token);
        assertEquals("Set Renamed", me.get("name").getAsString());
        assertEquals("Medical University of Gdansk", me.get("university").getAsString());
        // The app also rewrote its stored login data, not only the server copy.
        assertEquals("Set Renamed", preferences(activity).getLoginData().getName());
    }

    @Test
    public void privacyDialogSavesTheSwitches() throws Exception {
        String token = loggedIn("secret-2");
        ProfileSettingsActivity activity = openSettings();
        click(activity, R.id.btSettingsUpdateGDPR);
        // The dialog is found by its class's simple name, so the app must show it under that tag.
        PrivacySettingsDialog dialog = (PrivacySettingsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PrivacySettingsDialog.class.getSimpleName());
        assertNotNull(dialog);
        SwitchCompat otherUsersAds = dialog.requireView().findViewById(R.id.swGdprOtherUsersAdsAllowed);
        // A new account starts with every privacy flag false.
        assertFalse(otherUsersAds.isChecked());
        otherUsersAds.setChecked(true);
        // The button lives in the dialog's own view, not in the activity's hierarchy that
        // UserScreens.view searches, so it is clicked directly and settled by hand.
        dialog.requireView().findViewById(R.id.btPrivacySave).performClick();
        settle();
        JsonObject settings = me(token).getAsJsonObject("settings");
        assertTrue(settings.get("gdprOtherUsersAdsAllowed").getAsBoolean());
        // The switch the test did not touch is still false after the save.
        assertFalse(settings.get("gdprOutsideActivityAdsAllowed").getAsBoolean());
    }

    @Test
    public void changePasswordShowsWhatIsWrongThenChangesIt() throws Exception {
        loggedIn("old-secret");
        ProfileSettingsActivity activity = openSettings();
        click(activity, R.id.btSettingsChangePassword);
        // Tapping the button swaps the settings container's content for the password form and
        // changes the toolbar title.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.flSettingsActivityContainer);
        assertTrue(shown instanceof ChangePasswordFragment);
        TextView title = activity.findViewById(R.id.mainToolbarTitle);
        assertEquals(activity.getString(R.string.settings_change_password_title), title.getText().toString());

        // the repeated password differs: nothing is sent
        type(activity, R.id.etChangePasswordCurrent, "old-secret");
        type(activity, R.id.etChangePasswordNew, "new-secret-1");
        type(activity, R.id.etChangePasswordConfirm, "new-secret-2");
        submit(activity);
        TextInputLayout confirm = activity.findViewById(R.id.tiChangePasswordConfirm);
        assertEquals(activity.getString(R.string.settings_change_password_not_match), String.valueOf(confirm.getError()));

        // a wrong current password: the server answers 409
        type(activity, R.id.etChangePasswordCurrent, "not-the-old-one");
        // The new and confirm fields now both hold "new-secret-1", so only the current password is
        // wrong.
        type(activity, R.id.etChangePasswordConfirm, "new-secret-1");
        submit(activity);
        // The mismatch error from the first attempt is gone once the two fields agree.
        assertNull(confirm.getError());
        assertEquals(activity.getString(R.string.settings_change_password_incorrect_old_password), ShadowToast.getTextOfLatestToast());

        // The new and confirm fields keep "new-secret-1" from before; only the current password is
        // corrected here.
        type(activity, R.id.etChangePasswordCurrent, "old-secret");
        submit(activity);
        // The email comes from the stored login data, because loggedIn returns only the token.
        String email = preferences(activity).getLoginData().getEmail();
        // Logging in with the new password proves the server, not just the form, changed it.
        String answer = backend("POST", "login", null, "{\"email\":\"" + email + "\",\"password\":\"new-secret-1\"}");
        assertTrue(answer, answer.startsWith("200"));
        // android.R.id.button1 is the positive button of an AlertDialog; pressing it takes the
        // screen back to the main settings and its title.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flSettingsActivityContainer) instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.settings_title), title.getText().toString());
    }

    /**
     * Submits the password form with the keyboard's Done action on the confirm field rather than
     * with a button.
     */
    private static void submit(ProfileSettingsActivity activity) {
        ((EditText) activity.findViewById(R.id.etChangePasswordConfirm)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        String token = loggedIn("secret-3");
        ProfileSettingsActivity activity = openSettings();
        // The main settings fragment is looked up by the tag "main_settings_tag", not by container
        // id.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("main_settings_tag");
        // The image's size and colour play no part in the assertions; any decodable bitmap will
        // do.
        Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        // What ImagePicker hands its callback once the crop activity returned.
        settings.onBitmapReceived(picked);
        settle();
        // A second settle runs whatever the first round queued, so the upload and the avatar
        // update have both finished before the server is queried.
        settle();
        String avatarUrl = me(token).get("avatarUrl").getAsString();
        // The server accepts an avatar only at the URL of a file uploaded to it, and those URLs
        // contain "media/files/".
        assertTrue(avatarUrl, avatarUrl.contains("media/files/"));
        assertEquals(avatarUrl, preferences(activity).getLoginData().getAvatarUrl());
        // Cutting the URL at "media/files/" drops the host, because backend() takes a
        // server-relative path. For example, a URL ending "…/media/files/7" becomes
        // "media/files/7", and fetching it must answer 200.
        assertTrue(backend("GET", avatarUrl.substring(avatarUrl.indexOf("media/files/")), null, null).startsWith("200"));
    }

    @Test
    public void logoutForgetsTheStoredToken() throws Exception {
        String token = loggedIn("secret-4");
        // On a device the Facebook SDK's manifest provider starts the SDK with the app; Robolectric creates providers only on demand.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        ProfileSettingsActivity activity = openSettings();
        click(activity, R.id.btLogout);
        assertNull(preferences(activity).getLoginToken());
        assertTrue(activity.isFinishing());
        // The old token now gets 401, so logging out also ended the session on the server, not
        // only in the app.
        assertTrue(backend("GET", "users/me", token, null).startsWith("401"));
    }
}
