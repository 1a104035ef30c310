/*
 * Reads and writes an ArrayList entry in a fragment's arguments Bundle under a key fixed when the
 * delegate is made. It returns the provider's defaultValue when the entry is absent or not an
 * ArrayList.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;
import java.util.ArrayList;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.FragmentArguments;


public final class UrlsArgumentProperty implements FragmentStoredProperty {
    final String key;
    final UrlsArgumentProvider provider;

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
        // Only the class is checked, not the element type, so an ArrayList of any elements is
        // returned as it is.
        ArrayList urls = stored instanceof ArrayList ? (ArrayList) stored : null;
        // The same default object comes back on every miss, so any change a caller makes to it
        // shows up on later reads.
        return urls == null ? this.provider.defaultValue : urls;
    }

    public void setValue(Fragment thisRef, KProperty property, Object value) {
        String key = this.key;
        Bundle arguments = FragmentArguments.argumentsOf(thisRef);
        if (value != null) {
            // An ArrayList is Serializable, so lists go through putSerializable. A null value
            // writes nothing and keeps any earlier entry.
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

    public UrlsArgumentProperty(String key, UrlsArgumentProvider provider) {
        this.key = key;
        this.provider = provider;
    }
}
