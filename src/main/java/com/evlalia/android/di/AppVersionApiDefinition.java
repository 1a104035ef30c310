package com.evlalia.android.di;

import com.evlalia.android.data.net.AppVersionApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the AppVersionApi entry, registered as Single and backed by Retrofit.
 */
final class AppVersionApiDefinition extends Lambda<AppVersionApi> implements Function2<k.a.c.l.a, k.a.c.i.a, AppVersionApi> {
    public static final AppVersionApiDefinition INSTANCE;

    @Override
    public final AppVersionApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Resolves Retrofit from the receiver on each run; create implements AppVersionApi.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(AppVersionApi.class);
    }

    static {
        INSTANCE = new AppVersionApiDefinition();
    }

    AppVersionApiDefinition() {
        super(2);
    }
}
