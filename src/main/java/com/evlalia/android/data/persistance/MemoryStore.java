package com.evlalia.android.data.persistance;

import android.content.Context;

import java.util.HashMap;

/**
 * Backed by a plain HashMap, so contents do not survive a process restart.
 */
public final class MemoryStore implements KeyValueStore {

    private final f.g.a.h.a<String, String> store;

    public MemoryStore(Context context) {
        this.store = new f.g.a.h.b.a<>(new HashMap<String, String>());
    }

    @Override
    public f.g.a.h.a<String, String> getStore() {
        return store;
    }

}
