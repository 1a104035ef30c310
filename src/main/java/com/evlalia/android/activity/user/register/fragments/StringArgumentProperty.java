/*
 * Stores a string in the fragment's arguments bundle under the key fixed by
 * StringArgumentDelegate; getValue requires that a string was stored earlier, and setValue writes
 * it into the same bundle.
 */
package com.evlalia.android.activity.user.register.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import com.bricks.android.fragment.args.FragmentArguments;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class StringArgumentProperty implements FragmentStoredProperty<String> {
    final String key;
    final StringArgumentDelegate delegate;

    public StringArgumentProperty(String key, StringArgumentDelegate delegate) {
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public String getValue(Fragment thisRef, KProperty<?> property) {
        // A missing key and a value of another type both throw IllegalStateException naming the
        // delegate's argName.
        Object value = FragmentArguments.argumentsOf(thisRef).get(key);
        String phrase = value instanceof String ? (String) value : null;
        if (phrase == null) {
            throw new IllegalStateException("argument " + delegate.argName + " cannot be null");
        }
        return phrase;
    }

    @Override
    public void setValue(Fragment thisRef, KProperty<?> property, String value) {
        Bundle bundle = FragmentArguments.argumentsOf(thisRef);
        Object data = value;
        // A null value writes nothing and leaves any earlier entry in place; since String is
        // Serializable, every non-null phrase goes through putSerializable.
        if (data != null) {
            if (data instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) data);
            } else {
                if (!(data instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + data);
                }
                bundle.putParcelable(key, (Parcelable) data);
            }
        }
    }
}
