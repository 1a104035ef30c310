/*
 * Narrows PropertyDelegate to delegates whose owner is an AndroidX Fragment, adding no members.
 */
package com.evlalia.android.libs.bricks.fragment;

import androidx.fragment.app.Fragment;

import storage.delegates.core.property.PropertyDelegate;

public interface FragmentStoredProperty<Type> extends PropertyDelegate<Fragment, Type> {
}
