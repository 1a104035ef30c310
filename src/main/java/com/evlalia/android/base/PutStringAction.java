/*
 * Editor action that stores one string under a key. PreferenceStore.putString builds it, and its
 * commit flag decides whether the edit is committed or applied.
 */
package com.evlalia.android.base;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PutStringAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    final String key;
    final String value;

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        apply(editor);
        return Unit.INSTANCE;
    }

    public final void apply(SharedPreferences.Editor editor) {
        editor.putString(this.key, this.value);
    }

    PutStringAction(String key, String value) {
        super(1);
        this.key = key;
        this.value = value;
    }
}
