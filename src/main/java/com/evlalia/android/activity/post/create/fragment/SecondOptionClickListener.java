package com.evlalia.android.activity.post.create.fragment;

import android.view.View;

import com.evlalia.android.event.OnClickListenerEvent;

import kotlin.v.d.l;

/**
 * Has no state, so one instance is shared. The event carries only the clicked view's id to
 * identify the source.
 */
final class SecondOptionClickListener implements View.OnClickListener {
   public static final SecondOptionClickListener INSTANCE = new SecondOptionClickListener();

   @Override
   public final void onClick(View view) {
      org.greenrobot.eventbus.c eventBus = org.greenrobot.eventbus.c.c();
      l.d(view, "view");
      eventBus.l(new OnClickListenerEvent(view.getId()));
   }
}
