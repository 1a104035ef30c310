package com.evlalia.android.di;

import com.evlalia.android.base.PreferenceStore;

import kotlin.v.c.p;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the PreferenceStore that BaseViewModelFactory needs for AppPreferences.
 */
final class ScopeHolderFactory extends m<PreferenceStore> implements p<k.a.c.l.a, k.a.c.i.a, PreferenceStore> {
    public static final ScopeHolderFactory INSTANCE = new ScopeHolderFactory();

    @Override // kotlin.v.c.p
    public final PreferenceStore invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new PreferenceStore(k.a.a.b.b.b.b($receiver));
    }

    ScopeHolderFactory() {
        super(2);
    }
}
