/*
 * Keeps an on/off flag in a Boolean StoredProperty: enable and disable save TRUE or FALSE and
 * return the property, and isEnabled reads the flag back.
 */
package com.evlalia.android.libs.bricks;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Trigger {
  private final StoredProperty<Boolean, String> value;

  public final StoredProperty<Boolean, String> enable() {
    value.save(Boolean.TRUE);
    return value;
  }

  public final boolean isEnabled() {
    // Only a loaded TRUE counts as enabled; a null or FALSE load both read as disabled.
    return Intrinsics.areEqual(value.load(), Boolean.TRUE);
  }

  public final StoredProperty<Boolean, String> disable() {
    value.save(Boolean.FALSE);
    return value;
  }

  public Trigger(@NotNull StoredProperty<Boolean, String> value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return "Trigger(value=" + this.value + ")";
  }

  @Override
  public int hashCode() {
    // Equality and hashing follow the wrapped property, so two Triggers that wrap one property
    // instance are equal.
    return this.value != null ? this.value.hashCode() : 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof Trigger) {
        Trigger trigger = (Trigger) obj;
        if (Intrinsics.areEqual(this.value, trigger.value)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
