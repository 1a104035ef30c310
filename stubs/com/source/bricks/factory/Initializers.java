// Stand-in for the maker's unpublished "bricks" helper library (minified f.g.a.c.b): a fixed group
// of factories that are run, in the given order, with one value supplied by the caller.
package com.source.bricks.factory;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class Initializers<R> implements InitScope {
    private final List<Factory<R, ?>> factories;

    @SafeVarargs
    public Initializers(Factory<R, ?>... factories) {
        this.factories = Arrays.asList(factories);
    }

    // Asks the supplier for the value, then hands it to every factory; their results are dropped.
    public final void a(Function1<? super InitScope, ? extends R> supplier) {
        R value = supplier.invoke(this);
        for (Factory<R, ?> factory : factories) {
            factory.a(value);
        }
    }
}
