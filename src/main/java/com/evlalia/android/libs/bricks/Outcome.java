/*
 * Two-case result type: Success holds a value and Error holds a Throwable, and the sealed parent
 * admits only these nested subclasses. Each case compares, hashes and prints by its single field,
 * so two Success objects with equal values are equal, and a null field hashes to 0.
 */
package com.evlalia.android.libs.bricks;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract sealed class Outcome<T> {
  private Outcome() {
  }

  /**
   * Public constructor taking a Kotlin marker, which the nested cases reach through super(null);
   * it only forwards to the private constructor.
   */
  public Outcome(DefaultConstructorMarker marker) {
    this();
  }

  public static final class Success<T> extends Outcome<T> {
    private final T value;

    public final T getValue() {
      return this.value;
    }

    public Success(T value) {
      super(null);
      this.value = value;
    }

    @Override
    public String toString() {
      return "Success(result=" + this.value + ')';
    }

    @Override
    public int hashCode() {
      T data = this.value;
      return data == null ? 0 : data.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // The type check comes first, so a Success never equals an Error even when both hold equal
      // fields.
      if (!(obj instanceof Success)) {
        return false;
      }
      Success success = (Success) obj;
      return Intrinsics.areEqual(this.value, success.value);
    }
  }

  public static final class Error<T> extends Outcome<T> {
    private final Throwable error;

    public final Throwable getError() {
      return this.error;
    }

    public Error(Throwable error) {
      super(null);
      this.error = error;
    }

    @Override
    public String toString() {
      return "Error(error=" + this.error + ')';
    }

    @Override
    public int hashCode() {
      Throwable err = this.error;
      return err == null ? 0 : err.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof Error)) {
        return false;
      }
      Error error = (Error) obj;
      return Intrinsics.areEqual(this.error, error.error);
    }
  }

}
