/*
 * Reads and writes the photo-URL argument under a fixed key. The Object-typed overrides cast the
 * receiver to Fragment and forward to the typed overloads, which use the Bundle from
 * FragmentArguments.argumentsOf. Reads accept only a String and otherwise return the delegate's
 * default. Writes skip null and store Serializable or Parcelable values.
 */
package com.evlalia.android.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.bricks.android.fragment.args.FragmentArguments;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class PhotoUrlArgProperty implements FragmentStoredProperty {
    final String key;
    final PhotoUrlArgDelegate delegate;

    public PhotoUrlArgProperty(final String key, final PhotoUrlArgDelegate delegate) {
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // A receiver that is not a Fragment fails here with ClassCastException.
        return getValue((Fragment) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Fragment) thisRef, property, value);
    }

    // Reads the value from the fragment arguments, falling back to the default.
    public Object getValue(Fragment fragment, KProperty property) {
        final Object value = FragmentArguments.argumentsOf(fragment).get(key);
        // A value of another type under this key, such as a Uri, reads as the default.
        Object result = value instanceof String ? value : null;
        if (result == null) {
            result = delegate.defaultValue;
        }
        return result;
    }

    public void setValue(Fragment fragment, KProperty property, Object value) {
        final Bundle bundle = FragmentArguments.argumentsOf(fragment);
        // Passing null leaves any earlier URL in place, so it cannot clear one.
        if (value == null) {
            return;
        }
        // String is Serializable, so URLs are stored through this branch.
        if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else {
            throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
        }
    }
}
