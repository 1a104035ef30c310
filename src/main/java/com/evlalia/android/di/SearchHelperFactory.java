package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.SearchRetryManager;
import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the SearchRetryManager that ModuleDefinition registers under that class.
 */
final class SearchHelperFactory extends m<SearchRetryManager>
        implements p<k.a.c.l.a, k.a.c.i.a, SearchRetryManager> {
    public static final SearchHelperFactory INSTANCE = new SearchHelperFactory();

    @Override // kotlin.v.c.p
    public final SearchRetryManager invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new SearchRetryManager((SearchApi) $receiver.e(c0.b(SearchApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    SearchHelperFactory() {
        super(2);
    }
}
