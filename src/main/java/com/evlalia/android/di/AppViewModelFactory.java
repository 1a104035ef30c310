package com.evlalia.android.di;

import com.evlalia.android.base.AppViewModel;
import com.evlalia.android.base.SearchRetryManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class AppViewModelFactory extends Lambda<AppViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, AppViewModel> {
    public static final AppViewModelFactory INSTANCE = new AppViewModelFactory();

    AppViewModelFactory() {
        // Arity 2 matches the two parameters of invoke.
        super(2);
    }

    @Override
    public final AppViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Builds a new AppViewModel on every call. A looked-up value that is not a
        // SearchRetryManager makes the cast throw.
        return new AppViewModel((SearchRetryManager) receiver.e(c0.b(SearchRetryManager.class), null, null));
    }
}
