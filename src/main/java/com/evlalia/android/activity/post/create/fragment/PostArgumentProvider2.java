/*
 * Creates the PostArgumentProperty2 delegate for a fragment property, picking its Bundle key and
 * keeping the string that the delegate uses in its missing-argument message.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.fragment.app.Fragment;

import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;


public final class PostArgumentProvider2 implements ArgumentDelegateProvider<Post> {
    final String key;
    final String defaultValue;

    // Without an explicit key the argument is stored under "arguments.<property name>".
    @Override
    public FragmentStoredProperty<Post> provideDelegate(Fragment ref, KProperty<?> prop) {
        String key = this.key;
        // Example: with a null key, a property named post maps to "arguments.post". The fragment
        // reference is not read.
        String argumentKey = key == null ? "arguments." + prop.getName() : key;
        return new PostArgumentProperty2(argumentKey, this);
    }

    public PostArgumentProvider2(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
