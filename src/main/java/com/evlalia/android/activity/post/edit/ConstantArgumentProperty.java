/*
 * A read-only delegate that ignores the owner and always returns the ActivityArgument it was built
 * with, so the handler made in provideDelegate is reused on every read.
 */
package com.evlalia.android.activity.post.edit;

import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import com.source.bricks.activity.argument.ActivityArgument;

public final class ConstantArgumentProperty implements ReadOnlyProperty {
    final ActivityArgument argument;

    public ConstantArgumentProperty(ActivityArgument argument) {
        this.argument = argument;
    }

    @Override
    public ActivityArgument getValue(Object ref, KProperty prop) {
        Intrinsics.checkParameterIsNotNull(prop, "property");
        return this.argument;
    }
}
