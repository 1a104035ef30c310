/*
 * Builds the stored property behind a fragment's post-type field, fixing its Bundle key when the
 * delegate is bound and passing itself along so the property can read the default later.
 */
package com.evlalia.android.base;

import androidx.fragment.app.Fragment;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import kotlin.reflect.KProperty;

public final class PostTypeArgDelegate implements ArgumentDelegateProvider<String> {
    final String key;
    /**
     * PostOptionsSheet passes null, so a missing type reads as null.
     */
    final Object defaultValue;

    public PostTypeArgDelegate(final String key, final Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public FragmentStoredProperty<String> provideDelegate(final Fragment fragment, final KProperty<?> property) {
        String key0 = key;
        // Without an explicit key the property name decides where the value is stored.
        if (key0 == null) {
            // For example, a property named postType is stored under "arguments.postType".
            key0 = "arguments." + property.getName();
        }
        return new PostTypeArgProperty(key0, this);
    }
}
