/*
 * Stores a fragment property in a single entry of the fragment's arguments Bundle, looked up
 * through FragmentArguments.argumentsOf each time. Reading yields the entry when it is a String
 * and the delegate's default otherwise. Writing puts Serializable or Parcelable values under the
 * same key and throws for any other type.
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

public final class DefaultArgumentProperty implements FragmentStoredProperty {
   final String key;
   final DefaultArgumentDelegate delegate;

   public DefaultArgumentProperty(String key, DefaultArgumentDelegate delegate) {
      this.key = key;
      this.delegate = delegate;
   }

   @Override
   public Object getValue(Object thisRef, KProperty property) {
      // Casts the receiver to Fragment; a non-Fragment owner fails here with ClassCastException.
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
      // Absent and non-String entries are handled the same way: a stored Long under the key
      // returns the default instead.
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
      // Writing null is a no-op, so an older entry is kept and reads keep returning it.
      if (value != null) {
         // Tested before Parcelable, so a value that is both is stored as Serializable, and so is
         // a String.
         if (value instanceof Serializable) {
            arguments.putSerializable(this.key, (Serializable) value);
         } else {
            if (!(value instanceof Parcelable)) {
               StringBuilder builder = new StringBuilder();
               builder.append("cannot serialize unknown type of data: ");
               builder.append(value);
               // Unsupported types throw before anything is put into the bundle.
               throw new IllegalArgumentException(builder.toString());
            }

            arguments.putParcelable(this.key, (Parcelable) value);
         }
      }

   }
}
