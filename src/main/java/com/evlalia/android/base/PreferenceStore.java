/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Each write builds a
 * one-off editor action, such as PutBooleanAction, and passes it to commitEdit. commitEdit opens
 * an editor, runs the action on it, and then either commits or applies.
 */
package com.evlalia.android.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences = defaultSharedPreferences;
    }

    @SuppressLint("ApplySharedPref")
    private final void commitEdit(boolean commit, Function1<? super SharedPreferences.Editor, Unit> action) {
        SharedPreferences.Editor edit = this.preferences.edit();
        action.invoke(edit);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    // Bit 4 of mask selects the default commit = true
    public static void putBooleanDefaults(PreferenceStore store, String key, boolean value, boolean commit, int mask, Object marker) {
        boolean commitValue;
        if ((mask & 4) != 0) {
            commitValue = true;
        } else {
            commitValue = commit;
        }
        store.putBoolean(key, value, commitValue);
    }

    public final void putBoolean(String key, boolean value, boolean commit) {
        commitEdit(commit, new PutBooleanAction(key, value));
    }

    /**
     * Clearing always commits, so the preferences are gone on disk before this returns.
     */
    public final void clearAll() {
        commitEdit(true, ClearPreferencesAction.CLEAR);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    /**
     * putInt, putLong and remove always use apply, so their disk writes finish after the call
     * returns.
     */
    public final void putInt(String key, int value) {
        commitEdit(false, new PutIntAction(key, value));
    }

    public final void putLong(String key, long value) {
        commitEdit(false, new PutLongAction(key, value));
    }

    public final void putString(String key, String value, boolean commit) {
        commitEdit(commit, new PutStringAction(key, value));
    }

    public final void remove(String key) {
        commitEdit(false, new RemoveAction(key));
    }

    /**
     * Passes mask 4, so the false argument is replaced by the default and this two-argument
     * putBoolean commits synchronously.
     */
    public final void putBoolean(String key, boolean value) {
        putBooleanDefaults(this, key, value, false, 4, null);
    }

}
