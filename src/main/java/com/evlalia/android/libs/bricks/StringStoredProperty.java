/*
 * Fixes the storage type of StoredProperty to String, so subclasses only map their value to and
 * from text.
 */
package com.evlalia.android.libs.bricks;

import org.jetbrains.annotations.NotNull;

import storage.delegates.core.store.StoreHandle;

public abstract class StringStoredProperty<Type> extends StoredProperty<Type, String> {
  public StringStoredProperty(@NotNull String key, @NotNull StoreHandle<String, String> storage) {
    super(key, storage);
  }
}
