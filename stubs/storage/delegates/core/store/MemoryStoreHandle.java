// Stand-in for the maker's unpublished "bricks" helper library (in-memory store, minified
// f.g.a.h.b.a): a StoreHandle kept in the given Map.
package storage.delegates.core.store;

import java.util.Map;

public final class MemoryStoreHandle<K, V> implements StoreHandle<K, V> {
    private final Map<K, V> values;

    public MemoryStoreHandle(Map<K, V> values) {
        this.values = values;
    }

    @Override
    public V get(K key) {
        return values.get(key);
    }

    @Override
    public void put(K key, V value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
