/*
 * Builds the property delegate for an activity argument. The key is the given name or, when that
 * is null, "arguments." followed by the property's name; for example, a property named "Post" with
 * a null name gets the key "arguments.Post". The IntentArgumentProperty built with that key is
 * wrapped in a ConstantArgumentProperty, so every read returns that one argument object.
 */
package com.evlalia.android.activity.post.edit;


import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import com.source.bricks.delegate.DelegateProvider;

public final class ArgumentDelegateProvider implements DelegateProvider {
    final String name;

    /**
     * Read by IntentArgumentProperty only to build its error message when the argument is missing.
     */
    final String defaultName;

    public ArgumentDelegateProvider(String name, String defaultName) {
        this.name = name;
        this.defaultName = defaultName;
    }

    @Override
    public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
        String string = "arguments.";
        String str;
        IntentArgumentProperty argument;
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        if (name == null) {
            str = string + prop.getName();
        } else {
            str = name;
        }
        argument = new IntentArgumentProperty(str, this);
        return new ConstantArgumentProperty(argument);
    }
}
