/*
 * Read-only property that returns the wrapped ActivityArgument on every read and ignores the
 * receiver and the property metadata.
 */
package com.evlalia.android.activity.post.view.list;

import kotlin.properties.ReadOnlyProperty;

import com.source.bricks.activity.argument.ActivityArgument;
import kotlin.reflect.KProperty;

public final class CategoryArgumentReference implements ReadOnlyProperty {
    final ActivityArgument argument;

    public CategoryArgumentReference(ActivityArgument argument) {
        this.argument = argument;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return argument;
    }
}
