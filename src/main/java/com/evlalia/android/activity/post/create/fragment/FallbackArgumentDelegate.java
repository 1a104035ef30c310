/*
 * Creates, for a fragment property, a FallbackArgumentProperty bound to one key of the fragment's
 * arguments Bundle, holding an optional explicit key and the fallback returned when no String sits
 * under that key.
 */
package com.evlalia.android.activity.post.create.fragment;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class FallbackArgumentDelegate implements ArgumentDelegateProvider<String> {
   /**
    * Explicit argument key; null lets the property name determine it.
    */
   final String key;
   final Object defaultValue;

   public FallbackArgumentDelegate(String key, Object defaultValue) {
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
         // Example: with a null key, a property named query maps to arguments.query.
         argumentKey = builder.toString();
      }

      // The property holds this delegate to reach defaultValue when a read finds no String.
      return new FallbackArgumentProperty(argumentKey, this);
   }
}
