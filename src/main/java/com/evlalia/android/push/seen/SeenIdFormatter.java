package com.evlalia.android.push.seen;

import kotlin.v.c.l;
import kotlin.v.d.m;

/**
 * Writes each id as its decimal text when the seen list is saved.
 */
final class SeenIdFormatter extends m implements l {
    public static final SeenIdFormatter INSTANCE = new SeenIdFormatter();

    public final CharSequence format(long value) {
        return String.valueOf(value);
    }

    @Override
    public Object invoke(Object value) {
        return format(((Number) value).longValue());
    }

    SeenIdFormatter() {
        super(1);
    }
}
