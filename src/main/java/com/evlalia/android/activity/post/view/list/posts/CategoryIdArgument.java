/*
 * Fragment property delegate that keeps a category id as a Long in the fragment's arguments
 * bundle, obtained through FragmentArguments. Reads throw IllegalStateException when the entry is
 * missing or is not a Long. Writes store Serializable or Parcelable values under the key chosen by
 * CategoryIdArgumentProvider.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;


import com.bricks.android.fragment.args.FragmentArguments;
import kotlin.reflect.KProperty;

public final class CategoryIdArgument implements FragmentStoredProperty {
    final String key;
    final CategoryIdArgumentProvider provider;

    public CategoryIdArgument(String key, CategoryIdArgumentProvider provider) {
        this.key = key;
        this.provider = provider;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // The receiver is cast to Fragment, so using this delegate on another type throws
        // ClassCastException.
        return getValue((Fragment) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Fragment) thisRef, property, value);
    }

    public Object getValue(Fragment thisRef, KProperty property) {
        String argumentKey = key;
        Object value = FragmentArguments.argumentsOf(thisRef).get(argumentKey);
        // Only a boxed Long passes. A long written through setCategoryId boxes to Long and reads
        // back, but an Integer under the same key is treated as missing.
        Long categoryId = (Long) (!(value instanceof Long) ? null : value);
        if (categoryId == null) {
            throw new IllegalStateException("argument " + provider.name + " cannot be null");
        }
        return categoryId;
    }

    public void setValue(Fragment thisRef, KProperty property, Object value) {
        String argumentKey = key;
        Bundle bundle = FragmentArguments.argumentsOf(thisRef);
        // A null value is skipped, so the existing entry under the key stays as it was.
        if (value != null) {
            if (value instanceof Serializable) {
                bundle.putSerializable(argumentKey, (Serializable) value);
            } else {
                if (!(value instanceof Parcelable)) {
                    // A value that is neither Serializable nor Parcelable cannot go into a Bundle
                    // and is rejected.
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(argumentKey, (Parcelable) value);
            }
        }
    }
}
