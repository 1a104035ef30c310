/*
 * Inflates the add-photo screen of the post creator and wires its two choices to shared listeners
 * that post the tapped view's id on the default EventBus, so the fragment handles no clicks
 * itself. The view cache is emptied whenever the view is torn down.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.BaseFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AddPhotoFragment extends BaseFragment {
   /**
    * May be null, so clearViewCache checks before clearing it.
    */
   private HashMap viewCache;

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself; attaching here as well would fail.
      View view = inflater.inflate(R.layout.fragment_post_creator_add_photo, container, false);
      ((LinearLayout)view.findViewById(ResourceIds.firstOptionLayout)).setOnClickListener(FirstOptionClickListener.INSTANCE);
      ((TextView)view.findViewById(ResourceIds.secondOptionText)).setOnClickListener(SecondOptionClickListener.INSTANCE);
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the superclass teardown so no cache entry outlives the destroyed view.
      this.clearViewCache();
   }
}
