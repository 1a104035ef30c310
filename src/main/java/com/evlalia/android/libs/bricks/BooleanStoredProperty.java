/*
 * Stores a nullable Boolean as text under one key: serialize writes "true" or "false", and null
 * passes through unchanged in both directions.
 */
package com.evlalia.android.libs.bricks;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import storage.delegates.core.store.StoreHandle;

public final class BooleanStoredProperty extends StringStoredProperty<Boolean> {
  @Nullable
  @Override
  public Boolean deserialize(@Nullable String value) {
    // Boolean.parseBoolean yields true only for "true" in any letter case, so text such as "yes"
    // or "1" loads as false.
    return value != null ? Boolean.parseBoolean(value) : null;
  }

  @Nullable
  @Override
  public String serialize(@Nullable Boolean value) {
    return value != null ? String.valueOf(value.booleanValue()) : null;
  }

  public BooleanStoredProperty(@Nullable Context context, @NotNull String key, @NotNull StoreHandle storage) {
    super(key, storage);
  }
}
