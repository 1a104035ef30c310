package com.evlalia.android.activity.post.edit;

import kotlin.v.d.l;
import kotlin.w.a;
import kotlin.z.j_2;

/**
 * Returns the same argument object whatever owner or property is asked for.
 */
public final class ConstantArgumentProperty implements a {
    final f.g.a.a.a.a argument;

    public ConstantArgumentProperty(f.g.a.a.a.a argument) {
        this.argument = argument;
    }

    @Override
    public f.g.a.a.a.a a(Object ref, j_2 prop) {
        l.f(prop, "property");
        return this.argument;
    }
}
