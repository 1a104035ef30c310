/*
 * Context helpers. One reads the installed app's version name. The other decides where a user must
 * go before a restricted screen: login when no token is stored, email verification when login is
 * incomplete, and null when neither applies.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evlalia.android.activity.user.register.LoginActivity;
import com.evlalia.android.activity.user.register.VerifyEmailActivity;

public final class ContextUtilsKt {
    public static final String getApplicationVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package queried is the app's own, so this fallback is reached only if the
            // package manager cannot resolve it.
            return "unknown";
        }
    }

    public static final Intent getRestrictedIntent(Context context) {
        // A new preferences wrapper is built on each call.
        AppPreferences appPreferences = new AppPreferences(new PreferenceStore(context));
        if (!AccountPolicy.hasToken(appPreferences)) {
            return LoginActivity.Companion.createIntent(context);
        }
        // This is checked only after a token exists, so a user with no token gets login even if
        // verification is also pending.
        if (!AccountPolicy.isLoginComplete(appPreferences)) {
            return VerifyEmailActivity.Companion.createIntent(context);
        }
        return null;
    }
}
