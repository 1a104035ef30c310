package com.evlalia.android.activity.ranking;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;


/**
 * Returns the same accessor for every receiver; the values live in each activity's intent.
 */
public final class ArgumentProperty implements ReadOnlyProperty
{
    final f.g.a.a.a.a accessor;

    public ArgumentProperty(final f.g.a.a.a.a accessor) {
        this.accessor = accessor;
    }

    @Override
    public Object getValue(final Object thisRef, final KProperty property) {
        return this.accessor;
    }
}
