package com.evlalia.android;

import kotlin.v.c.l;
import kotlin.v.d.m;

// Ignores its receiver and always returns the value it was created with.
public final class ConstantFunction extends m implements l {
    final Object value;

      public   Object invoke(f.g.a.c.c receiver) {
        kotlin.v.d.l.f(receiver, "$receiver");
        return value;
    }

    public ConstantFunction(Object obj) {
        // Arity 1: one receiver argument.
        super(1);
        this.value = obj;
    }

    /**
     * Arguments that aren't f.g.a.c.c fail the cast with ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        return invoke((f.g.a.c.c) obj);
    }
}
