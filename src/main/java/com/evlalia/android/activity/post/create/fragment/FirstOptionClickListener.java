package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import com.evlalia.android.event.OnClickListenerEvent;

import kotlin.v.d.l;

/**
 * Has no state, so one shared instance serves every view. Subscribers can tell the source only by
 * the view id.
 */
final class FirstOptionClickListener implements View.OnClickListener {
   public static final FirstOptionClickListener INSTANCE = new FirstOptionClickListener();

   @Override
   public final void onClick(View view) {
      org.greenrobot.eventbus.c eventBus = org.greenrobot.eventbus.c.c();
      l.d(view, "view");
      eventBus.l(new OnClickListenerEvent(view.getId()));
   }
}
