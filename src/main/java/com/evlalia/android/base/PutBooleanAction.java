/*
 * Editor action that stores one boolean under a key. PreferenceStore.putBoolean builds it and
 * commitEdit runs it, so the value is written only when that editor commits or applies.
 */
package com.evlalia.android.base;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PutBooleanAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    final String key;
    final boolean value;

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        apply(editor);
        return Unit.INSTANCE;
    }

    public final void apply(SharedPreferences.Editor editor) {
        editor.putBoolean(this.key, this.value);
    }

    PutBooleanAction(String key, boolean value) {
        super(1);
        this.key = key;
        this.value = value;
    }
}
