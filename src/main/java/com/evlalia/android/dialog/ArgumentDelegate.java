/*
 * Backs a fragment property with an entry in the fragment's arguments Bundle, stored under the key
 * that ArgumentDelegateFactory resolved. The untyped FragmentStoredProperty overrides cast the
 * receiver to Fragment and forward to the typed methods, so a receiver that is not a Fragment
 * fails with ClassCastException. Reads only accept an Integer, while writes accept any
 * Serializable or Parcelable.
 */
package com.evlalia.android.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.bricks.android.fragment.args.FragmentArguments;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

// Reads and writes an Integer value in the fragment's arguments bundle under the given key.
public final class ArgumentDelegate implements FragmentStoredProperty {
    /**
     * Bundle key, already resolved by the factory; it is not recomputed here.
     */
    final String key;
    /**
     * Kept only for the argumentName used in the missing-value error message.
     */
    final ArgumentDelegateFactory factory;

    public ArgumentDelegate(String str, ArgumentDelegateFactory argumentDelegateFactory) {
        this.key = str;
        this.factory = argumentDelegateFactory;
    }

    @Override // com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty
    public Object getValue(Object thisRef, KProperty property) {
        return getValue((Fragment) thisRef, property);
    }

    @Override // com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty
    public void setValue(Object thisRef, KProperty property, Object obj) {
        setValue((Fragment) thisRef, property, obj);
    }

    public Object getValue(Fragment thisRef, KProperty property) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        String str = this.key;
        Object obj = FragmentArguments.argumentsOf(thisRef).get(str);
        // A stored value that is not an Integer is treated the same as a missing key, so a value
        // of the wrong type fails just like no value at all.
        if (!(obj instanceof Integer)) {
            obj = null;
        }
        Integer num2 = (Integer) obj;
        if (num2 != null) {
            return num2;
        }
        // A read before any write ends here, for example on a fragment built without going through
        // its factory.
        throw new IllegalStateException("argument " + this.factory.argumentName + " cannot be null");
    }

    public void setValue(Fragment thisRef, KProperty property, Object obj) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        String str = this.key;
        Bundle arguments = FragmentArguments.argumentsOf(thisRef);
        // A null value leaves the Bundle unchanged, so any earlier value stays and can still be
        // read.
        if (obj != null) {
            // Serializable is tested first, so an object implementing both interfaces is stored
            // with putSerializable; an Integer also takes this branch.
            if (obj instanceof Serializable) {
                arguments.putSerializable(str, (Serializable) obj);
            } else if (obj instanceof Parcelable) {
                arguments.putParcelable(str, (Parcelable) obj);
            } else {
                throw new IllegalArgumentException("cannot serialize unknown type of data: " + obj);
            }
        }
    }
}
