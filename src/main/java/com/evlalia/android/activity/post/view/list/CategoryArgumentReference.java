package com.evlalia.android.activity.post.view.list;

import kotlin.w.a;
import kotlin.z.j_2;

import lib.bricks.core.activity.argument.ActivityArgument;

/**
 * The reference always hands out the same argument object, whichever thisRef is asked.
 */
public final class CategoryArgumentReference implements a {
    final ActivityArgument argument;

    public CategoryArgumentReference(ActivityArgument argument) {
        this.argument = argument;
    }

    @Override
    public Object a(Object thisRef, j_2 property) {
        return argument;
    }
}
