package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds AppPreferences, the type most often requested in this module.
 */
final class BaseViewModelFactory extends m<AppPreferences> implements p<k.a.c.l.a, k.a.c.i.a, AppPreferences> {
    public static final BaseViewModelFactory INSTANCE = new BaseViewModelFactory();

    @Override // kotlin.v.c.p
    public final AppPreferences invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new AppPreferences((PreferenceStore) $receiver.e(c0.b(PreferenceStore.class), null, null));
    }

    BaseViewModelFactory() {
        super(2);
    }
}
