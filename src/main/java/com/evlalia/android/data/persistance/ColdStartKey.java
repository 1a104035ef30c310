package com.evlalia.android.data.persistance;

import android.content.Context;

import java.util.HashMap;

/**
 * Values live only in a HashMap in memory and are lost when the process ends.
 */
public final class ColdStartKey implements KeyValueStore {

    private final f.g.a.h.a<String, String> store;

    public ColdStartKey(Context context) {
        store = new f.g.a.h.b.a<>(new HashMap<String, String>());
    }

    @Override
    public f.g.a.h.a<String, String> getStore() {
        return store;
    }

}
