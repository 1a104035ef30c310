/*
 * Drives LoginActivity's sign-up, sign-in, forgot-password and Facebook paths under Robolectric
 * with a paused main looper, against the local backend on port 8089. Each test builds a fresh
 * activity through openLogin, moves through its fragments with the UserScreens helpers, and checks
 * three things: the error line on screen, the login token in preferences, and the next activity
 * the app started. The Facebook test never opens the SDK's own screens. It builds the activity's
 * nested callback by reflection and hands it a made-up LoginResult, as the SDK would after a
 * successful sign-in.
 */
package com.evlalia.android.user;

import static com.evlalia.android.AppRun.settle;
import static com.evlalia.android.user.UserScreens.click;
import static com.evlalia.android.user.UserScreens.clickLink;
import static com.evlalia.android.user.UserScreens.preferences;
import static com.evlalia.android.user.UserScreens.shown;
import static com.evlalia.android.user.UserScreens.text;
import static com.evlalia.android.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.invite.InviteFriendsActivity;
import com.evlalia.android.activity.user.register.LoginActivity;
import com.evlalia.android.activity.user.register.fragments.LoginOccupationFragment;
import com.evlalia.android.activity.user.register.fragments.SignInFragment;
import com.evlalia.android.activity.user.register.fragments.SignUpFragment2;
import com.evlalia.android.data.db.model.LoginResponse;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Sign up, sign in (with the form's own checks and the server's answers), Facebook, reset password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    static {
        // Runs once when the class loads, before any test, so the backend is listening by the time
        // a test makes its first request.
        backend.Backend.start(8089);
    }

    /**
     * Runs after each test whether it passed or failed, so the next test starts from a fresh app
     * run.
     */
    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    /**
     * setup() drives the activity to resumed and visible. In PAUSED looper mode, tasks posted to
     * the main thread wait until the looper is idled, so settle() is called before the first click
     * can reach a ready screen.
     */
    private LoginActivity openLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Shows which step the login screen is on by the fragment held in R.id.container; null if none
     * is attached.
     */
    private Fragment current(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The form's own checks come one at a time in this order: e-mail format, password length,
     * rules switch. Each one is fixed in turn so that the next message shows.
     */
    @Test
    public void signUpChecksTheFormThenRegistersAndGoesOnToOccupations() {
        LoginActivity activity = openLogin();
        click(activity, R.id.btLoginWelcomeSignUp);
        assertTrue(current(activity) instanceof SignUpFragment2);

        type(activity, R.id.etName, "Ewa Zielinska");
        type(activity, R.id.etEmail, "not-an-address");
        type(activity, R.id.etPassword, "ewa-secret");
        click(activity, R.id.btSignUp);
        assertTrue(shown(activity, R.id.llErrorMessage));
        assertEquals(activity.getString(R.string.login_invalid_email), text(activity, R.id.tvErrorMessage));

        String email = "ewa" + System.nanoTime() + "@evlalia.example";
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, "ewa-sec"); // 7 characters: the app's rule (ChangePasswordFragment) is 8
        click(activity, R.id.btSignUp);
        assertEquals(activity.getString(R.string.login_password_too_short), text(activity, R.id.tvErrorMessage));
        type(activity, R.id.etPassword, "ewa-secret");
        click(activity, R.id.btSignUp);
        assertEquals(activity.getString(R.string.login_rules_not_accepted), text(activity, R.id.tvErrorMessage));
        // None of the three failed checks reached the server, so nothing was stored.
        assertNull(preferences(activity).getLoginToken());

        ((SwitchCompat) activity.findViewById(R.id.swRulesAccepted)).setChecked(true);
        click(activity, R.id.btSignUp);
        // the app went on from the form: its error line is no longer on screen
        assertNull(activity.findViewById(R.id.llErrorMessage));
        // Once registration succeeds, the token and login data are kept where the other tests read
        // them.
        assertNotNull(preferences(activity).getLoginToken());
        LoginResponse.Data data = preferences(activity).getLoginData();
        assertEquals(email, data.getEmail());
        assertTrue(current(activity) instanceof LoginOccupationFragment);
    }

    @Test
    public void signUpWithAnEmailAlreadyUsedShowsItsMessage() {
        LoginActivity activity = openLogin();
        click(activity, R.id.btLoginWelcomeSignUp);
        type(activity, R.id.etName, "Anna Again");
        type(activity, R.id.etEmail, "anna@evlalia.example");
        type(activity, R.id.etPassword, "another-secret");
        ((SwitchCompat) activity.findViewById(R.id.swRulesAccepted)).setChecked(true);
        click(activity, R.id.btSignUp);
        assertTrue(shown(activity, R.id.llErrorMessage));
        assertEquals(activity.getString(R.string.login_email_already_used), text(activity, R.id.tvErrorMessage));
        // A refused registration stores no token.
        assertNull(preferences(activity).getLoginToken());
    }

    @Test
    public void wrongPasswordShowsTheMappedErrorAndTheRightOneLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity activity = openLogin();
        click(activity, R.id.btLoginWelcomeSignIn);
        assertTrue(current(activity) instanceof SignInFragment);

        // A sign-in the server refuses shows its mapped message and also shows the forgot-password
        // link that the next test uses.
        type(activity, R.id.etEmail, "anna@evlalia.example");
        type(activity, R.id.etPassword, "not-her-password");
        click(activity, R.id.btSignIn);
        assertTrue(shown(activity, R.id.llErrorMessage));
        assertEquals(activity.getString(R.string.login_incorrect_pass_or_email), text(activity, R.id.tvErrorMessage));
        assertTrue(shown(activity, R.id.btForgotPassword));
        assertNull(preferences(activity).getLoginToken());

        type(activity, R.id.etPassword, "anna-secret");
        click(activity, R.id.btSignIn);
        assertNotNull(preferences(activity).getLoginToken());
        assertEquals("Anna Kowalska", preferences(activity).getLoginData().getName());
        // A successful sign-in finishes the login screen; getNextStartedActivity then takes the
        // queued intent to see where the app went.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAsksTheServerForAReset() {
        LoginActivity activity = openLogin();
        click(activity, R.id.btLoginWelcomeSignIn);
        type(activity, R.id.etEmail, "tomasz@evlalia.example");
        type(activity, R.id.etPassword, "wrong-guess");
        // A failed sign-in first, so that btForgotPassword is on screen to click.
        click(activity, R.id.btSignIn);
        clickLink(activity, R.id.btForgotPassword);
        // getLatestDialog returns the most recently shown dialog; android.R.id.message is the
        // message view of an AlertDialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.login_password_reset_succes), message.getText().toString());
    }

    @Test
    public void facebookLoginHandsTheTokenToTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On a device the Facebook SDK's manifest provider starts the SDK with the app; Robolectric creates providers only on demand.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        LoginActivity activity = openLogin();
        click(activity, R.id.flLoginWelcomeFb);
        // Taking this intent off the queue means that the check further down sees the activity
        // started after the backend's answer, not this one.
        assertEquals(FacebookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // What the Facebook SDK hands the app's FacebookCallback after a successful sign-in.
        String token = "fb-token-" + System.nanoTime();
        // A token that expires one hour (3 600 000 ms) from now, was refreshed now, and has only
        // "email" granted.
        AccessToken accessToken = new AccessToken(token, "evlalia-app", "fb-user-1",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000L), new Date(), null);
        // Granted permissions {email}, none declined.
        LoginResult result = new LoginResult(accessToken, new HashSet<>(Collections.singleton("email")), new HashSet<>());
        facebookCallbackOf(activity).onSuccess(result);
        // Lets the backend request that the callback started complete and its answer be handled
        // before the assertions.
        settle();

        assertNotNull(preferences(activity).getLoginToken());
        assertEquals("Facebook", preferences(activity).getLoginData().getSocialType());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // After a Facebook sign-in the app goes to InviteFriendsActivity, not HomeActivity as
        // after an e-mail sign-in.
        assertEquals(InviteFriendsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The FacebookCallback that LoginActivity registers with the SDK's LoginManager. */
    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> facebookCallbackOf(LoginActivity activity) throws Exception {
        // Both nested classes are looked up by their binary names:
        // LoginActivity$CallbackManagerFactory, and within it $LoginCallback. Each constructor
        // takes its enclosing instance, the activity and then the factory. setAccessible lets the
        // test call them whatever their access. The result is a new callback bound to the given
        // activity, not the instance the activity itself registered. Renaming either class breaks
        // this lookup with ClassNotFoundException.
        Class<?> factory = Class.forName(LoginActivity.class.getName() + "$CallbackManagerFactory");
        Constructor<?> newFactory = factory.getDeclaredConstructor(LoginActivity.class);
        newFactory.setAccessible(true);
        Class<?> callback = Class.forName(factory.getName() + "$LoginCallback");
        Constructor<?> newCallback = callback.getDeclaredConstructor(factory);
        newCallback.setAccessible(true);
        return (FacebookCallback<LoginResult>) newCallback.newInstance(newFactory.newInstance(activity));
    }
}
