/*
 * Sets up ObtainAuthRetryManager with the user API, preferences and auth manager, and keeps the
 * given SearchApi in a private field.
 */
package com.evlalia.android.base;

import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;

public final class SearchRetryManager extends ObtainAuthRetryManager {
    private final SearchApi searchApi;

    public SearchRetryManager(SearchApi api, AppPreferences preferences, UserApi userApi, AuthErrorManager authManager) {
        super(userApi, preferences, authManager);
        this.searchApi = api;
    }
}
