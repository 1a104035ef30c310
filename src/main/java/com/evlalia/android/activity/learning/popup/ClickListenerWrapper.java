package com.evlalia.android.activity.learning.popup;

import android.view.View;

import kotlin.v.c.l;

/**
 * Adapts a one-argument function to View.OnClickListener. Each click invokes it with the clicked
 * view.
 */
final class ClickListenerWrapper
implements View.OnClickListener {
    private final l listener;

    ClickListenerWrapper(l listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        kotlin.v.d.l.d(this.listener.invoke(view), "invoke(...)");
    }
}
