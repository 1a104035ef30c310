/*
 * Editor action that deletes one key. PreferenceStore.remove builds it and applies the edit, so
 * the removal is written to disk asynchronously.
 */
package com.evlalia.android.base;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RemoveAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    final String key;

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        apply(editor);
        return Unit.INSTANCE;
    }

    public final void apply(SharedPreferences.Editor editor) {
        editor.remove(this.key);
    }

    RemoveAction(String key) {
        super(1);
        this.key = key;
    }
}
