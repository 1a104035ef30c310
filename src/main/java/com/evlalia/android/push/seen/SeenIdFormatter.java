/*
 * Shared formatter that joinToString uses when saving seen ids; it writes each Number as the
 * decimal text of its long value.
 */
package com.evlalia.android.push.seen;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SeenIdFormatter extends Lambda implements Function1 {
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
