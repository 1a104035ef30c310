package com.evlalia.android.activity.ranking;

import kotlin.z.j_2;

/**
 * Returns the same accessor for every receiver; the values live in each activity's intent.
 */
public final class ArgumentProperty implements kotlin.w.a
{
    final f.g.a.a.a.a accessor;

    public ArgumentProperty(final f.g.a.a.a.a accessor) {
        this.accessor = accessor;
    }

    @Override
    public Object a(final Object thisRef, final j_2 property) {
        return this.accessor;
    }
}
