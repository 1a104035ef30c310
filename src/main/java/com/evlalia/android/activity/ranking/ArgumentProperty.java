/*
 * Read-only Kotlin delegate that returns the same ActivityArgument on every read, whatever the
 * receiver or property, so all callers share one accessor.
 */
package com.evlalia.android.activity.ranking;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.activity.argument.ActivityArgument;


public final class ArgumentProperty implements ReadOnlyProperty
{
    final ActivityArgument accessor;

    public ArgumentProperty(final ActivityArgument accessor) {
        this.accessor = accessor;
    }

    @Override
    public Object getValue(final Object thisRef, final KProperty property) {
        return this.accessor;
    }
}
