/*
 * Reads and writes one fragment argument in the fragment's arguments Bundle under a fixed key. The
 * Object overloads required by FragmentStoredProperty cast the receiver to Fragment and forward to
 * the typed methods. Reads accept only a stored Long and throw otherwise, while writes choose
 * putSerializable or putParcelable by the value's runtime type.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.FragmentArguments;

public final class ArgumentProperty implements FragmentStoredProperty {

    final ArgumentDelegate delegate;

    final String argumentName;

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return getValue((Fragment) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue((Fragment) thisRef, property, value);
    }

    public Object getValue(Fragment thisRef, KProperty property) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        String key = argumentName;
        Bundle bundle = FragmentArguments.argumentsOf(thisRef);
        Object value = bundle.get(key);
        // An absent key and a value of another type both become null here and end in the exception
        // below, so a missing argument fails on first read instead of yielding a default.
        Long answer = (Long) (value instanceof Long ? value : null);
        if (answer != null) {
            return (Long) answer.longValue();
        } else {
            throw new IllegalStateException("argument " + delegate.propertyName + " cannot be null");
        }
    }

    public void setValue(Fragment thisRef, KProperty property, Object value) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        String key = argumentName;
        Bundle bundle = FragmentArguments.argumentsOf(thisRef);
        if (value != null) {
            // Serializable is tested first, so a boxed Long such as 42 is written with
            // putSerializable and read back by getValue as 42. A null value writes nothing and
            // leaves any earlier entry under the key in place.
            if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                if (!(value instanceof Parcelable)) {
                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                }

                bundle.putParcelable(key, (Parcelable) value);
            }
        }
    }

    public ArgumentProperty(String argumentName, ArgumentDelegate delegate) {
        this.argumentName = argumentName;
        this.delegate = delegate;
    }
}
