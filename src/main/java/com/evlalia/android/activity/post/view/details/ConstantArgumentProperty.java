/*
 * Wraps one ActivityArgument as a read-only property whose getValue ignores the receiver and the
 * property, returning that same accessor on every read.
 */
package com.evlalia.android.activity.post.view.details;

import androidx.annotation.NonNull;

import com.source.bricks.activity.argument.ActivityArgument;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Read-only property that always returns the same argument accessor
 */
public final class ConstantArgumentProperty implements ReadOnlyProperty {
  final ActivityArgument accessor;

  public ConstantArgumentProperty(@NonNull final ActivityArgument accessor) {
    this.accessor = accessor;
  }

  @Override
  public Object getValue(final Object thisRef, @NonNull final KProperty property) {
    return accessor;
  }
}
