/*
 * Contract for creating a root view of the given type, optionally attached to a parent.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory<RootType extends View> {

  RootType createView(Context ctx, ViewGroup parent, boolean attachToParent);
}
