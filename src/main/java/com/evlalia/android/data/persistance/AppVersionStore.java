package com.evlalia.android.data.persistance;

import android.content.Context;

import com.evlalia.android.libs.bricks.SharedPreferencesStore;

public final class AppVersionStore implements KeyValueStore {

    private final Context context;
    private final f.g.a.h.a<String, String> store;

    /**
     * getKey() runs inside the constructor, so its value is the name passed to
     * SharedPreferencesStore.create.
     */
    public AppVersionStore(Context context) {
        this.context = context;
        store = SharedPreferencesStore.Companion.create(context, getKey());
    }

    @Override
    public f.g.a.h.a<String, String> getStore() {
        return store;
    }

    /**
     * Changing this string makes the store read a different name, leaving earlier values behind.
     */
    public String getKey() {
        return "app.version";
    }

}
