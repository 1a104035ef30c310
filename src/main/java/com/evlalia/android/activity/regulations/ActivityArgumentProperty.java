/*
 * Stores and reads a RulesActivity.Type argument in an intent's arguments bundle under a fixed
 * key. Reads accept only Type instances. Writes store Serializable or Parcelable values and reject
 * anything else. ArgumentDelegateProvider creates it with the key and with itself, whose
 * defaultName appears in the missing-argument error.
 */
package com.evlalia.android.activity.regulations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class ActivityArgumentProperty implements ActivityArgument {
    /**
     * Holds the same key as name, and is returned by getName().
     */
    private final String argName;

    /**
     * Object-typed entry points cast thisRef to Activity, so any other owner fails with
     * ClassCastException.
     */
    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return getValue((Activity) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Activity) thisRef, property, value);
    }

    /**
     * Returns null both when the key is absent and when it holds a value that is not a Type.
     */
    @Override
    public Object getExtra(Intent intent, String key) {
        Object extra = IntentArguments.getArgumentsBundle(intent).get(key);
        return !(extra instanceof RulesActivity.Type)?null:extra;
    }

    /**
     * Serializable is checked first, so enum values such as Type go through putSerializable. A
     * null value puts nothing, but the bundle is still written back to the intent.
     */
    @Override
    public void putExtra(Intent intent, String key, Object value) {
        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
        if(value != null) {
            if(value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable)value);
            } else {
                if(!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }

                bundle.putParcelable(key, (Parcelable)value);
            }
        }

        IntentArguments.putArgumentsBundle(intent, bundle);
    }

    /**
     * Reads from the activity's own intent. A missing value or one of another type throws
     * IllegalStateException rather than returning null.
     */
    public Object getValue(Activity thisRef, KProperty property) {
        Intent intent = thisRef.getIntent();
        String key = this.name;
        Object extra = IntentArguments.getArgumentsBundle(intent).get(key);
        RulesActivity.Type type = (RulesActivity.Type) (extra instanceof RulesActivity.Type ? extra : null);
        if(type == null) {
            throw new IllegalStateException("argument " + this.provider.defaultName + " cannot be null");
        } else {
            return type;
        }
    }

    /**
     * Same storage rules as putExtra, applied to the activity's own intent and this argument's
     * key.
     */
    public void setValue(Activity thisRef, KProperty property, Object value) {
        Intent intent = thisRef.getIntent();
        String key = this.name;
        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
        if(value != null) {
            if(value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable)value);
            } else {
                if(!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }

                bundle.putParcelable(key, (Parcelable)value);
            }
        }

        IntentArguments.putArgumentsBundle(intent, bundle);
    }

    @Override
    public String getName() {
        return this.argName;
    }

    final ArgumentDelegateProvider provider;
    final String name;

    /**
     * name and argName are both set to the key passed in.
     */
    public ActivityArgumentProperty(String argName, ArgumentDelegateProvider provider) {
        this.name = argName;
        this.provider = provider;
        this.argName = this.name;
    }
}
