package com.evlalia.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.activity.user.profile.ProfileSettingsActivity;
import com.evlalia.android.activity.user.register.LoginActivity;
import com.evlalia.android.activity.user.register.VerifyEmailActivity;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.PreferenceStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * From the app's start: a new user registers through the occupation choice and lands home, logs out and
 * in again; the verify e-mail screen; an expired token refreshed on 401, and a refresh the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    static {
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    private static AppPreferences preferences() {
        return new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Goes on through the activities the app started until one of the given class shows. */
    private static Activity nextOf(Class<? extends Activity> cls) {
        for (int i = 0; i < 5; i++) {
            Activity a = AppRun.next();
            if (cls.isInstance(a)) return a;
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    /** A new account made on the backend (as another device would), with password "secret-" + name. */
    private static String register(String name) throws Exception {
        String email = name.toLowerCase().replace(' ', '.') + System.nanoTime() + "@evlalia.example";
        String answer = AppRun.backend("POST", "registration", null,
                "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret-" + name + "\"}");
        assertTrue(answer, answer.startsWith("200"));
        return email;
    }

    private static JsonObject me(String token) throws Exception {
        String answer = AppRun.backend("GET", "users/me", token, null);
        assertTrue(answer, answer.startsWith("200"));
        return JsonParser.parseString(answer.substring(4)).getAsJsonObject();
    }

    @Test
    public void newUserRegistersChoosesOccupationLandsHomeLogsOutAndInAgain() throws Exception {
        // On a device the Facebook SDK's manifest provider starts the SDK with the app (logout logs out of it too);
        // Robolectric creates providers only on demand.
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        Activity home = AppRun.start();
        assertTrue(home instanceof HomeActivity);
        // a late answer of an earlier test's session may restart the home screen first
        Activity login = nextOf(LoginActivity.class);

        AppRun.tap(login.findViewById(R.id.btLoginWelcomeSignUp));
        String email = "nina" + System.nanoTime() + "@evlalia.example";
        type(login, R.id.etName, "Nina Nowicka");
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "nina-secret");
        ((SwitchCompat) login.findViewById(R.id.swRulesAccepted)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.btSignUp));

        // the occupation choice: a row without sub-occupations, then confirm (PATCH users/{id})
        View row = AppRun.withText(login.getWindow().getDecorView(), "Medical Student");
        while (row.getId() != R.id.llOccupation) row = (View) row.getParent();
        AppRun.tap(row);
        AppRun.tap(login.findViewById(R.id.btConfirm));
        String token = preferences().getLoginToken();
        assertNotNull(token);
        assertEquals("Nina Nowicka", me(token).get("name").getAsString());
        assertEquals("+Medical_Student", me(token).get("occupation").getAsString());
        assertTrue(login.isFinishing());
        // signed in, the app restarted its home screen; the welcome screen the occupation choice opened closes onto it
        Activity welcome = AppRun.next();
        welcome.finish();
        home = nextOf(HomeActivity.class);
        assertFalse(home.isFinishing());
        assertEquals("Nina Nowicka", text(home, ResourceIds.tvRsmMyProfile));

        // log out from the settings the home menu opens
        AppRun.tap(home.findViewById(ResourceIds.llSettings));
        Activity settings = AppRun.next();
        assertTrue(settings instanceof ProfileSettingsActivity);
        AppRun.tap(settings.findViewById(R.id.btLogout));
        assertNull(preferences().getLoginToken());
        assertTrue(AppRun.backend("GET", "users/me", token, null).startsWith("401"));

        // back on the login screen, log in again
        login = nextOf(LoginActivity.class);
        AppRun.tap(login.findViewById(R.id.btLoginWelcomeSignIn));
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "nina-secret");
        AppRun.tap(login.findViewById(R.id.btSignIn));
        String again = preferences().getLoginToken();
        assertNotNull(again);
        assertEquals(email, me(again).get("email").getAsString());
        assertTrue(login.isFinishing());
        assertTrue(nextOf(HomeActivity.class) instanceof HomeActivity);
    }

    @Test
    public void verifyEmailScreenClosesOnceTheAddressIsVerified() throws Exception {
        String email = register("Vera Verify");
        backend.Backend.start(8089).setEmailVerification(email, true, false);
        AppRun.logIn(email, "secret-Vera Verify");
        Activity home = AppRun.start();

        // a screen for verified users only: the app asks for the e-mail first
        AppRun.tap(home.findViewById(ResourceIds.llSettings));
        Activity verify = AppRun.next();
        assertTrue(verify instanceof VerifyEmailActivity);
        assertTrue(AppRun.shows(verify, verify.getString(R.string.layouts_a_verify_title)));
        assertTrue(AppRun.shows(verify, verify.getString(R.string.verification_missing_email_raw)));

        // the user opens the link of the verification mail, then taps Done
        backend.Backend.start(8089).setEmailVerification(email, true, true);
        AppRun.tap(verify.findViewById(R.id.btnDone));
        assertTrue(verify.isFinishing());
        assertTrue(preferences().getLoginData().isVerified());
        assertNull(ContextUtilsKt.getRestrictedIntent(home));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        String email = register("Rita Refresh");
        String token = AppRun.logIn(email, "secret-Rita Refresh");
        String refresh = preferences().getLoginData().getRefreshToken();
        Activity home = AppRun.start();

        backend.Backend.start(8089).expireTokens();
        assertTrue(AppRun.backend("GET", "users/me", token, null).startsWith("401"));
        AppRun.tap(home.findViewById(ResourceIds.llMyProfile));
        Activity profile = AppRun.next();
        assertTrue(profile instanceof ProfileInformationActivity);
        // users/{id} answered 401, the app refreshed its token and asked again
        assertEquals("Rita Refresh", text(profile, R.id.tvToolbarTitle));
        String renewed = preferences().getLoginToken();
        assertNotEquals(token, renewed);
        assertNotEquals(refresh, preferences().getLoginData().getRefreshToken());
        assertEquals(renewed, preferences().getLoginData().getToken());
        assertEquals(email, me(renewed).get("email").getAsString());
    }

    @Test
    public void refreshRefusedByTheServerEndsTheRequestWithoutData() throws Exception {
        String email = register("Rolf Revoked");
        String token = AppRun.logIn(email, "secret-Rolf Revoked");
        Activity home = AppRun.start();

        // the session ends on the server (logged out on another device): its refresh token is no longer valid
        assertTrue(AppRun.backend("POST", "logout", token, null).startsWith("200"));
        AppRun.tap(home.findViewById(ResourceIds.llMyProfile));
        Activity profile = AppRun.next();
        assertTrue(profile instanceof ProfileInformationActivity);
        // users/{id} answered 401 and so did refresh-token: the request ends without data and no token is stored
        assertFalse(AppRun.shows(profile, "Rolf Revoked"));
        assertEquals(token, preferences().getLoginToken());
        assertTrue(AppRun.backend("GET", "users/me", token, null).startsWith("401"));
    }
}
