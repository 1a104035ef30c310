/*
 * Reads and writes a required Post entry in a fragment's arguments Bundle under a fixed key,
 * paired with PostArgumentProvider2. A read throws instead of falling back when the entry is
 * missing or of another type.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.FragmentArguments;


public final class PostArgumentProperty2 implements FragmentStoredProperty {
    final String key;
    final PostArgumentProvider2 provider;

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return getValue((Fragment) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Fragment) thisRef, property, value);
    }

    // The post argument is required; a missing one is an error.
    public Object getValue(Fragment thisRef, KProperty property) {
        String key = this.key;
        Bundle arguments = FragmentArguments.argumentsOf(thisRef);
        Object stored = arguments.get(key);
        // Any stored value that is not a Post is handled the same as no entry at all.
        Post post = stored instanceof Post ? (Post) stored : null;
        if (post == null) {
            // The message is built from the provider's defaultValue string.
            throw new IllegalStateException("argument " + this.provider.defaultValue + " cannot be null");
        } else {
            return post;
        }
    }

    public void setValue(Fragment thisRef, KProperty property, Object value) {
        String key = this.key;
        Bundle arguments = FragmentArguments.argumentsOf(thisRef);
        // Passing null stores nothing, so an earlier entry survives, and with none a read still
        // throws.
        if (value != null) {
            // The Serializable branch wins for a value that is both Serializable and Parcelable. A
            // value that is neither is rejected with IllegalArgumentException.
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

    public PostArgumentProperty2(String key, PostArgumentProvider2 provider) {
        this.key = key;
        this.provider = provider;
    }
}
