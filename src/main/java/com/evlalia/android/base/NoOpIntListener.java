/*
 * Click receiver that ignores the button index; AlertDialogs uses IGNORE when no receiver is
 * given. Unboxing means a null index would throw.
 */
package com.evlalia.android.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpIntListener extends Lambda<Unit> implements Function1<Integer, Unit> {
    public static final NoOpIntListener IGNORE = new NoOpIntListener();

    @Override
    public Unit invoke(Integer which) {
        ignore(which.intValue());
        return Unit.INSTANCE;
    }

    public final void ignore(int which) {
    }

    NoOpIntListener() {
        super(1);
    }
}
