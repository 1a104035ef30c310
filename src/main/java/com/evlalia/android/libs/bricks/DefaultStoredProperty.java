/*
 * Reads and writes one key of a StoreHandle through the subclass's serialize and deserialize, and
 * returns a fixed default when the loaded value is null. getValue and setValue give the Kotlin
 * property-delegate shape and pass straight to load and save, ignoring the owner and property
 * arguments.
 */
package com.evlalia.android.libs.bricks;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import storage.delegates.core.mapping.Mapper;
import storage.delegates.core.store.StoreHandle;

public abstract class DefaultStoredProperty<Type, StorageType> implements Mapper<StorageType, Type> {
  private final Type defaultValue;
  private final String key;
  private final StoreHandle<String, StorageType> storage;

  public final Type getValue(@Nullable Object thisRef, KProperty<?> property) {
    Type it = load();
    // Any null that deserialize returns is replaced by defaultValue; when defaultValue is itself
    // null the caller still sees null.
    return it == null ? this.defaultValue : it;
  }

  public final void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, @Nullable Type Type) {
    save(Type);
  }

  @Nullable
  public final Type load() {
    return this.deserialize(storage.get(key));
  }

  public final void save(@Nullable Type Type) {
    storage.put(key, serialize(Type));
  }

  public DefaultStoredProperty(@Nullable Type defaultValue, @NotNull String key, @NotNull StoreHandle<String, StorageType> storage) {
    this.defaultValue = defaultValue;
    this.key = key;
    this.storage = storage;
  }
}
