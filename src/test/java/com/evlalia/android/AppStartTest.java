package com.evlalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestDeclaresAppAndSplashScreenAsLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application class: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals("com.evlalia.android.activity.SplashScreen", launch.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/", app.getString(R.string.api_url));
    }
}
