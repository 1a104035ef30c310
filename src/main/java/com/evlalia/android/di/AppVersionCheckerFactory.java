package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.AppVersionRepository;
import com.evlalia.android.data.net.AppVersionApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the AppVersionRepository registered in ModuleDefinition.
 */
final class AppVersionCheckerFactory extends m<AppVersionRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, AppVersionRepository> {
    public static final AppVersionCheckerFactory INSTANCE = new AppVersionCheckerFactory();

    @Override // kotlin.v.c.p
    public final AppVersionRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new AppVersionRepository((AppVersionApi) $receiver.e(c0.b(AppVersionApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    AppVersionCheckerFactory() {
        super(2);
    }
}
