/*
 * Reads and writes a Post stored under one key in an intent's arguments bundle, which
 * IntentArguments manages. getExtra and putExtra work on any intent passed in, so a caller can
 * fill a launch intent before the activity exists. The property-style getValue and setValue go
 * through the activity's own getIntent instead. The Object overloads required by ActivityArgument
 * cast the receiver to Activity and forward to the typed versions.
 */
package com.evlalia.android.activity.post.view.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlalia.android.data.db.model.Post;
import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;

import java.io.Serializable;

import kotlin.reflect.KProperty;

/**
 * Reference to intent extra
 */
public final class IntentExtraAccessor implements ActivityArgument {
  final String key;

  /**
   * Kept so the missing-value error can name delegate.argumentName.
   */
  final ArgumentDelegate delegate;

  /**
   * Always equal to key; getName returns it, and callers pass it back as the key for putExtra.
   */
  private final String name;

  public IntentExtraAccessor(@NonNull final String key, @NonNull final ArgumentDelegate delegate) {

    this.key = key;

    this.delegate = delegate;

    this.name = key;
  }

  @Override
  public Object getValue(@NonNull final Object thisRef, @NonNull final KProperty property) {
    return getValue((Activity) thisRef, property);
  }

  @Override
  public void setValue(@NonNull final Object thisRef, @NonNull final KProperty property, @Nullable final Object value) {
    setValue((Activity) thisRef, property, value);
  }

  @Override
  @Nullable
  public Object getExtra(@NonNull final Intent intent, @NonNull final String key) {
    final Object value = IntentArguments.getArgumentsBundle(intent).get(key);
    // Any stored value that is not a Post, including a missing one, comes back as null.
    return (Post) (value instanceof Post ? value : null);
  }

  @Override
  public void putExtra(@NonNull final Intent intent, @NonNull final String key, @Nullable final Object value) {
    final Bundle bundle = IntentArguments.getArgumentsBundle(intent);
    // A null value stores nothing, so an earlier entry under the key stays. Serializable is tested
    // before Parcelable, so a type that is both is stored as Serializable; any other type throws
    // IllegalArgumentException.
    if (value != null) {
      if (value instanceof Serializable) {
        bundle.putSerializable(key, (Serializable) value);
      } else if (value instanceof Parcelable) {
        bundle.putParcelable(key, (Parcelable) value);
      } else {
        throw new IllegalArgumentException(("cannot serialize unknown type of data: " + value));
      }
    }
    // The bundle is put back into the intent even when nothing was added to it.
    IntentArguments.putArgumentsBundle(intent, bundle);
  }

  @NonNull
  public Object getValue(@NonNull final Activity thisRef, @NonNull final KProperty property) {
    final Intent intent = thisRef.getIntent();
    final Object value = IntentArguments.getArgumentsBundle(intent).get(key);
    final Post result = (Post) (value instanceof Post ? value : null);
    // Unlike getExtra, a missing or non-Post value is an error here, so this getter never returns
    // null.
    if (result == null) {
      throw new IllegalStateException("argument " + delegate.argumentName + " cannot be null");
    }
    return result;
  }

  public void setValue(@NonNull final Activity thisRef, @NonNull final KProperty property, @Nullable final Object value) {
    // Writing into the activity's own intent means later getValue calls on the same activity read
    // the new post.
    final Intent intent = thisRef.getIntent();

    final Bundle bundle = IntentArguments.getArgumentsBundle(intent);

    if (value != null) {
      if (value instanceof Serializable) {
        bundle.putSerializable(key, (Serializable) value);
      } else if (value instanceof Parcelable) {
        bundle.putParcelable(key, (Parcelable) value);
      } else {
        throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
      }
    }
    IntentArguments.putArgumentsBundle(intent, bundle);
  }

  @Override
  @NonNull
  public String getName() {
    return name;
  }

}
