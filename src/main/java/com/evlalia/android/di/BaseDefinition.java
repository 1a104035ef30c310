package com.evlalia.android.di;

import com.evlalia.android.base.InstallStateHolder;
import com.evlalia.android.modules.appinit.AppBaseProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.l;

/**
 * Builds the InstallStateHolder entry, registered as Single.
 */
final class BaseDefinition extends Lambda<InstallStateHolder> implements Function2<k.a.c.l.a, k.a.c.i.a, InstallStateHolder> {
    public static final BaseDefinition INSTANCE;

    @Override
    public final InstallStateHolder invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Whatever AppBaseProvider's a(receiver) returns must be an InstallStateHolder, or this
        // cast throws ClassCastException.
        return (InstallStateHolder) AppBaseProvider.getAppBase().a(receiver);
    }

    static {
        INSTANCE = new BaseDefinition();
    }

    BaseDefinition() {
        super(2);
    }
}
