/*
 * Models a loaded resource as one of three sealed cases: Success with a result, Loading that keeps
 * earlier data, and Error that keeps both a Throwable and earlier data. Carrying oldData in
 * Loading and Error lets a consumer keep showing the last result while a reload runs or after it
 * fails. Each case compares, hashes and prints by its own fields.
 */
package com.evlalia.android.libs.bricks;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract sealed class Resource<T> {
  private Resource() {
  }

  public Resource(DefaultConstructorMarker marker) {
    this();
  }

  public static final class Success<T> extends Resource<T> {
    private final T result;

    public final T getResult() {
      return this.result;
    }

    public Success(T result) {
      super(null);
      this.result = result;
    }

    @Override
    public String toString() {
      return "Success(result=" + this.result + ')';
    }

    @Override
    public int hashCode() {
      T value = this.result;
      return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof Success)) {
        return false;
      }
      Success success = (Success) obj;
      return Intrinsics.areEqual(this.result, success.result);
    }
  }

  /**
   * Equality rests on oldData alone, so any two Loading objects with null oldData are equal.
   */
  public static final class Loading<T> extends Resource<T> {
    private final T oldData;

    public final T getOldData() {
      return this.oldData;
    }

    @Override
    public String toString() {
      return "Loading(oldData=" + this.oldData + ')';
    }

    @Override
    public int hashCode() {
      T data = this.oldData;
      return data == null ? 0 : data.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof Loading)) {
        return false;
      }
      Loading loading = (Loading) obj;
      return Intrinsics.areEqual(this.oldData, loading.oldData);
    }

    public Loading(T oldData) {
      super(null);
      this.oldData = oldData;
    }
  }

  public static final class Error<T> extends Resource<T> {
    private final Throwable error;
    private final T oldData;

    public final Throwable getError() {
      return this.error;
    }

    public final T getOldData() {
      return this.oldData;
    }

    @Override
    public String toString() {
      return "Error(error=" + this.error + ", oldData=" + this.oldData + ')';
    }

    @Override
    public int hashCode() {
      Throwable err = this.error;
      int oldDataHash = 0;
      // The hash is hash(error) * 31 + hash(oldData), with 0 for a null field; for example an
      // error hash of 2 and an oldData hash of 5 give 67.
      int hashCode = (err == null ? 0 : err.hashCode()) * 31;
      T data = this.oldData;
      if (data != null) {
        oldDataHash = data.hashCode();
      }
      return hashCode + oldDataHash;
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
      // Both fields must match, so two Errors with the same Throwable but different oldData are
      // not equal.
      return Intrinsics.areEqual(this.error, error.error) && Intrinsics.areEqual(this.oldData, error.oldData);
    }

    public Error(Throwable error, T oldData) {
      super(null);
      this.error = error;
      this.oldData = oldData;
    }

    // oldData defaults to null, as in the mask constructor below.
    public Error(Throwable error) {
      this(error, null);
    }

    // Default-argument constructor: when bit 2 of the mask is set, oldData defaults to null.
    @SuppressWarnings("unchecked")
    public Error(Throwable error, Object oldData, int mask, DefaultConstructorMarker marker) {
      // For example (e, x, 2, null) builds the same object as Error(e), while mask 0 keeps x as
      // oldData.
      this(error, (T) ((mask & 2) != 0 ? null : oldData));
    }
  }
}
