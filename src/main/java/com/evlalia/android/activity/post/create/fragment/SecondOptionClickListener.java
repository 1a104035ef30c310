/*
 * Click handler shared through one instance that posts the clicked view's id as an
 * OnClickListenerEvent on the default EventBus; its behaviour matches the first option's listener,
 * so events differ only in the id.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import com.evlalia.android.event.OnClickListenerEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

final class SecondOptionClickListener implements View.OnClickListener {
   public static final SecondOptionClickListener INSTANCE = new SecondOptionClickListener();

   @Override
   public final void onClick(View view) {
      EventBus eventBus = EventBus.getDefault();
      Intrinsics.checkNotNullExpressionValue(view, "view");
      eventBus.post(new OnClickListenerEvent(view.getId()));
   }
}
