package com.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the stand-in backend (stubs/backend) on the port that R.string.api_url names, then
 * the app as Android would: the Application from the manifest, then the LAUNCHER activity, then each
 * activity that the shown one starts, printing the visible texts of every screen (top down).
 * Not matched by surefire's default includes, so it runs only on request:
 *   mvn -q test -Dtest=LaunchApp [-Dscreen=LoginActivity]
 * -Dscreen names an activity (simple or full class name) to open at the end if the chain did not reach it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    static {
        // Before the Application is created: App.onCreate may already call the backend.
        backend.Backend.start(8089);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== app " + app.getClass().getName() + " on SDK " + Build.VERSION.SDK_INT);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = System.getProperty("screen", "");
        boolean reached = false;
        for (int i = 0; i < 8 && intent != null; i++) {
            Activity activity = show(intent);
            reached |= !screen.isEmpty() && activity.getClass().getName().endsWith(screen);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (!screen.isEmpty() && !reached) {
            String name = screen.contains(".") ? screen : findActivity(app, screen);
            show(new Intent().setClassName(app, name));
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("== screen " + cls.getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        dump(activity.getWindow().getDecorView(), 0);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("== dialog");
                dump(d.getWindow().getDecorView(), 0);
            }
        }
        return activity;
    }

    private static String findActivity(Application app, String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo a : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.endsWith("." + simpleName)) return a.name;
        }
        throw new AssertionError("no activity " + simpleName + " in the manifest");
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
