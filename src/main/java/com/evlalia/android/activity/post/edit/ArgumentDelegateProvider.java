package com.evlalia.android.activity.post.edit;

import f.g.a.g.a;

import kotlin.v.d.l;
import kotlin.z.j_2;

public final class ArgumentDelegateProvider implements a {
    final String name;

    final String defaultName;

    public ArgumentDelegateProvider(String name, String defaultName) {
        this.name = name;
        this.defaultName = defaultName;
    }

    /**
     * The key is the explicit name when one is set, otherwise "arguments." plus the property name,
     * e.g. "arguments.Post". defaultName appears only in the missing-argument error.
     */
    @Override
    public kotlin.w.a a(Object ref, j_2 prop) {
        String string = "arguments.";
        String str;
        IntentArgumentProperty argument;
        l.f(ref, "ref");
        l.f(prop, "prop");
        if (name == null) {
            str = string + prop.getName();
        } else {
            str = name;
        }
        argument = new IntentArgumentProperty(str, this);
        return new ConstantArgumentProperty(argument);
    }
}
