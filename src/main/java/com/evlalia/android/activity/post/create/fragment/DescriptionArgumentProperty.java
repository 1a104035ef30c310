/*
 * Reads and writes one String entry in a fragment's arguments Bundle under a key fixed when the
 * delegate is made, and returns its provider's defaultValue whenever that entry is absent or is
 * not a String.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.FragmentArguments;


public final class DescriptionArgumentProperty implements FragmentStoredProperty {
    final String key;
    final DescriptionArgumentProvider provider;

    /**
     * Untyped entry point: thisRef must be a Fragment, or the cast throws ClassCastException.
     */
    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return getValue((Fragment) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Fragment) thisRef, property, value);
    }

    // Falls back to the default when the argument is missing or of another type.
    public Object getValue(Fragment thisRef, KProperty property) {
        String key = this.key;
        Bundle arguments = FragmentArguments.argumentsOf(thisRef);
        Object stored = arguments.get(key);
        String description = stored instanceof String ? (String) stored : null;
        // The default is read from the provider on every call. A stored Integer under the same key
        // counts as missing and yields that default too.
        return description == null ? this.provider.defaultValue : description;
    }

    public void setValue(Fragment thisRef, KProperty property, Object value) {
        String key = this.key;
        Bundle arguments = FragmentArguments.argumentsOf(thisRef);
        // A null value writes nothing, so any earlier entry under the key stays and later reads
        // still return it.
        if (value != null) {
            // Serializable is tested before Parcelable, so a String, which is Serializable, is
            // stored with putSerializable. Only a Parcelable that is not Serializable reaches
            // putParcelable.
            if (value instanceof Serializable) {
                arguments.putSerializable(key, (Serializable) value);
            } else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }

                arguments.putParcelable(key, (Parcelable) value);
            }
        }

    }

    public DescriptionArgumentProperty(String key, DescriptionArgumentProvider provider) {
        this.key = key;
        this.provider = provider;
    }
}
