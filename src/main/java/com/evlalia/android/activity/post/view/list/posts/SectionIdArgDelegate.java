/*
 * Stores a section id as a Long in a fragment's argument bundle under one fixed key. When no Long
 * is stored there, it returns the provider's default, which SearchResultFragment sets to null. The
 * bundle is fetched again through FragmentArguments.argumentsOf on every get and set, and
 * SectionIdArgProvider builds each instance with its resolved key.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.io.Serializable;

import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.FragmentArguments;

/**
 * Reads and writes the value in the fragment arguments under the resolved key.
 */
public final class SectionIdArgDelegate implements FragmentStoredProperty {
   final String key;
   /**
    * Kept so that reads return the default value the provider holds.
    */
   final SectionIdArgProvider provider;

   public SectionIdArgDelegate(String key, SectionIdArgProvider provider) {
      this.key = key;
      this.provider = provider;
   }

   @Override
   public Object getValue(Object thisRef, KProperty property) {
      // Casts the receiver to Fragment, so a non-Fragment receiver throws ClassCastException.
      return getValue((Fragment) thisRef, property);
   }

   @Override
   public void setValue(Object thisRef, KProperty property, Object value) {
      setValue((Fragment) thisRef, property, value);
   }

   public Object getValue(Fragment thisRef, KProperty property) {
      String resolvedKey = this.key;
      Object local = FragmentArguments.argumentsOf(thisRef).get(resolvedKey);
      // An absent key and a value of another type, such as an Integer, are both treated as no
      // section id.
      if (!(local instanceof Long)) {
         local = null;
      }

      Long typedValue;
      typedValue = (Long)local;
      if (typedValue == null) {
         return this.provider.defaultValue;
      }

      return typedValue;
   }

   public void setValue(Fragment thisRef, KProperty property, Object value) {
      String resolvedKey = this.key;
      Bundle arguments = FragmentArguments.argumentsOf(thisRef);
      // Writing null leaves any earlier section id in the bundle.
      if (value != null) {
         // A Long is Serializable and uses this branch. Only non-Serializable Parcelables use
         // putParcelable.
         if (value instanceof Serializable) {
            arguments.putSerializable(resolvedKey, (Serializable)value);
         } else {
            if (!(value instanceof Parcelable)) {
               throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
            }

            arguments.putParcelable(resolvedKey, (Parcelable)value);
         }
      }

   }
}
