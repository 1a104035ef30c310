package com.evlalia.android.di;

import com.evlalia.android.data.net.LeaderBoardApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the LeaderBoardApi entry, registered as Single and backed by Retrofit.
 */
final class LeaderBoardApiDefinition extends Lambda<LeaderBoardApi> implements Function2<k.a.c.l.a, k.a.c.i.a, LeaderBoardApi> {
    public static final LeaderBoardApiDefinition INSTANCE;

    @Override
    public final LeaderBoardApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Resolves Retrofit from the receiver on each run; create implements LeaderBoardApi.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(LeaderBoardApi.class);
    }

    static {
        INSTANCE = new LeaderBoardApiDefinition();
    }

    LeaderBoardApiDefinition() {
        super(2);
    }
}
