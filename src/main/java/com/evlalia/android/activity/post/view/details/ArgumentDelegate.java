/*
 * Turns a property reference into an intent-extra accessor. provideDelegate picks the extra key
 * and wraps a new IntentExtraAccessor in a ConstantArgumentProperty, so reading the delegated
 * property yields the accessor itself rather than the extra's value.
 */
package com.evlalia.android.activity.post.view.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.source.bricks.delegate.DelegateProvider;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Delegate provider of activity argument
 */
public final class ArgumentDelegate implements DelegateProvider {

  final String nameOverride;

  /**
   * Only read by IntentExtraAccessor, for its missing-value error message.
   */
  final String argumentName;

  public ArgumentDelegate(@Nullable final String nameOverride, @Nullable final String argumentName) {
    this.nameOverride = nameOverride;

    this.argumentName = argumentName;
  }

  @Override
  public ReadOnlyProperty provideDelegate(@NonNull final Object ref, @NonNull final KProperty prop) {
    // Without an override the key comes from the property name; for example, a property named Post
    // gives "arguments.Post".
    final String name = nameOverride == null ? "arguments." + prop.getName() : nameOverride;
    final IntentExtraAccessor accessor = new IntentExtraAccessor(name, this);
    return new ConstantArgumentProperty(accessor);
  }

}
