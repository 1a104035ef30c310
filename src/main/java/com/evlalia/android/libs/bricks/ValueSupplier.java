/*
 * Single-method source of a value of type T, fetched on demand through get.
 */
package com.evlalia.android.libs.bricks;

public interface ValueSupplier<T> {
  T get();
}
