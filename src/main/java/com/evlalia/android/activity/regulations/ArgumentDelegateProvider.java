package com.evlalia.android.activity.regulations;

import com.source.bricks.delegate.DelegateProvider;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ArgumentDelegateProvider implements DelegateProvider {
    @Override
    public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
        // without an explicit name the intent key is "arguments." followed by the property name
        return new ProvidedValueDelegate(new ActivityArgumentProperty(name != null?name:"arguments." + prop.getName(), this));
    }

    /**
     * A null name falls back to the generated key. defaultName is used only in the
     * missing-argument error message.
     */
    public ArgumentDelegateProvider(String name, String defaultName) {
        this.name = name;
        this.defaultName = defaultName;
    }

    final String defaultName;
    final String name;
}
