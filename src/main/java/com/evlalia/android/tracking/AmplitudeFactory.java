package com.evlalia.android.tracking;

import com.amplitude.api.c;

import kotlin.v.d.c0;
import kotlin.v.d.m;

public final class AmplitudeFactory extends m implements kotlin.v.c.a {
    final k.a.c.l.a scope;
    final k.a.c.j.a params;
    final kotlin.v.c.a fallback;

    public AmplitudeFactory(k.a.c.l.a scope, k.a.c.j.a params, kotlin.v.c.a fallback) {
        super(0);
        this.scope = scope;
        this.params = params;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        k.a.c.l.a scope = this.scope;
        k.a.c.j.a params = this.params;
        kotlin.v.c.a fallback = this.fallback;
        return scope.e(c0.b(c.class), params, fallback);
    }
}
