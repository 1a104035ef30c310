/*
 * Kotlin read-only delegate that returns the single ActivityArgument it was built with, ignoring
 * the receiver and the property, so every access yields that same shared argument object.
 */
package com.evlalia.android.activity.post.create;

import com.source.bricks.activity.argument.ActivityArgument;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ArgumentDelegate implements ReadOnlyProperty<Object, ActivityArgument<PostType>> {
    final ActivityArgument<PostType> argument;

    public ArgumentDelegate(ActivityArgument<PostType> argument) {
        this.argument = argument;
    }

    @Override
    public ActivityArgument<PostType> getValue(Object thisRef, KProperty<?> property) {
        return this.argument;
    }
}
