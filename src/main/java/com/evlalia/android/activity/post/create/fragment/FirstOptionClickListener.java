/*
 * Stateless click handler used through one shared instance; each click posts an
 * OnClickListenerEvent with the clicked view's id to the default EventBus, so subscribers tell
 * views apart only by id.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import com.evlalia.android.event.OnClickListenerEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

final class FirstOptionClickListener implements View.OnClickListener {
   public static final FirstOptionClickListener INSTANCE = new FirstOptionClickListener();

   @Override
   public final void onClick(View view) {
      EventBus eventBus = EventBus.getDefault();
      Intrinsics.checkNotNullExpressionValue(view, "view");
      eventBus.post(new OnClickListenerEvent(view.getId()));
   }
}
