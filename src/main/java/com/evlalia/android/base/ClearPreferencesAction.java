/*
 * Editor action that clears every preference. PreferenceStore.clearAll runs the shared CLEAR
 * instance and then commits, so nothing is removed until that commit.
 */
package com.evlalia.android.base;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ClearPreferencesAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    public static final ClearPreferencesAction CLEAR = new ClearPreferencesAction();

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        clearEditor(editor);
        return Unit.INSTANCE;
    }

    ClearPreferencesAction() {
        super(1);
    }

    public final void clearEditor(SharedPreferences.Editor editor) {
        editor.clear();
    }
}
