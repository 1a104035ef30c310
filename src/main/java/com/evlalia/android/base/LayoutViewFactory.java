package com.evlalia.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewFactory whose view comes from inflation with a supplied LayoutInflater.
 * ViewInflaterHelper.createView takes the same arguments as createView.
 */
public interface LayoutViewFactory<RootType extends View> extends ViewFactory<RootType> {

  RootType inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);

  // Default view creation: inflates with the LayoutInflater of the given context.
  final class ViewInflaterHelper {
    public static <RootType extends View> RootType createView(
        LayoutViewFactory<RootType> layoutViewFactory,
        Context ctx,
        ViewGroup parent,
        boolean attachToParent
    ) {
      LayoutInflater inflater = LayoutInflater.from(ctx);
      return layoutViewFactory.inflate(inflater, parent, attachToParent);
    }
  }
}
