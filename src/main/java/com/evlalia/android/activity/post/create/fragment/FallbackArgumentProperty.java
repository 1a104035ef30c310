/*
 * Keeps a fragment property in one entry of the fragment's arguments Bundle, which
 * FragmentArguments.argumentsOf supplies on every get and set. A get returns the entry if it is a
 * String and the delegate's default in all other cases. A set writes Serializable or Parcelable
 * values under the same key and rejects anything else with an exception.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;

import com.bricks.android.fragment.args.FragmentArguments;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class FallbackArgumentProperty implements FragmentStoredProperty {
   final String key;
   final FallbackArgumentDelegate delegate;

   public FallbackArgumentProperty(String key, FallbackArgumentDelegate delegate) {
      this.key = key;
      this.delegate = delegate;
   }

   @Override
   public Object getValue(Object thisRef, KProperty property) {
      // The cast means an owner that is not a Fragment fails with ClassCastException.
      return getValue((Fragment) thisRef, property);
   }

   @Override
   public void setValue(Object thisRef, KProperty property, Object value) {
      setValue((Fragment) thisRef, property, value);
   }

   public Object getValue(Fragment thisRef, KProperty property) {
      Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
      Intrinsics.checkParameterIsNotNull(property, "property");
      Object stored = FragmentArguments.argumentsOf(thisRef).get(this.key);
      // Missing and non-String entries both fall through: a Boolean stored under the key returns
      // the default.
      String text = stored instanceof String ? (String) stored : null;
      Object result = text;
      if (text == null) {
         result = this.delegate.defaultValue;
      }

      return result;
   }

   public void setValue(Fragment thisRef, KProperty property, Object value) {
      Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
      Intrinsics.checkParameterIsNotNull(property, "property");
      Bundle arguments = FragmentArguments.argumentsOf(thisRef);
      // Null is ignored rather than removing the key, so a previous entry survives and is still
      // read back.
      if (value != null) {
         // Runs ahead of the Parcelable test, so values implementing both, and Strings, are stored
         // as Serializable.
         if (value instanceof Serializable) {
            arguments.putSerializable(this.key, (Serializable) value);
         } else {
            if (!(value instanceof Parcelable)) {
               StringBuilder builder = new StringBuilder();
               builder.append("cannot serialize unknown type of data: ");
               builder.append(value);
               // Other types throw before the bundle changes.
               throw new IllegalArgumentException(builder.toString());
            }

            arguments.putParcelable(this.key, (Parcelable) value);
         }
      }

   }
}
