/*
 * Runs a supplied action when an editor reports the done action and ignores all other editor
 * actions.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

final class ImeDoneListener implements TextView.OnEditorActionListener {
   final Function0 action;

   ImeDoneListener(Function0 action) {
      this.action = action;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // 6 is EditorInfo.IME_ACTION_DONE
      if (actionId == 6) {
         this.action.invoke();
      }

      // Returning false leaves the event unconsumed, so the framework's default handling for the
      // action still runs after the callback.
      return false;
   }
}
