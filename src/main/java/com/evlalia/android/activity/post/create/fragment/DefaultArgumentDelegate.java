/*
 * Gives a fragment property a DefaultArgumentProperty tied to one key of the fragment's arguments
 * Bundle, keeping an optional explicit key and the value that reads return when no String is
 * stored there.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class DefaultArgumentDelegate implements ArgumentDelegateProvider<String> {
   /**
    * Explicit argument key; when null, provideDelegate derives one from the property name.
    */
   final String key;
   final Object defaultValue;

   public DefaultArgumentDelegate(String key, Object defaultValue) {
      this.key = key;
      this.defaultValue = defaultValue;
   }

   @Override
   public FragmentStoredProperty<String> provideDelegate(Fragment ref, KProperty<?> prop) {
      Intrinsics.checkParameterIsNotNull(ref, "ref");
      Intrinsics.checkParameterIsNotNull(prop, "prop");
      String argumentKey = this.key;
      // Without an explicit key, the property name decides the argument key.
      if (this.key == null) {
         StringBuilder builder = new StringBuilder();
         builder.append("arguments.");
         builder.append(prop.getName());
         // Example: a null key on a property named title gives arguments.title.
         argumentKey = builder.toString();
      }

      // Passing this delegate lets the property read defaultValue on a miss.
      return new DefaultArgumentProperty(argumentKey, this);
   }
}
