/*
 * Reads and writes a Category kept in the arguments bundle of an activity's Intent, and serves as
 * the property delegate for that value. Reads fetch the bundle through IntentArguments, keep the
 * entry only if it is a Category, and throw when it is absent. Writes store the value as
 * Serializable or Parcelable and put the bundle back on the intent. The key and the provider come
 * from CategoryArgumentProvider, and the provider's name is used in the missing-value message.
 */
package com.evlalia.android.activity.post.view.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evlalia.android.data.db.model.Category;

import java.io.Serializable;


import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;
import kotlin.reflect.KProperty;

public final class CategoryActivityArgument implements ActivityArgument {
    /**
     * Bundle key for the Category; getName returns the same string, because name is set from key.
     */
    final String key;
    final CategoryArgumentProvider provider;
    private final String name;

    public CategoryActivityArgument(String key, CategoryArgumentProvider provider) {
        this.key = key;
        this.provider = provider;
        name = key;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // The receiver is cast to Activity, so a delegate used on any other type throws
        // ClassCastException here.
        return getValue((Activity) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Activity) thisRef, property, value);
    }

    @Override
    public Object getExtra(Intent intent, String key) {
        Object value = IntentArguments.getArgumentsBundle(intent).get(key);
        // No entry, or an entry of another type, gives null instead of an exception, unlike the
        // Activity getValue below.
        return (Category) (value instanceof Category ? value : null);
    }

    @Override
    public void putExtra(Intent intent, String key, Object value) {
        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
        if (value != null) {
            // Serializable is tested first, so a value that is both Serializable and Parcelable is
            // stored as Serializable.
            if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(key, (Parcelable) value);
            }
        }
        // The bundle is written back even when value is null, which leaves any earlier entry under
        // the key in place.
        IntentArguments.putArgumentsBundle(intent, bundle);
    }

    public Object getValue(Activity thisRef, KProperty property) {
        // Reads whatever intent the activity holds now, so an intent replaced through setIntent is
        // the one read.
        Intent intent = thisRef.getIntent();
        String argumentKey = key;
        Object value = IntentArguments.getArgumentsBundle(intent).get(argumentKey);
        Category category = (Category) (value instanceof Category ? value : null);
        if (category == null) {
            // The message uses the provider's name, not the key.
            throw new IllegalStateException("argument " + provider.name + " cannot be null");
        }
        return category;
    }

    public void setValue(Activity thisRef, KProperty property, Object value) {
        Intent intent = thisRef.getIntent();
        String argumentKey = key;
        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
        if (value != null) {
            if (value instanceof Serializable) {
                bundle.putSerializable(argumentKey, (Serializable) value);
            } else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }
                bundle.putParcelable(argumentKey, (Parcelable) value);
            }
        }
        IntentArguments.putArgumentsBundle(intent, bundle);
    }

    @Override
    public String getName() {
        return name;
    }
}
