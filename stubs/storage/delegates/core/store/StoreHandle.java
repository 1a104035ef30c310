// Stand-in for the maker's unpublished "bricks" helper library (StoreHandle, minified f.g.a.h.a):
// a key-value store; putting null removes the key.
package storage.delegates.core.store;

public interface StoreHandle<K, V> {
    V get(K key);

    void put(K key, V value);
}
