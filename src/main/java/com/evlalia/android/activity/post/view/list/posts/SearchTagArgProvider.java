/*
 * Creates a SearchTagArgDelegate for a property, with the argument key resolved once. The provider
 * keeps the default value that the delegate returns whenever no String is stored.
 */
package com.evlalia.android.activity.post.view.list.posts;

import androidx.fragment.app.Fragment;

import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import kotlin.reflect.KProperty;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;

public final class SearchTagArgProvider implements ArgumentDelegateProvider<String> {
   final String key;
   /**
    * Given back unchanged by the delegate and not checked to be a String.
    */
   final Object defaultValue;

   public SearchTagArgProvider(String key, Object defaultValue) {
      this.key = key;
      this.defaultValue = defaultValue;
   }

   @Override
   public FragmentStoredProperty<String> provideDelegate(Fragment ref, KProperty<?> prop) {
      String explicitKey = this.key;
      String resolvedKey;
      // Without an explicit key the property name is used
      if (explicitKey == null) {
         // For example, the property searchTag resolves to the key arguments.searchTag.
         resolvedKey = "arguments." + prop.getName();
      } else {
         resolvedKey = explicitKey;
      }

      return new SearchTagArgDelegate(resolvedKey, this);
   }
}
