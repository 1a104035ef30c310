/*
 * Returns the same ActivityArgument on every read, whatever the owner or property, so the
 * property's value is the argument object itself and not the intent value.
 */
package com.evlalia.android.activity.regulations;

import com.source.bricks.activity.argument.ActivityArgument;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ProvidedValueDelegate implements ReadOnlyProperty {
    final ActivityArgument typeArgument;

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return this.typeArgument;
    }

    public ProvidedValueDelegate(ActivityArgument typeArgument) {
        this.typeArgument = typeArgument;
    }
}
