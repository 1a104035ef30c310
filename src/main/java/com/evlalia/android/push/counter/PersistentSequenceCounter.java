/*
 * Hands out successive int values that survive restarts by storing the last one in
 * SharedPreferences under the given key. The synchronized next() advances the value, stores it and
 * returns it, wrapping back to 1.
 */
package com.evlalia.android.push.counter;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PersistentSequenceCounter implements SequenceCounter {
    private final String key;
    private final SharedPreferences preferences;
    private int value;

    public PersistentSequenceCounter(SharedPreferences preferences, String entryKey) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(entryKey, "entryKey");
        this.preferences = preferences;
        this.key = entryKey;
        // A missing entry starts at 1, so the first next() returns 2.
        this.value = this.preferences.getInt(entryKey, 1);
    }

    private final int increment() {
        this.save(this.value = this.nextValue(this.value));
        return this.value;
    }

    private final void save(int value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putInt(this.key, value);
        editor.apply();
    }

    public synchronized int next() {
        return this.increment();
    }

    private final int nextValue(int value) {
        // At Integer.MAX_VALUE the sequence wraps to 1 instead of overflowing to a negative value.
        return value != 2147483647 ? value + 1 : 1;
    }
}
