package com.evlalia.android.activity.post.edit;

import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Returns the same argument object whatever owner or property is asked for.
 */
public final class ConstantArgumentProperty implements a {
    final f.g.a.a.a.a argument;

    public ConstantArgumentProperty(f.g.a.a.a.a argument) {
        this.argument = argument;
    }

    @Override
    public f.g.a.a.a.a getValue(Object ref, KProperty prop) {
        Intrinsics.checkParameterIsNotNull(prop, "property");
        return this.argument;
    }
}
