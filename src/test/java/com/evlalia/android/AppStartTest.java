/*
 * Runs the real application start under Robolectric with a paused main looper, against a
 * backend.Backend that the static initializer starts on port 8089 before the Application exists.
 * Each test sets the app version pair the backend reports, builds activities and then advances the
 * main looper. Backend replies arrive off the main thread, so the looper is idled up to 100 times
 * with 50 ms sleeps until the expected activity or dialog appears. After every test, tearDown
 * restores the version to (1, 1) and ends the app through AppRun.
 */
package com.evlalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evlalia.android.activity.SplashScreen;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.user.register.LoginActivity;
import com.evlalia.android.di.ModuleRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.module.Module;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** App start through the real App, SplashScreen and its version gate, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * Shared by all tests of the class and kept so that each test can change the version pair the
     * backend reports.
     */
    private static final backend.Backend BACKEND;

    static {
        // Before the Application is created: App.onCreate may already call the backend.
        BACKEND = backend.Backend.start(8089);
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, so the next test starts from the same version pair as the first test
        // did.
        BACKEND.setAppVersion(1, 1);
        AppRun.endApp();
    }

    @Test
    public void newUserGoesFromSplashThroughHomeToLogin() throws Exception {
        BACKEND.setAppVersion(1, 1);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // The launch intent comes from the manifest's LAUNCHER entry, so the assert checks that
        // the manifest names SplashScreen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, but SplashScreen starts HomeActivity only after a
        // looper turn, so the start is polled for.
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        Intent home = nextStartedActivity(app);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // HomeActivity is built with the exact intent SplashScreen sent, so any extras in it reach
        // the home screen; with nobody logged in, the test expects it to start LoginActivity.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent login = nextStartedActivity(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateShowsBlockingDialog() throws Exception {
        // Both values are raised to 100000, and the test expects the version gate to answer with
        // the blocking dialog.
        BACKEND.setAppVersion(100000, 100000);
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        DialogFragment alert = null;
        // At most 100 rounds of idle plus a 50 ms sleep, about 5 s, before the null check fails
        // the test.
        for (int i = 0; i < 100 && alert == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is found by its fragment tag in the splash screen's fragment manager, not
            // by a view lookup.
            alert = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ALERT_DIALOG_FRAGMENT_709");
            if (alert == null) Thread.sleep(50);
        }
        assertNotNull("blocking update dialog", alert);
        Dialog dialog = alert.getDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.update_app_dialog_message_blocking), message.getText().toString());
        // No activity was started, so the blocking dialog keeps the user on the splash screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void everyKoinDefinitionResolves() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The global Koin context is filled while App starts, which the instanceof check above
        // ensures has happened.
        Koin koin = GlobalContext.INSTANCE.get();
        int count = 0;
        for (Module module : ModuleRegistry.getModules()) {
            for (BeanDefinition<?> definition : module.getDefinitions()) {
                // Each definition is resolved by its primary type and qualifier with no
                // parameters, so a definition whose dependencies fail to resolve throws here and
                // fails the test.
                Object instance = koin.get(definition.getPrimaryType(), definition.getQualifier(), null);
                assertNotNull(definition.toString(), instance);
                assertTrue(definition.toString(), definition.getPrimaryType().isInstance(instance));
                count++;
            }
        }
        // Without this check, an empty module registry would pass without resolving anything.
        assertTrue(count > 0);
    }

    /** Runs the main looper until an activity is started, waiting (bounded) for background work. */
    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        // Same bound as the dialog wait: 100 rounds of 50 ms, about 5 s.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }
}
