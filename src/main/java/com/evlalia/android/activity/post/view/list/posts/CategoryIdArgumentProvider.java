/*
 * Builds the category id delegate for a fragment property. It picks the bundle key once and passes
 * itself in, so the delegate can name the argument when the value is missing.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import kotlin.reflect.KProperty;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;

public final class CategoryIdArgumentProvider implements ArgumentDelegateProvider<Long> {
    final String key;
    final String name;

    public CategoryIdArgumentProvider(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public FragmentStoredProperty<Long> provideDelegate(Fragment ref, KProperty<?> prop) {
        String customKey = key;
        // Without an explicit key the argument is stored under the property name
        String argumentKey = customKey == null ? "arguments." + prop.getName() : customKey;
        // For example, a null key on the property "categoryId" gives the key
        // "arguments.categoryId", which both getCategoryId and setCategoryId use.
        return new CategoryIdArgument(argumentKey, this);
    }
}
