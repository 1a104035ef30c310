/*
 * Provides get and put access to one stored value: load reads the key from the StoreHandle and
 * passes the result to deserialize, and save serializes before putting. getValue and setValue
 * adapt these to Kotlin delegate calls and ignore the owner and property arguments.
 */
package com.evlalia.android.libs.bricks;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import storage.delegates.core.mapping.Mapper;
import storage.delegates.core.store.StoreHandle;

/**
 * Binds one fixed key in a StoreHandle and converts values through this Mapper's serialize and
 * deserialize.
 */
public abstract class StoredProperty<Type, StorageType> implements Mapper<StorageType, Type> {
  private final String key;
  private final StoreHandle<String, StorageType> storage;

  @Nullable
  public final Type getValue(@Nullable Object thisRef, KProperty<?> property) {
    // No default is substituted here, so a null from deserialize reaches the caller as it is.
    return load();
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

  public StoredProperty(@NotNull String key, @NotNull StoreHandle<String, StorageType> storage) {
    this.key = key;
    this.storage = storage;
  }
}
