/*
 * Starts a push token refresh. refreshToken asks FirebaseInstanceId for the current instance id
 * and token and attaches a TokenCallback, which uploads them. The static accessors give
 * TokenCallback and TokenObserver the preferences and repository passed to the constructor.
 */
package com.evlalia.android.push2;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.push.token.repository.FirebaseTokenRepository;

public final class TokenUpdater {
    private final AppPreferences preferences;
    private final FirebaseTokenRepository repository;

    public TokenUpdater(AppPreferences preferences, FirebaseTokenRepository repository) {
        this.preferences = preferences;
        this.repository = repository;
    }

    // Accessors used by the token callbacks of this package
    public static final AppPreferences getPreferences(TokenUpdater updater) {
        return updater.preferences;
    }

    public static final FirebaseTokenRepository getRepository(TokenUpdater updater) {
        return updater.repository;
    }

    public final void refreshToken() {
        FirebaseInstanceId id = FirebaseInstanceId.getInstance();

        // Each call adds a new listener, so every successful refresh triggers its own upload and
        // preference update.
        id.getInstanceId().addOnCompleteListener(new TokenCallback(this));
    }
}
